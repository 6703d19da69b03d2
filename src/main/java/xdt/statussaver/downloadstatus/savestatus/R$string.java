/*
 * Maps each string resource of the app to a fixed integer ID, held as a static constant that Java
 * code passes in place of the text. Every value here uses the standard Android resource-ID layout:
 * the top byte 0x7f marks the app's own package, the next byte 0x0f is the same for every field
 * and stands for the string type, and the low 16 bits are the entry index. A caller hands one of
 * these IDs to a platform lookup such as Context.getString or Resources.getString, which returns
 * the text for the device's current configuration. The class holds no mutable state and has no
 * methods, so there is no call order to respect.
 */
package xdt.statussaver.downloadstatus.savestatus;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated; code
 * reads its fields statically, for example R$string.cancel. The dollar sign is part of this
 * top-level class's name as declared, so Java source that imports it must spell it exactly as
 * written here.
 */
public final class R$string {
  /**
   * Empty and private so no instance can ever be made; every member is a static constant, so an
   * instance would carry nothing and creating one would serve no purpose.
   */
  private R$string() {}

  /**
   * The entry index is value & 0xffff, so 0x7f0f0000 gives index 0. Uppercase U (0x55) comes
   * before underscore (0x5f) and every lowercase letter in character order, which matches this
   * name holding the lowest ID. Each field is a static final int set from a literal, so javac
   * copies the number into every class that reads it; changing a value here without recompiling
   * those readers leaves them holding the old ID.
   */
  public static final int Update = 0x7f0f0000;

  /**
   * Index 1. Underscore sits between uppercase and lowercase letters in character order, so a name
   * opening with an underscore falls between Update and the abc_ entries. A Java identifier cannot
   * begin with a digit, so this name would not compile without its leading underscore.
   */
  public static final int _3_days_free_trial = 0x7f0f0001;

  /**
   * The abc_ entries take indices 0x0002 through 0x001c, 27 IDs in a row, each exactly one above
   * the field before it. Any code that walks such a run by adding one to an ID depends on that
   * unbroken spacing holding throughout the run.
   */
  public static final int abc_action_bar_home_description = 0x7f0f0002;

  public static final int abc_action_bar_up_description = 0x7f0f0003;

  public static final int abc_action_menu_overflow_description = 0x7f0f0004;

  public static final int abc_action_mode_done = 0x7f0f0005;

  public static final int abc_activity_chooser_view_see_all = 0x7f0f0006;

  public static final int abc_activitychooserview_choose_application = 0x7f0f0007;

  public static final int abc_capital_off = 0x7f0f0008;

  public static final int abc_capital_on = 0x7f0f0009;

  /**
   * The nine abc_menu_*_shortcut_label fields run from 0x000a to 0x0012 in the order alt, ctrl,
   * delete, enter, function, meta, shift, space, sym, which is plain alphabetical order of the
   * middle word, matching the rising IDs.
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f0f000a;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f0f000b;

  public static final int abc_menu_delete_shortcut_label = 0x7f0f000c;

  public static final int abc_menu_enter_shortcut_label = 0x7f0f000d;

  public static final int abc_menu_function_shortcut_label = 0x7f0f000e;

  public static final int abc_menu_meta_shortcut_label = 0x7f0f000f;

  public static final int abc_menu_shift_shortcut_label = 0x7f0f0010;

  public static final int abc_menu_space_shortcut_label = 0x7f0f0011;

  public static final int abc_menu_sym_shortcut_label = 0x7f0f0012;

  public static final int abc_prepend_shortcut_label = 0x7f0f0013;

  public static final int abc_search_hint = 0x7f0f0014;

  public static final int abc_searchview_description_clear = 0x7f0f0015;

  public static final int abc_searchview_description_query = 0x7f0f0016;

  public static final int abc_searchview_description_search = 0x7f0f0017;

  public static final int abc_searchview_description_submit = 0x7f0f0018;

  public static final int abc_searchview_description_voice = 0x7f0f0019;

  public static final int abc_shareactionprovider_share_with = 0x7f0f001a;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0f001b;

  public static final int abc_toolbar_collapse_description = 0x7f0f001c;

  /**
   * Worked decode of 0x7f0f001d: shifting right by 24 gives 0x7f, shifting right by 16 and masking
   * with 0xff gives 0x0f, and masking with 0xffff gives 29. Every ID in this class splits the same
   * way, so only the low 16 bits tell two fields apart.
   */
  public static final int accept_and_start = 0x7f0f001d;

  public static final int activity_auto_title = 0x7f0f001e;

  public static final int activity_bt_into_app = 0x7f0f001f;

  public static final int activity_bt_into_auto = 0x7f0f0020;

  public static final int activity_guide_one = 0x7f0f0021;

  public static final int activity_guide_three = 0x7f0f0022;

  public static final int activity_guide_two = 0x7f0f0023;

  public static final int ad = 0x7f0f0024;

  public static final int ad_action = 0x7f0f0025;

  public static final int ad_exit_title = 0x7f0f0026;

  public static final int ad_quit = 0x7f0f0027;

  public static final int ad_rating_title = 0x7f0f0028;

  public static final int ad_title = 0x7f0f0029;

  public static final int ad_window_into = 0x7f0f002a;

  public static final int ad_window_saving = 0x7f0f002b;

  public static final int ad_window_view = 0x7f0f002c;

  /**
   * Only the integer ID of a string resource is stored here, index 0x002d = 45; the text it names
   * sits in the app's resource tables and is read at run time, so editing that text never changes
   * this number.
   */
  public static final int admob_app_id = 0x7f0f002d;

  public static final int admob_banner_test = 0x7f0f002e;

  public static final int admob_inter_test = 0x7f0f002f;

  public static final int admob_open_test_id = 0x7f0f0030;

  public static final int agree_and_continue = 0x7f0f0031;

  public static final int all_status = 0x7f0f0032;

  public static final int all_status_saved = 0x7f0f0033;

  public static final int allow = 0x7f0f0034;

  public static final int allow_permission = 0x7f0f0035;

  public static final int androidx_startup = 0x7f0f0036;

  /**
   * app_name (0x0037 = 55) and app_name_1 (0x0038 = 56) are two separate resources with distinct
   * IDs, so a lookup with one never returns the text of the other. The shorter name comes first
   * because it matches the longer one up to its end, and a prefix sorts before any longer string.
   */
  public static final int app_name = 0x7f0f0037;

  public static final int app_name_1 = 0x7f0f0038;

  public static final int appbar_scrolling_view_behavior = 0x7f0f0039;

  public static final int applovin_list_item_image_description = 0x7f0f003a;

  public static final int auto_save_tips = 0x7f0f003b;

