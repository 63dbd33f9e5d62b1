/*
 * Holds integer handles for drawable resources, one public static field per name. Every value
 * shares the upper half 0x7f08, and the values rise in the same order as the field names sort by
 * character, so each handle is distinct. The class carries no logic or state beyond these numbers.
 * Nothing here ties a value to an image, so a handle only means something to whatever lookup
 * receives it.
 */
package com.melsanor.support.ui;

/**
 * Declared final, so no subclass can add or shadow fields; all access goes through the static
 * fields directly.
 */
public final class R$drawable {
    /**
     * The fields are static but not final, so Java does not treat them as constant expressions.
     * They can't appear as switch case labels or annotation arguments; compare them with if/else
     * or keep them in a map instead.
     */
    public static int arrow_down=0x7f080093;
    public static int arrow_end=0x7f080094;
    /**
     * arrow_end_raw is exactly arrow_end plus one (0x7f080094 + 1 = 0x7f080095), but that
     * adjacency only follows from name order. The com_empty_N/_raw and empty_N/_raw pairs line up
     * the same way, and no handle should be derived from another by arithmetic.
     */
    public static int arrow_end_raw=0x7f080095;
    /**
     * The jump from 0x7f080095 to 0x7f080097 shows the numbering has gaps. 0x7f080096 is not a
     * handle in this table, so walking a numeric range would reach values with no field.
     */
    public static int arrow_up=0x7f080097;
    public static int background_transparent=0x7f08009e;
    public static int bg_ai_tool_bubble_bottom_start=0x7f0800a7;
    public static int bg_ai_tool_bubble_top_end=0x7f0800a8;
    /**
     * bg_ai_video_prompt_1 to _3 happen to be contiguous (0x7f0800ab, 0x7f0800ac, 0x7f0800ad).
     * Still, choosing one by index is better done with an explicit array of these three fields
     * than with 0x7f0800ab + n - 1, because the values only follow name order.
     */
    public static int bg_ai_video_prompt_1=0x7f0800ab;
    public static int bg_ai_video_prompt_2=0x7f0800ac;
    public static int bg_ai_video_prompt_3=0x7f0800ad;
    public static int bg_arrow_popup_item_bottom=0x7f0800ae;
    public static int bg_arrow_popup_item_bottom_dp2=0x7f0800af;
    public static int bg_arrow_popup_item_center=0x7f0800b0;
    public static int bg_arrow_popup_item_top=0x7f0800b1;
    public static int bg_arrow_popup_item_top_dp2=0x7f0800b2;
    public static int bg_arrow_popup_item_whole=0x7f0800b3;
    public static int bg_arrow_popup_item_whole_dp2=0x7f0800b4;
    /**
     * The disabled, normal and selected variants of each button background are separate handles;
     * for bg_btn_common they are 0x7f0800b7, 0x7f0800b8 and 0x7f0800b9. Nothing in this class
     * links them, so code that changes state has to pick the field itself.
     */
    public static int bg_btn_common_disabled=0x7f0800b7;
    public static int bg_btn_common_normal=0x7f0800b8;
    public static int bg_btn_common_selected=0x7f0800b9;
    public static int bg_btn_solid_disabled=0x7f0800bc;
    public static int bg_btn_solid_normal=0x7f0800bd;
    public static int bg_btn_solid_selected=0x7f0800be;
    public static int bg_btn_stroke_disabled=0x7f0800bf;
    public static int bg_btn_stroke_normal=0x7f0800c0;
    public static int bg_btn_stroke_selected=0x7f0800c1;
    public static int bg_btn_text_style_blue_selected=0x7f0800c2;
    public static int bg_btn_text_style_gray_selected=0x7f0800c3;
    public static int bg_button_login_ai_tools=0x7f0800c4;
    public static int bg_dialog_edittext=0x7f0800d1;
    public static int bg_edittext=0x7f0800d2;
    public static int bg_edittext_rounded=0x7f0800d3;
    public static int bg_popup=0x7f0800ee;
    public static int bg_popup_arrow=0x7f0800ef;
    public static int bg_popup_arrow_bottom_left=0x7f0800f0;
    public static int bg_reference=0x7f080101;
    public static int bg_widget_ai_video_recording_mode_flat_tip=0x7f080111;
    public static int bg_widget_ai_video_recording_mode_tip=0x7f080112;
    public static int button_accent=0x7f080121;
    public static int capsule_grey2_stroke_shape=0x7f08012c;
    public static int capsule_subcolor_stroke_shape=0x7f08012d;
    public static int cell_clickable_bg=0x7f08012e;
    public static int checkbox_down=0x7f080131;
    public static int checkbox_logo_enabled_checked=0x7f080132;
    public static int checkbox_normal_disabled_checked=0x7f080133;
    public static int checkbox_normal_disabled_unchecked=0x7f080134;
    public static int checkbox_normal_enabled_checked=0x7f080135;
    public static int checkbox_normal_enabled_unchecked=0x7f080136;
    public static int checkbox_up=0x7f080137;
    /**
     * Each com_empty_N has a _raw partner one higher, for example com_empty_1 at 0x7f08013d and
     * com_empty_1_raw at 0x7f08013e. The two are distinct handles, not aliases of one another.
     */
    public static int com_empty_1=0x7f08013d;
    public static int com_empty_1_raw=0x7f08013e;
    public static int com_empty_2=0x7f08013f;
    public static int com_empty_2_raw=0x7f080140;
    public static int com_empty_3=0x7f080141;
    public static int com_empty_3_raw=0x7f080142;
    public static int com_empty_4=0x7f080143;
    public static int com_empty_4_raw=0x7f080144;
    public static int com_empty_5=0x7f080145;
    public static int com_empty_5_raw=0x7f080146;
    public static int com_empty_6=0x7f080147;
    public static int com_empty_6_raw=0x7f080148;
    public static int drawable_blue_radius_2=0x7f080189;
    public static int drawable_blue_radius_2_opacity_60=0x7f08018a;
    /**
     * The divider fields differ by size suffix only in their names; the numbers carry no size.
     * dp14 (0x7f080197) coming after dp10 (0x7f080196) reflects name order, not dimension.
     */
    public static int drawable_divider_horizontal=0x7f080194;
    public static int drawable_divider_horizontal_dp0_5=0x7f080195;
    public static int drawable_divider_horizontal_dp10=0x7f080196;
    public static int drawable_divider_horizontal_dp14=0x7f080197;
    public static int drawable_divider_horizontal_dp16=0x7f080198;
    public static int drawable_divider_horizontal_dp4=0x7f080199;
    public static int drawable_divider_horizontal_dp8=0x7f08019a;
    public static int drawable_divider_horizontal_hh=0x7f08019b;
    public static int drawable_divider_square_dp8=0x7f08019c;
    public static int drawable_divider_vertical=0x7f08019d;
    public static int drawable_divider_vertical_dp10=0x7f08019e;
    public static int drawable_divider_vertical_dp12=0x7f08019f;
    public static int drawable_divider_vertical_dp16=0x7f0801a0;
    public static int drawable_divider_vertical_dp2=0x7f0801a1;
    public static int drawable_divider_vertical_dp4=0x7f0801a2;
    public static int drawable_divider_vertical_dp8=0x7f0801a3;
    public static int drawable_edittext_with_focus_ai_tools=0x7f0801a5;
    public static int drawable_password_visible=0x7f0801b8;
    public static int drawable_radius_2_blue_bg=0x7f0801c3;
    public static int drawable_radius_2_gray_bg=0x7f0801c4;
    public static int drawable_radius_2_yellow_bg=0x7f0801c5;
    public static int drawable_radius_3_trans_80=0x7f0801c6;
    public static int drawable_radius_4=0x7f0801c7;
    public static int drawable_radius_4_gray_bg=0x7f0801c8;
    public static int drawable_radius_4_gray_stroke_white_bg=0x7f0801c9;
    public static int drawable_radius_4_yellow_bg=0x7f0801ca;
    public static int drawable_square=0x7f0801d9;
    public static int drawable_stroke_image=0x7f0801da;
    public static int drawable_stroke_text=0x7f0801db;
    public static int drawable_subcolor_grey_capsule_selector=0x7f0801dc;
    public static int drawable_text_cursor=0x7f0801e3;
    public static int drawable_top_radius_16_white=0x7f0801e4;
    public static int drawable_white_ellipse_bg=0x7f0801e9;
    public static int edittext_box_line_82b1ff=0x7f0801ef;
    public static int edittext_box_line_down_82b1ff=0x7f0801f0;
    public static int edittext_box_line_up_white=0x7f0801f1;
    public static int edittext_reply=0x7f0801f8;
    /**
     * empty_1 (0x7f0801fc) and com_empty_1 (0x7f08013d) are separate handles despite the shared
     * suffix, so dropping or adding the prefix names a different value.
     */
    public static int empty_1=0x7f0801fc;
    public static int empty_1_raw=0x7f0801fd;
    public static int empty_2=0x7f0801fe;
    public static int empty_2_raw=0x7f0801ff;
    public static int empty_3=0x7f080200;
    public static int empty_3_raw=0x7f080201;
    public static int empty_4=0x7f080202;
    public static int empty_4_raw=0x7f080203;
    public static int empty_5=0x7f080204;
    public static int empty_5_raw=0x7f080205;
    public static int empty_6=0x7f080206;
    public static int empty_6_raw=0x7f080207;
    public static int gradient_bubble_background=0x7f080278;
    public static int gradient_bubble_background_without_actionbar=0x7f080279;
    public static int hollow_tag_bg=0x7f080289;
    /**
     * Name order puts radius_100 before radius_2 (0x7f0802e9, then 0x7f0802ea) because names
     * compare character by character and '1' precedes '2'. Numeric suffixes therefore do not sort
     * numerically in this table.
     */
    public static int homework_video_bg_radius_100=0x7f0802e9;
    public static int homework_video_bg_radius_2=0x7f0802ea;
    public static int ic_arrow_back_left=0x7f080311;
    public static int ic_arrow_back_right=0x7f080312;
    public static int ic_arrow_bottom=0x7f080315;
    public static int ic_arrow_top=0x7f08032c;
    public static int ic_check_mark=0x7f080379;
    public static int ic_delete=0x7f080392;
    public static int ic_homework_video_facing=0x7f08040e;
    public static int ic_homework_video_facing_for_check=0x7f08040f;
    public static int ic_password_hide=0x7f0804c0;
    public static int ic_password_show=0x7f0804c1;
    public static int ic_search=0x7f080507;
    public static int ic_toast_success=0x7f08053d;
    public static int ic_toolbar_back=0x7f08053f;
    public static int ic_toolbar_back_raw=0x7f080540;
    public static int ic_volume=0x7f08056b;
    public static int ic_volume_big=0x7f08056c;
    public static int icon_ai_video_cancel=0x7f080584;
    public static int icon_ai_video_cancel_raw=0x7f080585;
    public static int icon_ai_video_fork=0x7f080586;
    public static int icon_ai_video_start=0x7f080587;
    public static int icon_ai_video_stop=0x7f080588;
    public static int icon_login_delete=0x7f0805d6;
    public static int icon_login_delete_new=0x7f0805d7;
    public static int icon_photograph=0x7f0805e9;
    public static int icon_pic_select=0x7f0805ea;
    public static int icon_pic_unselect=0x7f0805eb;
    public static int icon_reference_bt_off=0x7f080616;
    public static int icon_reference_bt_on=0x7f080617;
    public static int icon_star_normal=0x7f08064b;
    public static int icon_star_selected=0x7f08064c;
    public static int icon_warning_tips=0x7f080672;
    public static int image_load_placeholder=0x7f080676;
    public static int indicator_circle_normal=0x7f08067e;
    public static int indicator_circle_selected=0x7f08067f;
    public static int layout_image=0x7f08068b;
    public static int layout_image_checked=0x7f08068c;
    public static int lecture_mode=0x7f080695;
    public static int mcam_square_selected=0x7f0806b2;
    public static int radio_vector_disabled_checked=0x7f08070b;
    public static int radio_vector_disabled_unchecked=0x7f08070c;
    public static int radio_vector_enabled_checked=0x7f08070d;
    public static int radio_vector_enabled_unchecked=0x7f08070e;
    public static int right_icon=0x7f080717;
    public static int ripple_oval_32dp=0x7f08071a;
    /**
     * The selector_btn_* handles sit far from the bg_btn_* state handles (0x7f080736 versus
     * 0x7f0800b7 onward). This class records no relation between a selector and its state
     * backgrounds.
     */
    public static int selector_btn_common=0x7f080736;
    public static int selector_btn_solid=0x7f080737;
    public static int selector_btn_stroke=0x7f080738;
    public static int selector_btn_text_style_blue=0x7f080739;
    public static int selector_btn_text_style_gray=0x7f08073a;
    public static int shape_border_normal_white=0x7f080742;
    public static int shape_bottom_button_left_disable=0x7f080743;
    public static int shape_bottom_button_left_normal=0x7f080744;
    public static int shape_bottom_button_left_pressed=0x7f080745;
    public static int shape_edit_text_cursor_ai_tools=0x7f080754;
    public static int shape_edittext_focus_ai_tools=0x7f080755;
    public static int shape_edittext_normal_ai_tools=0x7f080756;
    public static int shape_grey_solid_capsule=0x7f08075c;
    public static int shape_gsa_upload_dialog=0x7f08076d;
    public static int shape_image_edge=0x7f080776;
    public static int shape_image_edge_corner_dp2=0x7f080777;
    public static int shape_rounded_background=0x7f08079a;
    public static int shape_shadow_top=0x7f0807a2;
    public static int shape_stroke_text_select=0x7f0807a3;
    public static int shape_stroke_text_unselect=0x7f0807a4;
    public static int shape_stroke_text_unselect_transparent=0x7f0807a5;
    public static int shape_tab_indicator=0x7f0807a7;
    public static int solid_tag_bg_black=0x7f0807db;
    public static int solid_tag_bg_brand=0x7f0807dc;
    public static int solid_tag_bg_gradient=0x7f0807dd;
    public static int solid_tag_bg_simple=0x7f0807de;
    /**
     * u_control_background_40dp_material and u_toolbar_bottom_line sort before every umu_* name
     * because '_' (0x5F) precedes 'm' (0x6D). That gives them 0x7f0807ed and 0x7f0807ee, ahead of
     * 0x7f0807ef.
     */
    public static int u_control_background_40dp_material=0x7f0807ed;
    public static int u_toolbar_bottom_line=0x7f0807ee;
    public static int umu_button_brand_contained_ai_tools_selector=0x7f0807ef;
    public static int umu_button_brand_contained_selector=0x7f0807f0;
    public static int umu_button_brand_outline_disabled=0x7f0807f1;
    public static int umu_button_brand_outline_normal=0x7f0807f2;
    public static int umu_button_brand_outline_pressed=0x7f0807f3;
    public static int umu_button_brand_outline_transparent_disabled=0x7f0807f4;
    public static int umu_button_brand_outline_transparent_normal=0x7f0807f5;
    public static int umu_button_brand_outline_transparent_pressed=0x7f0807f6;
    public static int umu_button_brand_outlined_selector=0x7f0807f7;
    public static int umu_button_brand_outlined_transparent_selector=0x7f0807f8;
    public static int umu_button_brand_shape_ai_tools_disabled=0x7f0807f9;
    public static int umu_button_brand_shape_ai_tools_normal=0x7f0807fa;
    public static int umu_button_brand_shape_ai_tools_pressed=0x7f0807fb;
    public static int umu_button_brand_shape_disabled=0x7f0807fc;
    public static int umu_button_brand_shape_normal=0x7f0807fd;
    public static int umu_button_brand_shape_pressed=0x7f0807fe;
    public static int umu_button_grey_outline_disabled=0x7f0807ff;
    public static int umu_button_grey_outline_normal=0x7f080800;
    public static int umu_button_grey_outline_pressed=0x7f080801;
    public static int umu_button_grey_outlined_selector=0x7f080802;
    public static int umu_checkbox_logo=0x7f080803;
    public static int umu_checkbox_normal=0x7f080804;
    public static int umu_logo_with_text=0x7f080805;
    /**
     * umu_radio_background at 0x7f080807 is the highest value here. 0x7f080806 has no field,
     * another gap in the sequence.
     */
    public static int umu_radio_background=0x7f080807;

    /**
     * The private constructor blocks instantiation; the class is only a namespace for the static
     * fields above.
     */
    private R$drawable() {
    }
}
