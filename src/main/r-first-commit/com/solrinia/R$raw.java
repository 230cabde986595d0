/*
 * Declares two int constants with consecutive values, with snap first at 2131034112.
 */
package com.solrinia;

public final class R$raw
{
    public static final int snap = 2131034112;

    public static final int snap_off = 2131034113;
}