  /**
   * The compiler sees each of these fields only as an int, so nothing stops code from passing one
   * where a different resource type or a plain number is expected. A wrong int fails only at run
   * time, when the lookup cannot find a string under it.
   */
  public static final int billing_unavailable = 0x7f0f003c;

  public static final int bottom_sheet_behavior = 0x7f0f003d;

  /**
   * bottom_sheet_behavior (0x003d) gets a lower ID than bottomsheet_action_expand_halfway
   * (0x003e). That matches character order: the names first differ at their seventh character,
   * where underscore (0x5f) comes before s (0x73).
   */
  public static final int bottomsheet_action_expand_halfway = 0x7f0f003e;

  /**
   * cancel (0x003f = 63), clear_dialog_cancle (0x0049 = 73) and gmts_button_cancel (0x010b = 267)
   * are three distinct IDs. Similar wording never merges resources, so code has to pick the exact
   * field whose text it wants.
   */
  public static final int cancel = 0x7f0f003f;

  public static final int cancel_renewal_and_subscribe = 0x7f0f0040;

  public static final int character_counter_content_description = 0x7f0f0041;

  public static final int character_counter_overflowed_content_description = 0x7f0f0042;

  public static final int character_counter_pattern = 0x7f0f0043;

  public static final int check_wa_status_content = 0x7f0f0044;

  public static final int check_wa_status_content_2 = 0x7f0f0045;

  public static final int check_wa_status_title = 0x7f0f0046;

  public static final int chip_text = 0x7f0f0047;

  public static final int choose_country = 0x7f0f0048;

  public static final int clear_dialog_cancle = 0x7f0f0049;

  public static final int clear_dialog_success_sure = 0x7f0f004a;

  public static final int clear_dialog_success_value = 0x7f0f004b;

  public static final int clear_dialog_title = 0x7f0f004c;

  public static final int clear_dialog_value = 0x7f0f004d;

  public static final int clear_dialog_value_only = 0x7f0f004e;

  public static final int clear_guide_value = 0x7f0f004f;

  public static final int clear_remind_into = 0x7f0f0050;

  public static final int clear_remind_value = 0x7f0f0051;

  public static final int clear_search_button_content_description = 0x7f0f0052;

  public static final int clear_text_end_icon_content_description = 0x7f0f0053;

  public static final int click_to_reload = 0x7f0f0054;

  public static final int click_to_restart = 0x7f0f0055;

  /**
   * The IDs here jump from 0x0055 on click_to_restart to 0x0057, and 0x0056 belongs to
   * com_google_firebase_crashlytics_mapping_file_id further down. From this point the order of
   * fields in the class is not the order of their IDs, so code must never assume neighbouring
   * fields differ by exactly one.
   */
  public static final int com_facebook_device_auth_instructions = 0x7f0f0057;

  public static final int com_facebook_image_download_unknown_error = 0x7f0f0058;

  public static final int com_facebook_internet_permission_error_message = 0x7f0f0059;

  public static final int com_facebook_internet_permission_error_title = 0x7f0f005a;

  public static final int com_facebook_like_button_liked = 0x7f0f005b;

  public static final int com_facebook_like_button_not_liked = 0x7f0f005c;

  public static final int com_facebook_loading = 0x7f0f005d;

  public static final int com_facebook_loginview_cancel_action = 0x7f0f005e;

  public static final int com_facebook_loginview_log_in_button = 0x7f0f005f;

  public static final int com_facebook_loginview_log_in_button_continue = 0x7f0f0060;

  public static final int com_facebook_loginview_log_in_button_long = 0x7f0f0061;

  public static final int com_facebook_loginview_log_out_action = 0x7f0f0062;

  public static final int com_facebook_loginview_log_out_button = 0x7f0f0063;

  public static final int com_facebook_loginview_logged_in_as = 0x7f0f0064;

  public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f0f0065;

  public static final int com_facebook_send_button_text = 0x7f0f0066;

  public static final int com_facebook_share_button_text = 0x7f0f0067;

  public static final int com_facebook_smart_device_instructions = 0x7f0f0068;

  public static final int com_facebook_smart_device_instructions_or = 0x7f0f0069;

  public static final int com_facebook_smart_login_confirmation_cancel = 0x7f0f006a;

  public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f0f006b;

  public static final int com_facebook_smart_login_confirmation_title = 0x7f0f006c;

  public static final int com_facebook_tooltip_default = 0x7f0f006d;

  /**
   * Holds index 0x0056 = 86, below every com_facebook_ entry above it (0x0057 to 0x006d) and below
   * the common_ entry after it (0x006e). That value fills the single gap left in the run that
   * starts at click_to_restart.
   */
  public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f0f0056;

  /**
   * The common_google_play_services_ fields occupy 0x006e through 0x007c, fifteen IDs in a row,
   * and common_open_on_phone plus the two common_signin_ fields continue the run without a gap up
   * to 0x007f.
   */
  public static final int common_google_play_services_enable_button = 0x7f0f006e;

  public static final int common_google_play_services_enable_text = 0x7f0f006f;

  public static final int common_google_play_services_enable_title = 0x7f0f0070;

  public static final int common_google_play_services_install_button = 0x7f0f0071;

  public static final int common_google_play_services_install_text = 0x7f0f0072;

  public static final int common_google_play_services_install_title = 0x7f0f0073;

  public static final int common_google_play_services_notification_channel_name = 0x7f0f0074;

  public static final int common_google_play_services_notification_ticker = 0x7f0f0075;

  public static final int common_google_play_services_unknown_issue = 0x7f0f0076;

  public static final int common_google_play_services_unsupported_text = 0x7f0f0077;

  public static final int common_google_play_services_update_button = 0x7f0f0078;

  public static final int common_google_play_services_update_text = 0x7f0f0079;

  public static final int common_google_play_services_update_title = 0x7f0f007a;

  public static final int common_google_play_services_updating_text = 0x7f0f007b;

  public static final int common_google_play_services_wear_update_text = 0x7f0f007c;

  public static final int common_open_on_phone = 0x7f0f007d;

  public static final int common_signin_button_text = 0x7f0f007e;

  public static final int common_signin_button_text_long = 0x7f0f007f;

  public static final int continue_action = 0x7f0f0080;

  public static final int continue_with_free = 0x7f0f0081;

  public static final int copyright = 0x7f0f0082;

  public static final int dear_hideapps_users = 0x7f0f0083;

  public static final int default_web_client_id = 0x7f0f0084;

  public static final int delete = 0x7f0f0085;

  public static final int delete_content = 0x7f0f0086;

  public static final int delete_status = 0x7f0f0087;

  public static final int delete_success_content = 0x7f0f0088;

  public static final int delete_success_title = 0x7f0f0089;

  public static final int details_no_more = 0x7f0f008a;

  public static final int direct_chat = 0x7f0f008b;

