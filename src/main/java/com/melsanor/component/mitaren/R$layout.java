/*
 * Eight named int values in a class that cannot be instantiated. They span 2131558624 to
 * 2131559404, and none of them equals any value in the homepage layout table.
 */
package com.melsanor.component.mitaren;

/** @noinspection all*/
public final class R$layout {
  public static int adapter_department_member = 2131558624;

  public static int adapter_department_member_header = 2131558625;

  public static int adapter_following_assignment = 2131558646;

  public static int adapter_following_course = 2131558647;

  public static int adapter_learner_task_management_card = 2131558691;

  public static int fragment_department_board = 2131558935;

  public static int fragment_learner_task_management = 2131558943;

  public static int partial_following_course_add = 2131559404;

  private R$layout() {
  }
}
