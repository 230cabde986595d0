/*
 * Declares 29 int constants whose values rise by exactly one per line, from 2131296256 to
 * 2131296284, so declaration order and value order agree.
 */
package com.solrinia;

public final class R$dimen
{
    /**
     * abs__config_prefDialogWidth holds the base value 2131296256, and each later field holds the
     * base plus its zero-based position. For example, activity_horizontal_margin, at position 15,
     * holds 2131296271.
     */
    public static final int abs__config_prefDialogWidth = 2131296256;

    public static final int abs__action_bar_default_height = 2131296257;

    public static final int abs__action_bar_icon_vertical_padding = 2131296258;

    public static final int abs__action_bar_title_text_size = 2131296259;

    public static final int abs__action_bar_subtitle_text_size = 2131296260;

    public static final int abs__action_bar_subtitle_top_margin = 2131296261;

    public static final int abs__action_bar_subtitle_bottom_margin = 2131296262;

    public static final int abs__action_button_min_width = 2131296263;

    public static final int abs__dropdownitem_text_padding_left = 2131296264;

    public static final int abs__dropdownitem_text_padding_right = 2131296265;

    public static final int abs__dropdownitem_icon_width = 2131296266;

    public static final int abs__search_view_text_min_width = 2131296267;

    public static final int abs__search_view_preferred_width = 2131296268;

    public static final int abs__dialog_min_width_major = 2131296269;

    public static final int abs__dialog_min_width_minor = 2131296270;

    public static final int activity_horizontal_margin = 2131296271;

    public static final int activity_vertical_margin = 2131296272;

    public static final int slidingmenu_offset = 2131296273;

    public static final int list_padding = 2131296274;

    public static final int shadow_width = 2131296275;

    public static final int text_size_title_huge = 2131296276;

    public static final int text_size_title_large = 2131296277;

    public static final int text_size_title_normal = 2131296278;

    public static final int botttom_panel_height = 2131296279;

    public static final int list_item_height = 2131296280;

    public static final int btn_text_size_normal = 2131296281;

    public static final int image_detail_pager_margin = 2131296282;

    public static final int image_thumbnail_size = 2131296283;

    /**
     * image_thumbnail_spacing, at position 28, holds the top value, 2131296284.
     */
    public static final int image_thumbnail_spacing = 2131296284;
}