  public static final int direct_chat_title = 0x7f0f008c;

  public static final int disagree_and_quit = 0x7f0f008d;

  public static final int discover_popular_online_status = 0x7f0f008e;

  public static final int dismiss_button_content_description = 0x7f0f008f;

  public static final int dlg_content = 0x7f0f0090;

  public static final int dlg_no = 0x7f0f0091;

  public static final int dlg_no_wifi = 0x7f0f0092;

  public static final int dlg_no_wifi_content = 0x7f0f0093;

  public static final int dlg_ok = 0x7f0f0094;

  public static final int dlg_praise_content = 0x7f0f0095;

  public static final int dlg_praise_title = 0x7f0f0096;

  public static final int dlg_update = 0x7f0f0097;

  public static final int dlg_upgrade_failed = 0x7f0f0098;

  public static final int dlg_yes = 0x7f0f0099;

  public static final int down_load_success_content = 0x7f0f009a;

  public static final int down_load_success_title = 0x7f0f009b;

  /**
   * download (0x009c) comes just before download_assets_failed (0x009d), and downloaded (0x00a1)
   * only after download_remind (0x00a0). The shorter name sorts first as a prefix, while the d in
   * downloaded (0x64) comes after underscore (0x5f), so every download_ name sorts ahead of it.
   */
  public static final int download = 0x7f0f009c;

  public static final int download_assets_failed = 0x7f0f009d;

  public static final int download_completed = 0x7f0f009e;

  public static final int download_failed = 0x7f0f009f;

  public static final int download_remind = 0x7f0f00a0;

  public static final int downloaded = 0x7f0f00a1;

  public static final int downloading_and_wait = 0x7f0f00a2;

  public static final int downloading_content = 0x7f0f00a3;

  public static final int downloading_title = 0x7f0f00a4;

  public static final int empty_download = 0x7f0f00a5;

  public static final int empty_praise = 0x7f0f00a6;

  public static final int empty_status = 0x7f0f00a7;

  public static final int empty_trend = 0x7f0f00a8;

  public static final int enable_notification = 0x7f0f00a9;

  public static final int enter_mobile_number = 0x7f0f00aa;

  public static final int error_icon_content_description = 0x7f0f00ab;

  public static final int exit = 0x7f0f00ac;

  public static final int exit_empty_content = 0x7f0f00ad;

  public static final int exit_without_saving = 0x7f0f00ae;

  /**
   * The exo_controls_ entries run from 0x00af (175) to 0x00c9 (201), which is 27 consecutive IDs.
   * The exo_download_ entries (0x00ca to 0x00cf) and then exo_item_list (0x00d0) follow directly,
   * so the whole exo_ prefix forms one block with no gap.
   */
  public static final int exo_controls_cc_disabled_description = 0x7f0f00af;

  public static final int exo_controls_cc_enabled_description = 0x7f0f00b0;

  public static final int exo_controls_custom_playback_speed = 0x7f0f00b1;

  public static final int exo_controls_fastforward_description = 0x7f0f00b2;

  public static final int exo_controls_fullscreen_enter_description = 0x7f0f00b3;

  public static final int exo_controls_fullscreen_exit_description = 0x7f0f00b4;

  public static final int exo_controls_hide = 0x7f0f00b5;

  public static final int exo_controls_next_description = 0x7f0f00b6;

  public static final int exo_controls_overflow_hide_description = 0x7f0f00b7;

  public static final int exo_controls_overflow_show_description = 0x7f0f00b8;

  public static final int exo_controls_pause_description = 0x7f0f00b9;

  public static final int exo_controls_play_description = 0x7f0f00ba;

  public static final int exo_controls_playback_speed = 0x7f0f00bb;

  public static final int exo_controls_playback_speed_normal = 0x7f0f00bc;

  public static final int exo_controls_previous_description = 0x7f0f00bd;

  public static final int exo_controls_repeat_all_description = 0x7f0f00be;

  public static final int exo_controls_repeat_off_description = 0x7f0f00bf;

  public static final int exo_controls_repeat_one_description = 0x7f0f00c0;

  public static final int exo_controls_rewind_description = 0x7f0f00c1;

  public static final int exo_controls_seek_bar_description = 0x7f0f00c2;

  public static final int exo_controls_settings_description = 0x7f0f00c3;

  public static final int exo_controls_show = 0x7f0f00c4;

  public static final int exo_controls_shuffle_off_description = 0x7f0f00c5;

  public static final int exo_controls_shuffle_on_description = 0x7f0f00c6;

  public static final int exo_controls_stop_description = 0x7f0f00c7;

  public static final int exo_controls_time_placeholder = 0x7f0f00c8;

  public static final int exo_controls_vr_description = 0x7f0f00c9;

  public static final int exo_download_completed = 0x7f0f00ca;

  public static final int exo_download_description = 0x7f0f00cb;

  public static final int exo_download_downloading = 0x7f0f00cc;

  public static final int exo_download_failed = 0x7f0f00cd;

  public static final int exo_download_notification_channel_name = 0x7f0f00ce;

  public static final int exo_download_removing = 0x7f0f00cf;

  public static final int exo_item_list = 0x7f0f00d0;

  /**
   * The exo_track_ fields span 0x00d1 to 0x00e1, seventeen IDs. Within them exo_track_surround
   * (0x00de) comes before exo_track_surround_5_point_1 (0x00df) and _7_point_1 (0x00e0), because a
   * name that is a prefix of another sorts first and the digit 5 comes before 7.
   */
  public static final int exo_track_bitrate = 0x7f0f00d1;

  public static final int exo_track_mono = 0x7f0f00d2;

  public static final int exo_track_resolution = 0x7f0f00d3;

  public static final int exo_track_role_alternate = 0x7f0f00d4;

  public static final int exo_track_role_closed_captions = 0x7f0f00d5;

  public static final int exo_track_role_commentary = 0x7f0f00d6;

  public static final int exo_track_role_supplementary = 0x7f0f00d7;

  public static final int exo_track_selection_auto = 0x7f0f00d8;

  public static final int exo_track_selection_none = 0x7f0f00d9;

  public static final int exo_track_selection_title_audio = 0x7f0f00da;

  public static final int exo_track_selection_title_text = 0x7f0f00db;

  public static final int exo_track_selection_title_video = 0x7f0f00dc;

  public static final int exo_track_stereo = 0x7f0f00dd;

  public static final int exo_track_surround = 0x7f0f00de;

  public static final int exo_track_surround_5_point_1 = 0x7f0f00df;

  public static final int exo_track_surround_7_point_1 = 0x7f0f00e0;

  public static final int exo_track_unknown = 0x7f0f00e1;

  public static final int exposed_dropdown_menu_content_description = 0x7f0f00e2;

