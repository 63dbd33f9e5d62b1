/*
 * Maps layout names to integer handles held in public static fields, each value starting with
 * 0x7f0d and rising with the names' character order. Nothing here inflates or references a layout;
 * the numbers are only handles. Their differing upper half sets them apart from the view
 * identifiers, drawables, menu and string handles in this package.
 */
package com.melsanor.support.ui;

/**
 * The class is final and cannot be instantiated. Its fields are static but not final, so these
 * values can't serve as switch case labels.
 */
public final class R$layout {
    /**
     * The two attribute_tag_flow entries are adjacent (0x7f0d01a4, 0x7f0d01a5), but the next entry
     * starts at 0x7f0d01a8. The sequence skips two values, so it can't be walked by increment.
     */
    public static int attribute_tag_flow_hollow_tag=0x7f0d01a4;
    public static int attribute_tag_flow_solid_tag=0x7f0d01a5;
    /**
     * The eight button_* layouts differ by contained or outlined, big or small, brand or grey only
     * in their names. Each is an independent value, running from 0x7f0d01a8 to 0x7f0d01af.
     */
    public static int button_contained_big_brand=0x7f0d01a8;
    public static int button_contained_filled_grey=0x7f0d01a9;
    public static int button_contained_small_brand=0x7f0d01aa;
    public static int button_contained_small_grey=0x7f0d01ab;
    public static int button_outlined_big_brand=0x7f0d01ac;
    public static int button_outlined_big_grey=0x7f0d01ad;
    public static int button_outlined_small_brand=0x7f0d01ae;
    public static int button_outlined_small_grey=0x7f0d01af;
    public static int capsule_solid_tag=0x7f0d01b0;
    public static int capsule_tag=0x7f0d01b1;
    public static int cell_checkbox=0x7f0d01b2;
    public static int cell_checkmark=0x7f0d01b3;
    public static int cell_checkmark_group=0x7f0d01b4;
    public static int cell_common_divider_full=0x7f0d01b5;
    public static int cell_common_divider_middle=0x7f0d01b6;
    public static int cell_common_divider_right=0x7f0d01b7;
    public static int cell_common_divider_wide=0x7f0d01b8;
    public static int cell_component_radio=0x7f0d01b9;
    /**
     * cell_divider (0x7f0d01ba) is separate from the four cell_common_divider_* handles
     * (0x7f0d01b5 to 0x7f0d01b8) that precede it.
     */
    public static int cell_divider=0x7f0d01ba;
    public static int cell_header=0x7f0d01bb;
    public static int cell_mtext=0x7f0d01bc;
    public static int cell_notes=0x7f0d01bd;
    public static int cell_radio=0x7f0d01be;
    public static int cell_standard=0x7f0d01bf;
    public static int cell_switch=0x7f0d01c0;
    public static int cell_text=0x7f0d01c1;
    public static int cell_title=0x7f0d01c2;
    public static int dialog_content_text=0x7f0d01eb;
    public static int dialog_gsa_upload_progress=0x7f0d01f2;
    public static int dialog_rotating_handler_prompt=0x7f0d01f8;
    public static int expandable_solid_tags_view=0x7f0d020d;
    public static int expandable_tags_view=0x7f0d020e;
    public static int hollow_tag_view=0x7f0d0256;
    public static int include_ai_video_help_layout=0x7f0d02ad;
    public static int include_bottom_button_single=0x7f0d02b1;
    public static int include_bottom_button_three=0x7f0d02b2;
    public static int include_bottom_root=0x7f0d02b3;
    public static int include_empty=0x7f0d02c3;
    public static int include_error=0x7f0d02c9;
    public static int include_error_again=0x7f0d02ca;
    public static int include_header_container=0x7f0d02d9;
    public static int include_header_normal=0x7f0d02dc;
    public static int include_header_with_tab=0x7f0d02df;
    public static int layout_input_box=0x7f0d0363;
    public static int layout_input_box_ustyle=0x7f0d0364;
    public static int layout_search=0x7f0d036c;
    public static int layout_simple_partical_desc=0x7f0d036e;
    public static int layout_text_custom_item=0x7f0d0370;
    public static int layout_text_selector_dialog=0x7f0d0371;
    public static int menu_item_button=0x7f0d03a7;
    public static int menu_item_text_button=0x7f0d03a8;
    public static int partial_tab_single_line=0x7f0d0401;
    public static int partial_tab_two_line=0x7f0d0402;
    public static int solid_tag_view=0x7f0d0435;
    public static int text_button_big_grey=0x7f0d043a;
    public static int text_button_big_red=0x7f0d043b;
    public static int text_button_big_sub=0x7f0d043c;
    public static int text_button_small_grey=0x7f0d043d;
    public static int text_button_small_red=0x7f0d043e;
    public static int text_button_small_sub=0x7f0d043f;
    public static int ui_ai_switch_child_layout=0x7f0d0443;
    public static int ui_camera_switch_child_layout=0x7f0d0444;
    public static int ui_expand_content_child_layout=0x7f0d0445;
    public static int ui_expand_content_container_child_layout=0x7f0d0446;
    public static int ui_record_switch_child_layout=0x7f0d044b;
    public static int ui_stroke_text_layout=0x7f0d044c;
    public static int ui_volume_show_child_layout=0x7f0d044d;
    public static int umu_navigation_bar=0x7f0d044e;
    public static int view_fill_2_button_group=0x7f0d0450;
    /**
     * This field has the same name as the view identifier widget_checkbox but a different number
     * (0x7f0d046a versus 0x7f0a0da3), so the two fields are not interchangeable.
     */
    public static int widget_checkbox=0x7f0d046a;
    public static int widget_empty_view=0x7f0d046e;
    public static int widget_error_view=0x7f0d0470;
    public static int widget_footer=0x7f0d0471;
    public static int widget_loading_view=0x7f0d0475;
    public static int widget_refresh_empty_view=0x7f0d047d;
    public static int widget_refresh_error_view=0x7f0d047e;

    /**
     * The private constructor means the class only groups static fields.
     */
    private R$layout() {
    }
}
