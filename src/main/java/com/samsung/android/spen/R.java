package com.samsung.android.spen;

public final class R {
  private R() {}
  
  public static final class anim {
    public static int brush_color_slide_in_bottom_to_top = 2130771975;
    
    public static int brush_color_slide_in_left_to_right = 2130771976;
    
    public static int brush_color_slide_in_right_to_left = 2130771977;
    
    public static int brush_color_slide_in_top_to_bottom = 2130771978;
    
    public static int brush_color_slide_out_bottom_to_top = 2130771979;
    
    public static int brush_color_slide_out_left_to_right = 2130771980;
    
    public static int brush_color_slide_out_right_to_left = 2130771981;
    
    public static int brush_color_slide_out_top_to_bottom = 2130771982;
    
    public static int brush_pen_setting_dismiss_anim = 2130771983;
    
    public static int brush_pen_setting_show_anim = 2130771984;
    
    public static int morphing_interpolator = 2130772023;
    
    public static int selected_scale_interpolator = 2130772052;
    
    public static int spen_airview_popup_enter = 2130772183;
    
    public static int spen_airview_popup_exit = 2130772184;
    
    public static int spen_color_slide_none = 2130772185;
    
    public static int spen_seekbar_scale_down = 2130772186;
    
    public static int spen_seekbar_scale_up = 2130772187;
    
    private anim() {}
  }
  
  public static final class animator {
    public static int mini_back_appear = 2130837521;
    
    public static int mini_back_disappear = 2130837522;
    
    public static int mini_close_appear = 2130837523;
    
    public static int mini_close_disappear = 2130837524;
    
    private animator() {}
  }
  
  public static final class array {
    public static int spen_adaptive_dark_color = 2130903100;
    
    public static int spen_adaptive_light_color = 2130903101;
    
    public static int spen_adaptive_standard_color = 2130903102;
    
    public static int spen_setting_swatch_1 = 2130903103;
    
    public static int spen_setting_swatch_10 = 2130903104;
    
    public static int spen_setting_swatch_11 = 2130903105;
    
    public static int spen_setting_swatch_12 = 2130903106;
    
    public static int spen_setting_swatch_13 = 2130903107;
    
    public static int spen_setting_swatch_14 = 2130903108;
    
    public static int spen_setting_swatch_15 = 2130903109;
    
    public static int spen_setting_swatch_16 = 2130903110;
    
    public static int spen_setting_swatch_17 = 2130903111;
    
    public static int spen_setting_swatch_18 = 2130903112;
    
    public static int spen_setting_swatch_19 = 2130903113;
    
    public static int spen_setting_swatch_2 = 2130903114;
    
    public static int spen_setting_swatch_20 = 2130903115;
    
    public static int spen_setting_swatch_21 = 2130903116;
    
    public static int spen_setting_swatch_3 = 2130903117;
    
    public static int spen_setting_swatch_4 = 2130903118;
    
    public static int spen_setting_swatch_5 = 2130903119;
    
    public static int spen_setting_swatch_6 = 2130903120;
    
    public static int spen_setting_swatch_7 = 2130903121;
    
    public static int spen_setting_swatch_8 = 2130903122;
    
    public static int spen_setting_swatch_9 = 2130903123;
    
    public static int spen_setting_swatch_adaptive_1 = 2130903124;
    
    public static int spen_setting_swatch_adaptive_10 = 2130903125;
    
    public static int spen_setting_swatch_adaptive_11 = 2130903126;
    
    public static int spen_setting_swatch_adaptive_12 = 2130903127;
    
    public static int spen_setting_swatch_adaptive_13 = 2130903128;
    
    public static int spen_setting_swatch_adaptive_14 = 2130903129;
    
    public static int spen_setting_swatch_adaptive_15 = 2130903130;
    
    public static int spen_setting_swatch_adaptive_16 = 2130903131;
    
    public static int spen_setting_swatch_adaptive_17 = 2130903132;
    
    public static int spen_setting_swatch_adaptive_18 = 2130903133;
    
    public static int spen_setting_swatch_adaptive_19 = 2130903134;
    
    public static int spen_setting_swatch_adaptive_2 = 2130903135;
    
    public static int spen_setting_swatch_adaptive_20 = 2130903136;
    
    public static int spen_setting_swatch_adaptive_21 = 2130903137;
    
    public static int spen_setting_swatch_adaptive_3 = 2130903138;
    
    public static int spen_setting_swatch_adaptive_4 = 2130903139;
    
    public static int spen_setting_swatch_adaptive_5 = 2130903140;
    
    public static int spen_setting_swatch_adaptive_6 = 2130903141;
    
    public static int spen_setting_swatch_adaptive_7 = 2130903142;
    
    public static int spen_setting_swatch_adaptive_8 = 2130903143;
    
    public static int spen_setting_swatch_adaptive_9 = 2130903144;
    
    public static int spen_setting_swatch_name_1 = 2130903145;
    
    public static int spen_setting_swatch_name_10 = 2130903146;
    
    public static int spen_setting_swatch_name_11 = 2130903147;
    
    public static int spen_setting_swatch_name_12 = 2130903148;
    
    public static int spen_setting_swatch_name_13 = 2130903149;
    
    public static int spen_setting_swatch_name_14 = 2130903150;
    
    public static int spen_setting_swatch_name_15 = 2130903151;
    
    public static int spen_setting_swatch_name_16 = 2130903152;
    
    public static int spen_setting_swatch_name_17 = 2130903153;
    
    public static int spen_setting_swatch_name_18 = 2130903154;
    
    public static int spen_setting_swatch_name_19 = 2130903155;
    
    public static int spen_setting_swatch_name_2 = 2130903156;
    
    public static int spen_setting_swatch_name_20 = 2130903157;
    
    public static int spen_setting_swatch_name_21 = 2130903158;
    
    public static int spen_setting_swatch_name_3 = 2130903159;
    
    public static int spen_setting_swatch_name_4 = 2130903160;
    
    public static int spen_setting_swatch_name_5 = 2130903161;
    
    public static int spen_setting_swatch_name_6 = 2130903162;
    
    public static int spen_setting_swatch_name_7 = 2130903163;
    
    public static int spen_setting_swatch_name_8 = 2130903164;
    
    public static int spen_setting_swatch_name_9 = 2130903165;
    
    private array() {}
  }
  
  public static final class attr {
    public static int applyDynamicColorSize = 2130968639;
    
    public static int bottomEndRadius = 2130968695;
    
    public static int bottomLeftRadius = 2130968697;
    
    public static int bottomRightRadius = 2130968699;
    
    public static int bottomStartRadius = 2130968703;
    
    public static int childLayout = 2130968772;
    
    public static int childPadding = 2130968773;
    
    public static int childSize = 2130968774;
    
    public static int diffColorRadius = 2130968951;
    
    public static int effectRadius = 2130968992;
    
    public static int enlargedValue = 2130969009;
    
    public static int extendedDirection = 2130969034;
    
    public static int indicatorBackground = 2130969180;
    
    public static int indicatorHeight = 2130969184;
    
    public static int indicatorOrientation = 2130969186;
    
    public static int indicatorSize = 2130969187;
    
    public static int indicatorSpace = 2130969188;
    
    public static int isTabletGUI = 2130969199;
    
    public static int itemBetweenMargin = 2130969202;
    
    public static int itemCount = 2130969203;
    
    public static int itemHeight = 2130969205;
    
    public static int itemWidth = 2130969232;
    
    public static int layout_extendTouchBottom = 2130969306;
    
    public static int layout_extendTouchEnd = 2130969307;
    
    public static int layout_extendTouchStart = 2130969308;
    
    public static int layout_extendTouchTop = 2130969309;
    
    public static int marginRatio = 2130969381;
    
    public static int orientation = 2130969521;
    
    public static int paletteCornerRadius = 2130969533;
    
    public static int radius = 2130969603;
    
    public static int selectedElevation = 2130969648;
    
    public static int selectedMargin = 2130969649;
    
    public static int shadowDx = 2130969680;
    
    public static int shadowDy = 2130969681;
    
    public static int shadowRadius = 2130969682;
    
    public static int topEndRadius = 2130969945;
    
    public static int topLeftRadius = 2130969947;
    
    public static int topRightRadius = 2130969948;
    
    public static int topStartRadius = 2130969949;
    
    public static int unselectedElevation = 2130969976;
    
    public static int unselectedMargin = 2130969977;
    
    private attr() {}
  }
  
  public static final class color {
    public static int checkbox_color = 2131099841;
    
    public static int component_common = 2131099879;
    
    public static int composer_main_background = 2131099914;
    
    public static int composer_writing_textbox_popup_dialog_color = 2131099977;
    
    public static int dialog_action_ripple = 2131100124;
    
    public static int drawing_btn_bg_pressed_color = 2131100144;
    
    public static int drawing_btn_bg_selected_color = 2131100145;
    
    public static int drawing_preview_adaptive_bg_color = 2131100147;
    
    public static int handwriting_color_control_activate_color = 2131100202;
    
    public static int handwriting_floating_convert_text_guide_color = 2131100203;
    
    public static int handwriting_floating_convert_text_guide_text_color = 2131100204;
    
    public static int handwriting_floating_convert_text_preview_close_btn_color = 2131100205;
    
    public static int handwriting_floating_convert_text_preview_close_btn_color_dark = 2131100206;
    
    public static int handwriting_floating_convert_text_preview_copy_btn_font_color = 2131100207;
    
    public static int handwriting_floating_convert_text_preview_copy_btn_font_color_dark = 2131100208;
    
    public static int handwriting_floating_convert_text_preview_copy_btn_font_color_dark_disable = 2131100209;
    
    public static int handwriting_floating_convert_text_preview_copy_btn_font_color_disable = 2131100210;
    
    public static int handwriting_floating_convert_text_preview_guide_text_color = 2131100211;
    
    public static int handwriting_floating_convert_text_spinner_tint_color = 2131100212;
    
    public static int handwriting_floating_convert_to_text_font_color = 2131100213;
    
    public static int handwriting_floating_text_result_color = 2131100214;
    
    public static int handwriting_floating_text_result_color_dark = 2131100215;
    
    public static int handwriting_floating_text_result_stroke_color = 2131100216;
    
    public static int handwriting_floating_text_result_stroke_color_dark = 2131100217;
    
    public static int handwriting_primary_color = 2131100218;
    
    public static int handwriting_primary_dark_color = 2131100219;
    
    public static int handwriting_scroll_feedback_color = 2131100221;
    
    public static int hashtag_suggest_list_background = 2131100226;
    
    public static int mini_setting_background_dimmed_color = 2131100691;
    
    public static int mini_setting_divider_color = 2131100692;
    
    public static int mini_setting_favorite_add_button_bg_color = 2131100693;
    
    public static int mini_setting_favorite_bg_stroke_color = 2131100694;
    
    public static int mini_setting_favorite_selected_bg_center_color = 2131100695;
    
    public static int mini_setting_favorite_selected_bg_end_color = 2131100696;
    
    public static int mini_setting_pen_attr_bg_border = 2131100697;
    
    public static int mini_setting_pen_attr_bg_color = 2131100698;
    
    public static int mini_setting_pen_attr_selected_color = 2131100699;
    
    public static int mini_setting_pen_layout_item_round_bg_color = 2131100700;
    
    public static int mini_setting_pen_layout_item_round_bg_selected_color = 2131100701;
    
    public static int mini_setting_pen_layout_item_round_bg_selected_stroke_color = 2131100702;
    
    public static int mini_setting_pen_layout_item_round_bg_stroke_color = 2131100703;
    
    public static int mini_setting_pen_layout_text_color = 2131100704;
    
    public static int mini_setting_pen_view_rounding_bg_color = 2131100705;
    
    public static int mini_setting_sub_popup_bg = 2131100706;
    
    public static int note_control_activate_color = 2131100757;
    
    public static int notes_accent_color = 2131100759;
    
    public static int notes_dialog_btn_ripple_color = 2131100767;
    
    public static int notes_primary_color = 2131100770;
    
    public static int notes_primary_dark_color = 2131100771;
    
    public static int picker_tab_text_color = 2131100813;
    
    public static int seek_bar_button_color = 2131100903;
    
    public static int setting_bg_color = 2131101290;
    
    public static int setting_bg_stroke_color = 2131101291;
    
    public static int setting_brush_bg_color = 2131101292;
    
    public static int setting_brush_bg_stroke_color = 2131101293;
    
    public static int setting_brush_color_setting_layout_text_color = 2131101294;
    
    public static int setting_brush_eraser_color = 2131101295;
    
    public static int setting_brush_pen_seekbar_button_disable_color = 2131101296;
    
    public static int setting_brush_pen_seekbar_button_enable_color = 2131101297;
    
    public static int setting_brush_pen_seekbar_text_color = 2131101298;
    
    public static int setting_brush_pen_type_space_bg_color = 2131101299;
    
    public static int setting_brush_picker_layout_divider_shape_color = 2131101300;
    
    public static int setting_brush_seek_bar_stroke_color = 2131101301;
    
    public static int setting_brush_text_color = 2131101302;
    
    public static int setting_button_text_color = 2131101303;
    
    public static int setting_color_circle_chip_left_bottom = 2131101304;
    
    public static int setting_color_circle_chip_left_top = 2131101305;
    
    public static int setting_color_circle_chip_right_bottom = 2131101306;
    
    public static int setting_color_circle_chip_right_top = 2131101307;
    
    public static int setting_color_circle_chip_unselected_outline_color = 2131101308;
    
    public static int setting_color_gradient_color_border = 2131101309;
    
    public static int setting_color_picker_adaptive_outline = 2131101310;
    
    public static int setting_color_picker_color_seek_bar_title = 2131101311;
    
    public static int setting_color_picker_color_value_text = 2131101312;
    
    public static int setting_color_picker_mode_bg_selected_color = 2131101313;
    
    public static int setting_color_picker_mode_bg_stroke_selected_color = 2131101314;
    
    public static int setting_color_picker_mode_text_hex_title_color = 2131101315;
    
    public static int setting_color_picker_mode_text_selected_color = 2131101316;
    
    public static int setting_color_picker_mode_text_tab_selected_color = 2131101317;
    
    public static int setting_color_picker_mode_text_tab_unselected_color = 2131101318;
    
    public static int setting_color_picker_mode_text_unselected_color = 2131101319;
    
    public static int setting_color_picker_recent_shape_background_color = 2131101320;
    
    public static int setting_color_picker_recent_shape_stroke_color = 2131101321;
    
    public static int setting_color_picker_swatch_selected_stroke_color = 2131101322;
    
    public static int setting_color_rect_chip_default_color = 2131101323;
    
    public static int setting_color_rect_chip_unselected_outline_color = 2131101324;
    
    public static int setting_content_text_color = 2131101325;
    
    public static int setting_content_text_color_alpha = 2131101326;
    
    public static int setting_discrete_slider_bg = 2131101327;
    
    public static int setting_discrete_slider_dot = 2131101328;
    
    public static int setting_favorite_add_item_bg_color = 2131101329;
    
    public static int setting_favorite_item_adaptive_bg_color = 2131101330;
    
    public static int setting_favorite_item_bg_color = 2131101331;
    
    public static int setting_favorite_item_bg_stroke_color = 2131101332;
    
    public static int setting_favorite_item_noitem_bg_color = 2131101333;
    
    public static int setting_favorite_item_selected_bg_color = 2131101334;
    
    public static int setting_favorite_line_divider_color = 2131101335;
    
    public static int setting_favorite_no_item_close_icon_enable_color = 2131101336;
    
    public static int setting_favorite_no_item_text_color = 2131101337;
    
    public static int setting_favorite_off_icon_selected_color = 2131101338;
    
    public static int setting_favorite_pen_item_con_bg_color = 2131101339;
    
    public static int setting_favorite_stroke_border_color = 2131101340;
    
    public static int setting_handwriting_icon_disable_color = 2131101341;
    
    public static int setting_handwriting_icon_enable_color = 2131101342;
    
    public static int setting_handwriting_pen_divider = 2131101343;
    
    public static int setting_handwriting_slider_progress_bg_color = 2131101344;
    
    public static int setting_palette_indicator_selected_color = 2131101345;
    
    public static int setting_palette_indicator_unselected_color = 2131101346;
    
    public static int setting_palette_resource_bg_color = 2131101347;
    
    public static int setting_palette_resource_stroke_color = 2131101348;
    
    public static int setting_pen_size_preview_bg_color = 2131101349;
    
    public static int setting_pen_size_preview_color = 2131101350;
    
    public static int setting_pen_size_slider_bg_color = 2131101351;
    
    public static int setting_picker_selection_stroke_color = 2131101352;
    
    public static int setting_pressed_color = 2131101353;
    
    public static int setting_preview_adaptive_bg_color = 2131101354;
    
    public static int setting_remover_preview_bg_color = 2131101355;
    
    public static int setting_ripple_color = 2131101356;
    
    public static int setting_scroll_bar_color = 2131101357;
    
    public static int setting_selection_adaptive_tint_color = 2131101358;
    
    public static int setting_selection_icon_tint_color = 2131101359;
    
    public static int setting_selection_tint_color = 2131101360;
    
    public static int setting_size_view_selected_color = 2131101361;
    
    public static int setting_slider_bg_thumb_border_color = 2131101362;
    
    public static int setting_slider_bg_thumb_color = 2131101363;
    
    public static int setting_slider_handler_text_adaptive_color = 2131101364;
    
    public static int setting_slider_handler_text_adaptive_default_color = 2131101365;
    
    public static int setting_slider_handler_text_color = 2131101366;
    
    public static int setting_title_close_string_color = 2131101367;
    
    public static int setting_title_string_color = 2131101368;
    
    public static int setting_view_divider_color = 2131101369;
    
    public static int setting_width_item_selected_color = 2131101370;
    
    public static int setting_width_item_unselected_color = 2131101371;
    
    public static int voice_toast_text_color = 2131101522;
    
