/*
 * Declares final class R with an empty body, while the constants sit in the separate R$ classes.
 */
package com.solrinia;

public final class R
{

}