  public static final int fab_transformation_scrim_behavior = 0x7f0f00e3;

  public static final int fab_transformation_sheet_behavior = 0x7f0f00e4;

  public static final int facebook_app_id = 0x7f0f00e5;

  public static final int facebook_client_token = 0x7f0f00e6;

  public static final int failed_reload = 0x7f0f00e7;

  public static final int failed_to_load = 0x7f0f00e8;

  public static final int favorite = 0x7f0f00e9;

  public static final int favorite_activity_title = 0x7f0f00ea;

  public static final int favorite_error = 0x7f0f00eb;

  public static final int favorite_guide_click = 0x7f0f00ec;

  public static final int favorite_guide_see = 0x7f0f00ed;

  public static final int fb_login_protocol_scheme = 0x7f0f00ee;

  public static final int fb_success = 0x7f0f00ef;

  public static final int fb_why = 0x7f0f00f0;

  public static final int fcm_fallback_notification_channel_label = 0x7f0f00f1;

  public static final int fgh_mask_bottom = 0x7f0f00f2;

  public static final int fgh_mask_top_pull = 0x7f0f00f3;

  public static final int fgh_mask_top_release = 0x7f0f00f4;

  public static final int fgh_text_game_over = 0x7f0f00f5;

  public static final int fgh_text_loading = 0x7f0f00f6;

  public static final int fgh_text_loading_failed = 0x7f0f00f7;

  public static final int fgh_text_loading_finish = 0x7f0f00f8;

  public static final int file_is_exist = 0x7f0f00f9;

  public static final int find_trend = 0x7f0f00fa;

  public static final int firebase_database_url = 0x7f0f00fb;

  public static final int for_more_information_of = 0x7f0f00fc;

  public static final int free_with_ads = 0x7f0f00fd;

  public static final int gcm_defaultSenderId = 0x7f0f00fe;

  public static final int gifs = 0x7f0f00ff;

  /**
   * The gmts_ run starts at index 0x0100 = 256 and ends at 0x016f = 367 on
   * gmts_yield_partner_not_tested_message, 112 IDs in unbroken order. Inside it, as anywhere in
   * this class, each field's number stays fixed only for one build of the resources, so code
   * should hold the field, never a copied literal.
   */
  public static final int gmts_ad_format_load_success_title = 0x7f0f0100;

  public static final int gmts_ad_load = 0x7f0f0101;

  public static final int gmts_ad_load_in_progress_title = 0x7f0f0102;

  public static final int gmts_ad_source_custom_event_title_format = 0x7f0f0103;

  public static final int gmts_ad_unit_details_title = 0x7f0f0104;

  public static final int gmts_ad_unit_format_label_format = 0x7f0f0105;

  public static final int gmts_ad_unit_id = 0x7f0f0106;

  public static final int gmts_ad_units = 0x7f0f0107;

  public static final int gmts_adapter = 0x7f0f0108;

  /**
   * gmts_adapter (0x0108) comes just before gmts_adapter_initialization_status (0x0109): the
   * shorter name is a prefix of the longer one, so it sorts first and takes the lower index.
   */
  public static final int gmts_adapter_initialization_status = 0x7f0f0109;

  public static final int gmts_button_agree = 0x7f0f010a;

  public static final int gmts_button_cancel = 0x7f0f010b;

  public static final int gmts_button_load_ad = 0x7f0f010c;

  public static final int gmts_button_load_ads = 0x7f0f010d;

  public static final int gmts_button_ok = 0x7f0f010e;

  public static final int gmts_button_show_ad = 0x7f0f010f;

  public static final int gmts_button_try_again = 0x7f0f0110;

  public static final int gmts_compatible_with_format_ads = 0x7f0f0111;

  public static final int gmts_custom_event = 0x7f0f0112;

  public static final int gmts_disclaimer_confirmation = 0x7f0f0113;

  public static final int gmts_disclaimer_link_text = 0x7f0f0114;

  public static final int gmts_disclaimer_text = 0x7f0f0115;

  public static final int gmts_disclaimer_title = 0x7f0f0116;

  public static final int gmts_error_internal_error = 0x7f0f0117;

  public static final int gmts_error_invalid_request = 0x7f0f0118;

  public static final int gmts_error_missing_components_message = 0x7f0f0119;

  public static final int gmts_error_missing_components_title = 0x7f0f011a;

  public static final int gmts_error_network_error = 0x7f0f011b;

  public static final int gmts_error_no_fill_message = 0x7f0f011c;

  public static final int gmts_error_no_fill_title = 0x7f0f011d;

  public static final int gmts_error_unsupported_ad_load_format = 0x7f0f011e;

  public static final int gmts_error_yield_partner_no_fill_message = 0x7f0f011f;

  public static final int gmts_error_yield_partner_no_fill_title = 0x7f0f0120;

  public static final int gmts_failing_ad_units = 0x7f0f0121;

  public static final int gmts_format = 0x7f0f0122;

  public static final int gmts_format_banner = 0x7f0f0123;

  public static final int gmts_format_banner_interstitial = 0x7f0f0124;

  public static final int gmts_format_interstitial = 0x7f0f0125;

  public static final int gmts_format_native = 0x7f0f0126;

  public static final int gmts_format_rewarded = 0x7f0f0127;

  public static final int gmts_found = 0x7f0f0128;

  public static final int gmts_info_label = 0x7f0f0129;

  public static final int gmts_link_text_learn_more = 0x7f0f012a;

  public static final int gmts_loading_ads_message = 0x7f0f012b;

  public static final int gmts_loading_ads_title = 0x7f0f012c;

  public static final int gmts_log_text_app_id_missing = 0x7f0f012d;

  public static final int gmts_log_text_device_not_registered = 0x7f0f012e;

  public static final int gmts_manifest = 0x7f0f012f;

  public static final int gmts_mapped_ad_unit_details_title = 0x7f0f0130;

  public static final int gmts_mapped_ad_units = 0x7f0f0131;

  public static final int gmts_native_advertiser = 0x7f0f0132;

  public static final int gmts_native_body = 0x7f0f0133;

  public static final int gmts_native_contains_video_false = 0x7f0f0134;

  public static final int gmts_native_contains_video_true = 0x7f0f0135;

  public static final int gmts_native_cta = 0x7f0f0136;

  public static final int gmts_native_headline = 0x7f0f0137;

  public static final int gmts_native_icon = 0x7f0f0138;

  public static final int gmts_native_image = 0x7f0f0139;

  public static final int gmts_native_price = 0x7f0f013a;

  public static final int gmts_native_star_rating = 0x7f0f013b;

  public static final int gmts_native_store = 0x7f0f013c;

  public static final int gmts_no_ad_units_found = 0x7f0f013d;

  public static final int gmts_no_yield_groups_found = 0x7f0f013e;