    private color() {}
  }
  
  public static final class dimen {
    public static int brush_setting_popup_erase_all_border_line = 2131165435;
    
    public static int brush_setting_popup_pen_list_height = 2131165437;
    
    public static int brush_setting_popup_pen_list_item_spage = 2131165438;
    
    public static int brush_setting_popup_pen_list_item_width = 2131165439;
    
    public static int brush_setting_popup_pen_list_padding = 2131165440;
    
    public static int brush_setting_popup_pen_list_selected_margin = 2131165441;
    
    public static int brush_setting_popup_pen_list_unselected_margin = 2131165442;
    
    public static int color_picker_popup_content_point_outline = 2131165582;
    
    public static int color_picker_popup_content_point_size = 2131165583;
    
    public static int color_picker_popup_seekbar_offset = 2131165584;
    
    public static int color_picker_popup_seekbar_track_height = 2131165585;
    
    public static int color_setting_popup_checkbox_size = 2131165586;
    
    public static int color_spoid_default_margin = 2131165587;
    
    public static int color_spoid_default_y = 2131165588;
    
    public static int color_spoid_height = 2131165589;
    
    public static int color_spoid_width = 2131165590;
    
    public static int color_swatch_child_size = 2131165591;
    
    public static int common_dialog_distance_from_bottom = 2131165592;
    
    public static int common_dialog_distance_from_top = 2131165593;
    
    public static int common_setting_bg_stroke = 2131165594;
    
    public static int common_setting_divider_stroke = 2131165595;
    
    public static int common_setting_layout_radius = 2131165596;
    
    public static int common_setting_title_layout_height = 2131165597;
    
    public static int common_total_layout_width = 2131165598;
    
    public static int common_total_layout_width_tablet = 2131165599;
    
    public static int drawing_brush_attr_layout_width = 2131166030;
    
    public static int drawing_brush_pen_panel_height = 2131166031;
    
    public static int drawing_brush_pen_panel_margin_top = 2131166032;
    
    public static int drawing_brush_preview_eraser_preview_margin = 2131166033;
    
    public static int drawing_brush_preview_eraser_preview_width2 = 2131166034;
    
    public static int drawing_brush_preview_height_eraser = 2131166035;
    
    public static int drawing_brush_preview_height_pen = 2131166036;
    
    public static int drawing_brush_preview_margin_bottom_eraser = 2131166037;
    
    public static int drawing_brush_preview_panel_height = 2131166038;
    
    public static int drawing_brush_preview_panel_margin_bottom = 2131166039;
    
    public static int drawing_brush_preview_panel_margin_top = 2131166040;
    
    public static int drawing_brush_preview_panel_width = 2131166041;
    
    public static int drawing_brush_preview_pen_preview_margin = 2131166042;
    
    public static int drawing_brush_preview_pen_preview_padding = 2131166043;
    
    public static int drawing_brush_preview_pen_preview_radius = 2131166044;
    
    public static int drawing_brush_setting_height = 2131166045;
    
    public static int drawing_brush_setting_height_tablet = 2131166046;
    
    public static int drawing_brush_setting_penlist_height = 2131166047;
    
    public static int drawing_brush_setting_penlist_padding_bottom_tablet = 2131166048;
    
    public static int drawing_brush_setting_popup_clear_button_divider_height = 2131166049;
    
    public static int drawing_brush_setting_popup_clear_button_divider_side_margin = 2131166050;
    
    public static int drawing_brush_setting_popup_clear_button_height = 2131166051;
    
    public static int drawing_brush_setting_popup_clear_button_top_margin = 2131166052;
    
    public static int drawing_brush_setting_popup_layout_left_margin = 2131166053;
    
    public static int drawing_brush_setting_popup_layout_width = 2131166054;
    
    public static int drawing_brush_setting_popup_opacity_top_margin = 2131166055;
    
    public static int drawing_brush_setting_popup_penlist_divider_height = 2131166056;
    
    public static int drawing_brush_type_button_height = 2131166057;
    
    public static int drawing_brush_type_button_mask_height = 2131166058;
    
    public static int drawing_brush_type_button_space = 2131166059;
    
    public static int drawing_brush_type_button_width = 2131166060;
    
    public static int drawing_brush_type_button_width_tablet = 2131166061;
    
    public static int drawing_btn_bg_pressed_ripple_shape_size = 2131166062;
    
    public static int drawing_btn_bg_selected_ripple_radius = 2131166063;
    
    public static int floating_controller_voice_button_height = 2131166092;
    
    public static int floating_controller_voice_button_width = 2131166093;
    
    public static int floating_controller_voice_cancel_button_margin_end = 2131166094;
    
    public static int floating_controller_voice_cancel_button_margin_start = 2131166095;
    
    public static int floating_controller_voice_draggable_view_height = 2131166096;
    
    public static int floating_controller_voice_draggable_view_margin_start = 2131166097;
    
    public static int floating_controller_voice_draggable_view_width = 2131166098;
    
    public static int floating_controller_voice_first_button_margin_start = 2131166099;
    
    public static int floating_controller_voice_layout_height = 2131166100;
    
    public static int floating_controller_voice_second_button_margin_start = 2131166101;
    
    public static int floating_thumb_height = 2131166102;
    
    public static int floating_thumb_height_move = 2131166103;
    
    public static int floating_thumb_margin = 2131166104;
    
    public static int floating_thumb_stroke_size = 2131166105;
    
    public static int floating_thumb_width = 2131166106;
    
    public static int handwriting_pen_setting_popup_margin = 2131166212;
    
    public static int handwriting_pen_type_button_bottom_margin = 2131166213;
    
    public static int handwriting_pen_type_button_bottom_margin_tablet = 2131166214;
    
    public static int handwriting_pen_type_button_height = 2131166215;
    
    public static int handwriting_pen_type_button_padding_bottom = 2131166216;
    
    public static int handwriting_pen_type_button_padding_left_right = 2131166217;
    
    public static int handwriting_pen_type_button_padding_top = 2131166218;
    
    public static int handwriting_pen_type_button_shift = 2131166219;
    
    public static int handwriting_pen_type_button_shift_tablet = 2131166220;
    
    public static int handwriting_pen_type_button_width = 2131166221;
    
    public static int handwriting_pen_type_focus_button_height = 2131166222;
    
    public static int handwriting_pen_type_focus_button_height_tablet = 2131166223;
    
    public static int handwriting_pen_type_focus_button_width = 2131166224;
    
    public static int handwriting_pen_type_focus_button_width_tablet = 2131166225;
    
    public static int handwriting_pen_type_layout_padding = 2131166226;
    
    public static int handwriting_pen_type_layout_padding_tablet = 2131166227;
    
    public static int handwriting_pen_type_preview_width = 2131166228;
    
    public static int handwriting_pen_type_preview_width_tablet = 2131166229;
    
    public static int mini_color_rect_chip_between_margin = 2131166612;
    
    public static int mini_color_rect_chip_corner_radius = 2131166613;
    
    public static int mini_color_rect_chip_height = 2131166614;
    
    public static int mini_color_rect_chip_width = 2131166615;
    
    public static int mini_favorite_header_button_padding = 2131166616;
    
    public static int mini_favorite_pen_add_view_edit_mode_height = 2131166617;
    
    public static int mini_favorite_pen_add_view_edit_mode_width = 2131166618;
    
    public static int mini_favorite_pen_view_height = 2131166619;
    
    public static int mini_favorite_pen_view_pen_height = 2131166620;
    
    public static int mini_favorite_pen_view_pen_margin_bottom = 2131166621;
    
    public static int mini_favorite_pen_view_pen_preview_height = 2131166622;
    
    public static int mini_favorite_pen_view_pen_preview_width = 2131166623;
    
    public static int mini_favorite_pen_view_pen_translationY = 2131166624;
    
    public static int mini_favorite_pen_view_pen_width = 2131166625;
    
    public static int mini_favorite_pen_view_preview_margin_end = 2131166626;
    
    public static int mini_favorite_pen_view_preview_margin_top = 2131166627;
    
    public static int mini_favorite_pen_view_reorder_outside_offset_y = 2131166628;
    
    public static int mini_favorite_pen_view_round_bg_elevation_hover = 2131166629;
    
    public static int mini_favorite_pen_view_round_bg_height = 2131166630;
    
    public static int mini_favorite_pen_view_round_bg_radius = 2131166631;
    
    public static int mini_favorite_pen_view_round_bg_width = 2131166632;
    
    public static int mini_favorite_pen_view_width = 2131166633;
    
    public static int mini_favorite_setting_edit_content_min_height = 2131166634;
    
    public static int mini_favorite_setting_edit_content_min_width = 2131166635;
    
    public static int mini_favorite_setting_edit_mode_margin_bottom = 2131166636;
    
    public static int mini_favorite_setting_edit_mode_overlap_margin = 2131166637;
    
    public static int mini_favorite_setting_edit_mode_overlap_margin_land = 2131166638;
    
    public static int mini_favorite_setting_first_item_margin = 2131166639;
    
    public static int mini_favorite_setting_list_min_height = 2131166640;
    
    public static int mini_favorite_setting_view_mode_overlap_margin = 2131166641;
    
    public static int mini_pen_attr_default_color_bg_margin = 2131166642;
    
    public static int mini_pen_attr_default_color_diff_radius = 2131166643;
    
    public static int mini_pen_attr_default_color_margin = 2131166644;
    
    public static int mini_pen_attr_default_height = 2131166645;
    
    public static int mini_pen_attr_default_selected_size = 2131166646;
    
    public static int mini_pen_attr_default_text_margin_top = 2131166647;
    
    public static int mini_pen_attr_default_text_size = 2131166648;
    
    public static int mini_pen_setting_attr_item_margin_bottom = 2131166649;
    
    public static int mini_pen_setting_attr_item_margin_top = 2131166650;
    
    public static int mini_pen_setting_color_flipper_padding = 2131166651;
    
    public static int mini_pen_setting_color_item_land_margin_start = 2131166652;
    
    public static int mini_pen_setting_color_item_margin_top = 2131166653;
    
    public static int mini_pen_setting_color_palette_between_indicator_size = 2131166654;
    
    public static int mini_pen_setting_color_palette_page_clip_indicator_padding = 2131166655;
    
    public static int mini_pen_setting_color_palette_page_indicator_size = 2131166656;
    
    public static int mini_pen_setting_color_palette_page_recent_indicator_size = 2131166657;
    
    public static int mini_pen_setting_home_pen_width = 2131166658;
    
    public static int mini_pen_setting_pen_item_elevation = 2131166659;
    
    public static int mini_pen_setting_pen_item_land_height = 2131166660;
    
    public static int mini_pen_setting_pen_item_land_margin_start = 2131166661;
    
    public static int mini_pen_setting_pen_item_land_width = 2131166662;
    
    public static int mini_pen_setting_pen_item_margin_top = 2131166663;
    
    public static int mini_pen_setting_pen_translate_y = 2131166664;
    
    public static int mini_pen_setting_slider_big_label_margin = 2131166665;
    
    public static int mini_pen_setting_slider_big_label_size = 2131166666;
    
    public static int mini_pen_setting_slider_parent_size = 2131166667;
    
    public static int mini_pen_setting_slider_start_end_padding = 2131166668;
    
    public static int mini_pen_setting_slider_translate_x = 2131166669;
    
    public static int mini_pen_setting_slider_translate_y = 2131166670;
    
    public static int mini_pen_sub_popup_radius = 2131166671;
    
    public static int mini_popup_button_size = 2131166672;
    
    public static int mini_popup_button_space = 2131166673;
    
    public static int mini_popup_default_top_bottom_margin = 2131166674;
    
    public static int mini_popup_divider_group_height = 2131166675;
    
    public static int mini_popup_layout_width = 2131166676;
    
    public static int mini_popup_radius = 2131166677;
    
    public static int remover_layout_total_width = 2131167179;
    
    public static int remover_preview_height = 2131167180;
    
    public static int remover_preview_top_padding = 2131167181;
    
    public static int remover_preview_top_start_margin = 2131167182;
    
    public static int remover_preview_width = 2131167183;
    
    public static int remover_sub_menu_margin_bottom = 2131167184;
    
    public static int remover_sub_menu_margin_side = 2131167185;
    
    public static int sdk_composer_horizontal_margin = 2131167248;
    
    public static int sdk_composer_vertical_margin = 2131167249;
    
    public static int sdk_convert_text_handle_height = 2131167250;
    
    public static int sdk_floating_convert_text_btn_divider_height = 2131167251;
    
    public static int sdk_floating_convert_text_btn_divider_width = 2131167252;
    
    public static int sdk_floating_convert_text_close_btn_height = 2131167253;
    
    public static int sdk_floating_convert_text_close_btn_width = 2131167254;
    
    public static int sdk_floating_convert_text_copy_btn_font_min_size = 2131167255;
    
    public static int sdk_floating_convert_text_copy_btn_font_size = 2131167256;
    
    public static int sdk_floating_convert_text_copy_btn_height = 2131167257;
    
    public static int sdk_floating_convert_text_dialog_btn_ripple_left_right_padding = 2131167258;
    
    public static int sdk_floating_convert_text_dialog_btn_ripple_radius = 2131167259;
    
    public static int sdk_floating_convert_text_dialog_btn_text_padding = 2131167260;
    
    public static int sdk_floating_convert_text_evaluation = 2131167261;
    
    public static int sdk_floating_convert_text_guide_view_padding_bottom = 2131167262;
    
    public static int sdk_floating_convert_text_guide_view_padding_end = 2131167263;
    
    public static int sdk_floating_convert_text_guide_view_padding_start = 2131167264;
    
    public static int sdk_floating_convert_text_guide_view_padding_top = 2131167265;
    
    public static int sdk_floating_convert_text_padding_bottom = 2131167266;
    
    public static int sdk_floating_convert_text_padding_end = 2131167267;
    
    public static int sdk_floating_convert_text_padding_start = 2131167268;
    
    public static int sdk_floating_convert_text_padding_top = 2131167269;
    
    public static int sdk_floating_convert_text_preview_guide_font_size = 2131167270;
    
    public static int sdk_floating_convert_text_preview_guide_margin_top = 2131167271;
    
    public static int sdk_floating_convert_text_preview_horizontal_margin = 2131167272;
    
    public static int sdk_floating_convert_text_preview_vertical_margin = 2131167273;
    
    public static int sdk_floating_convert_text_setting_btn_height = 2131167274;
    
    public static int sdk_floating_convert_text_setting_btn_margin_bottom = 2131167275;
    
    public static int sdk_floating_convert_text_setting_btn_width = 2131167276;
    
    public static int sdk_floating_convert_text_shape_outline = 2131167277;
    
    public static int sdk_floating_convert_text_shape_radius = 2131167278;
    
    public static int sdk_floating_convert_text_spinner_button_height = 2131167279;
    
    public static int sdk_floating_convert_text_spinner_button_margin_start = 2131167280;
    
    public static int sdk_floating_convert_text_spinner_button_width = 2131167281;
    
    public static int sdk_floating_convert_text_spinner_radius = 2131167282;
    
    public static int sdk_floating_convert_text_textview_font_size = 2131167283;
    
    public static int sdk_floating_convert_text_textview_height = 2131167284;
    
    public static int sdk_floating_convert_text_textview_margin_top = 2131167285;
    
    public static int sdk_floating_convert_text_view_max_width = 2131167286;
    
    public static int sdk_floating_convert_text_view_min_width = 2131167287;
    
    public static int sdk_floating_hashtag_suggest_list_border_width = 2131167288;
    
    public static int sdk_floating_hashtag_suggest_list_height = 2131167289;
    
    public static int sdk_floating_hashtag_suggest_list_item_height = 2131167290;
    
    public static int sdk_floating_hashtag_suggest_list_item_text_height = 2131167291;
    
    public static int sdk_floating_hashtag_suggest_list_item_text_margin_h = 2131167292;
    
    public static int sdk_floating_hashtag_suggest_list_item_text_margin_v = 2131167293;
    
    public static int sdk_floating_hashtag_suggest_list_item_text_size = 2131167294;
    
    public static int sdk_floating_hashtag_suggest_list_item_text_width = 2131167295;
    
    public static int sdk_floating_hashtag_suggest_list_shape_radius = 2131167296;
    
    public static int sdk_floating_hashtag_suggest_list_width = 2131167297;
    
    public static int sdk_floating_tag_confirm_bubble_height = 2131167298;
    
    public static int sdk_floating_tag_confirm_bubble_width = 2131167299;
    
    public static int sdk_voice_toast_popup_margin = 2131167300;
    
    public static int sdk_voice_toast_text_size = 2131167301;
    
    public static int seekbar_height = 2131167318;
    
    public static int seekbar_padding_bottom = 2131167319;
    
    public static int seekbar_padding_side = 2131167320;
    
    public static int seekbar_padding_top = 2131167321;
    
    public static int seekbar_progress_bg_height = 2131167322;
    
    public static int seekbar_progress_bg_width = 2131167323;
    
    public static int seekbar_progress_text_size = 2131167324;
    
    public static int seekbar_thumb_offset = 2131167325;
    
    public static int seekbar_thumb_stroke_border = 2131167326;
    
    public static int seekbar_title_text_size = 2131167327;
    
    public static int selection_layout_total_width = 2131167332;
    
    public static int selection_radio_button_compound_drawable_padding = 2131167333;
    
    public static int selection_total_layout_height = 2131167334;
    
    public static int setting_bg_color_content_bottom_margin = 2131167740;
    
    public static int setting_brush_radius_default = 2131167741;
    
    public static int setting_brush_stroke_default = 2131167742;
    
    public static int setting_change_extend_chip_unselected_margin_bottom = 2131167743;
    
    public static int setting_change_extend_chip_unselected_margin_start_end = 2131167744;
    
    public static int setting_change_extend_chip_unselected_margin_top = 2131167745;
    
    public static int setting_change_style_basic_content_margin_top = 2131167746;
    
