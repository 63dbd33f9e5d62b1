/*
 * Maps fifty-six names to int values through public static fields of a class that cannot be
 * instantiated, so callers read them as R$drawable.name. The fields are not final, so they are not
 * compile-time constants: the compiler won't inline them, they can't be switch case labels, and
 * any code can reassign one at runtime. Values rise in declaration order, which follows the names
 * alphabetically.
 */
package com.melsanor.component.homepage;

/** @noinspection all*/
public final class R$drawable {
  /**
   * Lowest value in the table; the next four fields continue one by one up to 2131231376.
   */
  public static int homepage_ai_recommend_element_resource_size_phone = 2131231372;

  public static int homepage_assessment_tag = 2131231373;

  public static int homepage_banner_default = 2131231374;

  public static int homepage_banner_indicator_bg = 2131231375;

  public static int homepage_banner_indicator_selected_bg = 2131231376;

  /**
   * The numbering jumps here from 2131231376 to 2131231383, so a value can't be worked out by
   * counting positions from a neighbouring field.
   */
  public static int homepage_bg_common_item_pad = 2131231383;

  /**
   * Another jump, from 2131231383 to 2131231396; the values then run consecutively up to
   * 2131231399.
   */
  public static int homepage_bg_program_large_title = 2131231396;

  public static int homepage_bg_task_inner = 2131231397;

  public static int homepage_drawable_progressbar = 2131231398;

  public static int homepage_ic_banner_default = 2131231399;

  /**
   * 2131231400 is skipped, and no field in this table holds it.
   */
  public static int homepage_ic_lock = 2131231401;

  public static int homepage_ic_renew_arrow = 2131231402;

  public static int homepage_ic_renew_arrow_raw = 2131231403;

  public static int homepage_ic_statistics = 2131231404;

  /**
   * Each _normal field is followed directly by its _select field one higher, for example
   * 2131231405 and 2131231406. The message entries are the exception.
   */
  public static int homepage_ic_tab_analytics_normal = 2131231405;

  public static int homepage_ic_tab_analytics_select = 2131231406;

  public static int homepage_ic_tab_default_normal = 2131231407;

  public static int homepage_ic_tab_default_select = 2131231408;

  public static int homepage_ic_tab_department_board_normal = 2131231409;

  public static int homepage_ic_tab_department_board_select = 2131231410;

  public static int homepage_ic_tab_group_normal = 2131231411;

  public static int homepage_ic_tab_group_select = 2131231412;

  public static int homepage_ic_tab_home_normal = 2131231413;

  public static int homepage_ic_tab_home_select = 2131231414;

  /**
   * Here the order is normal, normal_raw, select, select_raw, with the values 2131231415 to
   * 2131231418, so the _select value is two above its _normal.
   */
  public static int homepage_ic_tab_message_normal = 2131231415;

  public static int homepage_ic_tab_message_normal_raw = 2131231416;

  public static int homepage_ic_tab_message_select = 2131231417;

  public static int homepage_ic_tab_message_select_raw = 2131231418;

  public static int homepage_ic_tab_practice_normal = 2131231419;

  public static int homepage_ic_tab_practice_select = 2131231420;

  public static int homepage_ic_tab_profile_normal = 2131231421;

  public static int homepage_ic_tab_profile_select = 2131231422;

  public static int homepage_ic_tab_task_normal = 2131231423;

  public static int homepage_ic_tab_task_select = 2131231424;

  public static int homepage_ic_tab_template_normal = 2131231425;

  public static int homepage_ic_tab_template_select = 2131231426;

  public static int homepage_ic_toolbar_more = 2131231427;

  /**
   * Both 2131231428 before this field and 2131231430 after it are skipped.
   */
  public static int homepage_ic_toolbar_scan = 2131231429;

  public static int homepage_image_cover_radius_all = 2131231431;

  public static int homepage_image_cover_radius_top = 2131231432;

  public static int homepage_indicator_circle_normal = 2131231434;

  public static int homepage_indicator_circle_selected = 2131231435;

  public static int homepage_program_small_divider = 2131231436;

  public static int homepage_shape_banner_title = 2131231442;

  public static int homepage_study_program_tag = 2131231451;

  public static int homepage_task_bg_outer_pad = 2131231454;

  public static int homepage_task_bg_outer_phone = 2131231455;

  public static int homepage_task_bg_with_cover = 2131231456;

  public static int homepage_task_fg_bottom = 2131231457;

  public static int homepage_task_fg_center = 2131231458;

  public static int homepage_task_fg_top = 2131231459;

  public static int homepage_task_fg_whole = 2131231460;

  public static int homepage_task_fg_with_cover = 2131231461;

  public static int homepage_task_tag_course = 2131231462;

  public static int homepage_task_tag_grey = 2131231463;

  /**
   * Highest value; it ends a consecutive run of eleven fields that starts at 2131231454.
   */
  public static int homepage_task_tag_learning_program = 2131231464;

  /**
   * The private constructor blocks instances, so the fields are reached only statically; nothing
   * shown calls it.
   */
  private R$drawable() {
  }
}
