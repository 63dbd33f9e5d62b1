/*
 * Holds integer IDs for the homepage id resources, one static int per name, read only through
 * static fields. Values rise with the names alphabetically and interleave with the foundation
 * framework IDs. public_swipe is the only value the two classes share.
 */
package com.melsanor.homepage;

public final class R$id {
    private R$id() {
    }

    public static int avatar_layout = 2131361985;

    public static int bannerLayout = 2131361997;

    public static int categoryRv = 2131362109;

    public static int divider = 2131362291;

    public static int empty_study_recommend_sub_text = 2131362339;

    public static int empty_study_recommend_text = 2131362340;

    public static int flexboxLayout = 2131362553;

    public static int home_list_view_container = 2131362654;

    public static int indicator = 2131362731;

    public static int iv_expand = 2131362825;

    public static int iv_rank = 2131362909;

    public static int iv_type = 2131362948;

    public static int iv_url = 2131362953;

    public static int l_root = 2131362990;

    public static int l_unread_count = 2131362998;

    public static int list_item = 2131363055;

    public static int ll_empty = 2131363142;

    public static int ll_title = 2131363337;

    /**
     * The interleaving shows here: foundation public_guide is 2131363725, these two take
     * 2131363726 and 2131363727, and foundation public_imageview is 2131363728.
     */
    public static int public_hint_empty = 2131363726;

    public static int public_hint_empty_tv = 2131363727;

    /**
     * Same value, 2131363730, as public_swipe in com.melsanor.foundation.framework R$id. Code using
     * either class refers to the same ID, so the two must stay equal.
     */
    public static int public_swipe = 2131363730;

    public static int recyclerView = 2131363758;

    public static int tabLayout = 2131364152;

    public static int tv_content = 2131364414;

    public static int tv_content_arrow = 2131364418;

    public static int tv_dislike_count = 2131364453;

    public static int tv_follow = 2131364510;

    /**
     * tv_group and tv_group_circle_count are adjacent, 2131364546 and 2131364547.
     */
    public static int tv_group = 2131364546;

    public static int tv_group_circle_count = 2131364547;

    public static int tv_learning_progress = 2131364647;

    public static int tv_like_count = 2131364663;

    public static int tv_member_count = 2131364698;

    public static int tv_name = 2131364725;

    public static int tv_participate_count = 2131364755;

    public static int tv_reply_count = 2131364863;

    public static int tv_statistics = 2131364957;

    public static int tv_student_count = 2131364961;

    public static int tv_subject_count = 2131364973;

    public static int tv_time = 2131365023;

    public static int tv_title = 2131365032;

    public static int tv_unread_count = 2131365067;

    public static int tv_update_time = 2131365069;

    public static int tv_watch_all = 2131365091;
}