    public static int setting_change_style_black_shape_height = 2131167747;
    
    public static int setting_change_style_chip_radius = 2131167748;
    
    public static int setting_change_style_chip_selected_elevation = 2131167749;
    
    public static int setting_change_style_chip_selected_margin = 2131167750;
    
    public static int setting_change_style_chip_size = 2131167751;
    
    public static int setting_change_style_chip_unselected_margin = 2131167752;
    
    public static int setting_change_style_chip_unselected_outline_size = 2131167753;
    
    public static int setting_change_style_color_margin_top = 2131167754;
    
    public static int setting_change_style_selector_size = 2131167755;
    
    public static int setting_change_style_view_mode_basic_margin_top = 2131167756;
    
    public static int setting_change_style_view_mode_extend_margin_top = 2131167757;
    
    public static int setting_color_circle_chip_unselected_outline_size = 2131167758;
    
    public static int setting_color_extend_chip_between_margin = 2131167759;
    
    public static int setting_color_extend_chip_height = 2131167760;
    
    public static int setting_color_extend_chip_width = 2131167761;
    
    public static int setting_color_palette_between_indicator_size = 2131167762;
    
    public static int setting_color_palette_button_size = 2131167763;
    
    public static int setting_color_palette_child_padding = 2131167764;
    
    public static int setting_color_palette_child_size = 2131167765;
    
    public static int setting_color_palette_page_indicator_size = 2131167766;
    
    public static int setting_color_palette_recent_indicator_size = 2131167767;
    
    public static int setting_color_picker_bottom_padding = 2131167768;
    
    public static int setting_color_picker_button_layout_side_margin = 2131167769;
    
    public static int setting_color_picker_color_area_min_width = 2131167770;
    
    public static int setting_color_picker_color_gradient_height = 2131167771;
    
    public static int setting_color_picker_color_swatch_height = 2131167772;
    
    public static int setting_color_picker_color_swatch_item_height = 2131167773;
    
    public static int setting_color_picker_color_swatch_margin_bottom = 2131167774;
    
    public static int setting_color_picker_color_swatch_margin_end = 2131167775;
    
    public static int setting_color_picker_color_swatch_margin_start = 2131167776;
    
    public static int setting_color_picker_color_swatch_margin_top = 2131167777;
    
    public static int setting_color_picker_color_wheel_margin_start_land = 2131167778;
    
    public static int setting_color_picker_color_wheel_margin_top = 2131167779;
    
    public static int setting_color_picker_color_wheel_margin_top_land = 2131167780;
    
    public static int setting_color_picker_color_wheel_size = 2131167781;
    
    public static int setting_color_picker_color_wheel_size_land = 2131167782;
    
    public static int setting_color_picker_hover_elevation = 2131167783;
    
    public static int setting_color_picker_layout_color_display_radius = 2131167784;
    
    public static int setting_color_picker_layout_color_swatch_item_height = 2131167785;
    
    public static int setting_color_picker_layout_color_swatch_item_v2_height = 2131167786;
    
    public static int setting_color_picker_layout_color_swatch_margin_end = 2131167787;
    
    public static int setting_color_picker_layout_color_swatch_margin_start = 2131167788;
    
    public static int setting_color_picker_layout_color_swatch_margin_top = 2131167789;
    
    public static int setting_color_picker_layout_color_swatch_radius = 2131167790;
    
    public static int setting_color_picker_layout_color_swatch_shadow_offsetY = 2131167791;
    
    public static int setting_color_picker_layout_content_point_size = 2131167792;
    
    public static int setting_color_picker_layout_gradient_height = 2131167793;
    
    public static int setting_color_picker_layout_gradient_mode_btn_margin_start = 2131167794;
    
    public static int setting_color_picker_layout_gradient_mode_btn_size = 2131167795;
    
    public static int setting_color_picker_layout_point_outline = 2131167796;
    
    public static int setting_color_picker_layout_v2_color_display_radius = 2131167797;
    
    public static int setting_color_picker_layout_v2_color_swatch_margin_end = 2131167798;
    
    public static int setting_color_picker_layout_v2_color_swatch_margin_start = 2131167799;
    
    public static int setting_color_picker_layout_v2_color_swatch_margin_top = 2131167800;
    
    public static int setting_color_picker_layout_v2_content_point_size = 2131167801;
    
    public static int setting_color_picker_layout_v2_gradient_border_width = 2131167802;
    
    public static int setting_color_picker_layout_v2_gradient_height = 2131167803;
    
    public static int setting_color_picker_layout_v2_gradient_mode_btn_margin_start = 2131167804;
    
    public static int setting_color_picker_layout_v2_gradient_mode_btn_size = 2131167805;
    
    public static int setting_color_picker_layout_v2_gradient_shadow_radius = 2131167806;
    
    public static int setting_color_picker_layout_v2_point_outline = 2131167807;
    
    public static int setting_color_picker_popup_color_display_radius = 2131167808;
    
    public static int setting_color_picker_popup_gradient_mode_btn_margin_start = 2131167809;
    
    public static int setting_color_picker_popup_gradient_mode_btn_size = 2131167810;
    
    public static int setting_color_picker_popup_margin_bottom = 2131167811;
    
    public static int setting_color_picker_popup_margin_top = 2131167812;
    
    public static int setting_color_picker_popup_scroll_bar_size = 2131167813;
    
    public static int setting_color_picker_popup_swatch_mode_btn_margin_start = 2131167814;
    
    public static int setting_color_picker_popup_swatch_mode_btn_size = 2131167815;
    
    public static int setting_color_picker_popup_width_land = 2131167816;
    
    public static int setting_color_picker_preview_color_height = 2131167817;
    
    public static int setting_color_picker_preview_color_width = 2131167818;
    
    public static int setting_color_picker_preview_layout_height = 2131167819;
    
    public static int setting_color_picker_preview_layout_height_land = 2131167820;
    
    public static int setting_color_picker_preview_layout_margin_end_land = 2131167821;
    
    public static int setting_color_picker_preview_layout_margin_top = 2131167822;
    
    public static int setting_color_picker_preview_layout_margin_top_land = 2131167823;
    
    public static int setting_color_picker_preview_layout_side_margin = 2131167824;
    
    public static int setting_color_picker_preview_layout_width_land = 2131167825;
    
    public static int setting_color_picker_recent_color_layout_side_margin = 2131167826;
    
    public static int setting_color_picker_recent_color_text_divider_margin = 2131167827;
    
    public static int setting_color_picker_recent_color_text_divider_size = 2131167828;
    
    public static int setting_color_picker_recent_color_text_end_margin = 2131167829;
    
    public static int setting_color_picker_seekbar_height = 2131167830;
    
    public static int setting_color_picker_seekbar_layout_height = 2131167831;
    
    public static int setting_color_picker_seekbar_layout_height_land = 2131167832;
    
    public static int setting_color_picker_seekbar_layout_width_land = 2131167833;
    
    public static int setting_color_picker_select_outline = 2131167834;
    
    public static int setting_color_picker_selector_elevation = 2131167835;
    
    public static int setting_color_picker_swatch_item_selected_size = 2131167836;
    
    public static int setting_color_picker_swatch_selected_stroke_size = 2131167837;
    
    public static int setting_color_picker_text_button_height = 2131167838;
    
    public static int setting_color_picker_top_layout_height = 2131167839;
    
    public static int setting_color_rect_chip_between_margin = 2131167840;
    
    public static int setting_color_rect_chip_height = 2131167841;
    
    public static int setting_color_rect_chip_picker_child_selected_size = 2131167842;
    
    public static int setting_color_rect_chip_picker_child_unselected_size = 2131167843;
    
    public static int setting_color_rect_chip_selected_elevation = 2131167844;
    
    public static int setting_color_rect_chip_selected_margin_bottom = 2131167845;
    
    public static int setting_color_rect_chip_selected_margin_end = 2131167846;
    
    public static int setting_color_rect_chip_selected_margin_start = 2131167847;
    
    public static int setting_color_rect_chip_selected_margin_top = 2131167848;
    
    public static int setting_color_rect_chip_unselected_margin_bottom = 2131167849;
    
    public static int setting_color_rect_chip_unselected_margin_end = 2131167850;
    
    public static int setting_color_rect_chip_unselected_margin_start = 2131167851;
    
    public static int setting_color_rect_chip_unselected_margin_top = 2131167852;
    
    public static int setting_color_rect_chip_unselected_outline_size = 2131167853;
    
    public static int setting_color_rect_chip_width = 2131167854;
    
    public static int setting_common_popup_landscape_width = 2131167855;
    
    public static int setting_common_popup_title_height = 2131167856;
    
    public static int setting_common_popup_width_v53 = 2131167857;
    
    public static int setting_common_popup_width_v60 = 2131167858;
    
    public static int setting_common_title_header_margin = 2131167859;
    
    public static int setting_common_title_ic_extend_touch_top = 2131167860;
    
    public static int setting_common_title_ic_height = 2131167861;
    
    public static int setting_common_title_ic_margin = 2131167862;
    
    public static int setting_common_title_ic_space = 2131167863;
    
    public static int setting_common_title_ic_space_last = 2131167864;
    
    public static int setting_common_title_ic_width = 2131167865;
    
    public static int setting_common_title_padding_start_end = 2131167866;
    
    public static int setting_common_title_text_end_margin = 2131167867;
    
    public static int setting_favorite_content_edit_height = 2131167868;
    
    public static int setting_favorite_content_edit_landscape_height = 2131167869;
    
    public static int setting_favorite_content_height = 2131167870;
    
    public static int setting_favorite_content_landscape_height = 2131167871;
    
    public static int setting_favorite_content_width = 2131167872;
    
    public static int setting_favorite_edit_background_radius = 2131167873;
    
    public static int setting_favorite_item_background_border_width = 2131167874;
    
    public static int setting_favorite_item_height = 2131167875;
    
    public static int setting_favorite_item_round_bg_elevation = 2131167876;
    
    public static int setting_favorite_item_round_bg_height = 2131167877;
    
    public static int setting_favorite_item_round_bg_radius = 2131167878;
    
    public static int setting_favorite_item_round_bg_width = 2131167879;
    
    public static int setting_favorite_item_width = 2131167880;
    
    public static int setting_favorite_option_menu_end_margin = 2131167881;
    
    public static int setting_favorite_option_menu_top_margin = 2131167882;
    
    public static int setting_favorite_padding_bottom = 2131167883;
    
    public static int setting_favorite_padding_horizontal = 2131167884;
    
    public static int setting_favorite_padding_horizontal_land = 2131167885;
    
    public static int setting_favorite_padding_top = 2131167886;
    
    public static int setting_favorite_pen_layout_stroke_border = 2131167887;
    
    public static int setting_favorite_pen_preview_bg_radius = 2131167888;
    
    public static int setting_favorite_pen_preview_highlighter_top_margin = 2131167889;
    
    public static int setting_favorite_pen_preview_top_margin = 2131167890;
    
    public static int setting_favorite_pen_slot_preview_bg_radius = 2131167891;
    
    public static int setting_favorite_pen_view_round_bg_elevation_hover = 2131167892;
    
    public static int setting_favorite_pen_view_translation = 2131167893;
    
    public static int setting_favorite_scrollbar_offset_top_edit_mode = 2131167894;
    
    public static int setting_favorite_scrollbar_offset_top_normal = 2131167895;
    
    public static int setting_favorite_view_animation_padding_bottom = 2131167896;
    
    public static int setting_favorite_view_animation_padding_top = 2131167897;
    
    public static int setting_favorite_view_background_radius = 2131167898;
    
    public static int setting_layout_landscape_height = 2131167899;
    
    public static int setting_pen_layout_attr_group_height = 2131167900;
    
    public static int setting_pen_layout_attr_group_height_in_no_type = 2131167901;
    
    public static int setting_pen_layout_content_margin_top = 2131167902;
    
    public static int setting_pen_layout_divider_height = 2131167903;
    
    public static int setting_pen_layout_landscape_bottom_margin = 2131167904;
    
    public static int setting_pen_layout_landscape_color_margin_bottom = 2131167905;
    
    public static int setting_pen_layout_landscape_divider_margin_bottom = 2131167906;
    
    public static int setting_pen_layout_landscape_divider_margin_start = 2131167907;
    
    public static int setting_pen_layout_landscape_divider_width = 2131167908;
    
    public static int setting_pen_layout_landscape_opacity_margin_top = 2131167909;
    
    public static int setting_pen_layout_landscape_pen_margin_start = 2131167910;
    
    public static int setting_pen_layout_landscape_size_default_margin_top = 2131167911;
    
    public static int setting_pen_layout_landscape_size_together_margin_top = 2131167912;
    
    public static int setting_pen_layout_marker_preview_margin = 2131167913;
    
    public static int setting_pen_layout_marker_preview_margin_top = 2131167914;
    
    public static int setting_pen_layout_more_pen_start_end_margin = 2131167915;
    
    public static int setting_pen_layout_opacity_margin_top = 2131167916;
    
    public static int setting_pen_layout_pen_item_more_space = 2131167917;
    
    public static int setting_pen_layout_pen_item_width = 2131167918;
    
    public static int setting_pen_layout_pen_preview_width_minus_overlap_area = 2131167919;
    
    public static int setting_pen_layout_pen_space = 2131167920;
    
    public static int setting_pen_layout_pen_start_end_margin = 2131167921;
    
    public static int setting_pen_layout_pen_type_margin_top = 2131167922;
    
    public static int setting_pen_layout_popup_color_v60_height = 2131167923;
    
    public static int setting_pen_layout_popup_pen_height = 2131167924;
    
    public static int setting_pen_layout_popup_slider_height = 2131167925;
    
    public static int setting_pen_layout_popup_variable_height = 2131167926;
    
    public static int setting_pen_layout_preview_margin = 2131167927;
    
    public static int setting_pen_layout_preview_margin_top = 2131167928;
    
    public static int setting_pen_layout_preview_radius = 2131167929;
    
    public static int setting_pen_layout_scroll_end_margin = 2131167930;
    
    public static int setting_pen_layout_scroll_padding_end = 2131167931;
    
    public static int setting_pen_layout_scroll_padding_start = 2131167932;
    
    public static int setting_pen_layout_select_margin = 2131167933;
    
    public static int setting_pen_layout_size_group_height = 2131167934;
    
    public static int setting_pen_layout_size_margin_bottom_in_no_type = 2131167935;
    
    public static int setting_pen_layout_size_margin_top_default = 2131167936;
    
    public static int setting_pen_layout_size_margin_top_in_no_type = 2131167937;
    
    public static int setting_pen_layout_size_margin_top_together = 2131167938;
    
    public static int setting_pen_layout_unselect_margin = 2131167939;
    
    public static int setting_pen_layout_width_item_radius = 2131167940;
    
    public static int setting_pen_layout_width_margin_top = 2131167941;
    
    public static int setting_pen_pen_type_layout_height = 2131167942;
    
    public static int setting_pen_pen_type_layout_height_tablet = 2131167943;
    
    public static int setting_pen_size_preview_oblique_min_padding = 2131167944;
    
    public static int setting_pen_size_preview_padding = 2131167945;
    
    public static int setting_pen_size_preview_size = 2131167946;
    
    public static int setting_pen_size_space = 2131167947;
    
    public static int setting_pen_title_close_button_text_size = 2131167948;
    
    public static int setting_pen_title_text_size = 2131167949;
    
    public static int setting_peninfo_selector_action_layout_height = 2131167950;
    
    public static int setting_peninfo_selector_action_layout_margin_bottom = 2131167951;
    
    public static int setting_peninfo_selector_action_layout_margin_top = 2131167952;
    
    public static int setting_popup_bg_elevation = 2131167953;
    
    public static int setting_popup_bg_padding_bottom = 2131167954;
    
    public static int setting_popup_bg_padding_end = 2131167955;
    
    public static int setting_popup_bg_padding_start = 2131167956;
    
    public static int setting_popup_bg_padding_top = 2131167957;
    
    public static int setting_quick_size_layout_bottom_margin = 2131167958;
    
    public static int setting_quick_size_layout_left_margin = 2131167959;
    
    public static int setting_quick_size_layout_right_margin = 2131167960;
    
    public static int setting_quick_size_layout_top_margin = 2131167961;
    
    public static int setting_quick_size_preview_top_margin = 2131167962;
    
    public static int setting_seek_bar_height = 2131167963;
    
    public static int setting_seek_bar_radius = 2131167964;
    
    public static int setting_seek_bar_translateY = 2131167965;
    
    public static int setting_seek_bar_width = 2131167966;
    
    public static int setting_selection_layout_margin_bottom = 2131167967;
    
    public static int setting_selection_layout_margin_top = 2131167968;
    
    public static int setting_show_button_bottom = 2131167969;
    
    public static int setting_show_button_left_right = 2131167970;
    
    public static int setting_show_button_radius = 2131167971;
    
    public static int setting_show_button_top = 2131167972;
    
    public static int setting_size_layout_view_height = 2131167973;
    
    public static int setting_size_layout_view_padding = 2131167974;
    
    public static int setting_size_layout_view_width = 2131167975;
    
    public static int setting_slider_default_color_diff_radius = 2131167976;
    
    public static int setting_slider_floating_thumb_drawable_radius = 2131167977;
    
    public static int setting_slider_floating_thumb_height = 2131167978;
    
    public static int setting_slider_floating_thumb_width = 2131167979;
    
    public static int setting_slider_opacity_progress_height = 2131167980;
    
    public static int setting_slider_opacity_progress_radius = 2131167981;
    
    public static int setting_slider_outline_size = 2131167982;
    
    public static int setting_slider_progress_bg_max_dot_radius = 2131167983;
    
    public static int setting_slider_progress_bg_min_dot_radius = 2131167984;
    
    public static int setting_slider_progress_bg_radius = 2131167985;
    
    public static int setting_slider_thumb_elevation = 2131167986;
    
    public static int setting_slider_thumb_layout_width = 2131167987;
    
