/*
 * Six static int fields in a class whose private constructor blocks instances; since they aren't
 * final, code can overwrite them at runtime.
 */
package com.melsanor.component.mitaren;

/** @noinspection all*/
public final class R$drawable {
  public static int ic_department = 2131231636;

  public static int ic_department_switch = 2131231637;

  public static int ic_fab_add = 2131231673;

  public static int ic_search_learner_task_management = 2131232010;

  public static int shape_certified_instructor = 2131232582;

  public static int shape_instructor = 2131232636;

  private R$drawable() {
  }
}
