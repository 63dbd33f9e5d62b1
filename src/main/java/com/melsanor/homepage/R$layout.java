/*
 * Holds integer IDs for the homepage layout resources, one static int per layout name, read only
 * through static fields. Values rise with the names alphabetically.
 */
package com.melsanor.homepage;

public final class R$layout {
    private R$layout() {
    }

    /**
     * These two are adjacent (2131559001 and 2131559002), but homepage_fragment_category jumps
     * ahead to 2131559044.
     */
    public static int homepage_category_expand = 2131559001;

    public static int homepage_category_item = 2131559002;

    public static int homepage_fragment_category = 2131559044;

    /**
     * The six names from here to homepage_hot_teacher_list_item take the unbroken run 2131559048
     * to 2131559053.
     */
    public static int homepage_group_sub_category_list_item = 2131559048;

    public static int homepage_hot_comment_list_item = 2131559049;

    public static int homepage_hot_group_list_item = 2131559050;

    public static int homepage_hot_learncircle_list_item = 2131559051;

    public static int homepage_hot_session_list_item = 2131559052;

    public static int homepage_hot_teacher_list_item = 2131559053;

    /**
     * The fourteen names from here to homepage_module_title take the unbroken run 2131559057 to
     * 2131559070.
     */
    public static int homepage_item_list_bottom_empty = 2131559057;

    public static int homepage_layout_course_empty = 2131559058;

    public static int homepage_layout_empty = 2131559059;

    public static int homepage_layout_module_empty = 2131559060;

    public static int homepage_module_banner_layout = 2131559061;

    public static int homepage_module_category_groups_list_item = 2131559062;

    public static int homepage_module_category_list_item = 2131559063;

    public static int homepage_module_comment_item = 2131559064;

    public static int homepage_module_comment_list_item = 2131559065;

    public static int homepage_module_common_list_item = 2131559066;

    public static int homepage_module_learncircle_list_item = 2131559067;

    public static int homepage_module_session_list_item = 2131559068;

    public static int homepage_module_teacher_item = 2131559069;

    public static int homepage_module_title = 2131559070;
}