    public static int setting_slider_thumb_radius = 2131167988;
    
    public static int setting_slider_track_default_height = 2131167989;
    
    public static int setting_slider_track_max_height = 2131167990;
    
    public static int setting_slider_track_min_height = 2131167991;
    
    public static int setting_slider_width = 2131167992;
    
    public static int setting_som_size_view_height = 2131167993;
    
    public static int setting_som_size_view_margin = 2131167994;
    
    public static int setting_som_size_view_width = 2131167995;
    
    public static int setting_title_text_padding = 2131167996;
    
    public static int slider_label_margin_bottom = 2131168044;
    
    public static int text_suggestion_popup_padding_bottom = 2131168201;
    
    public static int text_suggestion_popup_padding_end = 2131168202;
    
    public static int text_suggestion_popup_padding_start = 2131168203;
    
    public static int text_suggestion_popup_padding_top = 2131168204;
    
    public static int text_suggestion_popup_text_size = 2131168205;
    
    private dimen() {}
  }
  
  public static final class drawable {
    public static int airbrush = 2131231212;
    
    public static int airbrush_av_selected = 2131231213;
    
    public static int airbrush_av_unselected = 2131231214;
    
    public static int airbrush_body = 2131231215;
    
    public static int airbrush_effect = 2131231216;
    
    public static int airbrush_mask = 2131231217;
    
    public static int airbrush_selected = 2131231218;
    
    public static int airbrush_unselected = 2131231219;
    
    public static int airview_pointer_eraser = 2131231228;
    
    public static int airview_pointer_eraser_50 = 2131231229;
    
    public static int airview_pointer_lasso = 2131231230;
    
    public static int airview_pointer_rectangle = 2131231231;
    
    public static int airview_pointer_shape = 2131231232;
    
    public static int animated_back_to_close = 2131231234;
    
    public static int animated_close_to_back = 2131231235;
    
    public static int animated_close_to_left = 2131231236;
    
    public static int animated_close_to_right = 2131231237;
    
    public static int animated_left_to_close = 2131231238;
    
    public static int animated_right_to_close = 2131231239;
    
    public static int blank = 2131231254;
    
    public static int blank_bg = 2131231255;
    
    public static int blank_stroke_dot = 2131231256;
    
    public static int blank_stroke_dot_detail = 2131231257;
    
    public static int blank_with_stroke = 2131231258;
    
    public static int brush_av_selected = 2131231260;
    
    public static int brush_av_unselected = 2131231261;
    
    public static int brush_body = 2131231263;
    
    public static int brush_body_hover = 2131231264;
    
    public static int brush_close = 2131231265;
    
    public static int brush_effect = 2131231267;
    
    public static int brush_marker_av_selected = 2131231271;
    
    public static int brush_marker_av_unselected = 2131231272;
    
    public static int brush_marker_body = 2131231273;
    
    public static int brush_marker_effect = 2131231274;
    
    public static int brush_marker_selected = 2131231275;
    
    public static int brush_marker_unselected = 2131231276;
    
    public static int brush_open = 2131231278;
    
    public static int brush_opener_ripple = 2131231279;
    
    public static int brush_pen_preview_shape = 2131231280;
    
    public static int brush_pencil = 2131231281;
    
    public static int brush_pencil_av_selected = 2131231282;
    
    public static int brush_pencil_av_unselected = 2131231283;
    
    public static int brush_pencil_body = 2131231284;
    
    public static int brush_pencil_effect = 2131231285;
    
    public static int brush_pencil_mask = 2131231286;
    
    public static int brush_pencil_mask_stroke = 2131231287;
    
    public static int brush_pencil_selected = 2131231288;
    
    public static int brush_pencil_unselected = 2131231289;
    
    public static int brush_selected = 2131231290;
    
    public static int brush_slider_opacity_bg = 2131231291;
    
    public static int brush_slider_opacity_bg_drawable = 2131231292;
    
    public static int brush_unselected = 2131231294;
    
    public static int btn_expand = 2131231297;
    
    public static int cali = 2131231304;
    
    public static int cali_brush_av_selected = 2131231305;
    
    public static int cali_brush_av_unselected = 2131231306;
    
    public static int cali_brush_body = 2131231307;
    
    public static int cali_brush_effect = 2131231308;
    
    public static int cali_brush_selected = 2131231309;
    
    public static int cali_brush_unselected = 2131231310;
    
    public static int cali_mask = 2131231311;
    
    public static int cali_mask_stroke = 2131231312;
    
    public static int caligraphy_brush = 2131231313;
    
    public static int caligraphy_pen = 2131231314;
    
    public static int calligraphy_av_selected = 2131231315;
    
    public static int calligraphy_av_unselected = 2131231316;
    
    public static int calligraphy_body = 2131231317;
    
    public static int calligraphy_body_hover = 2131231318;
    
    public static int calligraphy_effect = 2131231319;
    
    public static int calligraphy_selected = 2131231320;
    
    public static int calligraphy_unselected = 2131231321;
    
    public static int change_style_arrow = 2131231354;
    
    public static int check_style_selected = 2131231423;
    
    public static int check_style_unselected = 2131231424;
    
    public static int clock_time_recent = 2131231431;
    
    public static int close_slot = 2131231432;
    
    public static int color_circle_eyedropper = 2131231437;
    
    public static int color_circle_eyedropper_no_spr = 2131231438;
    
    public static int color_circle_shape = 2131231439;
    
    public static int color_palette_default_indicator = 2131231440;
    
    public static int color_palette_mini_indicator = 2131231441;
    
    public static int color_palette_v70_default_indicator = 2131231442;
    
    public static int color_pencil = 2131231443;
    
    public static int color_pencil_av_selected = 2131231444;
    
    public static int color_pencil_av_unselected = 2131231445;
    
    public static int color_pencil_body = 2131231446;
    
    public static int color_pencil_effect = 2131231447;
    
    public static int color_pencil_mask = 2131231448;
    
    public static int color_pencil_mask_stroke = 2131231449;
    
    public static int color_pencil_selected = 2131231450;
    
    public static int color_pencil_unselected = 2131231451;
    
    public static int color_picker_dialog_bg_shape = 2131231452;
    
    public static int color_picker_recent_color_circle = 2131231453;
    
    public static int color_picker_recent_eyedropper = 2131231454;
    
    public static int color_picker_recent_shape = 2131231455;
    
    public static int color_rect_picker_icon = 2131231456;
    
    public static int color_rect_picker_icon_selected = 2131231457;
    
    public static int color_rect_setting_icon_all_round = 2131231458;
    
    public static int color_rect_setting_icon_bg = 2131231459;
    
    public static int color_rect_setting_icon_bottom_round = 2131231460;
    
    public static int color_rect_setting_icon_left_round = 2131231461;
    
    public static int color_rect_setting_icon_right_round = 2131231462;
    
    public static int color_rect_shape = 2131231463;
    
    public static int colorpicker_handler = 2131231464;
    
    public static int composer_image_not_found = 2131231752;
    
    public static int delete = 2131231928;
    
    public static int dialog_action_button = 2131231934;
    
    public static int dialog_action_button_shape = 2131231935;
    
    public static int dialog_bg = 2131231936;
    
    public static int drawing = 2131231950;
    
    public static int drawing_palette_bg = 2131231951;
    
    public static int drawing_popup_eraser_pattern = 2131231952;
    
    public static int drawing_ripple_rect_pressed = 2131231953;
    
    public static int drawing_ripple_rect_selected = 2131231954;
    
    public static int empty = 2131231963;
    
    public static int favorite_icon_background_drawable = 2131231965;
    
    public static int favorite_icon_ripple_drawable = 2131231966;
    
    public static int favorite_more = 2131231967;
    
    public static int favorite_off_line = 2131231968;
    
    public static int favorite_off_line_small = 2131231969;
    
    public static int fountain_av_selected = 2131231982;
    
    public static int fountain_av_unselected = 2131231983;
    
    public static int fountain_body = 2131231984;
    
    public static int fountain_body_hover = 2131231985;
    
    public static int fountain_effect = 2131231986;
    
    public static int fountain_pen = 2131231987;
    
    public static int fountain_selected = 2131231988;
    
    public static int fountain_unselected = 2131231989;
    
    public static int highlighter = 2131232001;
    
    public static int highlighter_av_selected = 2131232002;
    
    public static int highlighter_av_unselected = 2131232003;
    
    public static int highlighter_body = 2131232004;
    
    public static int highlighter_body_hover = 2131232005;
    
    public static int highlighter_effect = 2131232006;
    
    public static int highlighter_effect_ruler = 2131232007;
    
    public static int highlighter_ruler_effect = 2131232008;
    
    public static int highlighter_selected = 2131232009;
    
    public static int highlighter_straight = 2131232010;
    
    public static int highlighter_unselected = 2131232011;
    
    public static int horizontal_scrollbar_thumb = 2131232012;
    
    public static int horizontal_scrollbar_thumb_v1 = 2131232013;
    
    public static int hover_eraser = 2131232014;
    
    public static int hover_eraser_color = 2131232015;
    
    public static int hover_eraser_cover = 2131232016;
    
    public static int hover_fill_color = 2131232017;
    
    public static int hover_selection_circle = 2131232018;
    
    public static int hover_selection_lasso = 2131232019;
    
    public static int hover_selection_rectangle = 2131232020;
    
    public static int hover_shape = 2131232021;
    
    public static int ic_auto_format_selection_handler_bottom = 2131232079;
    
    public static int ic_auto_format_selection_handler_up = 2131232080;
    
    public static int ic_control_delete = 2131232096;
    
    public static int ic_control_rotate = 2131232097;
    
    public static int ic_converting_math = 2131232099;
    
    public static int ic_converttext_down = 2131232100;
    
    public static int ic_converttext_top = 2131232101;
    
    public static int ic_ctt_close = 2131232102;
    
    public static int ic_ctt_settings = 2131232103;
    
    public static int ic_cursor_select_handle_left = 2131232104;
    
    public static int ic_cursor_select_handle_middle = 2131232105;
    
    public static int ic_cursor_select_handle_right = 2131232106;
    
    public static int ic_easywriting_back = 2131232120;
    
    public static int ic_easywriting_enter = 2131232121;
    
    public static int ic_easywriting_guide_handler = 2131232122;
    
    public static int ic_easywriting_handler = 2131232123;
    
    public static int ic_ewp_resize = 2131232125;
    
    public static int ic_favorite_off = 2131232130;
    
    public static int ic_gesture01 = 2131232144;
    
    public static int ic_gesture02 = 2131232145;
    
    public static int ic_gesture03 = 2131232146;
    
    public static int ic_laser_point = 2131232158;
    
    public static int ic_mini_add = 2131232168;
    
    public static int ic_mini_more = 2131232169;
    
    public static int ic_page_scroll_btn = 2131232179;
    
    public static int ic_pen_01 = 2131232182;
    
    public static int ic_pen_02 = 2131232183;
    
    public static int ic_send_to_note = 2131232210;
    
    public static int ic_spoid = 2131232224;
    
    public static int ic_sync = 2131232235;
    
    public static int maker = 2131232295;
    
    public static int maker_mask = 2131232296;
    
    public static int maker_mask_stroke = 2131232297;
    
    public static int marker_av_selected = 2131232300;
    
    public static int marker_av_unselected = 2131232301;
    
    public static int marker_body = 2131232302;
    
    public static int marker_body_hover = 2131232303;
    
    public static int marker_effect = 2131232304;
    
    public static int marker_effect_ruler = 2131232305;
    
    public static int marker_selected = 2131232306;
    
    public static int marker_unselected = 2131232307;
    
    public static int markerpen_round = 2131232308;
    
    public static int markerpen_round_straight = 2131232309;
    
    public static int memo_bullet = 2131232321;
    
    public static int mini_setting_button_bg = 2131232324;
    
    public static int minus = 2131232325;
    
    public static int mosaic1 = 2131232326;
    
    public static int mosaic2 = 2131232327;
    
    public static int mosaic3 = 2131232328;
    
    public static int mosaic_pen = 2131232329;
    
    public static int native_composer_note_webcard_ic_fail = 2131232371;
    
    public static int no_fill_checkbox_bg = 2131232374;
    
    public static int note_color_picker_current_color_preview_bg = 2131232375;
    
    public static int note_color_picker_new_color_preview_bg = 2131232376;
    
    public static int note_handwriting_actionlink_ic_bg = 2131232386;
    
    public static int note_handwriting_actionlink_ic_calculator = 2131232387;
    
    public static int note_handwriting_actionlink_ic_call = 2131232388;
    
    public static int note_handwriting_actionlink_ic_msg = 2131232389;
    
    public static int note_handwriting_actionlink_ic_web = 2131232390;
    
    public static int note_handwriting_eyedropper_rect_drawable = 2131232391;
    
    public static int note_handwriting_setting_color_01 = 2131232392;
    
    public static int note_handwriting_setting_color_02 = 2131232393;
    
    public static int note_handwriting_setting_color_selected = 2131232394;
    
    public static int note_handwriting_setting_rect_drawable = 2131232395;
    
    public static int note_handwriting_toolbar_bg = 2131232396;
    
    public static int note_handwriting_toolbar_open_bg = 2131232398;
    
    public static int note_ic_recent = 2131232400;
    
    public static int note_ic_recent_selected = 2131232401;
    
    public static int note_pensettings_picker_01 = 2131232404;
    
    public static int note_pensettings_picker_02 = 2131232405;
    
    public static int note_preview_handler = 2131232406;
    
    public static int note_preview_handler_dark = 2131232407;
    
    public static int note_preview_handler_focused = 2131232408;
    
    public static int note_setting_ic_add = 2131232409;
    
    public static int note_setting_ic_close = 2131232410;
    
    public static int note_setting_ic_delete = 2131232411;
    
    public static int note_setting_ic_favorite_off = 2131232412;
    
    public static int note_setting_ic_favorite_on = 2131232413;
    
    public static int note_smudge_bg = 2131232414;
    
    public static int note_voice_btn_ic_menu = 2131232421;
    
    public static int oil = 2131232461;
    
    public static int oil_brush_av_selected = 2131232462;
    
    public static int oil_brush_av_unselected = 2131232463;
    
    public static int oil_brush_body = 2131232464;
    
    public static int oil_brush_effect = 2131232465;
    
    public static int oil_brush_selected = 2131232466;
    
    public static int oil_brush_unselected = 2131232467;
    
    public static int oil_mask = 2131232468;
    
    public static int oil_mask_stroke = 2131232469;
    
    public static int p1 = 2131232471;
    
    public static int palette_indicator = 2131232476;
    
    public static int palette_indicator_recent = 2131232477;
    
    public static int palette_indicator_selected = 2131232478;
    
    public static int paper_kent = 2131232479;
    
    public static int paper_kent_depthmap = 2131232480;
    
    public static int pen = 2131232485;
    
    public static int pen_av_selected = 2131232486;
    
    public static int pen_av_unselected = 2131232487;
    
    public static int pen_basic_ic_moving_mtrl = 2131232488;
    
    public static int pen_basic_ic_resizing_mtrl_00 = 2131232489;
    
    public static int pen_basic_ic_resizing_mtrl_01 = 2131232490;
    
    public static int pen_basic_ic_resizing_mtrl_02 = 2131232491;
    
    public static int pen_basic_ic_resizing_mtrl_03 = 2131232492;
    
    public static int pen_basic_ic_rotating_mtrl_00 = 2131232493;
    
    public static int pen_body = 2131232494;
    
    public static int pen_body_hover = 2131232495;
    
    public static int pen_effect = 2131232496;
    
    public static int pen_selected = 2131232497;
    
    public static int pen_unselected = 2131232498;
    
    public static int pencil = 2131232499;
    
    public static int pencil_av_selected = 2131232500;
    
    public static int pencil_av_unselected = 2131232501;
    
    public static int pencil_body = 2131232502;
    
    public static int pencil_body_hover = 2131232503;
    
    public static int pencil_effect = 2131232504;
    
    public static int pencil_selected = 2131232505;
    
    public static int pencil_unselected = 2131232506;
    
    public static int picker_tab_bg = 2131232511;
    
    public static int picker_tab_selected = 2131232512;
    
    public static int plus = 2131232513;
    
    public static int pressure_off = 2131232516;
    
    public static int pressure_on = 2131232517;
    
    public static int rectangle = 2131232546;
    
    public static int remover_erase_all_popup_bg = 2131232552;
    
    public static int remover_preview_bg = 2131232553;
    
    public static int rounding_bg = 2131232564;
    
    public static int sdk_dialog_btn_divider = 2131232584;
    
    public static int sdk_floating_convert_text_guide_shape = 2131232585;
    
    public static int sdk_floating_hashtag_suggest_list_shape = 2131232586;
    
    public static int sdk_handwriting_floating_text_result_shape = 2131232587;
    
    public static int sdk_handwriting_floating_text_result_shape_dark = 2131232588;
    
    public static int sdk_note_color_setting_ic_spoid_png = 2131232589;
    
    public static int sdk_note_dialog_action_btn_ripple_drawable = 2131232590;
    
    public static int sdk_note_voice_btn_ic_play = 2131232591;
    
    public static int sdk_note_voice_btn_ic_play_dark = 2131232592;
    
    public static int sdk_suggestion_popup_bg = 2131232593;
    
    public static int sdk_tag_confirm_bubble = 2131232594;
    
    public static int sdk_tag_confirm_bubble_bottom = 2131232595;
    
    public static int sdk_tw_spinner_mtrl_am_alpha = 2131232596;
    
    public static int seek_bar_background_drawable = 2131232598;
    
    public static int seek_bar_progress = 2131232599;
    
    public static int seek_bar_progress_bg = 2131232600;
    
    public static int seek_bar_thumb = 2131232601;
    
    public static int seek_bar_thumb_no_scale = 2131232602;
    
    public static int selected_white = 2131232605;
    
    public static int selection_handler = 2131232606;
    
