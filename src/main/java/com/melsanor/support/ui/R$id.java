/*
 * Lists integer view identifiers as public static fields, all sharing the upper half 0x7f0a and
 * rising in step with the field names' character order. The values are distinct from one another.
 * Their prefix also keeps them apart from the drawable, layout, menu and string handles in this
 * package, so an identifier can't numerically match one of those. The class holds no behavior, and
 * nothing here attaches a value to a view.
 */
package com.melsanor.support.ui;

/**
 * The class is final, and its fields are static but not final. They are runtime values rather than
 * constant expressions, so they cannot serve as switch case labels.
 */
public final class R$id {
    /**
     * Capitalized names come first because uppercase letters precede lowercase in character order.
     * Default through HTwoLine run from 0x7f0a0007 to 0x7f0a000c, with 0x7f0a0008 and 0x7f0a0009
     * skipped, and then afterRelease jumps to 0x7f0a0071.
     */
    public static int Default=0x7f0a0007;
    public static int HEvenly=0x7f0a000a;
    public static int HScrollable=0x7f0a000b;
    public static int HTwoLine=0x7f0a000c;
    public static int afterRelease=0x7f0a0071;
    public static int agl=0x7f0a0072;
    public static int appBarLayout=0x7f0a00ac;
    /**
     * black, blue, brand, green, grey, orange, purple and subColor are scattered through the table
     * by name order (0x7f0a00e5, 0x7f0a00e8, 0x7f0a00f7, 0x7f0a0328 and onward). They form no
     * contiguous block that could be indexed.
     */
    public static int black=0x7f0a00e5;
    public static int blue=0x7f0a00e8;
    public static int bottom_background_layout=0x7f0a00ed;
    public static int brand=0x7f0a00f7;
    public static int bt_empty=0x7f0a0108;
    public static int bt_try_again=0x7f0a0123;
    public static int butt=0x7f0a012d;
    /**
     * The cell_* identifiers share a prefix per cell kind, but each is its own value.
     * cell_checkbox_arrow (0x7f0a0140) and cell_standard_arrow (0x7f0a0157) are different numbers,
     * so one can't stand in for the other.
     */
    public static int cell_checkbox_arrow=0x7f0a0140;
    public static int cell_checkbox_cell=0x7f0a0141;
    public static int cell_checkbox_checkbox=0x7f0a0142;
    public static int cell_checkbox_desc=0x7f0a0143;
    public static int cell_checkbox_title=0x7f0a0144;
    public static int cell_checkmark_icon=0x7f0a0145;
    public static int cell_checkmark_title=0x7f0a0146;
    public static int cell_header_back=0x7f0a0147;
    public static int cell_header_text=0x7f0a0148;
    public static int cell_mtext_arrow=0x7f0a0149;
    public static int cell_mtext_desc=0x7f0a014a;
    public static int cell_mtext_icon=0x7f0a014b;
    public static int cell_mtext_mtext=0x7f0a014c;
    public static int cell_mtext_title=0x7f0a014d;
    public static int cell_mtext_top_wrapper=0x7f0a014e;
    public static int cell_notes_notes=0x7f0a014f;
    public static int cell_radio_cell=0x7f0a0150;
    public static int cell_radio_desc_holder=0x7f0a0151;
    public static int cell_radio_group=0x7f0a0152;
    public static int cell_radio_mtext=0x7f0a0153;
    public static int cell_radio_radio=0x7f0a0154;
    public static int cell_radio_title=0x7f0a0155;
    public static int cell_radio_title_holder=0x7f0a0156;
    public static int cell_standard_arrow=0x7f0a0157;
    public static int cell_standard_desc=0x7f0a0158;
    public static int cell_standard_icon=0x7f0a0159;
    public static int cell_standard_title=0x7f0a015a;
    public static int cell_switch_icon=0x7f0a015d;
    public static int cell_switch_switch=0x7f0a015e;
    public static int cell_switch_title=0x7f0a015f;
    public static int cell_text_text=0x7f0a0160;
    public static int cell_title_title=0x7f0a0161;
    public static int center=0x7f0a0162;
    public static int dialog_recyclerView=0x7f0a01de;
    public static int divider_stub=0x7f0a01f5;
    public static int end=0x7f0a0226;
    public static int et_input=0x7f0a024c;
    public static int expand_content_view=0x7f0a02ae;
    public static int filled_2_button_group_left=0x7f0a02ba;
    public static int filled_2_button_group_right=0x7f0a02bb;
    public static int flexbox_layout=0x7f0a02fa;
    public static int footer_progressbar=0x7f0a0304;
    public static int footer_textview=0x7f0a0305;
    public static int gradient=0x7f0a0323;
    public static int green=0x7f0a0328;
    public static int grey=0x7f0a0329;
    public static int grid_layout=0x7f0a032b;
    /**
     * height (0x7f0a034e) and width (0x7f0a0da5) sit far apart only because their names sort far
     * apart.
     */
    public static int height=0x7f0a034e;
    public static int hints_layout=0x7f0a0359;
    public static int hollow_tag_root=0x7f0a035a;
    public static int hollow_tag_text=0x7f0a035b;
    public static int horizontal=0x7f0a0380;
    /**
     * huge, large, normal and small are four separate values (0x7f0a0383, 0x7f0a04b8, 0x7f0a06d1,
     * 0x7f0a08d0). Their numeric order follows spelling, not any notion of size.
     */
    public static int huge=0x7f0a0383;
    public static int ibt_left=0x7f0a0386;
    public static int image_container=0x7f0a0395;
    public static int innerViewPager=0x7f0a03af;
    public static int iv_clear=0x7f0a03e7;
    public static int iv_empty=0x7f0a0401;
    public static int iv_error=0x7f0a0406;
    public static int iv_help=0x7f0a041d;
    public static int iv_panda=0x7f0a0445;
    public static int iv_tips=0x7f0a0481;
    public static int iv_volume=0x7f0a048d;
    public static int iv_volume_db=0x7f0a048e;
    public static int iv_volume_db_bottom=0x7f0a048f;
    public static int large=0x7f0a04b8;
    public static int lineContainer=0x7f0a04e6;
    public static int linear_layout=0x7f0a04ea;
    public static int ll_bottom=0x7f0a0520;
    public static int ll_empty=0x7f0a0546;
    public static int logo=0x7f0a0623;
    public static int main_layout=0x7f0a062a;
    /**
     * The margin and padding tag fields each come as a set of four (bottom, left, right, top), and
     * every one is its own value. For example, margin_bottom_tag through margin_top_tag run from
     * 0x7f0a062f to 0x7f0a0632.
     */
    public static int margin_bottom_tag=0x7f0a062f;
    public static int margin_left_tag=0x7f0a0630;
    public static int margin_right_tag=0x7f0a0631;
    public static int margin_top_tag=0x7f0a0632;
    public static int match_view=0x7f0a0638;
    public static int menu_item_tag=0x7f0a066c;
    public static int menu_save=0x7f0a0675;
    public static int nav_button=0x7f0a06bc;
    public static int none=0x7f0a06d0;
    public static int normal=0x7f0a06d1;
    public static int orange=0x7f0a06f8;
    public static int oval=0x7f0a06fe;
    public static int padding_bottom_tag=0x7f0a0704;
    public static int padding_left_tag=0x7f0a0705;
    public static int padding_right_tag=0x7f0a0706;
    public static int padding_top_tag=0x7f0a0707;
    public static int pageNumber=0x7f0a0708;
    public static int progressbar_layout=0x7f0a078a;
    public static int purple=0x7f0a0795;
    public static int radio_footer_tag=0x7f0a079d;
    public static int radio_header_tag=0x7f0a079e;
    public static int radio_holder_tag=0x7f0a079f;
    public static int radio_value_tag=0x7f0a07a0;
    public static int rectangle=0x7f0a07ab;
    public static int recyclerLayout=0x7f0a07ad;
    /**
     * recyclerView (0x7f0a07ae) and recycler_view (0x7f0a07af) differ only in spelling yet are
     * distinct values, and rv (0x7f0a0866) is a third. Using the wrong spelling yields a different
     * identifier, not an alias.
     */
    public static int recyclerView=0x7f0a07ae;
    public static int recycler_view=0x7f0a07af;
    public static int rl_failure=0x7f0a07f6;
    public static int round=0x7f0a085f;
    public static int rv=0x7f0a0866;
    public static int rv_empty=0x7f0a086a;
    public static int scrollBody=0x7f0a088e;
    public static int scrollView=0x7f0a0891;
    public static int small=0x7f0a08d0;
    public static int solid_tag_root=0x7f0a08d5;
    public static int solid_tag_text=0x7f0a08d6;
    public static int square=0x7f0a08e9;
    public static int start=0x7f0a08f0;
    public static int subColor=0x7f0a0901;
    public static int swipe_refresh_layout_original_progress_end_target=0x7f0a091f;
    public static int switch_ai_enabled=0x7f0a0921;
    public static int switch_text=0x7f0a0932;
    public static int tabLayout=0x7f0a0938;
    public static int text=0x7f0a0953;
    public static int toolbar=0x7f0a09a3;
    public static int touch=0x7f0a09b0;
    public static int tv_content=0x7f0a0a3e;
    public static int tv_desc=0x7f0a0a5a;
    public static int tv_desc_arrow=0x7f0a0a5e;
    public static int tv_empty=0x7f0a0a78;
    public static int tv_empty_content=0x7f0a0a79;
    public static int tv_error=0x7f0a0a90;
    public static int tv_hint=0x7f0a0ad4;
    public static int tv_homework_hint_close=0x7f0a0aeb;
    public static int tv_homework_hint_expand=0x7f0a0aec;
    public static int tv_left=0x7f0a0b32;
    public static int tv_middle=0x7f0a0b5f;
    public static int tv_num_tips=0x7f0a0b82;
    public static int tv_recording_mode_tip_above_homework_rules=0x7f0a0bef;
    public static int tv_right=0x7f0a0c0e;
    public static int tv_submit=0x7f0a0c71;
    public static int tv_tag=0x7f0a0c8d;
    public static int tv_title=0x7f0a0ca8;
    public static int tv_toggle=0x7f0a0cb7;
    public static int tv_upload_content=0x7f0a0cce;
    public static int tv_upload_hint=0x7f0a0ccf;
    public static int tv_upload_sub_content1=0x7f0a0cd0;
    public static int tv_upload_sub_content2=0x7f0a0cd1;
    public static int untilRelease=0x7f0a0d00;
    public static int v_header_help=0x7f0a0d2d;
    public static int v_help_content=0x7f0a0d2e;
    public static int v_line=0x7f0a0d30;
    public static int v_progress=0x7f0a0d37;
    public static int vertical=0x7f0a0d56;
    public static int wave=0x7f0a0d95;
    public static int widget_checkbox=0x7f0a0da3;
    public static int width=0x7f0a0da5;
    /**
     * wrapper at 0x7f0a0dad is the last and largest value in this table.
     */
    public static int wrapper=0x7f0a0dad;

    /**
     * The private constructor keeps the class from being instantiated; it only holds the static
     * fields.
     */
    private R$id() {
    }
}
