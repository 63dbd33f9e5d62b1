/*
 * Holds integer view ids for this module's layouts as public static fields, one per named view,
 * such as the record buttons, the camera-swap controls, the header texts and the preview
 * containers. The fields are not final, so they are not compile-time constants. Code that reads
 * them gets the current value, and they cannot serve as switch case labels.
 */
package com.melsanor.business.gsa;

public final class R$id {
    public static int bottom_tip = 2131362034;
    public static int bt_record_horizontal = 2131362071;
    public static int bt_record_vertical = 2131362072;
    public static int button_group = 2131362096;
    public static int center_detail = 2131362149;
    public static int center_tip = 2131362151;
    public static int cover_text = 2131362222;
    public static int end = 2131362342;
    public static int gsa_dialog_horizontal_tip = 2131362617;
    public static int gsa_dialog_portrait_tip = 2131362618;
    public static int gsa_dialog_top_first_img = 2131362619;
    public static int gsa_dialog_top_sec_img = 2131362620;
    public static int iv_cancel = 2131362785;
    public static int iv_photo = 2131362892;
    public static int iv_select = 2131362918;
    public static int layout_camera_preview = 2131363004;
    public static int line = 2131363043;
    public static int ll_action = 2131363070;
    public static int player_view = 2131363639;
    public static int preview_title = 2131363704;
    public static int recyclerView = 2131363758;
    public static int review_info_text = 2131363774;
    public static int rl_body = 2131363802;
    public static int rl_top = 2131363919;
    public static int root = 2131363929;
    public static int start = 2131364080;
    public static int swap_camera = 2131364123;
    public static int swap_face_rect = 2131364124;
    public static int text = 2131364179;
    public static int top_first_img = 2131364266;
    public static int top_sec_img = 2131364270;
    public static int top_tip = 2131364271;
    public static int tv_head_left = 2131364553;
    public static int tv_head_right = 2131364556;
    public static int tv_head_title = 2131364557;
    public static int v_card = 2131365139;

    /**
     * The private constructor keeps this a holder of static ids only, with no instances made from
     * outside.
     */
    private R$id() {
    }
}
