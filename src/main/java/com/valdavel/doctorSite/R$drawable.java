/*
 * Gives each drawable resource name its int resource ID, as 670 public static final int constants
 * in a class that can't be instantiated. The values are resource IDs of the kind that platform
 * calls taking a drawable resource ID expect. The class keeps no state and needs no call order.
 * Every value is a compile-time constant, so javac copies the number into each class that reads
 * it. The values rise by one in the same order as the names sort, compared character by character.
 */
package com.valdavel.doctorSite;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated, and fields are read through the class name, as in R$drawable.back. Each field is a
 * constant variable under the Java language rules, so a class compiled against it holds its own
 * copy of the number. If a value here changes, classes built against the old value keep the old
 * number until they are recompiled, so change this class only together with a full rebuild.
 */
public final class R$drawable {
  /**
   * Each value follows the platform's 0xPPTTEEEE resource-ID layout: a package byte of 0x7f, a
   * type byte of 0x08 that every field here shares, and a 16-bit entry index. For this first field
   * the entry is 0x0007, or 7. The decimal form seen in logs is 0x7f080000 (2131230720) plus 7,
   * which is 2131230727. The package byte 0x7f leaves the sign bit clear, so every value is a
   * positive int, and signed comparison agrees with hex order.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
  /**
   * Each value is one more than the value before it, so no two fields are equal. Fields of this
   * class can therefore serve together as case labels in one switch without a duplicate-label
   * error. They are legal as case labels at all only because they are compile-time constants.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080008;
  public static final int abc_btn_borderless_material = 0x7f080009;
  public static final int abc_btn_check_material = 0x7f08000a;
  /**
   * A name that extends another name sorts right after it, so a base drawable and its suffixed
   * variant get neighbouring IDs: abc_btn_check_material is 0x7f08000a and this _anim variant is
   * 0x7f08000b. The radio pair a few entries below follows the same rule. Neighbouring values are
   * still separate resources, and nothing here ties one to the other, so code should name each
   * field rather than add 1 to a base ID.
   */
  public static final int abc_btn_check_material_anim = 0x7f08000b;
  /**
   * Zero-padded frame suffixes such as _000 and _015 sort the same way as strings as they would as
   * numbers. That is why these two sit at consecutive entries 0x0c and 0x0d. Without the padding
   * the order changes, as the ee_ fields further down show.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
  /**
   * None of these values is 0, which the platform reserves as Resources.ID_NULL, meaning no
   * resource. A holder variable that starts at 0 can therefore always be told apart from any field
   * of this class.
   */
  public static final int abc_btn_colored_material = 0x7f08000e;
  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
  public static final int abc_btn_radio_material = 0x7f080010;
  public static final int abc_btn_radio_material_anim = 0x7f080011;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
  /**
   * The _00001 and _00012 suffixes follow the same padded pattern with five digits. Their entries
   * are 0x14 and 0x15 even though the suffixes differ by 11, because the IDs count names, not
   * suffix values.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
  public static final int abc_cab_background_internal_bg = 0x7f080016;
  public static final int abc_cab_background_top_material = 0x7f080017;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
  public static final int abc_control_background_material = 0x7f080019;
  public static final int abc_dialog_material_background = 0x7f08001a;
  public static final int abc_edit_text_material = 0x7f08001b;
  public static final int abc_ic_ab_back_material = 0x7f08001c;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
  public static final int abc_ic_clear_material = 0x7f08001e;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
  public static final int abc_ic_go_search_api_material = 0x7f080020;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
  public static final int abc_ic_menu_overflow_material = 0x7f080023;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
  public static final int abc_ic_search_api_material = 0x7f080027;
  /**
   * The 16dp, 36dp and 48dp sizes of one name form a run, because the size is the last part of the
   * name. Full stars come before half stars since "black" sorts before "half". So
   * abc_ic_star_black_16dp (0x28) and abc_ic_star_half_black_16dp (0x2b) are three entries apart.
   * Within these six fields, the same size in the other run is always the base plus 3.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080028;
  public static final int abc_ic_star_black_36dp = 0x7f080029;
  public static final int abc_ic_star_black_48dp = 0x7f08002a;
  public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
  public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
  public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
  public static final int abc_ic_voice_search_api_material = 0x7f08002e;
  /**
   * Dark and light variants of one name differ only in the last word, and "dark" sorts before
   * "light". So in each pair the _dark field is one less than the _light field, for example
   * 0x7f08002f and 0x7f080030. The three list selector pairs further down keep the same rule.
   */
  public static final int abc_item_background_holo_dark = 0x7f08002f;
  public static final int abc_item_background_holo_light = 0x7f080030;
  public static final int abc_list_divider_material = 0x7f080031;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
  public static final int abc_list_focused_holo = 0x7f080033;
  public static final int abc_list_longpressed_holo = 0x7f080034;
  public static final int abc_list_pressed_holo_dark = 0x7f080035;
  public static final int abc_list_pressed_holo_light = 0x7f080036;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
  public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
  public static final int abc_list_selector_holo_dark = 0x7f08003b;
  public static final int abc_list_selector_holo_light = 0x7f08003c;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
  public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
  public static final int abc_ratingbar_indicator_material = 0x7f08003f;
  public static final int abc_ratingbar_material = 0x7f080040;
  public static final int abc_ratingbar_small_material = 0x7f080041;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
  public static final int abc_seekbar_thumb_material = 0x7f080047;
  public static final int abc_seekbar_tick_mark_material = 0x7f080048;
  public static final int abc_seekbar_track_material = 0x7f080049;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
  public static final int abc_spinner_textfield_background_material = 0x7f08004b;
  public static final int abc_switch_thumb_material = 0x7f08004c;
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
  public static final int abc_tab_indicator_material = 0x7f08004e;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
  public static final int abc_text_cursor_material = 0x7f080050;
  /**
   * The handle fields sort by position word first (left, middle, right) and by theme second. Each
   * position's dark and light IDs are therefore adjacent: left is 0x51 and 0x52, middle 0x53 and
   * 0x54, right 0x55 and 0x56.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
  public static final int abc_textfield_search_material = 0x7f08005b;
  /**
   * There is no gap between name groups. abc_vector_test, the last abc_ name, is entry 0x5c, and
   * the next field, whose name starts with ad_, is 0x5d. A test that a value lies in some prefix's
   * range needs that range's exact first and last IDs, not a rounded boundary.
   */
  public static final int abc_vector_test = 0x7f08005c;
  public static final int ad_dcloud_main_ad_tag = 0x7f08005d;
  public static final int ad_dcloud_main_skip_bg = 0x7f08005e;
  public static final int ad_dcloud_main_skip_shape = 0x7f08005f;
  public static final int add_drug_btn = 0x7f080060;
  public static final int addpackage_bg = 0x7f080061;
  public static final int airbrush_light = 0x7f080062;
  public static final int arrow1 = 0x7f080063;
  public static final int attach_bl = 0x7f080064;
  /**
   * "hide" sorts before "show", so avd_hide_password and avd_show_password are consecutive at 0x65
   * and 0x66. The pair is in this order only because of spelling, not because one state comes
   * first.
   */
  public static final int avd_hide_password = 0x7f080065;
  public static final int avd_show_password = 0x7f080066;
  public static final int back = 0x7f080067;
  public static final int bg_btn_white = 0x7f080068;
  public static final int bg_corner = 0x7f080069;
  public static final int bg_input = 0x7f08006a;
  public static final int bg_layout_corner_white = 0x7f08006b;
  public static final int bg_layout_custom_dialog = 0x7f08006c;
  /**
   * bg_new_pay (0x6d) comes directly before bg_new_pay3 (0x6e) because a name that is a prefix of
   * another sorts first. The two are adjacent, so no field with a suffix between them exists in
   * this class.
   */
  public static final int bg_new_pay = 0x7f08006d;
  public static final int bg_new_pay3 = 0x7f08006e;
  public static final int bg_ripple = 0x7f08006f;
  public static final int bg_verify = 0x7f080070;
  /**
   * Button backgrounds named by colour are not grouped, because the colour word starts the name.
   * blue_button_background is entry 0x71, gray_ and green_ are 0x195 and 0x196, and red_ is 0x246.
   */
  public static final int blue_button_background = 0x7f080071;
  public static final int botbg = 0x7f080072;
  public static final int boticon_chat = 0x7f080073;
  public static final int boticon_exit = 0x7f080074;
  public static final int boticon_setting = 0x7f080075;
  public static final int boticon_video = 0x7f080076;
  public static final int brvah_sample_footer_loading = 0x7f080077;
  public static final int brvah_sample_footer_loading_progress = 0x7f080078;
  /**
   * The four checkbox fields mix states and transitions in spelling order: checked (0x79), the
   * checked_to_unchecked animation (0x7a), unchecked (0x7b), and the unchecked_to_checked
   * animation (0x7c). The radio fields below follow off, off_to_on, on, on_to_off, again only
   * because of how the words sort.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080079;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007a;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08007b;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08007c;
  public static final int btn_confirm = 0x7f08007d;
  public static final int btn_login = 0x7f08007e;
  public static final int btn_radio_off_mtrl = 0x7f08007f;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080080;
  public static final int btn_radio_on_mtrl = 0x7f080081;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080082;
  public static final int btn_right_arrow = 0x7f080083;
  public static final int btn_selector = 0x7f080084;
  public static final int btn_switch_camera = 0x7f080085;
  public static final int btnrefush_style = 0x7f080086;
  /**
   * channel_tag_red and channel_tag_yellow are consecutive (0x87, 0x88) in alphabetical order of
   * the colour word.
   */
  public static final int channel_tag_red = 0x7f080087;
  public static final int channel_tag_yellow = 0x7f080088;
  public static final int chat_input = 0x7f080089;
  public static final int chat_item = 0x7f08008a;
  public static final int chat_nextorbefore = 0x7f08008b;
  public static final int chat_option = 0x7f08008c;
  public static final int chat_received_bg = 0x7f08008d;
  public static final int chat_send_bg = 0x7f08008e;
  public static final int chatfrom_bg_normal = 0x7f08008f;
  public static final int chatto_bg_normal = 0x7f080090;
  public static final int check_report_btn = 0x7f080091;
  public static final int checks_light = 0x7f080092;
  public static final int circle = 0x7f080093;
  public static final int city_style = 0x7f080094;
  public static final int close = 0x7f080095;
  /**
   * The 16 fields that share the cn_priladex_ prefix occupy entries 0x96 through 0xa5 with no gap,
   * since 0xa5 - 0x96 + 1 = 16.
   */
  public static final int cn_priladex_img_laser_pen = 0x7f080096;
  public static final int cn_priladex_iv_arrow = 0x7f080097;
  public static final int cn_priladex_iv_arrow_no_select = 0x7f080098;
  public static final int cn_priladex_iv_draw_tool_bg = 0x7f080099;
  public static final int cn_priladex_iv_draw_tool_hint = 0x7f08009a;
  public static final int cn_priladex_iv_draw_tool_show = 0x7f08009b;
  public static final int cn_priladex_iv_fluorescent_pen = 0x7f08009c;
  /**
   * Each tool name with a _no_select variant has that variant exactly one entry later. For
   * example, the fluorescent pen is 0x9c and its _no_select form is 0x9d, and the fountain pen,
   * laser pen, rubber and arrow fields repeat the same rule.
   */
  public static final int cn_priladex_iv_fluorescent_pen_no_select = 0x7f08009d;
  public static final int cn_priladex_iv_fountain_pen = 0x7f08009e;
  public static final int cn_priladex_iv_fountain_pen_no_select = 0x7f08009f;
  public static final int cn_priladex_iv_laser_pen = 0x7f0800a0;
  public static final int cn_priladex_iv_laser_pen_no_select = 0x7f0800a1;
  public static final int cn_priladex_iv_rubber = 0x7f0800a2;
  public static final int cn_priladex_iv_rubber_no_select = 0x7f0800a3;
  public static final int cn_priladex_ll_set_color_bg = 0x7f0800a4;
  public static final int cn_priladex_select_draw_tool_bg = 0x7f0800a5;
  /**
   * The three status icons are consecutive (0xa6, 0xa7, 0xa8) in alphabetical order of the last
   * word, which is not an order of severity. A caller that picks one by outcome has to map each
   * case to its field explicitly.
   */
  public static final int common_bounced_icon_error = 0x7f0800a6;
  public static final int common_bounced_icon_successful = 0x7f0800a7;
  public static final int common_bounced_icon_warning = 0x7f0800a8;
  public static final int continue_rxbtn = 0x7f0800a9;
  public static final int cv_bg_material = 0x7f0800aa;
  public static final int dcloud_about_buttons_bg = 0x7f0800ab;
  public static final int dcloud_about_buttons_button_bg = 0x7f0800ac;
  /**
   * These eight actionsheet fields pair a position (bottom, middle, single, top) with a state, and
   * "normal" sorts before "pressed". So each pressed ID is its normal ID plus 1, running from
   * bottom at 0xad and 0xae to top at 0xb3 and 0xb4. The position order is alphabetical, not top
   * to bottom.
   */
  public static final int dcloud_actionsheet_bottom_normal = 0x7f0800ad;
  public static final int dcloud_actionsheet_bottom_pressed = 0x7f0800ae;
  public static final int dcloud_actionsheet_middle_normal = 0x7f0800af;
  public static final int dcloud_actionsheet_middle_pressed = 0x7f0800b0;
  public static final int dcloud_actionsheet_single_normal = 0x7f0800b1;
  public static final int dcloud_actionsheet_single_pressed = 0x7f0800b2;
  public static final int dcloud_actionsheet_top_normal = 0x7f0800b3;
  public static final int dcloud_actionsheet_top_pressed = 0x7f0800b4;
  /**
   * A second set of the same eight position and state names, with an extra word in the prefix,
   * sits at 0xb5 to 0xbc. The two sets share no values, so one can't stand in for the other by ID.
   */
  public static final int dcloud_ad_actionsheet_bottom_normal = 0x7f0800b5;
  public static final int dcloud_ad_actionsheet_bottom_pressed = 0x7f0800b6;
  public static final int dcloud_ad_actionsheet_middle_normal = 0x7f0800b7;
  public static final int dcloud_ad_actionsheet_middle_pressed = 0x7f0800b8;
  public static final int dcloud_ad_actionsheet_single_normal = 0x7f0800b9;
  public static final int dcloud_ad_actionsheet_single_pressed = 0x7f0800ba;
  public static final int dcloud_ad_actionsheet_top_normal = 0x7f0800bb;
  public static final int dcloud_ad_actionsheet_top_pressed = 0x7f0800bc;
  public static final int dcloud_ad_main_ad_tag = 0x7f0800bd;
  public static final int dcloud_ad_main_skip_bg = 0x7f0800be;
  public static final int dcloud_ad_main_skip_shape = 0x7f0800bf;
  public static final int dcloud_ad_slt_as_ios7_cancel_bt = 0x7f0800c0;
  public static final int dcloud_ad_slt_as_ios7_other_bt_bottom = 0x7f0800c1;
  public static final int dcloud_ad_slt_as_ios7_other_bt_middle = 0x7f0800c2;
  public static final int dcloud_ad_slt_as_ios7_other_bt_single = 0x7f0800c3;
  public static final int dcloud_ad_slt_as_ios7_other_bt_title = 0x7f0800c4;
  public static final int dcloud_ad_slt_as_ios7_other_bt_top = 0x7f0800c5;
  public static final int dcloud_ad_splash_ad_tag = 0x7f0800c6;
  public static final int dcloud_ad_splash_click_btn_bg = 0x7f0800c7;
  public static final int dcloud_ad_splash_skip_bg = 0x7f0800c8;
  public static final int dcloud_ad_splash_skip_shape = 0x7f0800c9;
  public static final int dcloud_ad_webview_activity_title_bg = 0x7f0800ca;
  public static final int dcloud_as_bg_ios6 = 0x7f0800cb;
  public static final int dcloud_as_cancel_bt_bg = 0x7f0800cc;
  public static final int dcloud_as_other_bt_bg = 0x7f0800cd;
  public static final int dcloud_assistan_loc = 0x7f0800ce;
  public static final int dcloud_circle_black_progress = 0x7f0800cf;
  public static final int dcloud_circle_white_progress = 0x7f0800d0;
  public static final int dcloud_custom_rich_dialog_button_bg_selecter = 0x7f0800d1;
  public static final int dcloud_custom_rich_dialog_button_text_selecter = 0x7f0800d2;
  public static final int dcloud_debug_shape = 0x7f0800d3;
  public static final int dcloud_dialog_loading = 0x7f0800d4;
  public static final int dcloud_dialog_shape = 0x7f0800d5;
  public static final int dcloud_dialog_shape_bg = 0x7f0800d6;
  public static final int dcloud_gallery_action_btn = 0x7f0800d7;
  public static final int dcloud_gallery_btn_selected = 0x7f0800d8;
  public static final int dcloud_gallery_btn_selected_drawable = 0x7f0800d9;
  public static final int dcloud_gallery_btn_unselected = 0x7f0800da;
  public static final int dcloud_gallery_default_check = 0x7f0800db;
  public static final int dcloud_gallery_default_image = 0x7f0800dc;
  public static final int dcloud_gallery_ic_back = 0x7f0800dd;
  public static final int dcloud_gallery_text_indicator = 0x7f0800de;
  public static final int dcloud_gallery_video = 0x7f0800df;
  public static final int dcloud_left_arrow = 0x7f0800e0;
  public static final int dcloud_longding_bg = 0x7f0800e1;
  public static final int dcloud_point_dd524d = 0x7f0800e2;
  public static final int dcloud_point_f32720 = 0x7f0800e3;
  public static final int dcloud_recent = 0x7f0800e4;
  public static final int dcloud_record_border = 0x7f0800e5;
  public static final int dcloud_record_view_line = 0x7f0800e6;
  public static final int dcloud_right_arrow = 0x7f0800e7;
  public static final int dcloud_shadow_left = 0x7f0800e8;
  public static final int dcloud_shortcut_guide_huawei = 0x7f0800e9;
  public static final int dcloud_shortcut_guide_meizu = 0x7f0800ea;
  public static final int dcloud_shortcut_guide_xiaomi = 0x7f0800eb;
  public static final int dcloud_slt_as_ios7_cancel_bt = 0x7f0800ec;
  public static final int dcloud_slt_as_ios7_other_bt_bottom = 0x7f0800ed;
  public static final int dcloud_slt_as_ios7_other_bt_middle = 0x7f0800ee;
  public static final int dcloud_slt_as_ios7_other_bt_single = 0x7f0800ef;
  public static final int dcloud_slt_as_ios7_other_bt_title = 0x7f0800f0;
  public static final int dcloud_slt_as_ios7_other_bt_top = 0x7f0800f1;
  /**
   * Within each colour the plain name precedes its _progress form: snow_black is 0xf2 and
   * snow_black_progress is 0xf3, then snow_white and snow_white_progress are 0xf4 and 0xf5.
   */
  public static final int dcloud_snow_black = 0x7f0800f2;
  public static final int dcloud_snow_black_progress = 0x7f0800f3;
  public static final int dcloud_snow_white = 0x7f0800f4;
  public static final int dcloud_snow_white_progress = 0x7f0800f5;
  public static final int dcloud_streamapp_about_feedback = 0x7f0800f6;
  public static final int dcloud_streamapp_about_first_start_short_cut_checkbox = 0x7f0800f7;
  public static final int dcloud_streamapp_about_first_start_short_cut_cheked = 0x7f0800f8;
  public static final int dcloud_streamapp_about_first_start_short_cut_normal = 0x7f0800f9;
  public static final int dcloud_streamapp_about_right_arrow = 0x7f0800fa;
  public static final int dcloud_streamapp_about_share = 0x7f0800fb;
  public static final int dcloud_streamapp_about_update = 0x7f0800fc;
  public static final int dcloud_streamapp_icon = 0x7f0800fd;
  public static final int dcloud_streamapp_icon_appdefault = 0x7f0800fe;
  public static final int dcloud_tabbar_badge = 0x7f0800ff;
  public static final int dcloud_tabbar_dot = 0x7f080100;
  public static final int dcloud_webview_activity_title_bg = 0x7f080101;
  public static final int default_picture = 0x7f080102;
  public static final int delete_cancle = 0x7f080103;
  public static final int delete_signle = 0x7f080104;
  /**
   * design_ic_visibility and design_ic_visibility_off are consecutive (0x107, 0x108), with the
   * plain name first, and design_password_eye follows at 0x109.
   */
  public static final int design_bottom_navigation_item_background = 0x7f080105;
  public static final int design_fab_background = 0x7f080106;
  public static final int design_ic_visibility = 0x7f080107;
  public static final int design_ic_visibility_off = 0x7f080108;
  public static final int design_password_eye = 0x7f080109;
  public static final int design_snackbar_background = 0x7f08010a;
  public static final int diagnose_btn = 0x7f08010b;
  public static final int diagnose_check = 0x7f08010c;
  public static final int dialog_background = 0x7f08010d;
  public static final int dialog_background_dark = 0x7f08010e;
  public static final int dialog_pass = 0x7f08010f;
  public static final int disposalitems_check = 0x7f080110;
  public static final int doctor_photo = 0x7f080111;
  public static final int drug_check = 0x7f080112;
  public static final int drugtype_check = 0x7f080113;
  /**
   * The fields from here through ease_voice_unread share the ease_ prefix and span entries 0x114
   * to 0x163, which is 0x50, or 80 names.
   */
  public static final int ease_alert_click_bg = 0x7f080114;
  public static final int ease_btn_blue_normal_shape = 0x7f080115;
  public static final int ease_btn_blue_pressed_shape = 0x7f080116;
  public static final int ease_btn_blue_selector = 0x7f080117;
  public static final int ease_btn_cancel_bj = 0x7f080118;
  public static final int ease_btn_cancel_normal_shape = 0x7f080119;
  public static final int ease_btn_cancel_pressed_shape = 0x7f08011a;
  public static final int ease_chat_edit_normal = 0x7f08011b;
  public static final int ease_chat_item_file = 0x7f08011c;
  public static final int ease_chat_press_speak_btn = 0x7f08011d;
  public static final int ease_chat_send_btn_selector = 0x7f08011e;
  public static final int ease_chat_video_mask_to = 0x7f08011f;
  /**
   * The bare ease_chatfrom_bg sorts before its _focused and _normal forms (0x120, 0x121, 0x122).
   * The ease_chatto_ fields further down repeat the same three-way pattern at 0x12f to 0x131.
   */
  public static final int ease_chatfrom_bg = 0x7f080120;
  public static final int ease_chatfrom_bg_focused = 0x7f080121;
  public static final int ease_chatfrom_bg_normal = 0x7f080122;
  /**
   * The playing name and its frame fields are consecutive: the base is 0x123 and _f1 to _f3 are
   * 0x124 to 0x126. So frame n is the base plus n, for n from 1 to 3. One-digit suffixes keep this
   * order only up to nine frames.
   */
  public static final int ease_chatfrom_voice_playing = 0x7f080123;
  public static final int ease_chatfrom_voice_playing_f1 = 0x7f080124;
  public static final int ease_chatfrom_voice_playing_f2 = 0x7f080125;
  public static final int ease_chatfrom_voice_playing_f3 = 0x7f080126;
  public static final int ease_chatting_biaoqing_btn_enable = 0x7f080127;
  public static final int ease_chatting_biaoqing_btn_normal = 0x7f080128;
  public static final int ease_chatting_setmode_keyboard_btn = 0x7f080129;
  public static final int ease_chatting_setmode_keyboard_btn_normal = 0x7f08012a;
  public static final int ease_chatting_setmode_keyboard_btn_pressed = 0x7f08012b;
  public static final int ease_chatting_setmode_voice_btn = 0x7f08012c;
  public static final int ease_chatting_setmode_voice_btn_normal = 0x7f08012d;
  public static final int ease_chatting_setmode_voice_btn_pressed = 0x7f08012e;
  public static final int ease_chatto_bg = 0x7f08012f;
  public static final int ease_chatto_bg_focused = 0x7f080130;
  public static final int ease_chatto_bg_normal = 0x7f080131;
  public static final int ease_chatto_voice_playing = 0x7f080132;
  public static final int ease_chatto_voice_playing_f1 = 0x7f080133;
  public static final int ease_chatto_voice_playing_f2 = 0x7f080134;
  public static final int ease_chatto_voice_playing_f3 = 0x7f080135;
  public static final int ease_close_icon = 0x7f080136;
  public static final int ease_common_tab_bg = 0x7f080137;
  public static final int ease_default_avatar = 0x7f080138;
  public static final int ease_default_image = 0x7f080139;
  public static final int ease_delete_expression = 0x7f08013a;
  public static final int ease_dot_emojicon_selected = 0x7f08013b;
  public static final int ease_dot_emojicon_unselected = 0x7f08013c;
  public static final int ease_group_icon = 0x7f08013d;
  public static final int ease_input_bar_bg_active = 0x7f08013e;
  public static final int ease_input_bar_bg_normal = 0x7f08013f;
  public static final int ease_mm_listitem = 0x7f080140;
  public static final int ease_mm_listitem_pressed = 0x7f080141;
  public static final int ease_mm_listitem_simple = 0x7f080142;
  public static final int ease_mm_title_back = 0x7f080143;
  /**
   * _fail_resend, _fail_resend_pressed and _failed_resend are three separate drawables at 0x144,
   * 0x145 and 0x146. fail_resend_pressed sorts ahead of failed_ because '_' (0x5F) is lower than
   * 'e' (0x65).
   */
  public static final int ease_msg_state_fail_resend = 0x7f080144;
  public static final int ease_msg_state_fail_resend_pressed = 0x7f080145;
  public static final int ease_msg_state_failed_resend = 0x7f080146;
  public static final int ease_open_icon = 0x7f080147;
  /**
   * The 14 zero-padded frames run from 0x7f080148 for _01 to 0x7f080155 for _14, so frame n is
   * 0x7f080148 + (n - 1). For n = 14 that is 0x148 + 13 = 0x155. This holds only because every
   * suffix has two digits.
   */
  public static final int ease_record_animate_01 = 0x7f080148;
  public static final int ease_record_animate_02 = 0x7f080149;
  public static final int ease_record_animate_03 = 0x7f08014a;
  public static final int ease_record_animate_04 = 0x7f08014b;
  public static final int ease_record_animate_05 = 0x7f08014c;
  public static final int ease_record_animate_06 = 0x7f08014d;
  public static final int ease_record_animate_07 = 0x7f08014e;
  public static final int ease_record_animate_08 = 0x7f08014f;
  public static final int ease_record_animate_09 = 0x7f080150;
  public static final int ease_record_animate_10 = 0x7f080151;
  public static final int ease_record_animate_11 = 0x7f080152;
  public static final int ease_record_animate_12 = 0x7f080153;
  public static final int ease_record_animate_13 = 0x7f080154;
  public static final int ease_record_animate_14 = 0x7f080155;
  public static final int ease_recording_hint_bg = 0x7f080156;
  public static final int ease_recording_text_hint_bg = 0x7f080157;
  public static final int ease_show_head_toast_bg = 0x7f080158;
  public static final int ease_sidebar_background_pressed = 0x7f080159;
  public static final int ease_slidetab_bg_press = 0x7f08015a;
  public static final int ease_timestampe_bg = 0x7f08015b;
  public static final int ease_type_select_btn = 0x7f08015c;
  public static final int ease_type_select_btn_nor = 0x7f08015d;
  public static final int ease_type_select_btn_pressed = 0x7f08015e;
  public static final int ease_unread_count_bg = 0x7f08015f;
  public static final int ease_unread_dot = 0x7f080160;
  public static final int ease_video_download_btn_nor = 0x7f080161;
  public static final int ease_video_play_btn_small_nor = 0x7f080162;
  public static final int ease_voice_unread = 0x7f080163;
  public static final int edit_dialog_background_2 = 0x7f080164;
  /**
   * The ee_ suffixes are not zero-padded, so they sort as strings: ee_1, then ee_10 to ee_19, then
   * ee_2, ee_20 and so on. ee_1 is 0x7f080165, ee_10 is 0x7f080166, and ee_2 is 0x7f080170, eleven
   * entries after ee_1. Computing ee_n as ee_1 + (n - 1) gives the wrong resource for every n
   * above 1, so code that steps through this series needs its own array of the 35 fields in
   * numeric order.
   */
  public static final int ee_1 = 0x7f080165;
  public static final int ee_10 = 0x7f080166;
  public static final int ee_11 = 0x7f080167;
  public static final int ee_12 = 0x7f080168;
  public static final int ee_13 = 0x7f080169;
  public static final int ee_14 = 0x7f08016a;
  public static final int ee_15 = 0x7f08016b;
  public static final int ee_16 = 0x7f08016c;
  public static final int ee_17 = 0x7f08016d;
  public static final int ee_18 = 0x7f08016e;
  public static final int ee_19 = 0x7f08016f;
  public static final int ee_2 = 0x7f080170;
  public static final int ee_20 = 0x7f080171;
  public static final int ee_21 = 0x7f080172;
  public static final int ee_22 = 0x7f080173;
  public static final int ee_23 = 0x7f080174;
  public static final int ee_24 = 0x7f080175;
  public static final int ee_25 = 0x7f080176;
  public static final int ee_26 = 0x7f080177;
  public static final int ee_27 = 0x7f080178;
  public static final int ee_28 = 0x7f080179;
  public static final int ee_29 = 0x7f08017a;
  /**
   * ee_3 is 0x7f08017b. ee_2 is followed by the ten fields ee_20 to ee_29, so ee_3 sits at ee_2 +
   * 11.
   */
  public static final int ee_3 = 0x7f08017b;
  public static final int ee_30 = 0x7f08017c;
  public static final int ee_31 = 0x7f08017d;
  public static final int ee_32 = 0x7f08017e;
  public static final int ee_33 = 0x7f08017f;
  public static final int ee_34 = 0x7f080180;
  public static final int ee_35 = 0x7f080181;
  /**
   * ee_3 is followed only by ee_30 to ee_35, six fields, so ee_4 is ee_3 + 7 (0x17b + 7 = 0x182).
   * From here to ee_9 the step is 1, since no two-digit suffix in this series starts with 4 to 9.
   */
  public static final int ee_4 = 0x7f080182;
  public static final int ee_5 = 0x7f080183;
  public static final int ee_6 = 0x7f080184;
  public static final int ee_7 = 0x7f080185;
  public static final int ee_8 = 0x7f080186;
  public static final int ee_9 = 0x7f080187;
  public static final int em_actionbar_camera_icon = 0x7f080188;
  /**
   * em_camera_switch_normal and _pressed are adjacent (0x189, 0x18a), and so are the
   * video_switch_camera_ normal and pressed fields near the end (0x291, 0x292). The two pairs are
   * far apart and are separate resources.
   */
  public static final int em_camera_switch_normal = 0x7f080189;
  public static final int em_camera_switch_pressed = 0x7f08018a;
  public static final int em_empty_photo = 0x7f08018b;
  public static final int em_photogrid_list_selector = 0x7f08018c;
  public static final int em_video_recorder_start_btn = 0x7f08018d;
  public static final int em_video_recorder_stop_btn = 0x7f08018e;
  public static final int error_center_x = 0x7f08018f;
  public static final int error_circle = 0x7f080190;
  public static final int ezca = 0x7f080191;
  public static final int ezcayz = 0x7f080192;
  public static final int fountainpen = 0x7f080193;
  public static final int frame_load_video = 0x7f080194;
  public static final int gray_button_background = 0x7f080195;
  public static final int green_button_background = 0x7f080196;
  public static final int groupmembers_bg = 0x7f080197;
  public static final int hand = 0x7f080198;
  public static final int headview = 0x7f080199;
  public static final int help = 0x7f08019a;
  public static final int history_drawable = 0x7f08019b;
  public static final int hl_drawable = 0x7f08019c;
  public static final int ic_forward_job = 0x7f08019d;
  public static final int ic_hangup = 0x7f08019e;
  public static final int ic_launcher = 0x7f08019f;
  public static final int ic_launcher_foreground = 0x7f0801a0;
  public static final int ic_merge = 0x7f0801a1;
  public static final int ic_mtrl_checked_circle = 0x7f0801a2;
  public static final int ic_mtrl_chip_checked_black = 0x7f0801a3;
  public static final int ic_mtrl_chip_checked_circle = 0x7f0801a4;
  public static final int ic_mtrl_chip_close_circle = 0x7f0801a5;
  public static final int ic_novideo = 0x7f0801a6;
  public static final int ic_snappingstepper_minus = 0x7f0801a7;
  public static final int ic_snappingstepper_plus = 0x7f0801a8;
  public static final int ic_users = 0x7f0801a9;
  public static final int ic_whiteboard = 0x7f0801aa;
  /**
   * Sixteen icon_NNN fields each have an _cover partner exactly one entry later, for example
   * icon_002 at 0x1ab and icon_002_cover at 0x1ac. The three-digit suffixes skip numbers (002,
   * 007, 010 and so on) but the IDs don't: icon_002_cover is 0x1ac and icon_007 is 0x1ad. NNN
   * can't be turned into an ID by arithmetic, while cover = base + 1 holds for all 16 pairs.
   */
  public static final int icon_002 = 0x7f0801ab;
  public static final int icon_002_cover = 0x7f0801ac;
  public static final int icon_007 = 0x7f0801ad;
  public static final int icon_007_cover = 0x7f0801ae;
  public static final int icon_010 = 0x7f0801af;
  public static final int icon_010_cover = 0x7f0801b0;
  public static final int icon_012 = 0x7f0801b1;
  public static final int icon_012_cover = 0x7f0801b2;
  public static final int icon_013 = 0x7f0801b3;
  public static final int icon_013_cover = 0x7f0801b4;
  public static final int icon_018 = 0x7f0801b5;
  public static final int icon_018_cover = 0x7f0801b6;
  public static final int icon_019 = 0x7f0801b7;
  public static final int icon_019_cover = 0x7f0801b8;
  public static final int icon_020 = 0x7f0801b9;
  public static final int icon_020_cover = 0x7f0801ba;
  public static final int icon_021 = 0x7f0801bb;
  public static final int icon_021_cover = 0x7f0801bc;
  public static final int icon_022 = 0x7f0801bd;
  public static final int icon_022_cover = 0x7f0801be;
  public static final int icon_024 = 0x7f0801bf;
  public static final int icon_024_cover = 0x7f0801c0;
  public static final int icon_027 = 0x7f0801c1;
  public static final int icon_027_cover = 0x7f0801c2;
  public static final int icon_029 = 0x7f0801c3;
  public static final int icon_029_cover = 0x7f0801c4;
  public static final int icon_030 = 0x7f0801c5;
  public static final int icon_030_cover = 0x7f0801c6;
  public static final int icon_035 = 0x7f0801c7;
  public static final int icon_035_cover = 0x7f0801c8;
  public static final int icon_040 = 0x7f0801c9;
  public static final int icon_040_cover = 0x7f0801ca;
  public static final int icon_audio_close = 0x7f0801cb;
  /**
   * The three audio level fields are consecutive (0x1cc to 0x1ce), so level n is 0x7f0801cb + n
   * for n from 1 to 3. They sit between icon_audio_close (0x1cb) and icon_audio_open (0x1cf).
   */
  public static final int icon_audio_level_1 = 0x7f0801cc;
  public static final int icon_audio_level_2 = 0x7f0801cd;
  public static final int icon_audio_level_3 = 0x7f0801ce;
  public static final int icon_audio_open = 0x7f0801cf;
  public static final int icon_audio_status = 0x7f0801d0;
  public static final int icon_audio_status_close = 0x7f0801d1;
  public static final int icon_chats = 0x7f0801d2;
  public static final int icon_chats_hide = 0x7f0801d3;
  public static final int icon_chats_show = 0x7f0801d4;
  /**
   * Each _pre form follows its plain name by one entry: icon_handup is 0x1d5 and icon_handup_pre
   * is 0x1d6. The online_btn_hangup pair further down (0x237, 0x238) repeats the same pattern.
   */
  public static final int icon_handup = 0x7f0801d5;
  public static final int icon_handup_pre = 0x7f0801d6;
  public static final int icon_hangup = 0x7f0801d7;
  public static final int icon_head_he = 0x7f0801d8;
  public static final int icon_head_me = 0x7f0801d9;
  public static final int icon_info = 0x7f0801da;
  public static final int icon_more = 0x7f0801db;
  public static final int icon_screen_status = 0x7f0801dc;
  public static final int icon_setting = 0x7f0801dd;
  public static final int icon_speaker_close = 0x7f0801de;
  public static final int icon_speaker_open = 0x7f0801df;
  public static final int icon_switch_video_model = 0x7f0801e0;
  public static final int icon_users = 0x7f0801e1;
  public static final int icon_users_hide = 0x7f0801e2;
  public static final int icon_users_show = 0x7f0801e3;
  public static final int icon_video_hide = 0x7f0801e4;
  public static final int icon_video_show = 0x7f0801e5;
  public static final int icon_video_status = 0x7f0801e6;
  public static final int icon_video_status_close = 0x7f0801e7;
  /**
   * This field is a drawable ID named id, 0x7f0801e8, declared like every other field here.
   * Writing it as R$drawable.id keeps it distinct from any field of the same name in another
   * class.
   */
  public static final int id = 0x7f0801e8;
  public static final int image_bg_bottom = 0x7f0801e9;
  public static final int image_bg_edit_check = 0x7f0801ea;
  public static final int image_bg_top = 0x7f0801eb;
  public static final int image_btn_finish = 0x7f0801ec;
  public static final int image_btn_undo = 0x7f0801ed;
  public static final int image_edit_cursor = 0x7f0801ee;
  public static final int image_edit_trans_background = 0x7f0801ef;
  /**
   * Close and open variants are not adjacent, because sorting on the verb puts every close field
   * before every open field. img_close_camera is 0x1f0 and img_close_microphone is 0x1f1,
   * img_novideo_bg falls between at 0x1f2, and img_open_camera is 0x1f3.
   */
  public static final int img_close_camera = 0x7f0801f0;
  public static final int img_close_microphone = 0x7f0801f1;
  public static final int img_novideo_bg = 0x7f0801f2;
  public static final int img_open_camera = 0x7f0801f3;
  public static final int img_open_microphone = 0x7f0801f4;
  public static final int img_switch_camera = 0x7f0801f5;
  public static final int item_checkbg = 0x7f0801f6;
  public static final int item_normalbg = 0x7f0801f7;
  public static final int kprogresshud_spinner = 0x7f0801f8;
  public static final int line1 = 0x7f0801f9;
  public static final int login_head = 0x7f0801fa;
  public static final int login_headbg = 0x7f0801fb;
  public static final int login_inputbox = 0x7f0801fc;
  public static final int login_sx = 0x7f0801fd;
  public static final int loginicon_meetingnb = 0x7f0801fe;
  public static final int loginicon_psw = 0x7f0801ff;
  public static final int loginicon_user = 0x7f080200;
  public static final int mainbg = 0x7f080201;
  public static final int material_ic_calendar_black_24dp = 0x7f080202;
  public static final int material_ic_clear_black_24dp = 0x7f080203;
  public static final int material_ic_edit_black_24dp = 0x7f080204;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080205;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080206;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080207;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080208;
  /**
   * In the md_ fields, each _dark form is exactly one entry after its plain name. For example,
   * md_btn_selected is 0x209 and its _dark form is 0x20a, and md_selector is 0x213 and
   * md_selector_dark is 0x214.
   */
  public static final int md_btn_selected = 0x7f080209;
  public static final int md_btn_selected_dark = 0x7f08020a;
  public static final int md_btn_selector = 0x7f08020b;
  public static final int md_btn_selector_dark = 0x7f08020c;
  public static final int md_btn_selector_ripple = 0x7f08020d;
  public static final int md_btn_selector_ripple_dark = 0x7f08020e;
  public static final int md_btn_shape = 0x7f08020f;
  public static final int md_item_selected = 0x7f080210;
  public static final int md_item_selected_dark = 0x7f080211;
  public static final int md_nav_back = 0x7f080212;
  public static final int md_selector = 0x7f080213;
  public static final int md_selector_dark = 0x7f080214;
  public static final int md_transparent = 0x7f080215;
  public static final int medical_advice = 0x7f080216;
  public static final int medical_history = 0x7f080217;
  public static final int message_bg = 0x7f080218;
  public static final int microphone_state_enable = 0x7f080219;
  public static final int mo_ywqmodule_bg_layout_corner_white = 0x7f08021a;
  public static final int mo_ywqmodule_btn_error_retry = 0x7f08021b;
  public static final int mo_ywqmodule_selector_remember_check = 0x7f08021c;
  public static final int mo_ywqmodule_selector_remember_not_tip = 0x7f08021d;
  public static final int mo_ywqmodule_selector_remember_radio_day = 0x7f08021e;
  public static final int mtrl_dialog_background = 0x7f08021f;
  public static final int mtrl_dropdown_arrow = 0x7f080220;
  public static final int mtrl_ic_arrow_drop_down = 0x7f080221;
  public static final int mtrl_ic_arrow_drop_up = 0x7f080222;
  public static final int mtrl_ic_cancel = 0x7f080223;
  public static final int mtrl_ic_error = 0x7f080224;
  public static final int mtrl_popupmenu_background = 0x7f080225;
  public static final int mtrl_popupmenu_background_dark = 0x7f080226;
  public static final int mtrl_tabs_default_indicator = 0x7f080227;
  public static final int navigation_empty_icon = 0x7f080228;
  public static final int notification_action_background = 0x7f080229;
  public static final int notification_bg = 0x7f08022a;
  public static final int notification_bg_low = 0x7f08022b;
  public static final int notification_bg_low_normal = 0x7f08022c;
  public static final int notification_bg_low_pressed = 0x7f08022d;
  public static final int notification_bg_normal = 0x7f08022e;
  public static final int notification_bg_normal_pressed = 0x7f08022f;
  public static final int notification_icon_background = 0x7f080230;
  public static final int notification_template_icon_bg = 0x7f080231;
  public static final int notification_template_icon_low_bg = 0x7f080232;
  public static final int notification_tile_bg = 0x7f080233;
  public static final int notify_panel_notification_icon_bg = 0x7f080234;
  public static final int offline_pin = 0x7f080235;
  public static final int offline_pin_round = 0x7f080236;
  public static final int online_btn_hangup = 0x7f080237;
  public static final int online_btn_hangup_pre = 0x7f080238;
  public static final int option_bg_mask = 0x7f080239;
  public static final int oval_btn_background = 0x7f08023a;
  public static final int oval_edit_text_background = 0x7f08023b;
  public static final int patientlist_openvideo = 0x7f08023c;
  public static final int phone = 0x7f08023d;
  public static final int popupwindow_textcolor = 0x7f08023e;
  public static final int previous = 0x7f08023f;
  public static final int progressbar = 0x7f080240;
  public static final int push = 0x7f080241;
  public static final int push_small = 0x7f080242;
  public static final int qrcode_show = 0x7f080243;
  /**
   * radio_off (0x244) precedes radio_on (0x245), as status_off and status_on (0x265, 0x266) and
   * switch_close and switch_open (0x26c, 0x26d) do further down. In each pair the off or close
   * state is the lower ID only because of spelling.
   */
  public static final int radio_off = 0x7f080244;
  public static final int radio_on = 0x7f080245;
  public static final int red_button_background = 0x7f080246;
  public static final int ripple_bg = 0x7f080247;
  public static final int rotate = 0x7f080248;
  public static final int rx_back = 0x7f080249;
  public static final int rx_drug = 0x7f08024a;
  public static final int rx_search = 0x7f08024b;
  public static final int save_demo = 0x7f08024c;
  public static final int save_rx = 0x7f08024d;
  public static final int save_rxdemo_btn = 0x7f08024e;
  public static final int select_user = 0x7f08024f;
  public static final int selector_pickerview_btn = 0x7f080250;
  public static final int shap_header_toast_background = 0x7f080251;
  public static final int shape_fragment_page_bg = 0x7f080252;
  public static final int shortcut_permission_guide_bg = 0x7f080253;
  public static final int shortcut_permission_guide_close = 0x7f080254;
  public static final int shortcut_permission_guide_play = 0x7f080255;
  /**
   * Every side_bar_ field (0x256 to 0x260) comes before sidebar_shortcut (0x261), because '_'
   * (0x5F) sorts below 'b' (0x62). The two spellings therefore never interleave.
   */
  public static final int side_bar_bg = 0x7f080256;
  public static final int side_bar_close = 0x7f080257;
  public static final int side_bar_closebar = 0x7f080258;
  public static final int side_bar_custom_menu_item_bg = 0x7f080259;
  public static final int side_bar_custom_menu_item_line = 0x7f08025a;
  public static final int side_bar_custom_menu_item_selected = 0x7f08025b;
  public static final int side_bar_favorite = 0x7f08025c;
  public static final int side_bar_home = 0x7f08025d;
  public static final int side_bar_openbar = 0x7f08025e;
  public static final int side_bar_refresh = 0x7f08025f;
  public static final int side_bar_share = 0x7f080260;
  public static final int sidebar_shortcut = 0x7f080261;
  public static final int sign_view_background = 0x7f080262;
  public static final int sl_snappingstepper_button = 0x7f080263;
  public static final int sound = 0x7f080264;
  public static final int status_off = 0x7f080265;
  public static final int status_on = 0x7f080266;
  public static final int status_sound = 0x7f080267;
  public static final int status_soundoff = 0x7f080268;
  public static final int status_video = 0x7f080269;
  public static final int success_bow = 0x7f08026a;
  public static final int success_circle = 0x7f08026b;
  public static final int switch_close = 0x7f08026c;
  public static final int switch_open = 0x7f08026d;
  public static final int test_custom_background = 0x7f08026e;
  public static final int text_indicator = 0x7f08026f;
  public static final int toast_bg = 0x7f080270;
  public static final int tooltip_frame_dark = 0x7f080271;
  public static final int tooltip_frame_light = 0x7f080272;
  public static final int topbg = 0x7f080273;
  /**
   * transparent (0x274) and md_transparent (0x215) are different IDs. Code that compares an ID
   * against one of them won't match the other.
   */
  public static final int transparent = 0x7f080274;
  /**
   * Each plain name precedes its 1-suffixed form: triangle_left is 0x275, triangle_left1 is 0x276,
   * triangle_right is 0x277 and triangle_right1 is 0x278.
   */
  public static final int triangle_left = 0x7f080275;
  public static final int triangle_left1 = 0x7f080276;
  public static final int triangle_right = 0x7f080277;
  public static final int triangle_right1 = 0x7f080278;
  public static final int type_select_cancel_button = 0x7f080279;
  public static final int upsdk_btn_emphasis_normal_layer = 0x7f08027a;
  public static final int upsdk_cancel_bg = 0x7f08027b;
  public static final int upsdk_cancel_normal = 0x7f08027c;
  public static final int upsdk_cancel_pressed_bg = 0x7f08027d;
  public static final int upsdk_third_download_bg = 0x7f08027e;
  public static final int upsdk_update_all_button = 0x7f08027f;
  public static final int v_cancel = 0x7f080280;
  public static final int v_clear = 0x7f080281;
  public static final int v_ok = 0x7f080282;
  public static final int verify_blank = 0x7f080283;
  public static final int video = 0x7f080284;
  public static final int video_bc = 0x7f080285;
  public static final int video_gd = 0x7f080286;
  public static final int video_headimage = 0x7f080287;
  public static final int video_jq = 0x7f080288;
  public static final int video_live_off = 0x7f080289;
  public static final int video_live_on = 0x7f08028a;
  /**
   * The three zero-padded loading frames are consecutive at 0x28b, 0x28c and 0x28d, so frame n is
   * 0x7f08028a + n for n from 1 to 3.
   */
  public static final int video_load_01 = 0x7f08028b;
  public static final int video_load_02 = 0x7f08028c;
  public static final int video_load_03 = 0x7f08028d;
  public static final int video_record_off = 0x7f08028e;
  public static final int video_record_on = 0x7f08028f;
  public static final int video_selector = 0x7f080290;
  public static final int video_switch_camera_normal = 0x7f080291;
  public static final int video_switch_camera_pressed = 0x7f080292;
  public static final int voice_from_icon = 0x7f080293;
  public static final int voice_to_icon = 0x7f080294;
  public static final int warning_circle = 0x7f080295;
  public static final int warning_sigh = 0x7f080296;
  public static final int white_background = 0x7f080297;
  public static final int wzmenu_item = 0x7f080298;
  public static final int ychz_select = 0x7f080299;
  public static final int ychz_unenable = 0x7f08029a;
  /**
   * The ywx_ fields close the class at entries 0x29b to 0x2a4, which is ten fields.
   */
  public static final int ywx_bg_dialog_contain = 0x7f08029b;
  public static final int ywx_cert_down_cell = 0x7f08029c;
  public static final int ywx_cert_down_sure_button = 0x7f08029d;
  public static final int ywx_cert_down_verify_code_get = 0x7f08029e;
  public static final int ywx_finger_dialog_cancel = 0x7f08029f;
  public static final int ywx_pin_key_border = 0x7f0802a0;
  public static final int ywx_pin_key_border_contain = 0x7f0802a1;
  public static final int ywx_pin_key_border_key = 0x7f0802a2;
  public static final int ywx_pin_key_border_value = 0x7f0802a3;
  /**
   * This last field has entry 0x2a4, or 676 in decimal, which is 2131231396 as a full int. With
   * the first field at entry 7, the class holds 676 - 7 + 1 = 670 constants, one per declaration.
   */
  public static final int ywx_pin_key_pin = 0x7f0802a4;

  /**
   * This is the only constructor and it is private, so no instance can be created outside the
   * class. Its body is empty because the class has no instance state to set up.
   */
  private R$drawable() {}
}
