/*
 * Holds integer resource ids for views and other id resources in the widget module. Views are
 * found with findViewById, as both error views do with bt_try_again and tv_network_error_hint.
 */
package com.melsanor.business.widget;

public final class R$id {
    private R$id() {}

    public static int article = 2131361968;

    /**
     * Retry button in the network-error layout; NetworkErrorView and NetWorkErrorLayout both set
     * its text and click listener.
     */
    public static int bt_try_again = 2131362083;

    public static int center = 2131362146;

    public static int cropImageView = 2131362225;

    public static int document = 2131362295;

    public static int draft = 2131362297;

    public static int enroll = 2131362345;

    public static int exam = 2131362406;

    public static int flexbox_layout = 2131362554;

    public static int game = 2131362583;

    public static int homework = 2131362661;

    public static int imgtxt = 2131362724;

    public static int in = 2131362727;

    public static int iv_cancel = 2131362785;

    public static int iv_network_error = 2131362878;

    public static int left = 2131363032;

    public static int left_rotate_title = 2131363039;

    public static int live = 2131363058;

    public static int ll_rotate_left = 2131363288;

    public static int ll_rotate_right = 2131363289;

    public static int meeting = 2131363425;

    public static int mode_e = 2131363466;

    public static int mode_p = 2131363467;

    public static int mode_r = 2131363468;

    public static int photo = 2131363624;

    public static int pri = 2131363705;

    public static int question = 2131363735;

    public static int questionnaire = 2131363737;

    public static int raffle = 2131363745;

    public static int right = 2131363775;

    public static int right_rotate_title = 2131363784;

    public static int rl_error = 2131363827;

    public static int root = 2131363929;

    public static int talk = 2131364175;

    public static int tiny = 2131364217;

    public static int tv_cancel = 2131364380;

    /**
     * Hint text view in the network-error layout, filled with the localized network error message.
     */
    public static int tv_network_error_hint = 2131364727;

    public static int tv_rotate_left_image = 2131364880;

    public static int tv_rotate_right_image = 2131364881;

    public static int tv_save = 2131364888;

    public static int tv_tag = 2131365005;

    public static int video = 2131365209;
}