    public static int selection_lasso = 2131232607;
    
    public static int selection_rect = 2131232608;
    
    public static int selection_rectangle = 2131232609;
    
    public static int setting_brush_eraser_all_button_ripple = 2131232865;
    
    public static int setting_btn_minimized = 2131232866;
    
    public static int setting_button_ripple = 2131232867;
    
    public static int setting_color_swatch_hover_layout_background = 2131232868;
    
    public static int setting_color_swatch_selected_layout_background = 2131232869;
    
    public static int setting_dialog_action_button_ripple = 2131232873;
    
    public static int setting_eraser_all_button_ripple = 2131232874;
    
    public static int setting_favorite_add_button = 2131232875;
    
    public static int setting_favorite_add_view_bg = 2131232876;
    
    public static int setting_favorite_cancel_button = 2131232877;
    
    public static int setting_favorite_item_bg = 2131232878;
    
    public static int setting_favorite_item_noitem_bg = 2131232879;
    
    public static int setting_favorite_item_ripple = 2131232880;
    
    public static int setting_favorite_line_divider = 2131232881;
    
    public static int setting_favorite_pen_round_bg = 2131232882;
    
    public static int setting_mini_attr_bg = 2131232884;
    
    public static int setting_mini_attr_selected_bg = 2131232885;
    
    public static int setting_mini_back = 2131232886;
    
    public static int setting_mini_blur_bg = 2131232887;
    
    public static int setting_mini_close = 2131232888;
    
    public static int setting_mini_favorite_add_button_ripple = 2131232889;
    
    public static int setting_mini_favorite_round_bg = 2131232890;
    
    public static int setting_mini_left = 2131232891;
    
    public static int setting_mini_opacity_selected = 2131232892;
    
    public static int setting_mini_right = 2131232893;
    
    public static int setting_mini_sub_popup_bg = 2131232894;
    
    public static int setting_mini_top = 2131232895;
    
    public static int setting_pen_size_preview_bg = 2131232896;
    
    public static int setting_pen_width_item_background = 2131232897;
    
    public static int setting_pen_width_item_foreground = 2131232898;
    
    public static int setting_scrollbar_thumb = 2131232899;
    
    public static int setting_size_view_selected = 2131232900;
    
    public static int setting_text_button_ripple = 2131232901;
    
    public static int settings_button_text_color = 2131232902;
    
    public static int settings_button_text_color_dark = 2131232903;
    
    public static int shape_point_connect = 2131232930;
    
    public static int shape_point_edit = 2131232931;
    
    public static int slider_opacity_bg = 2131232932;
    
    public static int slider_progress_background = 2131232933;
    
    public static int slider_progress_drawable = 2131232934;
    
    public static int slider_progress_track = 2131232935;
    
    public static int slider_thumb_view_drawable = 2131232936;
    
    public static int sliider_opacity_bg_drawable = 2131232937;
    
    public static int smudge = 2131232938;
    
    public static int smudge_body = 2131232939;
    
    public static int snote_insert_video_icon_cue = 2131232940;
    
    public static int snote_popup_pensetting_preview_alpha = 2131232941;
    
    public static int snote_toolbar_icon_spuit = 2131232942;
    
    public static int spen_brush_btn_ripple_effect = 2131232972;
    
    public static int spen_brush_guide_bg = 2131232973;
    
    public static int spen_brush_rect_ripple = 2131232974;
    
    public static int spen_brush_round_ripple = 2131232975;
    
    public static int spen_brush_setting_bg = 2131232976;
    
    public static int spen_brush_space_bg = 2131232977;
    
    public static int spen_brush_tablet_item_bg = 2131232978;
    
    public static int spen_color_picker_point_circle = 2131232979;
    
    public static int spen_color_picker_recent_used_color_divider_shape = 2131232980;
    
    public static int spen_color_picker_seekbar_point_circle = 2131232981;
    
    public static int spen_color_swatch_cursor = 2131232982;
    
    public static int spen_common_setting_bg = 2131232983;
    
    public static int spen_ic_text_bullet = 2131232984;
    
    public static int spen_ic_text_check_off = 2131232985;
    
    public static int spen_ic_text_check_on = 2131232986;
    
    public static int spen_ic_textover_que = 2131232987;
    
    public static int spen_rect_ripple = 2131232988;
    
    public static int spen_ripple_effect_drawable = 2131232989;
    
    public static int spen_round_ripple = 2131232990;
    
    public static int spen_select_round_ripple = 2131232991;
    
    public static int spoid = 2131232992;
    
    public static int spuit_bg = 2131232993;
    
    public static int spuit_color_circle_shape = 2131232994;
    
    public static int spuit_fixed_bg = 2131232995;
    
    public static int star_on = 2131232997;
    
    public static int stroke = 2131233000;
    
    public static int subheader_divider = 2131233024;
    
    public static int tilt = 2131233046;
    
    public static int tilt_av_selected = 2131233047;
    
    public static int tilt_av_unselected = 2131233048;
    
    public static int tilt_body = 2131233049;
    
    public static int tilt_effect = 2131233050;
    
    public static int tilt_mask = 2131233051;
    
    public static int tilt_mask_stroke = 2131233052;
    
    public static int tilt_selected = 2131233053;
    
    public static int tilt_unselected = 2131233054;
    
    public static int tool_ruler = 2131233059;
    
    public static int tw_list_icon_circle_mtrl = 2131233066;
    
    public static int tw_list_icon_minus_mtrl = 2131233068;
    
    public static int tw_toast_frame_mtrl = 2131233074;
    
    public static int water = 2131233130;
    
    public static int water_brush_av_selected = 2131233131;
    
    public static int water_brush_av_unselected = 2131233132;
    
    public static int water_brush_body = 2131233133;
    
    public static int water_brush_effect = 2131233134;
    
    public static int water_brush_selected = 2131233135;
    
    public static int water_brush_unselected = 2131233136;
    
    public static int water_mask = 2131233137;
    
    public static int water_mask_stroke = 2131233138;
    
    private drawable() {}
  }
  
  public static final class id {
    public static int action_button_layout = 2131361865;
    
    public static int action_divider = 2131361887;
    
    public static int action_negative_layout = 2131361916;
    
    public static int action_positive_layout = 2131361924;
    
    public static int add_icon = 2131361974;
    
    public static int animate_view = 2131362139;
    
    public static int attr_fixed_width_item = 2131362157;
    
    public static int attr_opacity_item = 2131362158;
    
    public static int attr_root = 2131362159;
    
    public static int attr_size_item = 2131362160;
    
    public static int b_color = 2131362177;
    
    public static int b_guide = 2131362178;
    
    public static int b_pen = 2131362179;
    
    public static int background = 2131362180;
    
    public static int background_thumb = 2131362181;
    
    public static int background_thumb_border = 2131362182;
    
    public static int bg_layout = 2131362198;
    
    public static int blue_code = 2131362200;
    
    public static int blue_title = 2131362201;
    
    public static int body_layout = 2131362203;
    
    public static int bottom_constraint = 2131362210;
    
    public static int bottom_divider = 2131362211;
    
    public static int bottom_layout = 2131362214;
    
    public static int bottom_space = 2131362221;
    
    public static int brush_color = 2131362238;
    
    public static int brush_opener_group = 2131362243;
    
    public static int button_layout = 2131362271;
    
    public static int cancel = 2131362281;
    
    public static int change_style_mode_tabs = 2131362324;
    
    public static int change_style_no_fill_layout = 2131362325;
    
    public static int child_root = 2131362339;
    
    public static int chip = 2131362340;
    
    public static int chip_bg = 2131362341;
    
    public static int clipped_bg = 2131362351;
    
    public static int close_btn = 2131362353;
    
    public static int col1 = 2131362381;
    
    public static int col2 = 2131362382;
    
    public static int col3 = 2131362383;
    
    public static int col4 = 2131362384;
    
    public static int col5 = 2131362385;
    
    public static int col6 = 2131362386;
    
    public static int col7 = 2131362387;
    
    public static int col8 = 2131362388;
    
    public static int col9 = 2131362389;
    
    public static int color = 2131362398;
    
    public static int color_background = 2131362399;
    
    public static int color_item = 2131362400;
    
    public static int color_mask = 2131362401;
    
    public static int color_mask_lower = 2131362402;
    
    public static int color_mask_upper = 2131362403;
    
    public static int color_pick_area = 2131362404;
    
    public static int color_picker_button_cancel = 2131362405;
    
    public static int color_picker_button_done = 2131362406;
    
    public static int color_picker_button_layout = 2131362407;
    
    public static int color_picker_recent_color_button_layout = 2131362408;
    
    public static int color_picker_recent_color_text_layout = 2131362409;
    
    public static int color_picker_recent_color_text_view = 2131362410;
    
    public static int color_picker_seek_bar = 2131362411;
    
    public static int color_picker_tabs = 2131362412;
    
    public static int color_picker_top_layout = 2131362413;
    
    public static int color_select_icon = 2131362415;
    
    public static int color_selected = 2131362416;
    
    public static int color_title = 2131362418;
    
    public static int color_value_seek_bar = 2131362419;
    
    public static int color_value_seek_bar_text = 2131362420;
    
    public static int composer_writing_textbox_popup_dialog_textview = 2131362616;
    
    public static int content_area = 2131362626;
    
    public static int content_main = 2131362631;
    
    public static int current_color = 2131362709;
    
    public static int delete_btn = 2131362723;
    
    public static int delete_icon = 2131362725;
    
    public static int dialog_title_text = 2131362740;
    
    public static int display = 2131362750;
    
    public static int display_current_view = 2131362751;
    
    public static int display_mode_btn = 2131362752;
    
    public static int display_new_view = 2131362753;
    
    public static int done = 2131362761;
    
    public static int drawing_brush_setting_divider = 2131362790;
    
    public static int drawing_brush_setting_popup_body_scrollview = 2131362791;
    
    public static int drawing_brush_setting_popup_eraser_preview = 2131362792;
    
    public static int drawing_brush_setting_popup_horizontal_view = 2131362793;
    
    public static int drawing_brush_setting_popup_item_content = 2131362794;
    
    public static int drawing_brush_setting_popup_preview = 2131362795;
    
    public static int drawing_brush_setting_popup_seekbar = 2131362796;
    
    public static int drawing_brush_setting_popup_view = 2131362797;
    
    public static int drawing_brush_setting_popup_view_body = 2131362798;
    
    public static int e_color = 2131362820;
    
    public static int e_guide = 2131362821;
    
    public static int e_pen = 2131362822;
    
    public static int erase_menu_1 = 2131362862;
    
    public static int erase_menu_2 = 2131362863;
    
    public static int erase_menu_3 = 2131362864;
    
    public static int exit_button = 2131362871;
    
    public static int eyedropper_icon = 2131362881;
    
    public static int favorite_adapter_view = 2131362886;
    
    public static int favorite_container = 2131362887;
    
    public static int favorite_menu_add = 2131362888;
    
    public static int favorite_menu_delete = 2131362889;
    
    public static int favorite_pen = 2131362890;
    
    public static int favorite_pen_item = 2131362891;
    
    public static int favorite_pen_list = 2131362892;
    
    public static int favorite_pen_preview = 2131362893;
    
    public static int favorite_pen_view = 2131362894;
    
    public static int favorite_preview = 2131362895;
    
    public static int favorite_title = 2131362896;
    
    public static int fixed_area = 2131362929;
    
    public static int fixed_width_view = 2131362932;
    
    public static int footer_area = 2131362966;
    
    public static int footer_divider = 2131362967;
    
    public static int frame_constraint = 2131362973;
    
    public static int gradient_progress = 2131363034;
    
    public static int green_code = 2131363037;
    
    public static int green_title = 2131363038;
    
    public static int guide_text = 2131363047;
    
    public static int guide_view = 2131363053;
    
    public static int guideline = 2131363054;
    
    public static int handle = 2131363056;
    
    public static int handwriting_size_button_1 = 2131363060;
    
    public static int handwriting_size_button_2 = 2131363061;
    
    public static int handwriting_size_button_3 = 2131363062;
    
    public static int handwriting_size_button_4 = 2131363063;
    
    public static int handwriting_size_button_5 = 2131363064;
    
    public static int handwriting_size_button_preview_1 = 2131363065;
    
    public static int handwriting_size_button_preview_2 = 2131363066;
    
    public static int handwriting_size_button_preview_3 = 2131363067;
    
    public static int handwriting_size_button_preview_4 = 2131363068;
    
    public static int handwriting_size_button_preview_5 = 2131363069;
    
    public static int handwriting_size_space1 = 2131363070;
    
    public static int handwriting_size_space2 = 2131363071;
    
    public static int handwriting_size_space3 = 2131363072;
    
    public static int handwriting_size_space4 = 2131363073;
    
    public static int header_area = 2131363077;
    
    public static int header_divider = 2131363078;
    
    public static int horizontal = 2131363085;
    
    public static int indicator_area = 2131363212;
    
    public static int item_content = 2131363280;
    
    public static int item_view = 2131363289;
    
    public static int laser_line_view = 2131363303;
    
    public static int laser_point_view = 2131363304;
    
    public static int layout_bg = 2131363310;
    
    public static int leftRight = 2131363322;
    
    public static int letter_correction_switch = 2131363325;
    
    public static int line_option_fade_off_fast = 2131363332;
    
    public static int line_option_fade_off_fast_ripple_button_view_1 = 2131363333;
    
    public static int line_option_fade_off_slow = 2131363334;
    
    public static int line_option_fade_off_slow_ripple_button_view_2 = 2131363335;
    
    public static int line_option_neon_effect_switch = 2131363336;
    
    public static int line_option_radio_group = 2131363337;
    
    public static int list_layout = 2131363345;
    
    public static int low_spacing_switch = 2131363361;
    
    public static int mask_layout = 2131363401;
    
    public static int masking_layout = 2131363404;
    
    public static int menu_erase_current_page = 2131363430;
    
    public static int menu_erase_total_page = 2131363431;
    
    public static int menu_favorite_add = 2131363432;
    
    public static int menu_favorite_remove = 2131363433;
    
    public static int menu_pen1 = 2131363439;
    
    public static int mini_favorite_button_close = 2131363447;
    
    public static int mini_favorite_button_done = 2131363448;
    
    public static int mini_favorite_button_done_text = 2131363449;
    
    public static int mini_favorite_button_more = 2131363450;
    
    public static int mini_pen_alpha_view = 2131363451;
    
    public static int mini_pen_color_popup_view = 2131363452;
    
    public static int mini_pen_color_view = 2131363453;
    
    public static int mini_pen_color_view_group = 2131363454;
    
    public static int mini_pen_item = 2131363455;
    
    public static int mini_pen_list = 2131363456;
    
    public static int mini_pen_list_popup_view = 2131363457;
    
    public static int mini_pen_pattern_popup_view = 2131363458;
    
    public static int mini_pen_pattern_view = 2131363459;
    
    public static int mini_pen_size_popup_view = 2131363460;
    
    public static int mini_pen_size_view = 2131363461;
    
    public static int mini_pen_view = 2131363462;
    
    public static int negative_button = 2131363513;
    
    public static int no_fill_check_box = 2131363524;
    
    public static int no_fill_text = 2131363525;
    
    public static int no_item_text = 2131363526;
    
    public static int offsetX = 2131363571;
    
    public static int offsetY = 2131363572;
    
    public static int opener = 2131363578;
    
    public static int palette_area = 2131363620;
    
    public static int palette_list = 2131363623;
    
    public static int pallete_flipper = 2131363626;
    
    public static int parent_bg = 2131363631;
    
    public static int partially_selected_switch = 2131363633;
    
    public static int pen_clipped_bg = 2131363650;
    
    public static int pen_color_mask = 2131363658;
    
    public static int pen_hover_info = 2131363661;
    
    public static int pen_list_body = 2131363662;
    
    public static int pen_list_end = 2131363663;
    
    public static int pen_list_selected_guideline = 2131363664;
    
    public static int pen_list_start = 2131363665;
    
    public static int pen_list_start_guideline = 2131363666;
    
    public static int pen_list_unselected_guideline = 2131363667;
    
    public static int pen_list_view = 2131363668;
    
    public static int pen_palette_view = 2131363669;
    
    public static int pen_preview = 2131363670;
    
    public static int pen_recent_view = 2131363671;
    
    public static int pen_rounded_bg = 2131363672;
    
    public static int pen_rounded_bg_divider = 2131363673;
    
    public static int pen_select_preview = 2131363674;
    
    public static int pen_selected_guideline = 2131363675;
    
    public static int pen_size_view = 2131363678;
    
    public static int pen_start_guideline = 2131363679;
    
    public static int pen_top_guideline = 2131363680;
    
    public static int pen_top_unselected = 2131363681;
    
    public static int pen_type_layout = 2131363682;
    
    public static int pen_type_scroll_child = 2131363683;
    
    public static int pen_type_scrollview = 2131363684;
    
    public static int pen_unselected_guideline = 2131363685;
    
    public static int pen_view = 2131363686;
    
    public static int pens_view_list_end_guideline = 2131363687;
    
    public static int pens_view_list_start_guideline = 2131363688;
    
    public static int pens_view_selected_guideline = 2131363689;
    
    public static int pens_view_unselected_guideline = 2131363690;
    
    public static int picker_close_button = 2131363696;
    
    public static int picker_icon = 2131363697;
    
    public static int popup_body = 2131363709;
    
    public static int popup_color_view = 2131363710;
    
    public static int popup_content_view = 2131363712;
    
    public static int popup_pen_view = 2131363714;
    
    public static int popup_root = 2131363715;
    
    public static int popup_title = 2131363716;
    
    public static int positive_button = 2131363719;
    
    public static int preview1 = 2131363749;
    
    public static int preview2 = 2131363750;
    
    public static int preview3 = 2131363751;
    
    public static int preview4 = 2131363752;
    
    public static int preview5 = 2131363753;
    
    public static int preview_close_btn = 2131363755;
    
