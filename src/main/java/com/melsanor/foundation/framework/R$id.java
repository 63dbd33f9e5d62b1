/*
 * Holds integer IDs for id resources, one static int per name, read only through static fields
 * because the constructor is private. Values rise with the names in ASCII order. The gaps are
 * filled by IDs from the homepage R$id class: homepage avatar_layout (2131361985) falls between
 * auto_approval (2131361980) and back_gesture (2131361990).
 */
package com.melsanor.foundation.framework;

public final class R$id {
    private R$id() {
    }

    /**
     * Uppercase sorts before lowercase, so this name gets the smallest value in the class.
     */
    public static int AdapterCompatibleLinearLayout_viewHolder = 2131361793;

    public static int add_favorite = 2131361895;

    public static int auto_approval = 2131361980;

    public static int back_gesture = 2131361990;

    public static int block = 2131362022;

    public static int cancel_favorite = 2131362104;

    public static int cardView = 2131362107;

    public static int circle_txt_image = 2131362167;

    public static int clamp = 2131362171;

    public static int collect = 2131362184;

    public static int cooperate = 2131362206;

    public static int copy = 2131362208;

    public static int copy_gesture = 2131362209;

    public static int del = 2131362248;

    public static int delete_gesture = 2131362251;

    public static int edit = 2131362317;

    public static int element_favorite = 2131362324;

    /**
     * These four follow name order, not counting order: first is 2131362492, forth 2131362571,
     * second 2131363999 and third 2131364208. One cannot be reached from another by adding a step.
     */
    public static int first = 2131362492;

    public static int forth = 2131362571;

    public static int forward_gesture = 2131362572;

    public static int imageView = 2131362707;

    public static int iv_avatar = 2131362774;

    public static int iv_medal = 2131362868;

    public static int listView = 2131363052;

    public static int manual_approval = 2131363373;

    /**
     * close and open take consecutive values, 2131363455 and 2131363456.
     */
    public static int message_notice_close = 2131363455;

    public static int message_notice_open = 2131363456;

    public static int mirror = 2131363463;

    public static int multiRecyclerLayout = 2131363509;

    /**
     * The three pad_landscape_page_body IDs are consecutive, ending in 585, 586 and 587.
     */
    public static int pad_landscape_page_body_container = 2131363585;

    public static int pad_landscape_page_body_left_space = 2131363586;

    public static int pad_landscape_page_body_right_space = 2131363587;

    public static int progressBar = 2131363716;

    public static int public_coordinator = 2131363724;

    public static int public_guide = 2131363725;

    public static int public_imageview = 2131363728;

    public static int public_relativelayout = 2131363729;

    /**
     * Same value, 2131363730, as public_swipe in com.melsanor.homepage R$id. Code using either class
     * refers to the same ID, so the two must stay equal.
     */
    public static int public_swipe = 2131363730;

    public static int public_view = 2131363731;

    public static int public_visit_permission = 2131363732;

    public static int relativeLayout = 2131363764;

    public static int repeat = 2131363766;

    public static int rootView = 2131363932;

    public static int scan = 2131363958;

    public static int second = 2131363999;

    public static int set = 2131364020;

    public static int share = 2131364024;

    public static int swipeRefreshLayout = 2131364126;

    public static int textView = 2131364187;

    public static int third = 2131364208;

    public static int tiny_explain = 2131364228;

    public static int top = 2131364261;

    public static int top_cancel = 2131364264;

    public static int tv_level = 2131364659;

    public static int viewPager = 2131365221;

    public static int webView = 2131365275;

    /**
     * This is a separate ID from listView (2131363052), not an alias of it.
     */
    public static int x_ListView = 2131365295;
}
