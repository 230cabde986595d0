/*
 * Assigns each of 41 names a distinct int constant, and together the values cover 2131230720
 * through 2131230760 without a gap. The order of values differs from the declaration order, so a
 * field's place in the file says nothing about its value.
 */
package com.solrinia;

public final class R$color
{
    /**
     * red (2131230728), black (2131230729), transparent (2131230727) and bg (2131230726) are
     * declared in a different order from their values.
     */
    public static final int red = 2131230728;

    public static final int black = 2131230729;

    public static final int transparent = 2131230727;

    public static final int bg = 2131230726;

    public static final int white = 2131230731;

    public static final int grey = 2131230732;

    public static final int et_hint = 2131230733;

    /**
     * bg_processing holds 2131230730, one below white, even though it is declared after white,
     * grey and et_hint.
     */
    public static final int bg_processing = 2131230730;

    /**
     * From text_clickable (2131230734) to grid_state_focused (2131230756), the values rise by one
     * per line.
     */
    public static final int text_clickable = 2131230734;

    public static final int text_unclickable = 2131230735;

    public static final int unread = 2131230736;

    public static final int read = 2131230737;

    public static final int tablet_round_bg = 2131230738;

    public static final int list_bg = 2131230739;

    public static final int dialog_line = 2131230740;

    public static final int dialog_bg = 2131230741;

    public static final int dialog_item_text = 2131230742;

    public static final int dialog_bt_cancel = 2131230743;

    public static final int dialog_item_cancel = 2131230744;

    public static final int send_bg = 2131230745;

    public static final int popup_bg = 2131230746;

    public static final int popup_under_bg = 2131230747;

    public static final int list_item_normal = 2131230748;

    public static final int list_item_pressed = 2131230749;

    public static final int side_bar_color = 2131230750;

    public static final int black_overlay = 2131230751;

    public static final int none_color = 2131230752;

    public static final int blue_overlay = 2131230753;

    public static final int tips_bg = 2131230754;

    public static final int grid_state_pressed = 2131230755;

    public static final int grid_state_focused = 2131230756;

    /**
     * The six abs__ background and foreground fields hold the lowest values, 2131230720 to
     * 2131230725, despite being declared late. The four abs__ primary text fields below take the
     * highest values, 2131230757 to 2131230760.
     */
    public static final int abs__background_holo_dark = 2131230720;

    public static final int abs__background_holo_light = 2131230721;

    public static final int abs__bright_foreground_holo_dark = 2131230722;

    public static final int abs__bright_foreground_holo_light = 2131230723;

    public static final int abs__bright_foreground_disabled_holo_dark = 2131230724;

    public static final int abs__bright_foreground_disabled_holo_light = 2131230725;

    public static final int abs__primary_text_disable_only_holo_dark = 2131230757;

    public static final int abs__primary_text_disable_only_holo_light = 2131230758;

    public static final int abs__primary_text_holo_dark = 2131230759;

    public static final int abs__primary_text_holo_light = 2131230760;
}