    public static int preview_convert_btn = 2131363757;
    
    public static int preview_copy_btn = 2131363758;
    
    public static int preview_layout = 2131363759;
    
    public static int preview_setting_btn = 2131363760;
    
    public static int progress_border = 2131363763;
    
    public static int progress_color = 2131363767;
    
    public static int progress_thumb = 2131363776;
    
    public static int progress_thumb_border = 2131363777;
    
    public static int progress_track_border = 2131363778;
    
    public static int progress_track_color = 2131363779;
    
    public static int recent_1 = 2131363803;
    
    public static int recent_2 = 2131363804;
    
    public static int recent_3 = 2131363805;
    
    public static int recent_4 = 2131363806;
    
    public static int recent_5 = 2131363807;
    
    public static int recent_6 = 2131363808;
    
    public static int recent_divider = 2131363810;
    
    public static int recent_icon = 2131363811;
    
    public static int red_code = 2131363837;
    
    public static int red_title = 2131363838;
    
    public static int remover_body_erase_all = 2131363840;
    
    public static int remover_body_erase_all_divider = 2131363841;
    
    public static int remover_body_erase_all_text = 2131363842;
    
    public static int remover_cutter_seekbar = 2131363844;
    
    public static int remover_cutter_switch = 2131363845;
    
    public static int remover_panel_content = 2131363846;
    
    public static int remover_radio_button_1 = 2131363847;
    
    public static int remover_radio_button_2 = 2131363848;
    
    public static int remover_radio_group = 2131363849;
    
    public static int remover_radio_ripple_button_view_1 = 2131363850;
    
    public static int remover_radio_ripple_button_view_2 = 2131363851;
    
    public static int remover_radio_ripple_group = 2131363852;
    
    public static int remover_title = 2131363855;
    
    public static int resource_view = 2131363862;
    
    public static int result_edit_text = 2131363864;
    
    public static int rgb_code = 2131363867;
    
    public static int rgb_code_group = 2131363868;
    
    public static int rgb_pre = 2131363869;
    
    public static int rgb_title = 2131363870;
    
    public static int root_layout = 2131363903;
    
    public static int s_color = 2131363918;
    
    public static int s_guide = 2131363919;
    
    public static int s_pen = 2131363920;
    
    public static int seek_bar = 2131363984;
    
    public static int seek_bar_background = 2131363985;
    
    public static int seek_bar_body = 2131363986;
    
    public static int seek_bar_minus_button = 2131363989;
    
    public static int seek_bar_parent = 2131363990;
    
    public static int seek_bar_plus_button = 2131363991;
    
    public static int seek_bar_stroke = 2131363992;
    
    public static int seek_bar_text = 2131363993;
    
    public static int seek_bar_title = 2131363995;
    
    public static int seek_bar_value = 2131363996;
    
    public static int select_icon = 2131364003;
    
    public static int selection_radio_button_lasso = 2131364011;
    
    public static int selection_radio_button_rect = 2131364012;
    
    public static int selection_radio_group = 2131364013;
    
    public static int selection_radio_ripple_button_view_1 = 2131364014;
    
    public static int selection_radio_ripple_button_view_2 = 2131364015;
    
    public static int setting_bottom_divider = 2131364032;
    
    public static int setting_icon = 2131364034;
    
    public static int setting_list = 2131364035;
    
    public static int setting_pen_color_view_1 = 2131364036;
    
    public static int setting_pen_color_view_2 = 2131364037;
    
    public static int setting_pen_color_view_3 = 2131364038;
    
    public static int setting_pen_color_view_4 = 2131364039;
    
    public static int setting_pen_color_view_5 = 2131364040;
    
    public static int setting_pen_color_view_6 = 2131364041;
    
    public static int setting_pen_color_view_7 = 2131364042;
    
    public static int setting_pen_color_view_8 = 2131364043;
    
    public static int setting_remover_body_layout = 2131364044;
    
    public static int setting_selection_body_layout = 2131364045;
    
    public static int setting_top_divider = 2131364046;
    
    public static int size_seekbar_body = 2131364082;
    
    public static int size_seekbar_layout = 2131364083;
    
    public static int slider_container = 2131364087;
    
    public static int slider_thumb = 2131364088;
    
    public static int slider_thumb_background = 2131364089;
    
    public static int space_bg = 2131364126;
    
    public static int space_group = 2131364128;
    
    public static int space_view = 2131364136;
    
    public static int stroke_drawable = 2131364185;
    
    public static int stroke_size_view_container = 2131364186;
    
    public static int suggestionsListView = 2131364239;
    
    public static int swatch_color_layout = 2131364247;
    
    public static int swatch_item = 2131364248;
    
    public static int t_color = 2131364260;
    
    public static int t_guide = 2131364261;
    
    public static int t_pen = 2131364262;
    
    public static int tab_fill = 2131364264;
    
    public static int tab_spectrum = 2131364267;
    
    public static int tab_stroke = 2131364268;
    
    public static int tab_swatch = 2131364269;
    
    public static int tag_confirm_bottom_button = 2131364278;
    
    public static int tag_confirm_top_button = 2131364279;
    
    public static int target_color = 2131364298;
    
    public static int target_pen = 2131364299;
    
    public static int text_label = 2131364332;
    
    public static int title_area = 2131364371;
    
    public static int title_text = 2131364378;
    
    public static int toast_layout = 2131364379;
    
    public static int toast_text = 2131364381;
    
    public static int top_bg = 2131364406;
    
    public static int top_constraint = 2131364408;
    
    public static int top_divider = 2131364409;
    
    public static int top_layout = 2131364411;
    
    public static int top_space = 2131364414;
    
    public static int total_layout = 2131364416;
    
    public static int upDown = 2131364477;
    
    public static int variable_width_view = 2131364487;
    
    public static int vertical = 2131364490;
    
    public static int width_view = 2131364681;
    
    public static int word_spacing_switch = 2131364690;
    
    public static int writingoption_close_button = 2131364695;
    
    public static int writingoption_dvfs_button = 2131364696;
    
    public static int writingoption_fbr_button = 2131364697;
    
    public static int writingoption_measure_button = 2131364698;
    
    public static int writingoption_offset_button = 2131364699;
    
    public static int writingoption_palm_rejection_button = 2131364700;
    
    public static int writingoption_prediction_button = 2131364701;
    
    public static int writingoption_view = 2131364702;
    
    private id() {}
  }
  
  public static final class integer {
    public static int handwriting_total_horizontal_scroll_size = 2131427345;
    
    public static int mini_back_btn_init_value = 2131427399;
    
    public static int mini_back_btn_rotate_value = 2131427400;
    
    public static int mini_close_ani_hide_rotate_start_offset = 2131427401;
    
    public static int mini_close_ani_rotate_duration = 2131427402;
    
    public static int mini_close_ani_scale_duration = 2131427403;
    
    public static int mini_close_ani_scale_start_offset = 2131427404;
    
    public static int mini_close_ani_show_rotate_start_offset = 2131427405;
    
    public static int mini_close_btn_init_value = 2131427406;
    
    public static int mini_close_btn_rotate_value = 2131427407;
    
    public static int mini_lr_back_btn_init_value = 2131427408;
    
    public static int mini_lr_back_btn_rotate_value = 2131427409;
    
    public static int seekbar_progress_height_size = 2131427438;
    
    public static int seekbar_progress_width = 2131427439;
    
    public static int selection_icon_image_size = 2131427440;
    
    public static int setting_color_picker_column_count = 2131427457;
    
    public static int setting_color_picker_popup_width_param = 2131427458;
    
    public static int setting_pen_morphing_duration = 2131427459;
    
    private integer() {}
  }
  
  public static final class layout {
    public static int composer_toast_popup = 2131558664;
    
    public static int composer_writing_textbox_popup_dialog = 2131558665;
    
    public static int sdk_floating_convert_text_guide_view = 2131558983;
    
    public static int sdk_floating_math_buttons = 2131558984;
    
    public static int sdk_floating_math_editor = 2131558985;
    
    public static int sdk_floating_tag_confirm_bubble_layout = 2131558986;
    
    public static int sdk_handwriting_floating_text_result = 2131558987;
    
    public static int sdk_handwriting_floating_text_result_dark = 2131558988;
    
    public static int sdk_suggestion_item = 2131558989;
    
    public static int sdk_suggestion_popup = 2131558990;
    
    public static int setting_bottom_align_slider_layout = 2131559056;
    
    public static int setting_brush_attr_setting_layout = 2131559057;
    
    public static int setting_brush_color_layout = 2131559058;
    
    public static int setting_brush_eraser_preview = 2131559059;
    
    public static int setting_brush_pen_list_body = 2131559060;
    
    public static int setting_brush_pen_list_item = 2131559061;
    
    public static int setting_brush_pen_list_item_tablet = 2131559062;
    
    public static int setting_brush_pen_list_tablet = 2131559063;
    
    public static int setting_brush_pen_list_v2 = 2131559064;
    
    public static int setting_brush_pen_popup = 2131559065;
    
    public static int setting_brush_pen_type_layout_v2 = 2131559066;
    
    public static int setting_brush_pen_view = 2131559067;
    
    public static int setting_brush_setting_popup_eraseall = 2131559068;
    
    public static int setting_brush_setting_popup_layout = 2131559069;
    
    public static int setting_brush_slider_layout = 2131559070;
    
    public static int setting_change_style_mode_tab = 2131559071;
    
    public static int setting_change_style_no_fill = 2131559072;
    
    public static int setting_color_picker_layout = 2131559073;
    
    public static int setting_color_picker_layout_v2 = 2131559074;
    
    public static int setting_color_picker_layout_v2_1 = 2131559075;
    
    public static int setting_color_picker_rgb_group = 2131559076;
    
    public static int setting_color_picker_rgb_group_v2 = 2131559077;
    
    public static int setting_color_picker_tab = 2131559078;
    
    public static int setting_color_picker_view = 2131559079;
    
    public static int setting_color_picker_view_oneui30 = 2131559080;
    
    public static int setting_color_picker_view_portrait = 2131559081;
    
    public static int setting_color_picker_view_portrait_v2 = 2131559082;
    
    public static int setting_color_setting_layout = 2131559083;
    
    public static int setting_color_setting_layout_list_item = 2131559084;
    
    public static int setting_color_setting_layout_v2 = 2131559085;
    
    public static int setting_color_setting_popup = 2131559086;
    
    public static int setting_color_setting_popup_list_item = 2131559087;
    
    public static int setting_color_swatch_item = 2131559088;
    
    public static int setting_color_swatch_item_v2 = 2131559089;
    
    public static int setting_color_swatch_layout = 2131559090;
    
    public static int setting_color_view = 2131559091;
    
    public static int setting_common_switch = 2131559092;
    
    public static int setting_dialog_action_layout = 2131559093;
    
    public static int setting_erase_all_menu_layout = 2131559094;
    
    public static int setting_favorite_adapter_add_view = 2131559095;
    
    public static int setting_favorite_adapter_view = 2131559096;
    
    public static int setting_favorite_item_edit = 2131559097;
    
    public static int setting_favorite_item_view = 2131559098;
    
    public static int setting_favorite_layout = 2131559099;
    
    public static int setting_favorite_option_menu_layout = 2131559100;
    
    public static int setting_favorite_panel = 2131559101;
    
    public static int setting_favorite_pen_item_view = 2131559102;
    
    public static int setting_horizontal_scroll_layout = 2131559103;
    
    public static int setting_laser_pen_type_layout = 2131559104;
    
    public static int setting_laserpen_line_option = 2131559105;
    
    public static int setting_layout_color_swatch_item = 2131559106;
    
    public static int setting_mini_attr_land_layout = 2131559107;
    
    public static int setting_mini_attr_layout = 2131559108;
    
    public static int setting_mini_color_land_layout = 2131559109;
    
    public static int setting_mini_color_layout = 2131559110;
    
    public static int setting_mini_favorite_add_view = 2131559111;
    
    public static int setting_mini_favorite_done_button = 2131559112;
    
    public static int setting_mini_favorite_empty_view = 2131559113;
    
    public static int setting_mini_favorite_footer_group = 2131559114;
    
    public static int setting_mini_favorite_footer_land_group = 2131559115;
    
    public static int setting_mini_favorite_item_land_view = 2131559116;
    
    public static int setting_mini_favorite_item_view = 2131559117;
    
    public static int setting_mini_favorite_popup_land_layout = 2131559118;
    
    public static int setting_mini_favorite_popup_layout = 2131559119;
    
    public static int setting_mini_home_attr = 2131559120;
    
    public static int setting_mini_home_pen = 2131559121;
    
    public static int setting_mini_home_pen_land = 2131559122;
    
    public static int setting_mini_pen_item_land_view = 2131559123;
    
    public static int setting_mini_pen_item_view = 2131559124;
    
    public static int setting_mini_pen_land_layout = 2131559125;
    
    public static int setting_mini_pen_layout = 2131559126;
    
    public static int setting_mini_pen_view = 2131559127;
    
    public static int setting_mini_popup_land_layout = 2131559128;
    
    public static int setting_mini_popup_layout = 2131559129;
    
    public static int setting_mini_slider_big_label = 2131559130;
    
    public static int setting_mini_slider_land_layout = 2131559131;
    
    public static int setting_mini_slider_layout = 2131559132;
    
    public static int setting_palette_view = 2131559133;
    
    public static int setting_palette_view_fixed_top = 2131559134;
    
    public static int setting_palette_view_mini = 2131559135;
    
    public static int setting_palette_view_mini_land = 2131559136;
    
    public static int setting_palette_view_v2 = 2131559137;
    
    public static int setting_pen_attr_mini_layout = 2131559138;
    
    public static int setting_pen_attr_mini_view = 2131559139;
    
    public static int setting_pen_attr_opacity_mini_view = 2131559140;
    
    public static int setting_pen_color_attr_mini_land_layout = 2131559141;
    
    public static int setting_pen_color_attr_mini_layout = 2131559142;
    
    public static int setting_pen_color_layout_v53 = 2131559143;
    
    public static int setting_pen_color_layout_v60 = 2131559144;
    
    public static int setting_pen_color_layout_v60_mini = 2131559145;
    
    public static int setting_pen_color_layout_v70 = 2131559146;
    
    public static int setting_pen_opacity_attr_mini_layout = 2131559147;
    
    public static int setting_pen_pen = 2131559148;
    
    public static int setting_pen_preview = 2131559149;
    
    public static int setting_pen_size_seekbar_layout = 2131559150;
    
    public static int setting_pen_size_view_v2_v53 = 2131559151;
    
    public static int setting_pen_size_view_v53 = 2131559152;
    
    public static int setting_pen_type_layout_scrollable = 2131559153;
    
    public static int setting_pen_view = 2131559154;
    
    public static int setting_pen_view_v2 = 2131559155;
    
    public static int setting_pen_width_layout = 2131559156;
    
    public static int setting_pen_width_mini_layout = 2131559157;
    
    public static int setting_popup_layout = 2131559158;
    
    public static int setting_rect_color_view = 2131559159;
    
    public static int setting_remover_layout_body_v52 = 2131559160;
    
    public static int setting_remover_layout_v53 = 2131559161;
    
    public static int setting_remover_panel = 2131559162;
    
    public static int setting_seekbar_layout_v51 = 2131559163;
    
    public static int setting_select_view = 2131559164;
    
    public static int setting_selection_layout_v53 = 2131559165;
    
    public static int setting_selection_panel = 2131559166;
    
    public static int setting_slider_alpha_layout = 2131559167;
    
    public static int setting_slider_layout = 2131559168;
    
    public static int setting_slider_thumb_layout = 2131559169;
    
    public static int setting_spuit_layout_v40 = 2131559170;
    
    public static int setting_straighten_layout = 2131559171;
    
    public static int writing_option_touchoffset = 2131559318;
    
    public static int writing_option_view = 2131559319;
    
    private layout() {}
  }
  
  public static final class menu {
    public static int erase_all_menu = 2131689486;
    
    public static int favorite_menu = 2131689488;
    
    public static int favorite_menu_except_remove = 2131689489;
    
    private menu() {}
  }
  
  public static final class plurals {
    public static int plurals_count_show_colors = 2131820569;
    
    private plurals() {}
  }
  
  public static final class raw {
    public static int keep_spen = 2131886090;
    
    private raw() {}
  }
  
  public static final class string {
    public static int airbrush_selected = 2131951848;
    
    public static int airbrush_unselected = 2131951849;
    
    public static int assistant_hour = 2131951872;
    
    public static int assistant_minute = 2131951873;
    
    public static int assistant_second = 2131951874;
    
    public static int brush_marker_selected = 2131952101;
    
    public static int brush_marker_unselected = 2131952102;
    
    public static int brush_pencil_selected = 2131952105;
    
    public static int brush_pencil_unselected = 2131952106;
    
    public static int brush_selected = 2131952113;
    
    public static int brush_unselected = 2131952115;
    
    public static int cali_brush_selected = 2131952120;
    
    public static int cali_brush_unselected = 2131952121;
    
    public static int calligraphy_selected = 2131952122;
    
    public static int calligraphy_unselected = 2131952123;
    
    public static int color_pencil_selected = 2131952351;
    
    public static int color_pencil_unselected = 2131952352;
    
    public static int composer_cancel = 2131952408;
    
    public static int composer_ctx_menu_clipboard = 2131952429;
    
    public static int composer_ctx_menu_closed = 2131952431;
    
    public static int composer_ctx_menu_opened = 2131952453;
    
    public static int composer_ctx_menu_resize_image = 2131952462;
    
    public static int composer_delete = 2131952486;
    
    public static int composer_delete_popup = 2131952488;
    
    public static int composer_discard = 2131952491;
    
    public static int composer_pdf_1_page = 2131952557;
    
    public static int composer_pdf_pages = 2131952558;
    
    public static int composer_processing_ing = 2131952564;
    
    public static int composer_save = 2131952567;
    
