/*
 * Assigns each of 133 names an int constant, with values rising by exactly one per line from
 * 2130903040 to 2130903172. The fields are declared in alphabetical order by character code, so
 * name order, declaration order and value order all agree, and a field's value is 2130903040 plus
 * its zero-based position. Each field is a constant expression, so callers can use it directly as
 * a case label in a switch statement.
 */
package com.solrinia;

public final class R$layout
{
    /**
     * about_app sorts before the abs__ names because 'o' precedes 's', so it takes the base value
     * 2130903040.
     */
    public static final int about_app = 2130903040;

    /**
     * The 21 abs__ fields occupy 2130903041 to 2130903061 as one contiguous run.
     */
    public static final int abs__action_bar_home = 2130903041;

    public static final int abs__action_bar_tab = 2130903042;

    public static final int abs__action_bar_tab_bar_view = 2130903043;

    public static final int abs__action_bar_title_item = 2130903044;

    public static final int abs__action_menu_item_layout = 2130903045;

    public static final int abs__action_menu_layout = 2130903046;

    public static final int abs__action_mode_bar = 2130903047;

    public static final int abs__action_mode_close_item = 2130903048;

    public static final int abs__activity_chooser_view = 2130903049;

    public static final int abs__activity_chooser_view_list_item = 2130903050;

    public static final int abs__list_menu_item_checkbox = 2130903051;

    public static final int abs__list_menu_item_icon = 2130903052;

    public static final int abs__list_menu_item_radio = 2130903053;

    public static final int abs__popup_menu_item_layout = 2130903054;

    public static final int abs__screen_action_bar = 2130903055;

    public static final int abs__screen_action_bar_overlay = 2130903056;

    public static final int abs__screen_simple = 2130903057;

    public static final int abs__screen_simple_overlay_action_mode = 2130903058;

    public static final int abs__search_dropdown_item_icons_2line = 2130903059;

    public static final int abs__search_view = 2130903060;

    public static final int abs__simple_dropdown_hint = 2130903061;

    /**
     * access_restrictions_fragment, at position 22, holds 2130903040 + 22 = 2130903062, which
     * shows the position rule directly.
     */
    public static final int access_restrictions_fragment = 2130903062;

    public static final int account_activity = 2130903063;

    public static final int album_gridview = 2130903064;

    public static final int alias = 2130903065;

    public static final int authorize_activity = 2130903066;

    public static final int authorize_fragment = 2130903067;

    public static final int auto_sync_album = 2130903068;

    public static final int auto_sync_album_description = 2130903069;

    public static final int basic_info_fragment = 2130903070;

    public static final int binding_social_networks = 2130903071;

    public static final int black_list = 2130903072;

    public static final int browser_fragment = 2130903073;

    public static final int category_bar = 2130903074;

    public static final int common_listview = 2130903075;

    public static final int complete_the_transfer = 2130903076;

    /**
     * dialog_list and dialog_list_item are adjacent in value, 2130903077 and 2130903078, because
     * the longer name extends the shorter one and nothing sorts between them.
     */
    public static final int dialog_list = 2130903077;

    public static final int dialog_list_item = 2130903078;

    public static final int download_notification_fragment = 2130903079;

    public static final int downloaded_fragment = 2130903080;

    public static final int file_chooser_fragment = 2130903081;

    public static final int file_chooser_item = 2130903082;

    /**
     * file_item (2130903083) precedes file_item_container (2130903084) because a shorter prefix
     * sorts first.
     */
    public static final int file_item = 2130903083;

    public static final int file_item_container = 2130903084;

    public static final int file_search_fragment = 2130903085;

    public static final int first_login_viewpaper = 2130903086;

    public static final int folder_fragment = 2130903087;

    public static final int forget_password_fragment = 2130903088;

    public static final int fragment_recyclebin = 2130903089;

    public static final int gallery_image = 2130903090;

    public static final int gridview_img = 2130903091;

    /**
     * group_detail, group_detail_adapter_item and group_detail_list_fragment take 2130903092 to
     * 2130903094 in that order, since 'a' sorts before 'l'.
     */
    public static final int group_detail = 2130903092;

    public static final int group_detail_adapter_item = 2130903093;

    public static final int group_detail_list_fragment = 2130903094;

    public static final int group_fragment = 2130903095;

    public static final int group_null = 2130903096;

    public static final int horizontal_scroll_view_container = 2130903097;

    public static final int image_detail_activity = 2130903098;

    public static final int image_detail_fragment = 2130903099;

    public static final int image_grid_fragment = 2130903100;

    public static final int interface_language = 2130903101;

    public static final int layout_empty = 2130903102;

    /**
     * These three names sort by character code: the '_' in list_item_status and
     * list_view_notification_item precedes the 'v' of listview_empty_footer. That gives them
     * 2130903103, 2130903104 and 2130903105.
     */
    public static final int list_item_status = 2130903103;