  public static final int gmts_no_yield_partners_found = 0x7f0f013f;

  public static final int gmts_not_found = 0x7f0f0140;

  public static final int gmts_not_tested_label = 0x7f0f0141;

  public static final int gmts_not_tested_message = 0x7f0f0142;

  public static final int gmts_not_tested_title = 0x7f0f0143;

  public static final int gmts_num_ads_selected = 0x7f0f0144;

  public static final int gmts_open_bidding_load_error_inititialization_format = 0x7f0f0145;

  public static final int gmts_open_bidding_load_error_test_device_format = 0x7f0f0146;

  public static final int gmts_open_bidding_partner = 0x7f0f0147;

  public static final int gmts_open_bidding_partner_format = 0x7f0f0148;

  public static final int gmts_open_bidding_partners = 0x7f0f0149;

  public static final int gmts_parameter_label = 0x7f0f014a;

  public static final int gmts_placeholder_search_ad_source = 0x7f0f014b;

  public static final int gmts_placeholder_search_ad_units = 0x7f0f014c;

  public static final int gmts_placeholder_search_yield_groups = 0x7f0f014d;

  public static final int gmts_placeholder_search_yield_partner = 0x7f0f014e;

  public static final int gmts_register_device_button = 0x7f0f014f;

  public static final int gmts_register_device_detail = 0x7f0f0150;

  public static final int gmts_register_device_dismiss = 0x7f0f0151;

  public static final int gmts_register_device_title = 0x7f0f0152;

  public static final int gmts_retrieved_assets = 0x7f0f0153;

  public static final int gmts_sdk = 0x7f0f0154;

  public static final int gmts_search_title = 0x7f0f0155;

  public static final int gmts_section_ad_load = 0x7f0f0156;

  public static final int gmts_section_ad_source_configuration = 0x7f0f0157;

  public static final int gmts_section_ad_unit_info = 0x7f0f0158;

  public static final int gmts_section_configuration_errors = 0x7f0f0159;

  public static final int gmts_section_implementation = 0x7f0f015a;

  public static final int gmts_section_mapped_ad_unit_info = 0x7f0f015b;

  public static final int gmts_section_missing_components = 0x7f0f015c;

  public static final int gmts_section_open_bidding_ad_sources = 0x7f0f015d;

  public static final int gmts_section_open_bidding_yield_partners = 0x7f0f015e;

  public static final int gmts_section_waterfall_ad_sources = 0x7f0f015f;

  public static final int gmts_section_waterfall_ad_yield_partners = 0x7f0f0160;

  public static final int gmts_section_working = 0x7f0f0161;

  public static final int gmts_section_yield_group_info = 0x7f0f0162;

  public static final int gmts_section_yield_partner_configuration = 0x7f0f0163;

  public static final int gmts_status_not_ready = 0x7f0f0164;

  public static final int gmts_status_ready = 0x7f0f0165;

  public static final int gmts_subtitle_open_bidding_ad_source = 0x7f0f0166;

  public static final int gmts_subtitle_waterfall_ad_source = 0x7f0f0167;

  public static final int gmts_used_by = 0x7f0f0168;

  public static final int gmts_version_string_format = 0x7f0f0169;

  public static final int gmts_working_ad_units = 0x7f0f016a;

  /**
   * gmts_yield_groupID (0x016b) has uppercase letters mid-name yet still sorts before
   * gmts_yield_group_details_title (0x016c). At the first difference, I (0x49) comes before
   * underscore (0x5f), which matches the rising IDs.
   */
  public static final int gmts_yield_groupID = 0x7f0f016b;

  public static final int gmts_yield_group_details_title = 0x7f0f016c;

  public static final int gmts_yield_group_format_label_format = 0x7f0f016d;

  public static final int gmts_yield_groups = 0x7f0f016e;

  public static final int gmts_yield_partner_not_tested_message = 0x7f0f016f;

  public static final int go = 0x7f0f0170;

  /**
   * Like every key- and id-named field here, this holds only a resource ID, index 0x0171 = 369.
   * The string it resolves to is fetched through Resources at run time and is never part of this
   * class.
   */
  public static final int google_api_key = 0x7f0f0171;

  public static final int google_app_id = 0x7f0f0172;

  public static final int google_crash_reporting_api_key = 0x7f0f0173;

  public static final int google_storage_bucket = 0x7f0f0174;

  public static final int guide_one_title = 0x7f0f0175;

  public static final int guide_one_txt = 0x7f0f0176;

  public static final int guide_one_value = 0x7f0f0177;

  public static final int guide_two_title = 0x7f0f0178;

  public static final int guide_two_txt = 0x7f0f0179;

  public static final int guide_two_value = 0x7f0f017a;

  public static final int guiding_bubbles_1 = 0x7f0f017b;

  public static final int guiding_bubbles_2 = 0x7f0f017c;

  public static final int guiding_bubbles_3 = 0x7f0f017d;

  public static final int guiding_bubbles_4 = 0x7f0f017e;

  public static final int guiding_bubbles_5 = 0x7f0f017f;

  public static final int guiding_bubbles_6 = 0x7f0f0180;

  public static final int guiding_button_value = 0x7f0f0181;

  public static final int guiding_click_status = 0x7f0f0182;

  public static final int guiding_declaration_button = 0x7f0f0183;

  public static final int guiding_declaration_title = 0x7f0f0184;

  public static final int guiding_title = 0x7f0f0185;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f0186;

  public static final int hint_feedback = 0x7f0f0187;

  public static final int history = 0x7f0f0188;

  public static final int history_error = 0x7f0f0189;

  public static final int hot_quotes = 0x7f0f018a;

  public static final int how_to_download = 0x7f0f018b;

  public static final int how_to_use = 0x7f0f018c;

  public static final int huawei = 0x7f0f018d;

  public static final int icon_content_description = 0x7f0f018e;

  public static final int ijkplayer_dummy = 0x7f0f018f;

  public static final int image = 0x7f0f0190;

  public static final int image_selector_authorization_failed = 0x7f0f0191;

  public static final int image_selector_back = 0x7f0f0192;

  public static final int image_selector_finish = 0x7f0f0193;

  public static final int image_selector_limit_of_img_error = 0x7f0f0194;

  public static final int image_selector_preview = 0x7f0f0195;

  public static final int image_status = 0x7f0f0196;

  public static final int import_progress = 0x7f0f0197;

  public static final int install_google_play = 0x7f0f0198;

  public static final int item_view_role_description = 0x7f0f0199;

  public static final int jdeferred = 0x7f0f019a;

  public static final int jump_ad = 0x7f0f019b;

  public static final int label_emoji = 0x7f0f019c;

  public static final int label_filter = 0x7f0f019d;

