/*
 * Holds integer IDs for the homepage drawable resources, one static int per name, read only
 * through static fields because the constructor is private. Values rise with the names in
 * alphabetical order, so names that share a prefix often take consecutive values, as the notes
 * below show.
 */
package com.melsanor.homepage;

public final class R$drawable {
    private R$drawable() {
    }

    /**
     * The normal and selected follow entries take adjacent values, 2131230906 and 2131230907.
     */
    public static int bg_btn_follow_normal = 2131230906;

    public static int bg_btn_follow_selected = 2131230907;

    /**
     * Each bg_session_default_ name pairs with a _raw name one value higher: article is 2131230978
     * and article_raw is 2131230979. The four pairs run without a break to 2131230985.
     */
    public static int bg_session_default_article = 2131230978;

    public static int bg_session_default_article_raw = 2131230979;

    public static int bg_session_default_document = 2131230980;

    public static int bg_session_default_document_raw = 2131230981;

    public static int bg_session_default_infographic = 2131230982;

    public static int bg_session_default_infographic_raw = 2131230983;

    public static int bg_session_default_video = 2131230984;

    public static int bg_session_default_video_raw = 2131230985;

    public static int drawable_banner_default = 2131231104;

    public static int drawable_follow = 2131231142;

    /**
     * home_page_empty and its _raw partner are consecutive too. ic_course_empty and
     * ic_course_empty_raw follow the same pattern further down.
     */
    public static int home_page_empty = 2131231370;

    public static int home_page_empty_raw = 2131231371;

    /**
     * Alphabetical order places the groups entries before the plain normal and selected ones. The
     * groups set runs from 2131231378 to 2131231380, and the plain normal and selected land on
     * 2131231381 and 2131231382, not next to homepage_bg_category at 2131231377.
     */
    public static int homepage_bg_category = 2131231377;

    public static int homepage_bg_category_groups = 2131231378;

    public static int homepage_bg_category_groups_normal = 2131231379;

    public static int homepage_bg_category_groups_selected = 2131231380;

    public static int homepage_bg_category_normal = 2131231381;

    public static int homepage_bg_category_selected = 2131231382;

    public static int homepage_bg_home_study_task_btn = 2131231384;

    /**
     * The inner set has bottom, center, top and whole (2131231385 to 2131231388), while the outer
     * set has only bottom, center and top. The ripple set from 2131231437 repeats the four inner
     * suffixes in the same order.
     */
    public static int homepage_bg_home_study_task_inner_bottom = 2131231385;

    public static int homepage_bg_home_study_task_inner_center = 2131231386;

    public static int homepage_bg_home_study_task_inner_top = 2131231387;

    public static int homepage_bg_home_study_task_inner_whole = 2131231388;

    public static int homepage_bg_home_study_task_outer_bottom = 2131231389;

    public static int homepage_bg_home_study_task_outer_center = 2131231390;

    public static int homepage_bg_home_study_task_outer_top = 2131231391;

    public static int homepage_bg_home_study_task_tag = 2131231392;

    public static int homepage_bg_product_category = 2131231393;

    public static int homepage_bg_product_category_normal = 2131231394;

    public static int homepage_bg_product_category_selected = 2131231395;

    public static int homepage_ic_course_lock = 2131231400;

    public static int homepage_ic_toolbar_scan_hh = 2131231430;

    public static int homepage_image_placeholder = 2131231433;

    public static int homepage_ripple_study_task_bottom = 2131231437;

    public static int homepage_ripple_study_task_center = 2131231438;

    public static int homepage_ripple_study_task_top = 2131231439;

    public static int homepage_ripple_study_task_whole = 2131231440;

    public static int homepage_shape_ai_recommend_resource_size = 2131231441;

    public static int homepage_shape_bitmap_edge = 2131231443;

    public static int homepage_shape_group_rank = 2131231444;

    public static int homepage_shape_home_banner_title = 2131231445;

    public static int homepage_shape_home_image_cover = 2131231446;

    public static int homepage_shape_home_large_img_title = 2131231447;

    public static int homepage_shape_home_study_program_tag = 2131231448;

    public static int homepage_shape_unread_msg = 2131231449;

    public static int homepage_shape_user_border = 2131231450;

    public static int homepage_tag_learned = 2131231452;

    public static int homepage_tag_learning = 2131231453;

    public static int ic_banner_default = 2131231550;

    public static int ic_comment = 2131231618;

    public static int ic_course_empty = 2131231629;

    public static int ic_course_empty_raw = 2131231630;

    public static int ic_like = 2131231793;

    /**
     * Name order puts ic_rank_10 (2131231983) between ic_rank_1 (2131231982) and ic_rank_2
     * (2131231984). As a result, rank 3 is ic_rank_1 plus 3 (2131231985) but rank 10 is ic_rank_1
     * plus 1, so each rank must be picked by name.
     */
    public static int ic_rank_1 = 2131231982;

    public static int ic_rank_10 = 2131231983;

    public static int ic_rank_2 = 2131231984;

    public static int ic_rank_3 = 2131231985;

    public static int ic_rank_4 = 2131231986;

    public static int ic_rank_5 = 2131231987;

    public static int ic_rank_6 = 2131231988;

    public static int ic_rank_7 = 2131231989;

    public static int ic_rank_8 = 2131231990;

    public static int ic_rank_9 = 2131231991;

    public static int ic_unlike = 2131232087;

    public static int ic_user = 2131232101;

    public static int icon_avatar = 2131232142;

    public static int icon_chatbot = 2131232152;

    public static int icon_gsa = 2131232185;

    public static int image_learn_circle_placeholder = 2131232373;

    public static int image_teacher_placeholder = 2131232375;
}
