/*
 * Holds one public int constant per named dimension resource, so code can refer to each resource
 * by a compile-time name instead of a raw number. No dimension value is computed or stored here.
 * On Android a caller passes one of these ints to a Resources lookup such as getDimension or
 * getDimensionPixelSize, which reads the actual size for the current configuration. The class
 * keeps no state beyond its constants, and no call order matters. Every field is a static final
 * int initialised from a literal, so it is ready when the class loads and is copied into any
 * caller compiled against it.
 */
package com.google.android.material;

/**
 * Declared final and given only a private constructor, so the type can be neither subclassed nor
 * instantiated from outside and works purely as a namespace for its constants. Field names are
 * listed in ascending order, and their values rise from top to bottom in the same order. That
 * makes a sorted insertion point easy to find, but a value cannot be worked out from a field's
 * position, because the numbers skip in several places.
 */
public final class R$dimen {
    /**
     * Each field is a constant variable under Java rules. A class compiled against this file
     * therefore embeds the literal 2131165214 in its own bytecode instead of reading this field at
     * run time, so changing a value here has no effect on such callers until they are recompiled.
     * This abc_ run steps by exactly one, from 2131165214 to 2131165291 on
     * abc_text_size_title_material_toolbar: 78 fields on 78 consecutive numbers.
     */
    public static final int abc_action_bar_content_inset_material = 2131165214;
    public static final int abc_action_bar_content_inset_with_nav = 2131165215;
    public static final int abc_action_bar_default_height_material = 2131165216;
    public static final int abc_action_bar_default_padding_end_material = 2131165217;
    public static final int abc_action_bar_default_padding_start_material = 2131165218;
    public static final int abc_action_bar_elevation_material = 2131165219;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165220;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165221;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165222;
    public static final int abc_action_bar_stacked_max_height = 2131165223;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165224;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165225;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165226;
    public static final int abc_action_button_min_height_material = 2131165227;
    public static final int abc_action_button_min_width_material = 2131165228;
    public static final int abc_action_button_min_width_overflow_material = 2131165229;
    public static final int abc_alert_dialog_button_bar_height = 2131165230;
    public static final int abc_alert_dialog_button_dimen = 2131165231;
    public static final int abc_button_inset_horizontal_material = 2131165232;
    public static final int abc_button_inset_vertical_material = 2131165233;
    public static final int abc_button_padding_horizontal_material = 2131165234;
    public static final int abc_button_padding_vertical_material = 2131165235;
    public static final int abc_cascading_menus_min_smallest_width = 2131165236;
    public static final int abc_config_prefDialogWidth = 2131165237;
    public static final int abc_control_corner_material = 2131165238;
    public static final int abc_control_inset_material = 2131165239;
    public static final int abc_control_padding_material = 2131165240;
    public static final int abc_dialog_corner_radius_material = 2131165241;
    public static final int abc_dialog_fixed_height_major = 2131165242;
    public static final int abc_dialog_fixed_height_minor = 2131165243;
    public static final int abc_dialog_fixed_width_major = 2131165244;
    public static final int abc_dialog_fixed_width_minor = 2131165245;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165246;
    public static final int abc_dialog_list_padding_top_no_title = 2131165247;
    public static final int abc_dialog_min_width_major = 2131165248;
    public static final int abc_dialog_min_width_minor = 2131165249;
    public static final int abc_dialog_padding_material = 2131165250;
    public static final int abc_dialog_padding_top_material = 2131165251;
    public static final int abc_dialog_title_divider_material = 2131165252;
    public static final int abc_disabled_alpha_material_dark = 2131165253;
    public static final int abc_disabled_alpha_material_light = 2131165254;
    public static final int abc_dropdownitem_icon_width = 2131165255;
    public static final int abc_dropdownitem_text_padding_left = 2131165256;
    public static final int abc_dropdownitem_text_padding_right = 2131165257;
    public static final int abc_edit_text_inset_bottom_material = 2131165258;
    public static final int abc_edit_text_inset_horizontal_material = 2131165259;
    public static final int abc_edit_text_inset_top_material = 2131165260;
    public static final int abc_floating_window_z = 2131165261;
    public static final int abc_list_item_height_large_material = 2131165262;
    public static final int abc_list_item_height_material = 2131165263;
    public static final int abc_list_item_height_small_material = 2131165264;
    public static final int abc_list_item_padding_horizontal_material = 2131165265;
    public static final int abc_panel_menu_list_width = 2131165266;
    public static final int abc_progress_bar_height_material = 2131165267;
    public static final int abc_search_view_preferred_height = 2131165268;
    public static final int abc_search_view_preferred_width = 2131165269;
    public static final int abc_seekbar_track_background_height_material = 2131165270;
    public static final int abc_seekbar_track_progress_height_material = 2131165271;
    public static final int abc_select_dialog_padding_start_material = 2131165272;
    public static final int abc_switch_padding = 2131165273;
    public static final int abc_text_size_body_1_material = 2131165274;
    public static final int abc_text_size_body_2_material = 2131165275;
    public static final int abc_text_size_button_material = 2131165276;
    public static final int abc_text_size_caption_material = 2131165277;
    public static final int abc_text_size_display_1_material = 2131165278;
    public static final int abc_text_size_display_2_material = 2131165279;
    public static final int abc_text_size_display_3_material = 2131165280;
    public static final int abc_text_size_display_4_material = 2131165281;
    public static final int abc_text_size_headline_material = 2131165282;
    public static final int abc_text_size_large_material = 2131165283;
    public static final int abc_text_size_medium_material = 2131165284;
    public static final int abc_text_size_menu_header_material = 2131165285;
    public static final int abc_text_size_menu_material = 2131165286;
    public static final int abc_text_size_small_material = 2131165287;
    public static final int abc_text_size_subhead_material = 2131165288;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165289;
    public static final int abc_text_size_title_material = 2131165290;
    public static final int abc_text_size_title_material_toolbar = 2131165291;
    /**
     * The next field's value is 2131165297, five higher than this one, so the four numbers between
     * them belong to no field here. Code must never reach a neighbouring constant by adding one,
     * or assume that every int between two constants names a field of this class.
     */
    public static final int action_bar_size = 2131165292;
    public static final int appcompat_dialog_background_inset = 2131165297;
    /**
     * Another skip precedes this run: 2131165298 belongs to no field, so the value jumps from
     * 2131165297 to 2131165299. The three cardview_ values that follow are consecutive, and then
     * the numbers jump again from 2131165301 to 2131165306.
     */
    public static final int cardview_compat_inset_shadow = 2131165299;
    public static final int cardview_default_elevation = 2131165300;
    public static final int cardview_default_radius = 2131165301;
    /**
     * The compat_ run is seven consecutive values, 2131165306 through 2131165312. After it the
     * numbers skip from 2131165312 to 2131165318 on default_dimension, leaving five unused.
     */
    public static final int compat_button_inset_horizontal_material = 2131165306;
    public static final int compat_button_inset_vertical_material = 2131165307;
    public static final int compat_button_padding_horizontal_material = 2131165308;
    public static final int compat_button_padding_vertical_material = 2131165309;
    public static final int compat_control_corner_material = 2131165310;
    public static final int compat_notification_large_icon_max_height = 2131165311;
    public static final int compat_notification_large_icon_max_width = 2131165312;
    public static final int default_dimension = 2131165318;
    /**
     * The design_ fields continue straight on from default_dimension without a break. They run
     * from 2131165319 to 2131165364, which is 46 values on 46 lines, so inside this block a
     * field's value does equal its predecessor's plus one.
     */
    public static final int design_appbar_elevation = 2131165319;
    public static final int design_bottom_navigation_active_item_max_width = 2131165320;
    public static final int design_bottom_navigation_active_item_min_width = 2131165321;
    public static final int design_bottom_navigation_active_text_size = 2131165322;
    public static final int design_bottom_navigation_elevation = 2131165323;
    public static final int design_bottom_navigation_height = 2131165324;
    public static final int design_bottom_navigation_icon_size = 2131165325;
    public static final int design_bottom_navigation_item_max_width = 2131165326;
    public static final int design_bottom_navigation_item_min_width = 2131165327;
    public static final int design_bottom_navigation_margin = 2131165328;
    public static final int design_bottom_navigation_shadow_height = 2131165329;
    public static final int design_bottom_navigation_text_size = 2131165330;
    public static final int design_bottom_sheet_elevation = 2131165331;
    public static final int design_bottom_sheet_modal_elevation = 2131165332;
    public static final int design_bottom_sheet_peek_height_min = 2131165333;
    public static final int design_fab_border_width = 2131165334;
    public static final int design_fab_elevation = 2131165335;
    public static final int design_fab_image_size = 2131165336;
    public static final int design_fab_size_mini = 2131165337;
    public static final int design_fab_size_normal = 2131165338;
    public static final int design_fab_translation_z_hovered_focused = 2131165339;
    public static final int design_fab_translation_z_pressed = 2131165340;
    public static final int design_navigation_elevation = 2131165341;
    public static final int design_navigation_icon_padding = 2131165342;
    public static final int design_navigation_icon_size = 2131165343;
    public static final int design_navigation_item_horizontal_padding = 2131165344;
    public static final int design_navigation_item_icon_padding = 2131165345;
    public static final int design_navigation_max_width = 2131165346;
    public static final int design_navigation_padding_bottom = 2131165347;
    public static final int design_navigation_separator_vertical_padding = 2131165348;
    public static final int design_snackbar_action_inline_max_width = 2131165349;
    public static final int design_snackbar_action_text_color_alpha = 2131165350;
    public static final int design_snackbar_background_corner_radius = 2131165351;
    public static final int design_snackbar_elevation = 2131165352;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165353;
    public static final int design_snackbar_max_width = 2131165354;
    public static final int design_snackbar_min_width = 2131165355;
    public static final int design_snackbar_padding_horizontal = 2131165356;
    public static final int design_snackbar_padding_vertical = 2131165357;
    public static final int design_snackbar_padding_vertical_2lines = 2131165358;
    public static final int design_snackbar_text_size = 2131165359;
    public static final int design_tab_max_width = 2131165360;
    public static final int design_tab_scrollable_min_width = 2131165361;
    public static final int design_tab_text_size = 2131165362;
    public static final int design_tab_text_size_2line = 2131165363;
    public static final int design_textinput_caption_translate_y = 2131165364;
    /**
     * The two disabled_alpha_ values, 2131165365 and 2131165366, carry on directly from the
     * design_ block. The fastscroll_ values then begin at 2131165372, so five numbers in between
     * belong to no field.
     */
    public static final int disabled_alpha_material_dark = 2131165365;
    public static final int disabled_alpha_material_light = 2131165366;
    public static final int fastscroll_default_thickness = 2131165372;
    public static final int fastscroll_margin = 2131165373;
    public static final int fastscroll_minimum_range = 2131165374;
    /**
     * The highlight_ and hint_ fields together take seven consecutive values, 2131165378 through
     * 2131165384. They are preceded by a skip of three numbers after 2131165374 and followed by a
     * skip of six before 2131165391.
     */
    public static final int highlight_alpha_material_colored = 2131165378;
    public static final int highlight_alpha_material_dark = 2131165379;
    public static final int highlight_alpha_material_light = 2131165380;
    public static final int hint_alpha_material_dark = 2131165381;
    public static final int hint_alpha_material_light = 2131165382;
    public static final int hint_pressed_alpha_material_dark = 2131165383;
    public static final int hint_pressed_alpha_material_light = 2131165384;
    /**
     * The three item_touch_helper_ values, 2131165391 to 2131165393, are consecutive. The
     * material_ values that follow start at 2131165398, leaving four numbers unused in between.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165391;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165392;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165393;
    /**
     * The material_ values end at 2131165402, and the first mtrl_ field below holds 2131165443.
     * The 40 numbers between them belong to no field here, which is the second-widest skip in the
     * class.
     */
    public static final int material_emphasis_disabled = 2131165398;
    public static final int material_emphasis_high_type = 2131165399;
    public static final int material_emphasis_medium = 2131165400;
    public static final int material_text_view_test_line_height = 2131165401;
    public static final int material_text_view_test_line_height_override = 2131165402;
    /**
     * From here through notification_top_pad_large_text the numbers run unbroken from 2131165443
     * to 2131165620. That is 178 consecutive values on 178 lines, so inserting a field anywhere in
     * this stretch would need every later value in it to move, and every already-compiled caller
     * to be rebuilt.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131165443;
    public static final int mtrl_alert_dialog_background_inset_end = 2131165444;
    public static final int mtrl_alert_dialog_background_inset_start = 2131165445;
    public static final int mtrl_alert_dialog_background_inset_top = 2131165446;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131165447;
    public static final int mtrl_badge_horizontal_edge_offset = 2131165448;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131165449;
    public static final int mtrl_badge_radius = 2131165450;
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131165451;
    public static final int mtrl_badge_text_size = 2131165452;
    public static final int mtrl_badge_with_text_radius = 2131165453;
    /**
     * This camelCase name sorts before mtrl_bottomappbar_fab_bottom_margin below. Capital letters
     * order ahead of the underscore character, so the list follows plain character order rather
     * than case-insensitive order.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165454;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131165455;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165456;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165457;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165458;
    public static final int mtrl_bottomappbar_height = 2131165459;
    public static final int mtrl_btn_corner_radius = 2131165460;
    public static final int mtrl_btn_dialog_btn_min_width = 2131165461;
    public static final int mtrl_btn_disabled_elevation = 2131165462;
    public static final int mtrl_btn_disabled_z = 2131165463;
    public static final int mtrl_btn_elevation = 2131165464;
    public static final int mtrl_btn_focused_z = 2131165465;
    public static final int mtrl_btn_hovered_z = 2131165466;
    public static final int mtrl_btn_icon_btn_padding_left = 2131165467;
    public static final int mtrl_btn_icon_padding = 2131165468;
    public static final int mtrl_btn_inset = 2131165469;
    public static final int mtrl_btn_letter_spacing = 2131165470;
    public static final int mtrl_btn_padding_bottom = 2131165471;
    public static final int mtrl_btn_padding_left = 2131165472;
    public static final int mtrl_btn_padding_right = 2131165473;
    public static final int mtrl_btn_padding_top = 2131165474;
    public static final int mtrl_btn_pressed_z = 2131165475;
    public static final int mtrl_btn_stroke_size = 2131165476;
    public static final int mtrl_btn_text_btn_icon_padding = 2131165477;
    public static final int mtrl_btn_text_btn_padding_left = 2131165478;
    public static final int mtrl_btn_text_btn_padding_right = 2131165479;
    public static final int mtrl_btn_text_size = 2131165480;
    public static final int mtrl_btn_z = 2131165481;
    public static final int mtrl_calendar_action_height = 2131165482;
    public static final int mtrl_calendar_action_padding = 2131165483;
    public static final int mtrl_calendar_bottom_padding = 2131165484;
    public static final int mtrl_calendar_content_padding = 2131165485;
    public static final int mtrl_calendar_day_corner = 2131165486;
    public static final int mtrl_calendar_day_height = 2131165487;
    public static final int mtrl_calendar_day_horizontal_padding = 2131165488;
    public static final int mtrl_calendar_day_today_stroke = 2131165489;
    public static final int mtrl_calendar_day_vertical_padding = 2131165490;
    public static final int mtrl_calendar_day_width = 2131165491;
    public static final int mtrl_calendar_days_of_week_height = 2131165492;
    public static final int mtrl_calendar_dialog_background_inset = 2131165493;
    public static final int mtrl_calendar_header_content_padding = 2131165494;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131165495;
    public static final int mtrl_calendar_header_divider_thickness = 2131165496;
    public static final int mtrl_calendar_header_height = 2131165497;
    public static final int mtrl_calendar_header_height_fullscreen = 2131165498;
    public static final int mtrl_calendar_header_selection_line_height = 2131165499;
    public static final int mtrl_calendar_header_text_padding = 2131165500;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131165501;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131165502;
    public static final int mtrl_calendar_landscape_header_width = 2131165503;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131165504;
    public static final int mtrl_calendar_month_horizontal_padding = 2131165505;
    public static final int mtrl_calendar_month_vertical_padding = 2131165506;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131165507;
    public static final int mtrl_calendar_navigation_height = 2131165508;
    public static final int mtrl_calendar_navigation_top_padding = 2131165509;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131165510;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131165511;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131165512;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131165513;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131165514;
    public static final int mtrl_calendar_text_input_padding_top = 2131165515;
    public static final int mtrl_calendar_title_baseline_to_top = 2131165516;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131165517;
    public static final int mtrl_calendar_year_corner = 2131165518;
    public static final int mtrl_calendar_year_height = 2131165519;
    public static final int mtrl_calendar_year_horizontal_padding = 2131165520;
    public static final int mtrl_calendar_year_vertical_padding = 2131165521;
    public static final int mtrl_calendar_year_width = 2131165522;
    public static final int mtrl_card_checked_icon_margin = 2131165523;
    public static final int mtrl_card_checked_icon_size = 2131165524;
    public static final int mtrl_card_corner_radius = 2131165525;
    public static final int mtrl_card_dragged_z = 2131165526;
    public static final int mtrl_card_elevation = 2131165527;
    public static final int mtrl_card_spacing = 2131165528;
    public static final int mtrl_chip_pressed_translation_z = 2131165529;
    public static final int mtrl_chip_text_size = 2131165530;
    public static final int mtrl_edittext_rectangle_top_offset = 2131165531;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131165532;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131165533;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131165534;
    public static final int mtrl_extended_fab_bottom_padding = 2131165535;
    public static final int mtrl_extended_fab_corner_radius = 2131165536;
    public static final int mtrl_extended_fab_disabled_elevation = 2131165537;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131165538;
    public static final int mtrl_extended_fab_elevation = 2131165539;
    public static final int mtrl_extended_fab_end_padding = 2131165540;
    public static final int mtrl_extended_fab_end_padding_icon = 2131165541;
    public static final int mtrl_extended_fab_icon_size = 2131165542;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131165543;
    public static final int mtrl_extended_fab_min_height = 2131165544;
    public static final int mtrl_extended_fab_min_width = 2131165545;
    public static final int mtrl_extended_fab_start_padding = 2131165546;
    public static final int mtrl_extended_fab_start_padding_icon = 2131165547;
    public static final int mtrl_extended_fab_top_padding = 2131165548;
    public static final int mtrl_extended_fab_translation_z_base = 2131165549;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131165550;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131165551;
    public static final int mtrl_fab_elevation = 2131165552;
    public static final int mtrl_fab_min_touch_target = 2131165553;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131165554;
    public static final int mtrl_fab_translation_z_pressed = 2131165555;
    public static final int mtrl_high_ripple_default_alpha = 2131165556;
    public static final int mtrl_high_ripple_focused_alpha = 2131165557;
    public static final int mtrl_high_ripple_hovered_alpha = 2131165558;
    public static final int mtrl_high_ripple_pressed_alpha = 2131165559;
    public static final int mtrl_large_touch_target = 2131165560;
    public static final int mtrl_low_ripple_default_alpha = 2131165561;
    public static final int mtrl_low_ripple_focused_alpha = 2131165562;
    public static final int mtrl_low_ripple_hovered_alpha = 2131165563;
    public static final int mtrl_low_ripple_pressed_alpha = 2131165564;
    public static final int mtrl_min_touch_target_size = 2131165565;
    public static final int mtrl_navigation_elevation = 2131165566;
    public static final int mtrl_navigation_item_horizontal_padding = 2131165567;
    public static final int mtrl_navigation_item_icon_padding = 2131165568;
    public static final int mtrl_navigation_item_icon_size = 2131165569;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131165570;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131165571;
    public static final int mtrl_shape_corner_size_large_component = 2131165572;
    public static final int mtrl_shape_corner_size_medium_component = 2131165573;
    public static final int mtrl_shape_corner_size_small_component = 2131165574;
    public static final int mtrl_slider_halo_radius = 2131165575;
    public static final int mtrl_slider_label_padding = 2131165576;
    public static final int mtrl_slider_label_radius = 2131165577;
    public static final int mtrl_slider_label_square_side = 2131165578;
    public static final int mtrl_slider_thumb_elevation = 2131165579;
    public static final int mtrl_slider_thumb_radius = 2131165580;
    public static final int mtrl_slider_track_height = 2131165581;
    public static final int mtrl_slider_track_side_padding = 2131165582;
    public static final int mtrl_slider_track_top = 2131165583;
    public static final int mtrl_slider_widget_height = 2131165584;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131165585;
    public static final int mtrl_snackbar_background_corner_radius = 2131165586;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131165587;
    public static final int mtrl_snackbar_margin = 2131165588;
    public static final int mtrl_switch_thumb_elevation = 2131165589;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131165590;
    public static final int mtrl_textinput_box_corner_radius_small = 2131165591;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131165592;
    public static final int mtrl_textinput_box_stroke_width_default = 2131165593;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131165594;
    public static final int mtrl_textinput_counter_margin_start = 2131165595;
    public static final int mtrl_textinput_end_icon_margin_start = 2131165596;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131165597;
    public static final int mtrl_textinput_start_icon_margin_end = 2131165598;
    public static final int mtrl_toolbar_default_height = 2131165599;
    /**
     * Like the other mixed-case names in the class, this field is an ordinary int constant. Its
     * value, 2131165600, follows the same rule as the snake_case fields around it: one more than
     * the previous field within this unbroken run.
     */
    public static final int mtrl_tooltip_arrowSize = 2131165600;
    public static final int mtrl_tooltip_cornerSize = 2131165601;
    public static final int mtrl_tooltip_minHeight = 2131165602;
    public static final int mtrl_tooltip_minWidth = 2131165603;
    public static final int mtrl_tooltip_padding = 2131165604;
    public static final int mtrl_transition_shared_axis_slide_distance = 2131165605;
    public static final int notification_action_icon_size = 2131165606;
    public static final int notification_action_text_size = 2131165607;
    public static final int notification_big_circle_margin = 2131165608;
    public static final int notification_content_margin_start = 2131165609;
    public static final int notification_large_icon_height = 2131165610;
    public static final int notification_large_icon_width = 2131165611;
    public static final int notification_main_column_padding_top = 2131165612;
    public static final int notification_media_narrow_margin = 2131165613;
    public static final int notification_right_icon_size = 2131165614;
    public static final int notification_right_side_padding_top = 2131165615;
    public static final int notification_small_icon_background_padding = 2131165616;
    public static final int notification_small_icon_size_as_large = 2131165617;
    public static final int notification_subtext_size = 2131165618;
    public static final int notification_top_pad = 2131165619;
    public static final int notification_top_pad_large_text = 2131165620;
    /**
     * This value, 2131165664, is 44 above notification_top_pad_large_text. The 43 numbers between
     * them are the widest skip in the class. The field is public and declared exactly like every
     * other constant, so the test_ prefix places no restriction on who can read it.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 2131165664;
    /**
     * The tooltip_ fields begin at 2131165667, two numbers past the previous field's 2131165664.
     * From there they run eight consecutive values to the end of the class.
     */
    public static final int tooltip_corner_radius = 2131165667;
    public static final int tooltip_horizontal_padding = 2131165668;
    public static final int tooltip_margin = 2131165669;
    public static final int tooltip_precise_anchor_extra_offset = 2131165670;
    public static final int tooltip_precise_anchor_threshold = 2131165671;
    public static final int tooltip_vertical_padding = 2131165672;
    public static final int tooltip_y_offset_non_touch = 2131165673;
    /**
     * This is the highest value in the class, 2131165674. Across all 344 fields the span from
     * 2131165214 covers 461 numbers, so 117 numbers inside that span name no field here. The skips
     * listed above (4, 1, 4, 5, 5, 3, 6, 4, 40, 43 and 2) add up to exactly that total.
     */
    public static final int tooltip_y_offset_touch = 2131165674;

    /**
     * The constructor is empty and private, so no instance can be created outside the class. Every
     * member is static, so an instance would carry nothing, and callers read the fields through
     * the class name.
     */
    private R$dimen() {
    }
}