  public static final int label_text = 0x7f0f019e;

  public static final int later = 0x7f0f019f;

  public static final int latest_status = 0x7f0f01a0;

  public static final int lifetime = 0x7f0f01a1;

  public static final int lifetime_price = 0x7f0f01a2;

  public static final int loading = 0x7f0f01a3;

  public static final int loading_gif = 0x7f0f01a4;

  public static final int loading_image_detail_error = 0x7f0f01a5;

  public static final int loading_tip = 0x7f0f01a6;

  public static final int make_a_same_video = 0x7f0f01a7;

  /**
   * The material_ fields span 0x01a8 (424) to 0x01bb (443), twenty IDs, and the mtrl_ fields begin
   * soon after at 0x01c3. The two prefixes stay apart because messenger_send_button_text,
   * month_price, monthly, more_infos and the msg_ fields sort between them.
   */
  public static final int material_clock_display_divider = 0x7f0f01a8;

  public static final int material_clock_toggle_content_description = 0x7f0f01a9;

  public static final int material_hour_selection = 0x7f0f01aa;

  public static final int material_hour_suffix = 0x7f0f01ab;

  public static final int material_minute_selection = 0x7f0f01ac;

  public static final int material_minute_suffix = 0x7f0f01ad;

  public static final int material_motion_easing_accelerated = 0x7f0f01ae;

  public static final int material_motion_easing_decelerated = 0x7f0f01af;

  public static final int material_motion_easing_emphasized = 0x7f0f01b0;

  public static final int material_motion_easing_linear = 0x7f0f01b1;

  public static final int material_motion_easing_standard = 0x7f0f01b2;

  public static final int material_slider_range_end = 0x7f0f01b3;

  public static final int material_slider_range_start = 0x7f0f01b4;

  public static final int material_timepicker_am = 0x7f0f01b5;

  public static final int material_timepicker_clock_mode_description = 0x7f0f01b6;

  public static final int material_timepicker_hour = 0x7f0f01b7;

  public static final int material_timepicker_minute = 0x7f0f01b8;

  public static final int material_timepicker_pm = 0x7f0f01b9;

  public static final int material_timepicker_select_time = 0x7f0f01ba;

  public static final int material_timepicker_text_input_mode_description = 0x7f0f01bb;

  public static final int max_banner_id = 0x7f0f01bc;

  public static final int messenger_send_button_text = 0x7f0f01bd;

  public static final int month_price = 0x7f0f01be;

  public static final int monthly = 0x7f0f01bf;

  public static final int more_infos = 0x7f0f01c0;

  public static final int msg_save_image_to_share = 0x7f0f01c1;

  public static final int msg_share_image = 0x7f0f01c2;

  /**
   * The mtrl_ entries cover 0x01c3 (451) to 0x01e5 (485), 35 consecutive IDs, with the
   * mtrl_picker_ fields starting at 0x01c7 and running to the end of that block.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f0f01c3;

  public static final int mtrl_chip_close_icon_content_description = 0x7f0f01c4;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f0f01c5;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f0f01c6;

  public static final int mtrl_picker_a11y_next_month = 0x7f0f01c7;

  public static final int mtrl_picker_a11y_prev_month = 0x7f0f01c8;

  public static final int mtrl_picker_announce_current_selection = 0x7f0f01c9;

  public static final int mtrl_picker_cancel = 0x7f0f01ca;

  public static final int mtrl_picker_confirm = 0x7f0f01cb;

  public static final int mtrl_picker_date_header_selected = 0x7f0f01cc;

  public static final int mtrl_picker_date_header_title = 0x7f0f01cd;

  public static final int mtrl_picker_date_header_unselected = 0x7f0f01ce;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f0f01cf;

  public static final int mtrl_picker_invalid_format = 0x7f0f01d0;

  public static final int mtrl_picker_invalid_format_example = 0x7f0f01d1;

  public static final int mtrl_picker_invalid_format_use = 0x7f0f01d2;

  public static final int mtrl_picker_invalid_range = 0x7f0f01d3;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f0f01d4;

  public static final int mtrl_picker_out_of_range = 0x7f0f01d5;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f0f01d6;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f0f01d7;

  public static final int mtrl_picker_range_header_selected = 0x7f0f01d8;

  public static final int mtrl_picker_range_header_title = 0x7f0f01d9;

  public static final int mtrl_picker_range_header_unselected = 0x7f0f01da;

  public static final int mtrl_picker_save = 0x7f0f01db;

  public static final int mtrl_picker_text_input_date_hint = 0x7f0f01dc;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f0f01dd;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f0f01de;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f0f01df;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f0f01e0;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f0f01e1;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f0f01e2;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f0f01e3;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f0f01e4;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f0f01e5;

  public static final int network_error = 0x7f0f01e6;

  public static final int network_error_desc = 0x7f0f01e7;

  public static final int network_error_title = 0x7f0f01e8;

  public static final int no_ad_tip = 0x7f0f01e9;

  public static final int no_net = 0x7f0f01ea;

  public static final int no_result_found = 0x7f0f01eb;

  public static final int no_url = 0x7f0f01ec;

  public static final int no_wa = 0x7f0f01ed;

  public static final int not_remind_again = 0x7f0f01ee;

  public static final int nothing = 0x7f0f01ef;

  /**
   * notifi_guiding_No (0x01f0) and notifi_guiding_Yes (0x01f1) come before notifi_guiding_title
   * (0x01f2): uppercase N (0x4e) and Y (0x59) both sort ahead of lowercase t, so the capitalised
   * names take the lower IDs.
   */
  public static final int notifi_guiding_No = 0x7f0f01f0;

  public static final int notifi_guiding_Yes = 0x7f0f01f1;

  public static final int notifi_guiding_title = 0x7f0f01f2;

  public static final int notifi_guiding_value = 0x7f0f01f3;

  public static final int notification_check_content = 0x7f0f01f4;

  public static final int notification_check_title = 0x7f0f01f5;

  public static final int notification_tips = 0x7f0f01f6;

  /**
   * The time suffixes follow character order, not numeric order: time_12 at 0x01f8, time_15 at
   * 0x01fa, time_7 at 0x01fc and time_9 at 0x01fe, since the character 1 comes before 7 and 9.
   * Within each time, hot (0x01f8) comes before new (0x01f9).
   */
  public static final int notify_title_leave_one_day = 0x7f0f01f7;

  public static final int notify_title_time_12_hot_status = 0x7f0f01f8;

  public static final int notify_title_time_12_new_status = 0x7f0f01f9;

  public static final int notify_title_time_15_hot_status = 0x7f0f01fa;

  public static final int notify_title_time_15_new_status = 0x7f0f01fb;

  public static final int notify_title_time_7_hot_status = 0x7f0f01fc;

