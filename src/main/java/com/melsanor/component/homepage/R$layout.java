/*
 * Holds named int values as reassignable public static fields of a class that cannot be
 * instantiated. The values rise with declaration order, from 2131558999 to 2131559075, with gaps.
 * Many homepage_component names come in _pad and _phone forms whose values are adjacent.
 */
package com.melsanor.component.homepage;

/** @noinspection all*/
public final class R$layout {
  /**
   * The only field below 2131559000.
   */
  public static int homepage_activity_main = 2131558999;

  public static int homepage_banner_indicator_view = 2131559000;

  /**
   * 2131559001 and 2131559002 are skipped. Through homepage_component_entry_phone the fields pair
   * up as _pad then _phone, one apart, for example 2131559003 and 2131559004.
   */
  public static int homepage_component_ai_recommend_course_item_pad = 2131559003;

  public static int homepage_component_ai_recommend_course_item_phone = 2131559004;

  public static int homepage_component_ai_recommend_element_item_pad = 2131559005;

  public static int homepage_component_ai_recommend_element_item_phone = 2131559006;

  public static int homepage_component_banner_item_pad = 2131559007;

  public static int homepage_component_banner_item_phone = 2131559008;

  public static int homepage_component_banner_pad = 2131559009;

  public static int homepage_component_banner_phone = 2131559010;

  public static int homepage_component_common_card_layout_pad = 2131559011;

  public static int homepage_component_common_card_layout_phone = 2131559012;

  public static int homepage_component_common_title_pad = 2131559013;

  public static int homepage_component_common_title_phone = 2131559014;

  public static int homepage_component_entry_item_pad = 2131559015;

  public static int homepage_component_entry_item_phone = 2131559016;

  public static int homepage_component_entry_pad = 2131559017;

  public static int homepage_component_entry_phone = 2131559018;

  /**
   * The only homepage_component field here with no _pad or _phone form; it holds 2131559019,
   * between the entry pair and the program pair.
   */
  public static int homepage_component_main_bottom_tab = 2131559019;

  public static int homepage_component_program_card_layout_pad = 2131559020;

  public static int homepage_component_program_card_layout_phone = 2131559021;

  /**
   * One _pad field comes first, then three phone fields suffixed large, list and small, holding
   * 2131559022 to 2131559025.
   */
  public static int homepage_component_program_item_pad = 2131559022;

  public static int homepage_component_program_item_phone_large = 2131559023;

  public static int homepage_component_program_item_phone_list = 2131559024;

  public static int homepage_component_program_item_phone_small = 2131559025;

  public static int homepage_component_program_phone_small_layout = 2131559026;

  public static int homepage_component_tabs_header_pad = 2131559027;

  public static int homepage_component_tabs_header_phone = 2131559028;

  public static int homepage_component_tabs_tablayout_pad = 2131559029;

  public static int homepage_component_tabs_tablayout_phone = 2131559030;

  /**
   * These eight task item fields span 2131559031 to 2131559038. The four pad fields come first,
   * then the four phone fields, each in the order with_cover, with_cover_assessment,
   * without_cover, without_cover_assessment.
   */
  public static int homepage_component_task_item_pad_with_cover = 2131559031;

  public static int homepage_component_task_item_pad_with_cover_assessment = 2131559032;

  public static int homepage_component_task_item_pad_without_cover = 2131559033;

  public static int homepage_component_task_item_pad_without_cover_assessment = 2131559034;

  public static int homepage_component_task_item_phone_with_cover = 2131559035;

  public static int homepage_component_task_item_phone_with_cover_assessment = 2131559036;

  public static int homepage_component_task_item_phone_without_cover = 2131559037;

  public static int homepage_component_task_item_phone_without_cover_assessment = 2131559038;

  public static int homepage_component_task_pad = 2131559039;

  public static int homepage_component_task_phone = 2131559040;

  public static int homepage_component_text_pad = 2131559041;

  public static int homepage_component_text_phone = 2131559042;

  public static int homepage_fragment_analytics = 2131559043;

  /**
   * 2131559044 is skipped; no field here holds it.
   */
  public static int homepage_fragment_homepage = 2131559045;

  public static int homepage_fragment_homepage_tabs = 2131559046;

  public static int homepage_fragment_use_homepage = 2131559047;

  /**
   * The values jump from 2131559047 to 2131559054.
   */
  public static int homepage_include_learning_progress_tag = 2131559054;

  public static int homepage_include_study_program_tag = 2131559055;

  public static int homepage_include_udemy_tag = 2131559056;

  /**
   * The values jump from 2131559056 to 2131559071; the three recommend_detail fields then run
   * consecutively.
   */
  public static int homepage_recommend_detail_item_large = 2131559071;

  public static int homepage_recommend_detail_item_list = 2131559072;

  public static int homepage_recommend_detail_item_small = 2131559073;

  public static int homepage_user_limit_notify_layout = 2131559074;

  /**
   * Highest value, 2131559075.
   */
  public static int homepage_viewstub_tablayout = 2131559075;

  /**
   * The private constructor keeps the class from being instantiated.
   */
  private R$layout() {
  }
}
