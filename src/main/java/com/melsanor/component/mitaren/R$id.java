/*
 * Holds named int values as reassignable public static fields of a class that cannot be
 * instantiated. The values rise in declaration order from 2131361965 to 2131365252, and the names
 * are in alphabetical order.
 */
package com.melsanor.component.mitaren;

/** @noinspection all*/
public final class R$id {
  public static int appbar = 2131361965;

  public static int barrier = 2131362002;

  public static int bodyLayout = 2131362026;

  public static int dashboard_assignment_type_tag = 2131362235;

  public static int fab = 2131362481;

  public static int fl_department_board_body = 2131362517;

  public static int fl_photo = 2131362532;

  public static int iv_department_switch = 2131362804;

  /**
   * Apart from this field and iv_photo, tabs, tv_title and viewPager, none of this table's values
   * occur in the homepage id table, so no two differently named fields across the two tables share
   * a number.
   */
  public static int iv_more = 2131362874;

  public static int iv_photo = 2131362892;

  public static int iv_pin = 2131362895;

  public static int iv_search = 2131362917;

  /**
   * l_avatar through l_root hold 2131362971 to 2131362990, with gaps between them, so neighbours
   * are not one apart.
   */
  public static int l_avatar = 2131362971;

  public static int l_department_title = 2131362976;

  public static int l_layout = 2131362980;

  public static int l_name = 2131362986;

  public static int l_root = 2131362990;

  public static int ll_card = 2131363111;

  public static int roundProgressBar = 2131363936;

  public static int rv_number = 2131363948;

  public static int tabs = 2131364156;

  public static int tv_certified_instructor = 2131364392;

  public static int tv_child_count = 2131364397;

  public static int tv_complete_count = 2131364411;

  public static int tv_completion_progress = 2131364413;

  public static int tv_department_title = 2131364441;

  public static int tv_info = 2131364622;

  public static int tv_join_count = 2131364632;

  public static int tv_member_count = 2131364698;

  public static int tv_title = 2131365032;

  public static int v_guide_line = 2131365164;

  public static int v_search = 2131365182;

  public static int viewPager = 2131365221;

  public static int vs_department_board_error = 2131365252;

  /**
   * Private, so the class is used only through its static fields.
   */
  private R$id() {
  }
}
