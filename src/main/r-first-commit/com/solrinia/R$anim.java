/*
 * Maps each of 17 names to a distinct int constant, and the values run without a gap from
 * 2130968576 to 2130968592.
 */
package com.solrinia;

public final class R$anim
{
    public static final int fade_in = 2130968578;

    public static final int fade_out = 2130968579;

    public static final int left_in = 2130968580;

    public static final int left_out = 2130968581;

    public static final int popup = 2130968582;

    public static final int popup_in = 2130968583;

    public static final int popup_out = 2130968584;

    public static final int right_in = 2130968585;

    public static final int right_out = 2130968586;

    public static final int rotate_0_180 = 2130968587;

    public static final int rotate_180_0 = 2130968588;

    public static final int translate = 2130968589;

    public static final int ypopup_interpolator = 2130968592;

    /**
     * Values follow the names' alphabetical order, not the declaration order. So down_in and
     * down_out, though declared near the end, take the two lowest values, and ypopup_interpolator
     * takes the highest.
     */
    public static final int down_in = 2130968576;

    public static final int down_out = 2130968577;

    public static final int up_in = 2130968590;

    public static final int up_out = 2130968591;
}
