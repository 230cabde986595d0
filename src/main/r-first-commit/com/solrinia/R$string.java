/*
 * Maps string names to fixed int identifiers, one public static final int per name, with no
 * methods and only an empty constructor. The 413 values start at 2131427328 and rise by one per
 * declaration up to 2131427740, except at three places where an adjacent pair or triple is
 * declared out of numeric order. Each field is a constant expression, so Java copies its value
 * into any class that reads it at compile time, and editing a value here only takes effect in
 * callers that are recompiled. No state is shared and no call order applies. Code should rely on
 * the names, not on declaration position, since source order and numeric order differ in places.
 */
package com.solrinia;

/**
 * Declared final, so it cannot be subclassed, and every field is static, so each value is reached
 * through the class name and an instance holds nothing; the class works purely as a namespace of
 * int constants.
 */
public final class R$string
{
  /**
   * First and lowest identifier, 2131427328, which is 0x7F0B0000 in hex; every later constant
   * equals this value plus an offset, with this field at offset 0. The thirteen names sharing the
   * abs__ prefix take offsets 0 through 12 as one unbroken block.
   */
  public static final int abs__action_bar_home_description = 2131427328;
  public static final int abs__action_bar_up_description = 2131427329;
  public static final int abs__action_menu_overflow_description = 2131427330;
  public static final int abs__action_mode_done = 2131427331;
  public static final int abs__activity_chooser_view_see_all = 2131427332;
  public static final int abs__activitychooserview_choose_application = 2131427333;
  public static final int abs__shareactionprovider_share_with = 2131427334;
  public static final int abs__shareactionprovider_share_with_application = 2131427335;
  /**
   * The five abs__searchview_description_ constants take offsets 8 to 12, that is 2131427336 up to
   * 2131427340, ascending in the order they are declared.
   */
  public static final int abs__searchview_description_search = 2131427336;
  public static final int abs__searchview_description_query = 2131427337;
  public static final int abs__searchview_description_clear = 2131427338;
  public static final int abs__searchview_description_submit = 2131427339;
  public static final int abs__searchview_description_voice = 2131427340;
  /**
   * First name without the abs__ prefix; its value 2131427341 is the base 2131427328 plus 13,
   * directly after the thirteen prefixed constants.
   */
  public static final int app_name = 2131427341;
  public static final int changelog_lang = 2131427342;
  public static final int submit = 2131427343;
  public static final int phone_number = 2131427344;
  public static final int verify_phone_number_prompts = 2131427345;
  public static final int verify_phone_number = 2131427346;
  public static final int select_region = 2131427347;
  public static final int search = 2131427348;
  public static final int fillin_captcha = 2131427349;
  public static final int my_account = 2131427350;
  public static final int basic_information = 2131427351;
  public static final int space_state = 2131427352;
  public static final int sns = 2131427353;
  public static final int full_name = 2131427354;
  public static final int alias_prompts = 2131427355;
  public static final int preferrences = 2131427356;
  public static final int general_options = 2131427357;
  public static final int preloading_pictures = 2131427358;
  public static final int upload_photo_quality = 2131427359;
  public static final int security = 2131427360;
  public static final int set_pin_lock = 2131427361;
  public static final int other = 2131427362;
  public static final int signout = 2131427363;
  public static final int signout_confirm = 2131427364;
  /**
   * Three consecutive identifiers, 2131427365 to 2131427367, at offsets 37 to 39; each is a
   * distinct compile-time constant, so all three can appear as case labels in one switch on an int
   * without a duplicate-label error.
   */
  public static final int always_use_original = 2131427365;
  public static final int use_original_only_with_wifi = 2131427366;
  public static final int always_optimize = 2131427367;
  public static final int close = 2131427368;
  public static final int public_link = 2131427369;
  public static final int download_notification = 2131427370;
  public static final int access_restrictions = 2131427371;
  public static final int cancel_public_link = 2131427372;
  public static final int no = 2131427373;
  public static final int first_time_download_notification = 2131427374;
  public static final int set_expired_date = 2131427375;
  public static final int set_access_password = 2131427376;
  public static final int set_question_and_answer = 2131427377;
  public static final int set_download_times_limit = 2131427378;
  public static final int set_expired_date_prompts = 2131427379;
  public static final int set_access_password_prompts = 2131427380;
  public static final int question = 2131427381;
  public static final int question_example = 2131427382;
  public static final int answer = 2131427383;
  public static final int no_case_insensitive = 2131427384;
  public static final int been_downloaded = 2131427385;
  /**
   * The spelling atuo_invalid is part of the identifier and every reference must match it exactly,
   * because Java resolves field names character by character at compile time; the same holds for
   * other unusual spellings further down such as unkonw and siginining.
   */
  public static final int atuo_invalid = 2131427386;
  public static final int notification_center = 2131427387;
  public static final int my_files = 2131427388;
  public static final int synced_folder = 2131427389;
  public static final int shared_folder = 2131427390;
  public static final int recycle_bin = 2131427391;
  public static final int multiple_choice = 2131427392;
  public static final int download_files = 2131427393;
  public static final int downloading = 2131427394;
  public static final int downloading_pic = 2131427395;
  public static final int downloading_update = 2131427396;
  public static final int downloading_update_success = 2131427397;
  public static final int install_update = 2131427398;
  public static final int space_usage = 2131427399;
  public static final int account_space_use = 2131427400;
  public static final int solrinia_local_cache = 2131427401;
  public static final int solrinia_server_used = 2131427402;
  public static final int available = 2131427403;
  public static final int local_space_usage = 2131427404;
  public static final int other_data = 2131427405;
  public static final int space_usage_prompts = 2131427406;
  public static final int clear_local_cache = 2131427407;
  public static final int blank = 2131427408;
  public static final int password = 2131427409;
  public static final int email = 2131427410;
  public static final int forget_password = 2131427411;
  public static final int give_name = 2131427412;
  public static final int login = 2131427413;
  public static final int iagree_terms = 2131427414;
  public static final int terms = 2131427415;
  public static final int about_app_terms = 2131427416;
  public static final int current_version = 2131427417;
  public static final int fillin_information = 2131427418;
  public static final int oauth_successed = 2131427419;
  public static final int successful_registration = 2131427420;
  public static final int successful_registration_information = 2131427421;
  public static final int confirmation_information = 2131427422;
  public static final int immediately_validated = 2131427423;
  public static final int complete_verification = 2131427424;
  public static final int account_correspond_email = 2131427425;
  public static final int reset_password = 2131427426;
  public static final int back_to_login = 2131427427;
  /**
   * Declared before successful_commit but numerically one above it: commit_information is
   * 2131427429 (offset 101), while the next field is 2131427428 (offset 100). Code that copies
   * these values in source order and then expects them sorted, for instance to binary-search them,
   * would see the sequence drop here.
   */
  public static final int commit_information = 2131427429;
  /**
   * Holds 2131427428, filling the slot between back_to_login (2131427427) and commit_information
   * (2131427429), so the three values together still form the unbroken run of offsets 99, 100 and
   * 101.
   */
  public static final int successful_commit = 2131427428;
  /**
   * The one-per-declaration rise resumes here: immediately_check is 2131427430, offset 102, one
   * above the larger value of the swapped pair.
   */
  public static final int immediately_check = 2131427430;
  public static final int has_been_reset_password = 2131427431;
  public static final int no_file = 2131427432;
  /**
   * The suffixes 1 and 2 belong to the names only; the values 2131427433 and 2131427434 follow
   * ordinary declaration order like their neighbours.
   */
  public static final int notification_item_time1 = 2131427433;
  public static final int notification_item_time2 = 2131427434;
  public static final int notification_info = 2131427435;
  public static final int dropcanrefresh = 2131427436;
  public static final int releasetorefresh = 2131427437;
  public static final int refreshing = 2131427438;
  public static final int sort_by_name_ascending = 2131427439;
  public static final int sort_by_name_descending = 2131427440;
  public static final int sort_by_time_ascending = 2131427441;
  public static final int sort_by_time_descending = 2131427442;
  public static final int sort_by_size_ascending = 2131427443;
  public static final int sort_by_size_descending = 2131427444;
  public static final int unattach = 2131427445;
  public static final int open_folder = 2131427446;
  public static final int rename = 2131427447;
  public static final int move = 2131427448;
  public static final int create_share_group = 2131427449;
  public static final int download_to_local = 2131427450;
  public static final int sync_to_local = 2131427451;
  public static final int quit_sync_to_local = 2131427452;
  public static final int move_to_recycle_bin = 2131427453;
  public static final int upload_pic_qa = 2131427454;
  public static final int area_code = 2131427455;
  public static final int submit_feedback = 2131427456;
  public static final int check_update = 2131427457;
  public static final int about_app = 2131427458;
  public static final int recommend_app = 2131427459;
  public static final int insufficientspacedetail = 2131427460;
  public static final int insufficientspace = 2131427461;
  public static final int insufficientspacedetailtip = 2131427462;
  public static final int confirm = 2131427463;
  /**
   * First of three fields declared in descending numeric order: passwordlimit 2131427466,
   * emaillimit 2131427465, usernamelimit 2131427464, at offsets 138, 137 and 136. Together they
   * cover exactly the three values between confirm (2131427463) and password_invalid (2131427467),
   * with none missing and none repeated.
   */
  public static final int passwordlimit = 2131427466;
  public static final int emaillimit = 2131427465;
  /**
   * Lowest of the reversed triple at 2131427464, one above confirm; sorting the three fields by
   * value puts this one first even though it is declared last.
   */
  public static final int usernamelimit = 2131427464;
  /**
   * Ascending order resumes at 2131427467, offset 139, one above the highest value in the reversed
   * triple.
   */
  public static final int password_invalid = 2131427467;
  public static final int device_name_limit = 2131427468;
  /**
   * Second out-of-order pair: failed_connect holds 2131427470 and the following user_not_found
   * holds 2131427469, at offsets 142 and 141, so the field holding the smaller value comes after
   * the one holding the larger.
   */
  public static final int failed_connect = 2131427470;
  public static final int user_not_found = 2131427469;
  /**
   * Back in ascending sequence at 2131427471, offset 143; from here to the end of the class each
   * constant is one greater than the one declared before it.
   */
  public static final int approveterms = 2131427471;
  public static final int auto_sync_album = 2131427472;
  public static final int lost_photos = 2131427473;
  public static final int lost_photos_info = 2131427474;
  public static final int select_sync_folder = 2131427475;
  public static final int select_sync_folder_info = 2131427476;
  public static final int next = 2131427477;
  public static final int already_turn_on = 2131427478;
  public static final int already_turn_on_info = 2131427479;
  public static final int turn_off_auto_sync = 2131427480;
  public static final int upload_quality_info = 2131427481;
  public static final int preloading_picture_info = 2131427482;
  /**
   * never, only_WIFI and always hold 2131427483 to 2131427485; the mixed case in only_WIFI must be
   * kept in every reference, since Java field names are case-sensitive and only_wifi would not
   * resolve.
   */
  public static final int never = 2131427483;
  public static final int only_WIFI = 2131427484;
  public static final int always = 2131427485;
  public static final int interface_language = 2131427486;
  public static final int system_language = 2131427487;
  /**
   * simplified_chinese, traditional_chinese and english take 2131427488, 2131427489 and
   * 2131427490, three separate values, so code can tell them apart by identifier alone.
   */
  public static final int simplified_chinese = 2131427488;
  public static final int traditional_chinese = 2131427489;
  public static final int english = 2131427490;
  public static final int all_uploaded_successfully = 2131427491;
  public static final int create_shared_group = 2131427492;
  public static final int quit_shared_group = 2131427493;
  public static final int group_detail = 2131427494;
  public static final int cancel_shared_group = 2131427495;
  public static final int weixin = 2131427496;
  public static final int weibo = 2131427497;
  public static final int upload = 2131427498;
  public static final int share = 2131427499;
  public static final int cancel = 2131427500;
  public static final int canceling = 2131427501;
  public static final int shared_with_weixinfriends = 2131427502;
  public static final int shared_with_weixin = 2131427503;
  public static final int share_via_weibo = 2131427504;
  public static final int share_via_message = 2131427505;
  public static final int shared_with_email = 2131427506;
  public static final int name_and_information = 2131427507;
  public static final int password_and_information = 2131427508;
  public static final int nocontent = 2131427509;
  public static final int sina_weibo = 2131427510;
  public static final int douban = 2131427511;
  public static final int qq = 2131427512;
  public static final int lock_pwd = 2131427513;
  public static final int alter_pwd = 2131427514;
  public static final int setup_pwd_prompts = 2131427515;
  public static final int input_new_pwd = 2131427516;
  public static final int input_old_pwd = 2131427517;
  public static final int input_turn_lock = 2131427518;
  public static final int input_again = 2131427519;
  public static final int pwd_setup_succeed = 2131427520;
  public static final int pwd_remove_succeed = 2131427521;
  public static final int password_dismatch = 2131427522;
  public static final int password_invalidate = 2131427523;
  public static final int create_folder = 2131427524;
  public static final int action_error_title = 2131427525;
  public static final int action_error_content = 2131427526;
  public static final int transfer_status = 2131427527;
  public static final int transfer_null = 2131427528;
  public static final int ps = 2131427529;
  public static final int ps_info = 2131427530;
  public static final int please_choose = 2131427531;
  public static final int agree = 2131427532;
  public static final int reject = 2131427533;
  public static final int never_receive = 2131427534;
  public static final int application_for_join = 2131427535;
  public static final int has_been_in_synced = 2131427536;
  public static final int havent_capture = 2131427537;
  public static final int internalstorage = 2131427538;
  public static final int fileinfo = 2131427539;
  public static final int retryinsertsdcard = 2131427540;
  public static final int loading = 2131427541;
  public static final int choose_local_file = 2131427542;
  public static final int choose_remote_folder = 2131427543;
  public static final int pv = 2131427544;
  public static final int choose_limit = 2131427545;
  public static final int create_time = 2131427546;
  public static final int creater = 2131427547;
  public static final int storage_file = 2131427548;
  public static final int join_link = 2131427549;
  public static final int copy_link_detail = 2131427550;
  public static final int member_list = 2131427551;
  public static final int history = 2131427552;
  public static final int black_list = 2131427553;
  public static final int leave_group = 2131427554;
  public static final int no_record = 2131427555;
  public static final int already_root = 2131427556;
  public static final int file_not_exist = 2131427557;
  public static final int choose_this_path = 2131427558;
  public static final int create_local_folder = 2131427559;
  public static final int input_nothing = 2131427560;
  public static final int nothing_selected = 2131427561;
  public static final int restore = 2131427562;
  public static final int purge = 2131427563;
  public static final int space = 2131427564;
  public static final int space_info = 2131427565;
  public static final int sync = 2131427566;
  public static final int sync_info = 2131427567;
  public static final int sync_ablum = 2131427568;
  public static final int sync_ablum_info = 2131427569;
  public static final int start = 2131427570;
  public static final int login_solrinia = 2131427571;
  public static final int no_account = 2131427572;
  public static final int register_now = 2131427573;
  public static final int register = 2131427574;
  public static final int register_solrinia = 2131427575;
  public static final int has_account = 2131427576;
  public static final int login_now = 2131427577;
  public static final int unkonw = 2131427578;
  /**
   * hour, minute, second, year, month and day take six consecutive values, 2131427579 through
   * 2131427584, in declared order; the numbers only tell the fields apart and do not rank them.
   */
  public static final int hour = 2131427579;
  public static final int minute = 2131427580;
  public static final int second = 2131427581;
  public static final int year = 2131427582;
  public static final int month = 2131427583;
  public static final int day = 2131427584;
  public static final int rename_group_name = 2131427585;
  public static final int set_as_admin = 2131427586;
  public static final int cancel_as_admin = 2131427587;
  public static final int remove_from_shared = 2131427588;
  public static final int remove_from_blklist = 2131427589;
  public static final int link_detail = 2131427590;
  public static final int share_via_sms_content = 2131427591;
  public static final int share_via_email_subject = 2131427592;
  public static final int share_via_email_content = 2131427593;
  public static final int share_via_weixin_content_file = 2131427594;
  public static final int share_via_weixin_content_folder = 2131427595;
  public static final int share_via_weibo_content_file = 2131427596;
  public static final int share_via_weibo_content_folder = 2131427597;
  public static final int file = 2131427598;
  public static final int folder = 2131427599;
  public static final int no_documents = 2131427600;
  public static final int error = 2131427601;
  public static final int no_storage = 2131427602;
  public static final int login_solrinia_account = 2131427603;
  public static final int revision = 2131427604;
  public static final int preview = 2131427605;
  public static final int con_not_sync_whole_card = 2131427606;
  public static final int device_name = 2131427607;
  public static final int oauth_failed = 2131427608;
  public static final int generating = 2131427609;
  public static final int no_group = 2131427610;
  public static final int no_synced_folder = 2131427611;
  public static final int failed = 2131427612;
  public static final int updatenow = 2131427613;
  public static final int notify_later = 2131427614;
  public static final int nonetwork = 2131427615;
  public static final int noupdate = 2131427616;
  public static final int search_hint = 2131427617;
  public static final int all = 2131427618;
  public static final int search_tips = 2131427619;
  public static final int reg_email_exists = 2131427620;
  public static final int signup_failed = 2131427621;
  /**
   * Worked example of the offset rule: search_result is 2131427622, and subtracting the base
   * 2131427328 gives 294, its position counting the first field as 0. The same subtraction gives
   * the position of any field outside the three reordered groups.
   */
  public static final int search_result = 2131427622;
  public static final int searching = 2131427623;
  public static final int one_more_to_quit = 2131427624;
  public static final int downloaded_files = 2131427625;
  public static final int back_to_current_revision = 2131427626;
  public static final int please_input_num = 2131427627;
  public static final int please_input_correct_num = 2131427628;
  public static final int file_already_downloaded = 2131427629;
  public static final int unbinding = 2131427630;
  public static final int url_copied = 2131427631;
  public static final int delete_failed = 2131427632;
  public static final int all_pause = 2131427633;
  public static final int all_resume = 2131427634;
  public static final int all_cancel = 2131427635;
  public static final int transfer_pause = 2131427636;
  public static final int transfer_resume = 2131427637;
  public static final int transfer_cancel = 2131427638;
  public static final int paused = 2131427639;
  public static final int recommend_to_weixin_memory = 2131427640;
  public static final int recommend_to_weibo = 2131427641;
  public static final int recommend_to_sns = 2131427642;
  public static final int recommend_to_weixin_memory_title = 2131427643;
  public static final int please_input_valid_qa = 2131427644;
  public static final int submitting_change = 2131427645;
  public static final int you = 2131427646;
  public static final int friendly_tips = 2131427647;
  public static final int no_availiable_space_to_dl = 2131427648;
  public static final int operate_failed = 2131427649;
  public static final int dl_empty_folder = 2131427650;
  public static final int operate_confirm = 2131427651;
  public static final int confirm_to_dl_no_wifi = 2131427652;
  public static final int download_now = 2131427653;
  public static final int confirm_to_share = 2131427654;
  public static final int deleting = 2131427655;
  public static final int confirm_to_bind_sns = 2131427656;
  public static final int confirm_to_unbind_sns = 2131427657;
  public static final int continueit = 2131427658;
  public static final int set_link_expiration_tips = 2131427659;
  public static final int siginining = 2131427660;
  public static final int signuping = 2131427661;
  public static final int open_auto_backup = 2131427662;
  public static final int on_purge = 2131427663;
  public static final int on_restore = 2131427664;
  public static final int unbinded = 2131427665;
  public static final int unbinded_tps = 2131427666;
  public static final int cannot_preview = 2131427667;
  public static final int over_range_group = 2131427668;
  public static final int app_not_installed = 2131427669;
  public static final int child_folder_has_group = 2131427670;
  public static final int parent_folder_has_group = 2131427671;
  /**
   * only_file, only_folder and folder_and_file hold 2131427672 to 2131427674; like every field
   * here they are compile-time constants, so a value used in another class is fixed at that
   * class's compile time.
   */
  public static final int only_file = 2131427672;
  public static final int only_folder = 2131427673;
  public static final int folder_and_file = 2131427674;
  public static final int no_transferring_files = 2131427675;
  public static final int sync_conflict_for_child = 2131427676;
  public static final int sync_conflict_for_parent = 2131427677;
  public static final int on_move = 2131427678;
  public static final int select_none = 2131427679;
  public static final int delete_list = 2131427680;
  public static final int confirm_to_sync = 2131427681;
  public static final int sync_immediatly = 2131427682;
  public static final int confirm_to_unsync = 2131427683;
  public static final int not_cancel = 2131427684;
  public static final int tips_sync_succeed = 2131427685;
  public static final int tips_share_succeed = 2131427686;
  public static final int check_now = 2131427687;
  public static final int confirm_to_quit_group = 2131427688;
  public static final int confirm_to_cancel_group = 2131427689;
  public static final int date_of_shield = 2131427690;
  public static final int date_of_joinin = 2131427691;
  public static final int confirm_to_set_admin = 2131427692;
  public static final int confirm_to_remove_admin = 2131427693;
  public static final int confirm_to_remove_member = 2131427694;
  public static final int confirm_to_remove_from_blacklist = 2131427695;
  public static final int remove = 2131427696;
  public static final int unshare_success = 2131427697;
  public static final int leave_group_success = 2131427698;
  public static final int file_not_support = 2131427699;
  public static final int local_file_parent_synced = 2131427700;
  public static final int local_file_sub_synced = 2131427701;
  public static final int local_file_synced = 2131427702;
  /**
   * The photo and backup names from my_photos onward continue the same run, starting at
   * 2131427703, offset 375, with no gap before the final field.
   */
  public static final int my_photos = 2131427703;
  public static final int photo_auto_backup_is_on = 2131427704;
  public static final int photo_auto_backup_is_off = 2131427705;
  public static final int never_lose_photos_again = 2131427706;
  public static final int photo_backup_tips = 2131427707;
  public static final int turn_on_photo_backup = 2131427708;
  public static final int settings = 2131427709;
  public static final int no_photos = 2131427710;
  public static final int no_photos_tips = 2131427711;
  public static final int photo_backup_end = 2131427712;
  public static final int photo_wait_to_be_backedup = 2131427713;
  public static final int backup_via_wifi = 2131427714;
  public static final int backup_via_mobile = 2131427715;
  public static final int backup_stop_when_mobile = 2131427716;
  public static final int unbind_by_remote = 2131427717;
  public static final int auto_backup_photo = 2131427718;
  public static final int auto_backup = 2131427719;
  public static final int allow_mobile_backup = 2131427720;
  public static final int select_album = 2131427721;
  public static final int backup_location = 2131427722;
  public static final int photos_has_been_backed_up = 2131427723;
  public static final int later = 2131427724;
  public static final int start_backup = 2131427725;
  public static final int my_files_crumbs = 2131427726;
  public static final int choose_this_place = 2131427727;
  public static final int recyclebin_btn = 2131427728;
  public static final int move_btn = 2131427729;
  public static final int choose_none = 2131427730;
  public static final int notice_for_choose = 2131427731;
  public static final int creating = 2131427732;
  public static final int remote_bkup_foler_deleted = 2131427733;
  public static final int choosed_photos_and_videos = 2131427734;
  public static final int synced_folder_is_null = 2131427735;
  public static final int task_error = 2131427736;
  public static final int no_network_connection_toast = 2131427737;
  public static final int select_limited = 2131427738;
  public static final int notify = 2131427739;
  /**
   * Last and highest identifier, 2131427740 or 0x7F0B019C, offset 412. With 413 fields, the values
   * together fill the whole range from 2131427328 up to here, so a new constant given the next
   * number, 2131427741, would not clash with any existing one.
   */
  public static final int not_paid_yet = 2131427740;

  /**
   * Public no-argument constructor with an empty body; the class declares no instance fields, so
   * an instance made with it carries no data, and all access goes through the static fields.
   */
  public R$string()
  {
  }
}
