/*
 * Holds one constant whose name also appears in R$layout with another value.
 */
package com.solrinia;

public final class R$array
{
    public static final int navigation_menu_item = 2131558400;
}