    public static int composer_voice_assistant_button = 2131952655;
    
    public static int composer_voice_assistant_category = 2131952656;
    
    public static int composer_voice_assistant_convert = 2131952657;
    
    public static int composer_voice_assistant_handle = 2131952658;
    
    public static int drawing_menu_erase = 2131952810;
    
    public static int drawing_menu_redo = 2131952811;
    
    public static int drawing_menu_undo = 2131952812;
    
    public static int drawing_string_not_selected = 2131952813;
    
    public static int drawing_string_selected = 2131952814;
    
    public static int easy_writing_pad_btn_enter = 2131952825;
    
    public static int easy_writing_pad_btn_next = 2131952826;
    
    public static int easy_writing_pad_btn_previous = 2131952827;
    
    public static int easy_writing_pad_guide_text = 2131952828;
    
    public static int fountain_selected = 2131952885;
    
    public static int fountain_unselected = 2131952886;
    
    public static int handwriting = 2131952978;
    
    public static int handwriting_convert_text_convert = 2131952979;
    
    public static int handwriting_convert_text_copy = 2131952980;
    
    public static int handwriting_convert_text_guide_first_hand = 2131952981;
    
    public static int handwriting_convert_text_guide_second = 2131952982;
    
    public static int handwriting_convert_text_setting = 2131952983;
    
    public static int handwriting_string_calculator = 2131952984;
    
    public static int handwriting_string_email = 2131952985;
    
    public static int handwriting_string_extract_text = 2131952986;
    
    public static int handwriting_string_phone = 2131952987;
    
    public static int handwriting_string_web_address = 2131952988;
    
    public static int handwriting_string_zoompad = 2131952989;
    
    public static int handwriting_string_zoompad_status_off = 2131952990;
    
    public static int handwriting_string_zoompad_status_on = 2131952991;
    
    public static int highlighter_selected = 2131952995;
    
    public static int highlighter_unselected = 2131952996;
    
    public static int marker_selected = 2131953206;
    
    public static int marker_unselected = 2131953207;
    
    public static int math_guide_text_1 = 2131953228;
    
    public static int math_guide_text_2 = 2131953229;
    
    public static int oil_brush_selected = 2131953397;
    
    public static int oil_brush_unselected = 2131953398;
    
    public static int pen_palette_color_acid_green = 2131953426;
    
    public static int pen_palette_color_agate_green = 2131953427;
    
    public static int pen_palette_color_apple_green = 2131953428;
    
    public static int pen_palette_color_aquamarine = 2131953429;
    
    public static int pen_palette_color_aster_purple = 2131953430;
    
    public static int pen_palette_color_avocado = 2131953431;
    
    public static int pen_palette_color_baby_blue = 2131953432;
    
    public static int pen_palette_color_back_olive = 2131953433;
    
    public static int pen_palette_color_ballad_blue = 2131953434;
    
    public static int pen_palette_color_banana_mania = 2131953435;
    
    public static int pen_palette_color_beau_blue = 2131953436;
    
    public static int pen_palette_color_bitter_lemon = 2131953437;
    
    public static int pen_palette_color_black = 2131953438;
    
    public static int pen_palette_color_black_iris = 2131953439;
    
    public static int pen_palette_color_blond = 2131953440;
    
    public static int pen_palette_color_blue = 2131953441;
    
    public static int pen_palette_color_blue_bell = 2131953442;
    
    public static int pen_palette_color_blue_curacao = 2131953443;
    
    public static int pen_palette_color_blue_depths = 2131953444;
    
    public static int pen_palette_color_blue_gray = 2131953445;
    
    public static int pen_palette_color_blue_ice = 2131953446;
    
    public static int pen_palette_color_blue_radiance = 2131953447;
    
    public static int pen_palette_color_blue_violet = 2131953448;
    
    public static int pen_palette_color_bottle_green = 2131953449;
    
    public static int pen_palette_color_bright_white = 2131953450;
    
    public static int pen_palette_color_brilliant_blue = 2131953451;
    
    public static int pen_palette_color_brink_pink = 2131953452;
    
    public static int pen_palette_color_brown_sugar = 2131953453;
    
    public static int pen_palette_color_buff_orange = 2131953454;
    
    public static int pen_palette_color_burnt_ochre = 2131953455;
    
    public static int pen_palette_color_burnt_olive = 2131953456;
    
    public static int pen_palette_color_cadmium_green = 2131953457;
    
    public static int pen_palette_color_cafe_au_lait = 2131953458;
    
    public static int pen_palette_color_cafe_noir = 2131953459;
    
    public static int pen_palette_color_canary = 2131953460;
    
    public static int pen_palette_color_captains_blue = 2131953461;
    
    public static int pen_palette_color_caribbean_blue = 2131953462;
    
    public static int pen_palette_color_celadon = 2131953463;
    
    public static int pen_palette_color_charcoal_gray = 2131953464;
    
    public static int pen_palette_color_chateau_gray = 2131953465;
    
    public static int pen_palette_color_chestnut = 2131953466;
    
    public static int pen_palette_color_chocolate = 2131953467;
    
    public static int pen_palette_color_classic_rose = 2131953468;
    
    public static int pen_palette_color_copper = 2131953469;
    
    public static int pen_palette_color_coral = 2131953470;
    
    public static int pen_palette_color_coral_pink = 2131953471;
    
    public static int pen_palette_color_cornflower_blue = 2131953472;
    
    public static int pen_palette_color_cotton_candy = 2131953473;
    
    public static int pen_palette_color_crimson_red = 2131953474;
    
    public static int pen_palette_color_crystal = 2131953475;
    
    public static int pen_palette_color_custom = 2131953476;
    
    public static int pen_palette_color_cyan_turquoise = 2131953477;
    
    public static int pen_palette_color_dark_gray = 2131953478;
    
    public static int pen_palette_color_dark_green = 2131953479;
    
    public static int pen_palette_color_dark_pink = 2131953480;
    
    public static int pen_palette_color_deep_lavender = 2131953481;
    
    public static int pen_palette_color_deep_puce = 2131953482;
    
    public static int pen_palette_color_deep_ruby = 2131953483;
    
    public static int pen_palette_color_deep_saffron = 2131953484;
    
    public static int pen_palette_color_dim_gray = 2131953485;
    
    public static int pen_palette_color_dove_gray = 2131953486;
    
    public static int pen_palette_color_dusty_orange = 2131953487;
    
    public static int pen_palette_color_ecru = 2131953488;
    
    public static int pen_palette_color_eggshell_blue = 2131953489;
    
    public static int pen_palette_color_electric_cyan = 2131953490;
    
    public static int pen_palette_color_electric_green = 2131953491;
    
    public static int pen_palette_color_electric_purple = 2131953492;
    
    public static int pen_palette_color_electric_ultramarine = 2131953493;
    
    public static int pen_palette_color_electric_yellow = 2131953494;
    
    public static int pen_palette_color_english_lavender = 2131953495;
    
    public static int pen_palette_color_fandango_pink = 2131953496;
    
    public static int pen_palette_color_fashion_fuchsia = 2131953497;
    
    public static int pen_palette_color_ferrari_red = 2131953498;
    
    public static int pen_palette_color_flame_orange = 2131953499;
    
    public static int pen_palette_color_forest_green = 2131953500;
    
    public static int pen_palette_color_friar_brown = 2131953501;
    
    public static int pen_palette_color_fuchsia = 2131953502;
    
    public static int pen_palette_color_gentian_violet = 2131953503;
    
    public static int pen_palette_color_goldenrod = 2131953504;
    
    public static int pen_palette_color_gray = 2131953505;
    
    public static int pen_palette_color_gray_sand = 2131953506;
    
    public static int pen_palette_color_green = 2131953507;
    
    public static int pen_palette_color_green_apple = 2131953508;
    
    public static int pen_palette_color_green_lily = 2131953509;
    
    public static int pen_palette_color_halogen_blue = 2131953510;
    
    public static int pen_palette_color_hot_magenta = 2131953511;
    
    public static int pen_palette_color_impatiens_pink = 2131953512;
    
    public static int pen_palette_color_jet_black = 2131953513;
    
    public static int pen_palette_color_june_bud = 2131953514;
    
    public static int pen_palette_color_kobi = 2131953515;
    
    public static int pen_palette_color_lavender_blue = 2131953516;
    
    public static int pen_palette_color_lavender_mist = 2131953517;
    
    public static int pen_palette_color_leather_brown = 2131953518;
    
    public static int pen_palette_color_light_fuchsia_pink = 2131953519;
    
    public static int pen_palette_color_light_gray = 2131953520;
    
    public static int pen_palette_color_light_green = 2131953521;
    
    public static int pen_palette_color_light_khaki = 2131953522;
    
    public static int pen_palette_color_light_olive_green = 2131953523;
    
    public static int pen_palette_color_light_purple = 2131953524;
    
    public static int pen_palette_color_light_yellow = 2131953525;
    
    public static int pen_palette_color_lilac = 2131953526;
    
    public static int pen_palette_color_lime = 2131953527;
    
    public static int pen_palette_color_limeade = 2131953528;
    
    public static int pen_palette_color_little_boy_blue = 2131953529;
    
    public static int pen_palette_color_madder_lake = 2131953530;
    
    public static int pen_palette_color_mauvelous = 2131953531;
    
    public static int pen_palette_color_mellow_apricot = 2131953532;
    
    public static int pen_palette_color_mellow_yellow = 2131953533;
    
    public static int pen_palette_color_mint = 2131953534;
    
    public static int pen_palette_color_navy_blue = 2131953535;
    
    public static int pen_palette_color_neutral_gray = 2131953536;
    
    public static int pen_palette_color_norse_blue = 2131953537;
    
    public static int pen_palette_color_olivine = 2131953538;
    
    public static int pen_palette_color_ombre_blue = 2131953539;
    
    public static int pen_palette_color_orange = 2131953540;
    
    public static int pen_palette_color_orange_rust = 2131953541;
    
    public static int pen_palette_color_orangeade = 2131953542;
    
    public static int pen_palette_color_pale_cornflower_blue = 2131953543;
    
    public static int pen_palette_color_pale_lavender = 2131953544;
    
    public static int pen_palette_color_pastel_blue = 2131953545;
    
    public static int pen_palette_color_piggy_pink = 2131953546;
    
    public static int pen_palette_color_pink_lace = 2131953547;
    
    public static int pen_palette_color_pink_lady = 2131953548;
    
    public static int pen_palette_color_pinkish_red = 2131953549;
    
    public static int pen_palette_color_platinum = 2131953550;
    
    public static int pen_palette_color_purple = 2131953551;
    
    public static int pen_palette_color_quartz = 2131953552;
    
    public static int pen_palette_color_queen_blue = 2131953553;
    
    public static int pen_palette_color_red = 2131953554;
    
    public static int pen_palette_color_red_clay = 2131953555;
    
    public static int pen_palette_color_reddish_orange = 2131953556;
    
    public static int pen_palette_color_rocket_metallic = 2131953557;
    
    public static int pen_palette_color_rosy_brown = 2131953558;
    
    public static int pen_palette_color_royal_blue = 2131953559;
    
    public static int pen_palette_color_sachet_pink = 2131953560;
    
    public static int pen_palette_color_saffron = 2131953561;
    
    public static int pen_palette_color_salmon_buff = 2131953562;
    
    public static int pen_palette_color_salmon_pink = 2131953563;
    
    public static int pen_palette_color_seashell = 2131953564;
    
    public static int pen_palette_color_shadow = 2131953565;
    
    public static int pen_palette_color_shell_pink = 2131953566;
    
    public static int pen_palette_color_silver = 2131953567;
    
    public static int pen_palette_color_silver_pink = 2131953568;
    
    public static int pen_palette_color_soap = 2131953569;
    
    public static int pen_palette_color_space_cadet = 2131953570;
    
    public static int pen_palette_color_spectra_yellow = 2131953571;
    
    public static int pen_palette_color_spinach_green = 2131953572;
    
    public static int pen_palette_color_spring_bouquet_green = 2131953573;
    
    public static int pen_palette_color_spring_crocus = 2131953574;
    
    public static int pen_palette_color_spring_green = 2131953575;
    
    public static int pen_palette_color_steel_gray = 2131953576;
    
    public static int pen_palette_color_strong_blue = 2131953577;
    
    public static int pen_palette_color_sweet_lavender = 2131953578;
    
    public static int pen_palette_color_tea_green = 2131953579;
    
    public static int pen_palette_color_teal_blue = 2131953580;
    
    public static int pen_palette_color_true_navy = 2131953581;
    
    public static int pen_palette_color_turquoise = 2131953582;
    
    public static int pen_palette_color_ultra_violet = 2131953583;
    
    public static int pen_palette_color_vibrant_orange = 2131953584;
    
    public static int pen_palette_color_violet = 2131953585;
    
    public static int pen_palette_color_viridian_green = 2131953586;
    
    public static int pen_palette_color_virtual_pink = 2131953587;
    
    public static int pen_palette_color_warm_blue = 2131953588;
    
    public static int pen_palette_color_warm_yellow = 2131953589;
    
    public static int pen_palette_color_wild_blue_yonder = 2131953590;
    
    public static int pen_palette_color_wild_dove_gray = 2131953591;
    
    public static int pen_palette_color_yellow = 2131953592;
    
    public static int pen_palette_color_yellow_cream = 2131953593;
    
    public static int pen_palette_color_yellow_green = 2131953594;
    
    public static int pen_selected = 2131953595;
    
    public static int pen_string_add = 2131953596;
    
    public static int pen_string_add_favorite_pen = 2131953597;
    
    public static int pen_string_air_brush = 2131953598;
    
    public static int pen_string_all = 2131953599;
    
    public static int pen_string_area_eraser = 2131953600;
    
    public static int pen_string_bg_color_setting = 2131953601;
    
    public static int pen_string_blue = 2131953602;
    
    public static int pen_string_brush = 2131953603;
    
    public static int pen_string_brush_settings = 2131953604;
    
    public static int pen_string_button = 2131953605;
    
    public static int pen_string_calligraphy_pen = 2131953606;
    
    public static int pen_string_cancel = 2131953607;
    
    public static int pen_string_change_pen_style_settings = 2131953608;
    
    public static int pen_string_change_to_mode = 2131953609;
    
    public static int pen_string_chinese_brush = 2131953610;
    
    public static int pen_string_clear_all = 2131953611;
    
    public static int pen_string_close = 2131953612;
    
    public static int pen_string_close_any = 2131953613;
    
    public static int pen_string_close_eraser_settings = 2131953614;
    
    public static int pen_string_close_pen_settings = 2131953615;
    
    public static int pen_string_close_selection_mode_settings = 2131953616;
    
    public static int pen_string_collapse = 2131953617;
    
    public static int pen_string_color = 2131953618;
    
    public static int pen_string_color_current = 2131953619;
    
    public static int pen_string_color_double_tap_and_hold_to_move = 2131953620;
    
    public static int pen_string_color_double_tap_to_apply = 2131953621;
    
    public static int pen_string_color_new = 2131953622;
    
    public static int pen_string_color_palette = 2131953623;
    
    public static int pen_string_color_picker = 2131953624;
    
    public static int pen_string_color_spuit = 2131953625;
    
    public static int pen_string_comma = 2131953626;
    
    public static int pen_string_correction_pen = 2131953627;
    
    public static int pen_string_crayon = 2131953628;
    
    public static int pen_string_current_any = 2131953629;
    
    public static int pen_string_current_page = 2131953630;
    
    public static int pen_string_decrease = 2131953631;
    
    public static int pen_string_delete_preset = 2131953632;
    
    public static int pen_string_done = 2131953633;
    
    public static int pen_string_erase_by_area = 2131953634;
    
    public static int pen_string_erase_by_line = 2131953635;
    
    public static int pen_string_erase_note = 2131953636;
    
    public static int pen_string_erase_page = 2131953637;
    
    public static int pen_string_eraser_all_handwriting = 2131953638;
    
    public static int pen_string_eraser_highlight_only = 2131953639;
    
    public static int pen_string_eraser_settings = 2131953640;
    
    public static int pen_string_favorite = 2131953641;
    
    public static int pen_string_favorite_list_no_item = 2131953642;
    
    public static int pen_string_favorite_more_options = 2131953643;
    
    public static int pen_string_favorite_pen = 2131953644;
    
    public static int pen_string_favorite_pens = 2131953645;
    
    public static int pen_string_fill = 2131953646;
    
    public static int pen_string_fixed_thickness = 2131953647;
    
    public static int pen_string_font_size = 2131953648;
    
    public static int pen_string_fountain_pen = 2131953649;
    
    public static int pen_string_green = 2131953650;
    
    public static int pen_string_handwriting_eraser_title = 2131953651;
    
    public static int pen_string_header = 2131953652;
    
    public static int pen_string_hex = 2131953653;
    
    public static int pen_string_hide_brushes = 2131953654;
    
    public static int pen_string_highlighter_pen = 2131953655;
    
    public static int pen_string_include_partially_selected_objects = 2131953656;
    
    public static int pen_string_increase = 2131953657;
    
    public static int pen_string_laser_pointer = 2131953658;
    
    public static int pen_string_laser_pointer_settings = 2131953659;
    
    public static int pen_string_lasso = 2131953660;
    
    public static int pen_string_lever = 2131953661;
    
    public static int pen_string_long_lasting = 2131953662;
    
    public static int pen_string_marker_pen = 2131953663;
    
    public static int pen_string_mosaic_pen = 2131953664;
    
    public static int pen_string_move_handler = 2131953665;
    
    public static int pen_string_neon_effect = 2131953666;
    
    public static int pen_string_new_any = 2131953667;
    
    public static int pen_string_no_favorite_pen = 2131953668;
    
    public static int pen_string_no_fill = 2131953669;
    
    public static int pen_string_not_selected = 2131953670;
    
    public static int pen_string_oil_brush = 2131953671;
    
    public static int pen_string_opacity = 2131953672;
    