    public static final int list_view_notification_item = 2130903104;

    public static final int listview_empty_footer = 2130903105;

    public static final int listview_header = 2130903106;

    public static final int loading = 2130903107;

    public static final int menu_item = 2130903108;

    public static final int my_account_fragment = 2130903109;

    /**
     * my_file_list (2130903110) comes before my_files_fragment (2130903111) because '_' has a
     * lower character code than 's'.
     */
    public static final int my_file_list = 2130903110;

    public static final int my_files_fragment = 2130903111;

    public static final int my_files_null = 2130903112;

    public static final int my_photos_fragment = 2130903113;

    /**
     * navigation_menu_fragment sorts before navigation_menu_frame because 'g' precedes 'm', giving
     * 2130903114 and 2130903115.
     */
    public static final int navigation_menu_fragment = 2130903114;

    public static final int navigation_menu_frame = 2130903115;

    /**
     * A reference must name the class, as in R$layout.navigation_menu_item (2130903116), because
     * R$array holds 2131558400 under the same field name.
     */
    public static final int navigation_menu_item = 2130903116;

    public static final int notification_info = 2130903117;

    public static final int oauth_successed_fragment = 2130903118;

    public static final int options_list_gridview = 2130903119;

    public static final int options_list_gridview_item = 2130903120;

    public static final int photo_backup_settings = 2130903121;

    public static final int photo_gridview_item = 2130903122;

    public static final int photo_listview_header = 2130903123;

    public static final int photo_listview_item = 2130903124;

    public static final int photodir_local_chooser_fragment = 2130903125;

    /**
     * popup_activity (2130903126) sorts before popupinfo (2130903127) because '_' precedes 'i'.
     */
    public static final int popup_activity = 2130903126;

    public static final int popupinfo = 2130903127;

    public static final int preloading_picture = 2130903128;

    public static final int preview_layout = 2130903129;

    public static final int progress_dialog = 2130903130;

    public static final int public_link_fragment = 2130903131;

    public static final int pwd_setup = 2130903132;

    public static final int pwd_validator = 2130903133;

    public static final int recyclebin_null = 2130903134;

    public static final int request_join_activity = 2130903135;

    public static final int resetpwd_successed = 2130903136;

    public static final int revision_adapter = 2130903137;

    public static final int revision_fragment = 2130903138;

    public static final int select_imageview = 2130903139;

    public static final int set_access_password_fragment = 2130903140;

    public static final int set_download_times_limit_activity = 2130903141;

    public static final int set_expired_date_fragment = 2130903142;

    public static final int set_question_and_answer_fragment = 2130903143;

    /**
     * settings_activity (2130903144) follows all the set_ names because the '_' after "set" sorts
     * below the 't' of "sett".
     */
    public static final int settings_activity = 2130903144;

    public static final int settings_fragment = 2130903145;

    public static final int share_folder_item = 2130903146;

    public static final int shared_popup = 2130903147;

    public static final int shared_popup_item = 2130903148;

    /**
     * sherlock_spinner_dropdown_item and sherlock_spinner_item hold 2130903149 and 2130903150,
     * since 'd' sorts before 'i'.
     */
    public static final int sherlock_spinner_dropdown_item = 2130903149;

    public static final int sherlock_spinner_item = 2130903150;

    public static final int signin_fragment = 2130903151;

    public static final int signup_fragment = 2130903152;

    public static final int sliding_menu_content_activity = 2130903153;

    public static final int slidingmenumain = 2130903154;

    /**
     * sort_file_list_options and sort_file_list_options_item are adjacent, at 2130903155 and
     * 2130903156.
     */
    public static final int sort_file_list_options = 2130903155;

    public static final int sort_file_list_options_item = 2130903156;

    public static final int space_usage_fragment = 2130903157;

    public static final int sync_folder_item = 2130903158;

    public static final int synced_folder_null = 2130903159;

    /**
     * test_button holds 2130903160, which is 2130903040 + 120, matching its zero-based position.
     */
    public static final int test_button = 2130903160;

    public static final int thumb_nail_grid = 2130903161;

    public static final int transfer_item_info = 2130903162;

    public static final int transfer_status_null = 2130903163;

    public static final int turn_backup_photo_on_fragment = 2130903164;

    public static final int turn_off_auto_sync_album = 2130903165;

    public static final int upload_quality = 2130903166;

    /**
     * The four viewpager names take 2130903167 to 2130903170, with the bare name first because a
     * prefix sorts ahead of its extensions.
     */
    public static final int viewpager = 2130903167;

    public static final int viewpager_space = 2130903168;

    public static final int viewpager_sync_album = 2130903169;

    public static final int viewpager_synchronization = 2130903170;

    public static final int welcome = 2130903171;

    /**
     * yprocess, last by name, holds the highest value, 2130903172, which is 2130903040 + 132 for
     * the 133rd field.
     */
    public static final int yprocess = 2130903172;
}