  public static final int notify_title_time_7_new_status = 0x7f0f01fd;

  public static final int notify_title_time_9_hot_status = 0x7f0f01fe;

  public static final int notify_title_time_9_new_status = 0x7f0f01ff;

  /**
   * Each notify_value_ field sits exactly 9 above its notify_title_ partner. For example, 0x01f7 +
   * 9 = 0x0200 for the leave_one_day pair, and 0x01f8 + 9 = 0x0201 for time_12_hot_status. The gap
   * of 9 equals the number of notify_title_ fields.
   */
  public static final int notify_value_leave_one_day = 0x7f0f0200;

  public static final int notify_value_time_12_hot_status = 0x7f0f0201;

  public static final int notify_value_time_12_new_status = 0x7f0f0202;

  public static final int notify_value_time_15_hot_status = 0x7f0f0203;

  public static final int notify_value_time_15_new_status = 0x7f0f0204;

  public static final int notify_value_time_7_hot_status = 0x7f0f0205;

  public static final int notify_value_time_7_new_status = 0x7f0f0206;

  public static final int notify_value_time_9_hot_status = 0x7f0f0207;

  public static final int notify_value_time_9_new_status = 0x7f0f0208;

  public static final int notify_window_title = 0x7f0f0209;

  public static final int notify_window_value = 0x7f0f020a;

  public static final int offline_notification_text = 0x7f0f020b;

  public static final int offline_notification_title = 0x7f0f020c;

  public static final int offline_opt_in_confirm = 0x7f0f020d;

  public static final int offline_opt_in_confirmation = 0x7f0f020e;

  public static final int offline_opt_in_decline = 0x7f0f020f;

  public static final int offline_opt_in_message = 0x7f0f0210;

  public static final int offline_opt_in_title = 0x7f0f0211;

  public static final int open_downloader_app = 0x7f0f0212;

  public static final int open_error = 0x7f0f0213;

  public static final int open_failed = 0x7f0f0214;

  public static final int open_norifi_remind = 0x7f0f0215;

  public static final int open_wa = 0x7f0f0216;

  public static final int open_whatsapp = 0x7f0f0217;

  public static final int open_whatsapp_watch_status = 0x7f0f0218;

  public static final int oppo = 0x7f0f0219;

  public static final int password_toggle_content_description = 0x7f0f021a;

  public static final int path_password_eye = 0x7f0f021b;

  public static final int path_password_eye_mask_strike_through = 0x7f0f021c;

  public static final int path_password_eye_mask_visible = 0x7f0f021d;

  public static final int path_password_strike_through = 0x7f0f021e;

  public static final int please_enter_number = 0x7f0f021f;

  public static final int privacy_policy = 0x7f0f0220;

  public static final int privacy_policy_content = 0x7f0f0221;

  public static final int project_id = 0x7f0f0222;

  public static final int ready_to_share = 0x7f0f0223;

  public static final int recommend_hi_title = 0x7f0f0224;

  public static final int recommend_into = 0x7f0f0225;

  public static final int recommend_title = 0x7f0f0226;

  public static final int reconnect = 0x7f0f0227;

  public static final int related = 0x7f0f0228;

  public static final int related_images = 0x7f0f0229;

  public static final int reload = 0x7f0f022a;

  public static final int replay = 0x7f0f022b;

  public static final int s1 = 0x7f0f022c;

  public static final int s2 = 0x7f0f022d;

  public static final int s3 = 0x7f0f022e;

  public static final int s4 = 0x7f0f022f;

  public static final int s5 = 0x7f0f0230;

  public static final int s6 = 0x7f0f0231;

  public static final int s7 = 0x7f0f0232;

  public static final int samsung = 0x7f0f0233;

  public static final int save_all = 0x7f0f0234;

  public static final int save_image_success = 0x7f0f0235;

  public static final int save_one_click_download_toase = 0x7f0f0236;

  public static final int save_status = 0x7f0f0237;

  public static final int saved_status = 0x7f0f0238;

  public static final int saving = 0x7f0f0239;

  public static final int saving_no_data_text = 0x7f0f023a;

  public static final int search = 0x7f0f023b;

  public static final int search_hint = 0x7f0f023c;

  public static final int search_menu_title = 0x7f0f023d;

  public static final int search_tip = 0x7f0f023e;

  public static final int see_more = 0x7f0f023f;

  public static final int select_country = 0x7f0f0240;

  public static final int setting_auto_save = 0x7f0f0241;

  public static final int setting_auto_save_sub = 0x7f0f0242;

  public static final int setting_feed_back = 0x7f0f0243;

  public static final int setting_give_us_five_star = 0x7f0f0244;

  public static final int setting_help = 0x7f0f0245;

  public static final int setting_notification = 0x7f0f0246;

  public static final int setting_notification_sub = 0x7f0f0247;

  public static final int setting_share = 0x7f0f0248;

  /**
   * The setting_ fields (0x0241 to 0x0248) come before settings_title (0x0249). Their names first
   * differ at the eighth character, where underscore (0x5f) comes before s (0x73).
   */
  public static final int settings_title = 0x7f0f0249;

  public static final int share = 0x7f0f024a;

  public static final int share_failed = 0x7f0f024b;

  public static final int share_fb_fail = 0x7f0f024c;

  public static final int share_fb_success = 0x7f0f024d;

  public static final int splash_loading = 0x7f0f024e;

  public static final int splash_save_status = 0x7f0f024f;

  public static final int splash_title = 0x7f0f0250;

  /**
   * The srl_ fields run from 0x0251 (593) to 0x0261 (609), seventeen IDs: seven srl_footer_
   * entries from 0x0253 to 0x0259, then eight srl_header_ entries from 0x025a to 0x0261, because f
   * comes before h.
   */
  public static final int srl_component_falsify = 0x7f0f0251;

  public static final int srl_content_empty = 0x7f0f0252;

  public static final int srl_footer_failed = 0x7f0f0253;

  public static final int srl_footer_finish = 0x7f0f0254;

  public static final int srl_footer_loading = 0x7f0f0255;

  public static final int srl_footer_nothing = 0x7f0f0256;

  public static final int srl_footer_pulling = 0x7f0f0257;

  public static final int srl_footer_refreshing = 0x7f0f0258;

  public static final int srl_footer_release = 0x7f0f0259;

  public static final int srl_header_failed = 0x7f0f025a;

  public static final int srl_header_finish = 0x7f0f025b;

  public static final int srl_header_loading = 0x7f0f025c;

  public static final int srl_header_pulling = 0x7f0f025d;

  public static final int srl_header_refreshing = 0x7f0f025e;

  public static final int srl_header_release = 0x7f0f025f;

  public static final int srl_header_secondary = 0x7f0f0260;

  public static final int srl_header_update = 0x7f0f0261;