    public static int pen_string_opacity_decrease = 2131953673;
    
    public static int pen_string_opacity_increase = 2131953674;
    
    public static int pen_string_outline = 2131953675;
    
    public static int pen_string_page_indicator = 2131953676;
    
    public static int pen_string_palette = 2131953677;
    
    public static int pen_string_palette_is = 2131953678;
    
    public static int pen_string_palette_recent = 2131953679;
    
    public static int pen_string_pattern = 2131953680;
    
    public static int pen_string_pen = 2131953681;
    
    public static int pen_string_pen_color = 2131953682;
    
    public static int pen_string_pen_mode = 2131953683;
    
    public static int pen_string_pen_settings = 2131953684;
    
    public static int pen_string_pen_thickness = 2131953685;
    
    public static int pen_string_pen_type = 2131953686;
    
    public static int pen_string_pencil = 2131953687;
    
    public static int pen_string_preview = 2131953688;
    
    public static int pen_string_radio_button = 2131953689;
    
    public static int pen_string_reached_maximum_input = 2131953690;
    
    public static int pen_string_recent_color = 2131953691;
    
    public static int pen_string_rectangle = 2131953692;
    
    public static int pen_string_red = 2131953693;
    
    public static int pen_string_remove = 2131953694;
    
    public static int pen_string_remove_any = 2131953695;
    
    public static int pen_string_remove_from_favorites = 2131953696;
    
    public static int pen_string_remove_pen_from_favorite = 2131953697;
    
    public static int pen_string_saturation = 2131953698;
    
    public static int pen_string_select_color = 2131953699;
    
    public static int pen_string_select_color_set_to_show = 2131953700;
    
    public static int pen_string_selected = 2131953701;
    
    public static int pen_string_selection_mode = 2131953702;
    
    public static int pen_string_setting_select_at_least_one = 2131953703;
    
    public static int pen_string_short_lasting = 2131953704;
    
    public static int pen_string_show_brushes = 2131953705;
    
    public static int pen_string_shrink_favorite_pens = 2131953706;
    
    public static int pen_string_shrink_pen_settings = 2131953707;
    
    public static int pen_string_size = 2131953708;
    
    public static int pen_string_slider = 2131953709;
    
    public static int pen_string_smudge = 2131953710;
    
    public static int pen_string_softness = 2131953711;
    
    public static int pen_string_spectrum = 2131953712;
    
    public static int pen_string_spectrum_mode = 2131953713;
    
    public static int pen_string_straight_line_highlighter = 2131953714;
    
    public static int pen_string_straight_line_marker = 2131953715;
    
    public static int pen_string_stroke_eraser = 2131953716;
    
    public static int pen_string_swatch_mode = 2131953717;
    
    public static int pen_string_swatches = 2131953718;
    
    public static int pen_string_tab = 2131953719;
    
    public static int pen_string_thickness = 2131953720;
    
    public static int pen_string_tilt_pencil = 2131953721;
    
    public static int pen_string_transform_into_auto_shape = 2131953722;
    
    public static int pen_string_transparency = 2131953723;
    
    public static int pen_string_unable_to_erase_heavy_lines = 2131953724;
    
    public static int pen_string_variable_thickness = 2131953725;
    
    public static int pen_string_water_color_brush = 2131953726;
    
    public static int pen_swatch_color_azure = 2131953727;
    
    public static int pen_swatch_color_cyan = 2131953728;
    
    public static int pen_swatch_color_dark_azure = 2131953729;
    
    public static int pen_swatch_color_dark_blue = 2131953730;
    
    public static int pen_swatch_color_dark_cyan = 2131953731;
    
    public static int pen_swatch_color_dark_gold = 2131953732;
    
    public static int pen_swatch_color_dark_magenta = 2131953733;
    
    public static int pen_swatch_color_dark_orange = 2131953734;
    
    public static int pen_swatch_color_dark_red = 2131953735;
    
    public static int pen_swatch_color_dark_spring_green = 2131953736;
    
    public static int pen_swatch_color_dark_violet = 2131953737;
    
    public static int pen_swatch_color_dark_yellow = 2131953738;
    
    public static int pen_swatch_color_gold = 2131953739;
    
    public static int pen_swatch_color_gray = 2131953740;
    
    public static int pen_swatch_color_light_azure = 2131953741;
    
    public static int pen_swatch_color_light_blue = 2131953742;
    
    public static int pen_swatch_color_light_cyan = 2131953743;
    
    public static int pen_swatch_color_light_gold = 2131953744;
    
    public static int pen_swatch_color_light_magenta = 2131953745;
    
    public static int pen_swatch_color_light_orange = 2131953746;
    
    public static int pen_swatch_color_light_pink = 2131953747;
    
    public static int pen_swatch_color_light_red = 2131953748;
    
    public static int pen_swatch_color_light_spring_green = 2131953749;
    
    public static int pen_swatch_color_light_violet = 2131953750;
    
    public static int pen_swatch_color_magenta = 2131953751;
    
    public static int pen_swatch_color_pink = 2131953752;
    
    public static int pen_unselected = 2131953753;
    
    public static int pencil_selected = 2131953755;
    
    public static int pencil_unselected = 2131953756;
    
    public static int spen_string_bullet_numbering = 2131954275;
    
    public static int spen_string_bullet_points = 2131954276;
    
    public static int spen_string_bullet_todo = 2131954277;
    
    public static int string_button_t_tts = 2131954285;
    
    public static int string_loading_dot_dot_dot = 2131954292;
    
    public static int string_stroke_copied_to_clipboard = 2131954296;
    
    public static int stroke_string_ok = 2131954299;
    
    public static int tag_confirm_button_description = 2131954426;
    
    public static int tilt_selected = 2131954456;
    
    public static int tilt_unselected = 2131954457;
    
    public static int voice_assistant_disabled = 2131954531;
    
    public static int voice_assistant_easy_writing_pad_focus_area = 2131954532;
    
    public static int voice_assistant_editbox = 2131954533;
    
    public static int voice_assistant_editbox_click_action_label = 2131954534;
    
    public static int voice_assistant_editbox_double_tab_to_edit = 2131954535;
    
    public static int voice_assistant_editbox_editing = 2131954536;
    
    public static int voice_assistant_moved = 2131954537;
    
    public static int voice_assistant_object_shape_focus_area = 2131954538;
    
    public static int voice_assistant_slider = 2131954539;
    
    public static int voice_assistant_textbox = 2131954540;
    
    public static int voice_cancel = 2131954541;
    
    public static int voice_delete = 2131954543;
    
    public static int voice_error_not_enough_time = 2131954544;
    
    public static int voice_error_other_app_is_already_recording = 2131954545;
    
    public static int voice_error_prepare_failed = 2131954546;
    
    public static int voice_play = 2131954559;
    
    public static int voice_record_saved = 2131954565;
    
    public static int voice_recording_will_be_saved_automatically_when_you_accept_the_call = 2131954568;
    
    public static int voice_stop = 2131954569;
    
    public static int voice_title_prefix = 2131954571;
    
    public static int voice_unable_to_play_during_call = 2131954572;
    
    public static int voice_unable_to_play_voice_recording_while_recording = 2131954573;
    
    public static int voice_unsupported_file = 2131954574;
    
    public static int voice_unsupported_file_type = 2131954575;
    
    public static int voice_warning_call_isactive = 2131954576;
    
    public static int voice_warning_earphone_plugged = 2131954577;
    
    public static int voice_warning_earphone_plugged_while_recording = 2131954578;
    
    public static int water_brush_selected = 2131954579;
    
    public static int water_brush_unselected = 2131954580;
    
    private string() {}
  }
  
  public static final class style {
    public static int AnimationPopupWindow = 2132017170;
    
    public static int AppBaseTheme = 2132017173;
    
    public static int AppTheme = 2132017179;
    
    public static int BasicUICheckBox = 2132017519;
    
    public static int BasicUITheme = 2132017520;
    
    public static int BrushPenSettingDialogAnimation = 2132017522;
    
    public static int ColorPickerHexEditStyle = 2132017535;
    
    public static int ColorPickerHexTitleStyle = 2132017536;
    
    public static int ColorPickerPopupDialog = 2132017537;
    
    public static int ComposerTextBoxPopupDialog = 2132017556;
    
    public static int DialogActionButtonTextStyle = 2132017570;
    
    public static int RobotoMedium = 2132017689;
    
    public static int RobotoRegular = 2132017691;
    
    public static int SettingPopupCheckBox = 2132017724;
    
    public static int SettingPopupDialog = 2132017725;
    
    public static int SettingPopupMenuStyle = 2132017726;
    
    public static int SettingSwitchStyle = 2132017727;
    
    public static int SettingVerticalScrollBarStyle = 2132017728;
    
    public static int TabButtonTextStyle = 2132017788;
    
    private style() {}
  }
  
  public static final class styleable {
    public static int GlobalAttrDeclare_applyDynamicColorSize;
    
    public static int GlobalAttrDeclare_bottomEndRadius = 1;
    
    public static int GlobalAttrDeclare_bottomLeftRadius = 2;
    
    public static int GlobalAttrDeclare_bottomRightRadius = 3;
    
    public static int GlobalAttrDeclare_bottomStartRadius = 4;
    
    public static int GlobalAttrDeclare_childLayout = 5;
    
    public static int GlobalAttrDeclare_childPadding = 6;
    
    public static int GlobalAttrDeclare_childSize = 7;
    
    public static int GlobalAttrDeclare_diffColorRadius = 8;
    
    public static int GlobalAttrDeclare_effectRadius = 9;
    
    public static int GlobalAttrDeclare_enlargedValue = 10;
    
    public static int GlobalAttrDeclare_extendedDirection = 11;
    
    public static int GlobalAttrDeclare_indicatorBackground = 12;
    
    public static int GlobalAttrDeclare_indicatorHeight = 13;
    
    public static int GlobalAttrDeclare_indicatorOrientation = 14;
    
    public static int GlobalAttrDeclare_indicatorSize = 15;
    
    public static int GlobalAttrDeclare_indicatorSpace = 16;
    
    public static int GlobalAttrDeclare_isTabletGUI = 17;
    
    public static int GlobalAttrDeclare_itemBetweenMargin = 18;
    
    public static int GlobalAttrDeclare_itemCount = 19;
    
    public static int GlobalAttrDeclare_itemHeight = 20;
    
    public static int GlobalAttrDeclare_itemWidth = 21;
    
    public static int GlobalAttrDeclare_layout_extendTouchBottom = 22;
    
    public static int GlobalAttrDeclare_layout_extendTouchEnd = 23;
    
    public static int GlobalAttrDeclare_layout_extendTouchStart = 24;
    
    public static int GlobalAttrDeclare_layout_extendTouchTop = 25;
    
    public static int GlobalAttrDeclare_marginRatio = 26;
    
    public static int GlobalAttrDeclare_orientation = 27;
    
    public static int GlobalAttrDeclare_paletteCornerRadius = 28;
    
    public static int GlobalAttrDeclare_radius = 29;
    
    public static int GlobalAttrDeclare_selectedElevation = 30;
    
    public static int GlobalAttrDeclare_selectedMargin = 31;
    
    public static int GlobalAttrDeclare_shadowDx = 32;
    
    public static int GlobalAttrDeclare_shadowDy = 33;
    
    public static int GlobalAttrDeclare_shadowRadius = 34;
    
    public static int GlobalAttrDeclare_topEndRadius = 35;
    
    public static int GlobalAttrDeclare_topLeftRadius = 36;
    
    public static int GlobalAttrDeclare_topRightRadius = 37;
    
    public static int GlobalAttrDeclare_topStartRadius = 38;
    
    public static int GlobalAttrDeclare_unselectedElevation = 39;
    
    public static int GlobalAttrDeclare_unselectedMargin = 40;
    
    public static int SpenBlurView_effectRadius;
    
    public static int SpenBrushPenView_isTabletGUI;
    
    public static int SpenBrushPenView_orientation = 1;
    
    public static int SpenColorView_marginRatio;
    
    public static int SpenExtendTouchTargetLayout_layout_extendTouchBottom;
    
    public static int SpenExtendTouchTargetLayout_layout_extendTouchEnd = 1;
    
    public static int SpenExtendTouchTargetLayout_layout_extendTouchStart = 2;
    
    public static int SpenExtendTouchTargetLayout_layout_extendTouchTop = 3;
    
    public static int SpenMiniCloseButton_extendedDirection;
    
    public static int SpenPaletteViewV2_childLayout;
    
    public static int SpenPaletteViewV2_indicatorBackground = 1;
    
    public static int SpenPaletteViewV2_indicatorOrientation = 2;
    
    public static int SpenPaletteViewV2_indicatorSize = 3;
    
    public static int SpenPaletteViewV2_indicatorSpace = 4;
    
    public static int SpenPaletteViewV2_itemBetweenMargin = 5;
    
    public static int SpenPaletteViewV2_itemHeight = 6;
    
    public static int SpenPaletteViewV2_itemWidth = 7;
    
    public static int SpenPaletteViewV2_orientation = 8;
    
    public static int SpenPaletteViewV2_paletteCornerRadius = 9;
    
    public static int SpenPaletteViewV3_childLayout;
    
    public static int SpenPaletteViewV3_itemBetweenMargin = 1;
    
    public static int SpenPaletteViewV3_itemCount = 2;
    
    public static int SpenPaletteViewV3_itemHeight = 3;
    
    public static int SpenPaletteViewV3_itemWidth = 4;
    
    public static int SpenPaletteViewV3_paletteCornerRadius = 5;
    
    public static int SpenPaletteView_childPadding;
    
    public static int SpenPaletteView_childSize = 1;
    
    public static int SpenPaletteView_indicatorHeight = 2;
    
    public static int SpenPalette_childPadding;
    
    public static int SpenPalette_childSize = 1;
    
    public static int SpenPenAttrMiniView_applyDynamicColorSize;
    
    public static int SpenPenAttrMiniView_childLayout = 1;
    
    public static int SpenPenAttrMiniView_diffColorRadius = 2;
    
    public static int SpenPenImageView_shadowDx;
    
    public static int SpenPenImageView_shadowDy = 1;
    
    public static int SpenPenImageView_shadowRadius = 2;
    
    public static int SpenPenPreviewV2_enlargedValue;
    
    public static int SpenRoundLayout_bottomEndRadius;
    
    public static int SpenRoundLayout_bottomLeftRadius = 1;
    
    public static int SpenRoundLayout_bottomRightRadius = 2;
    
    public static int SpenRoundLayout_bottomStartRadius = 3;
    
    public static int SpenRoundLayout_radius = 4;
    
    public static int SpenRoundLayout_topEndRadius = 5;
    
    public static int SpenRoundLayout_topLeftRadius = 6;
    
    public static int SpenRoundLayout_topRightRadius = 7;
    
    public static int SpenRoundLayout_topStartRadius = 8;
    
    public static int SpenSelectView_bottomLeftRadius;
    
    public static int SpenSelectView_bottomRightRadius = 1;
    
    public static int SpenSelectView_radius = 2;
    
    public static int SpenSelectView_selectedElevation = 3;
    
    public static int SpenSelectView_selectedMargin = 4;
    
    public static int SpenSelectView_topLeftRadius = 5;
    
    public static int SpenSelectView_topRightRadius = 6;
    
    public static int SpenSelectView_unselectedElevation = 7;
    
    public static int SpenSelectView_unselectedMargin = 8;
    
    public static int[] GlobalAttrDeclare = new int[] { 
        2130968639, 2130968695, 2130968697, 2130968699, 2130968703, 2130968772, 2130968773, 2130968774, 2130968951, 2130968992, 
        2130969009, 2130969034, 2130969180, 2130969184, 2130969186, 2130969187, 2130969188, 2130969199, 2130969202, 2130969203, 
        2130969205, 2130969232, 2130969306, 2130969307, 2130969308, 2130969309, 2130969381, 2130969521, 2130969533, 2130969603, 
        2130969648, 2130969649, 2130969680, 2130969681, 2130969682, 2130969945, 2130969947, 2130969948, 2130969949, 2130969976, 
        2130969977 };
    
    public static int[] SpenBlurView = new int[] { 2130968992 };
    
    public static int[] SpenBrushPenView = new int[] { 2130969199, 2130969521 };
    
    public static int[] SpenColorView = new int[] { 2130969381 };
    
    public static int[] SpenExtendTouchTargetLayout = new int[] { 2130969306, 2130969307, 2130969308, 2130969309 };
    
    public static int[] SpenMiniCloseButton = new int[] { 2130969034 };
    
    public static int[] SpenPalette = new int[] { 2130968773, 2130968774 };
    
    public static int[] SpenPaletteView = new int[] { 2130968773, 2130968774, 2130969184 };
    
    public static int[] SpenPaletteViewV2 = new int[] { 
        2130968772, 2130969180, 2130969186, 2130969187, 2130969188, 2130969202, 2130969205, 2130969232, 2130969521, 2130969533 };
    
    public static int[] SpenPaletteViewV3 = new int[] { 2130968772, 2130969202, 2130969203, 2130969205, 2130969232, 2130969533 };
    
    public static int[] SpenPenAttrMiniView = new int[] { 2130968639, 2130968772, 2130968951 };
    
    public static int[] SpenPenImageView = new int[] { 2130969680, 2130969681, 2130969682 };
    
    public static int[] SpenPenPreviewV2 = new int[] { 2130969009 };
    
    public static int[] SpenRoundLayout = new int[] { 
        2130968695, 2130968697, 2130968699, 2130968703, 2130969603, 2130969945, 2130969947, 2130969948, 2130969949 };
    
    public static int[] SpenSelectView = new int[] { 
        2130968697, 2130968699, 2130969603, 2130969648, 2130969649, 2130969947, 2130969948, 2130969976, 2130969977 };
    
    private styleable() {}
  }
  
  public static final class xml {
    public static int file_paths = 2132148229;
    
    private xml() {}
  }
}