  public static final int start_download = 0x7f0f0262;

  public static final int start_free_3_day_trial = 0x7f0f0263;

  public static final int start_rating = 0x7f0f0264;

  public static final int statement = 0x7f0f0265;

  public static final int status_bar_notification_info_overflow = 0x7f0f0266;

  public static final int status_bg_tab = 0x7f0f0267;

  public static final int status_business_tab = 0x7f0f0268;

  public static final int status_dialog_into_whatsapp = 0x7f0f0269;

  public static final int status_dialog_no_data_title = 0x7f0f026a;

  public static final int status_dialog_no_data_value = 0x7f0f026b;

  public static final int status_dialog_title = 0x7f0f026c;

  public static final int status_dialog_value = 0x7f0f026d;

  public static final int status_file_prepare = 0x7f0f026e;

  public static final int status_found_new = 0x7f0f026f;

  public static final int status_go_whatsapp = 0x7f0f0270;

  public static final int status_load_value = 0x7f0f0271;

  public static final int status_no_data = 0x7f0f0272;

  public static final int status_no_new_data = 0x7f0f0273;

  public static final int status_no_new_toast = 0x7f0f0274;

  public static final int status_no_new_toast_solution = 0x7f0f0275;

  public static final int status_quotes = 0x7f0f0276;

  public static final int status_rc_title = 0x7f0f0277;

  public static final int status_refresh = 0x7f0f0278;

  public static final int status_step_one = 0x7f0f0279;

  public static final int status_step_one_value = 0x7f0f027a;

  public static final int status_step_title = 0x7f0f027b;

  public static final int status_step_two = 0x7f0f027c;

  public static final int status_step_two_value = 0x7f0f027d;

  public static final int status_step_value = 0x7f0f027e;

  public static final int status_tab = 0x7f0f027f;

  public static final int status_to_whatsapp = 0x7f0f0280;

  public static final int status_trends = 0x7f0f0281;

  public static final int step_one = 0x7f0f0282;

  public static final int step_three = 0x7f0f0283;

  public static final int step_two = 0x7f0f0284;

  public static final int submit = 0x7f0f0285;

  public static final int subs_fail_tips = 0x7f0f0286;

  public static final int subscript_failed_content = 0x7f0f0287;

  public static final int subscription_failed = 0x7f0f0288;

  public static final int tab_downloads = 0x7f0f0289;

  /**
   * The three tab_ fields take 0x0289 through 0x028b in the order downloads, gif, video, which is
   * alphabetical by the part after tab_.
   */
  public static final int tab_gif = 0x7f0f028a;

  public static final int tab_video = 0x7f0f028b;

  public static final int the_limit_length = 0x7f0f028c;

  public static final int then_usd_s_year = 0x7f0f028d;

  public static final int tips_not_wifi = 0x7f0f028e;

  public static final int tips_not_wifi_cancel = 0x7f0f028f;

  public static final int tips_not_wifi_confirm = 0x7f0f0290;

  public static final int title_exit = 0x7f0f0291;

  public static final int title_gif = 0x7f0f0292;

  public static final int title_share = 0x7f0f0293;

  public static final int title_share_video = 0x7f0f0294;

  public static final int title_suggestion = 0x7f0f0295;

  public static final int titlt_search_result = 0x7f0f0296;

  public static final int toast_search_tip = 0x7f0f0297;

  public static final int trends_item_from = 0x7f0f0298;

  public static final int trends_remind_action = 0x7f0f0299;

  public static final int trends_remind_title = 0x7f0f029a;

  public static final int trends_remind_value = 0x7f0f029b;

  /**
   * Price-named fields such as this one hold resource IDs, not amounts: 0x7f0f029c is entry index
   * 668. The displayed price comes only from the string that the ID resolves to.
   */
  public static final int trial_year_price = 0x7f0f029c;

  public static final int try_again = 0x7f0f029d;

  public static final int user_group_join = 0x7f0f029e;

  public static final int user_group_title = 0x7f0f029f;

  public static final int user_privacy_policy = 0x7f0f02a0;

  public static final int valid_forever = 0x7f0f02a1;

  public static final int video = 0x7f0f02a2;

  public static final int video_error = 0x7f0f02a3;

  public static final int video_loading_faild = 0x7f0f02a4;

  public static final int video_reload = 0x7f0f02a5;

  public static final int video_status = 0x7f0f02a6;

  public static final int view_in_wa = 0x7f0f02a7;

  /**
   * The vip_ fields fill 0x02a8 (680) to 0x02b2 (690), eleven consecutive IDs.
   * vip_detail_lifetime_price, vip_detail_title and vip_detail_year_price lead the block because
   * the word detail sorts before lifetime, month, no, online, save and trial.
   */
  public static final int vip_detail_lifetime_price = 0x7f0f02a8;

  public static final int vip_detail_title = 0x7f0f02a9;

  public static final int vip_detail_year_price = 0x7f0f02aa;

  public static final int vip_lifetime_price = 0x7f0f02ab;

  public static final int vip_month_price = 0x7f0f02ac;

  public static final int vip_no_ads = 0x7f0f02ad;

  public static final int vip_online = 0x7f0f02ae;

  public static final int vip_save_auto = 0x7f0f02af;

  public static final int vip_save_batch = 0x7f0f02b0;

  public static final int vip_trial_tips = 0x7f0f02b1;

  public static final int vip_trial_title = 0x7f0f02b2;

  public static final int visit = 0x7f0f02b3;

  public static final int vivo = 0x7f0f02b4;

  public static final int watch_full_status = 0x7f0f02b5;

  public static final int well_number = 0x7f0f02b6;

  public static final int whatsapp_status = 0x7f0f02b7;

  public static final int whatspp_share = 0x7f0f02b8;

  /**
   * The window_ fields take 0x02b9 through 0x02be, six IDs. window_ok here, dlg_ok (0x0094) and
   * gmts_button_ok (0x010e) are still three separate resources, even if their texts happen to
   * match.
   */
  public static final int window_close = 0x7f0f02b9;

  public static final int window_go = 0x7f0f02ba;

  public static final int window_message = 0x7f0f02bb;

  public static final int window_ok = 0x7f0f02bc;

  public static final int window_title = 0x7f0f02bd;

  public static final int window_value = 0x7f0f02be;

  public static final int xiaomi = 0x7f0f02bf;

  public static final int year_duration_time = 0x7f0f02c0;

  public static final int year_price = 0x7f0f02c1;

  /**
   * yearly holds 0x7f0f02c2, the highest value in the class, entry index 706. That sits far below
   * the 16-bit entry limit of 0xffff = 65535, and the package byte 0x7f and type byte 0x0f match
   * every other field.
   */
  public static final int yearly = 0x7f0f02c2;
}
