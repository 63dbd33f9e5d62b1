/*
 * Lists color resource IDs as public static int fields that code can pass to color lookups such as
 * ContextCompat.getColor or Resources.getColor to obtain the actual color. Every value starts with
 * 0x7f06, and the values rise in the order of the field names sorted by character code. Several
 * names repeat ones in R$attr, but the IDs differ, so the two classes are not interchangeable.
 */
package com.melsanor.support.ui;

/**
 * Final with a private constructor; its non-final fields are not compile-time constants, so they
 * cannot be switch case labels and can be reassigned by any code.
 */
public final class R$color {
  public static int AIToolsBrandNormal = 0x7f060000;

  public static int AIToolsBrandPressed = 0x7f060001;

  public static int AIToolsDisableBackground = 0x7f060002;

  public static int AIToolsEditTextBorderColorNormal = 0x7f060003;

  public static int AIToolsEditTextCursorColor = 0x7f060004;

  public static int AIToolsText1 = 0x7f060005;

  public static int AIToolsText2 = 0x7f060006;

  public static int AIToolsText3 = 0x7f060007;

  /**
   * AIToolsText35 sorts before AIToolsText4 by character, not by number, since 3 precedes 4.
   */
  public static int AIToolsText35 = 0x7f060008;

  public static int AIToolsText4 = 0x7f060009;

  public static int AglGradientCenter = 0x7f06000a;

  public static int AglGradientEnd = 0x7f06000b;

  public static int AglGradientStart = 0x7f06000c;

  /**
   * Same name as R$attr.Background but a different ID: 0x7f06000d here versus 0x7f040000 there. A
   * color lookup needs this one; a theme attribute lookup needs the R$attr one.
   */
  public static int Background = 0x7f06000d;

  public static int BackgroundTranslucent = 0x7f06000e;

  public static int BrandDark = 0x7f06000f;

  public static int BrandEnhanced = 0x7f060010;

  public static int BrandLight = 0x7f060011;

  public static int BrandNormal = 0x7f060012;

  public static int Error = 0x7f060013;

  public static int Grey1 = 0x7f060014;

  public static int Grey2 = 0x7f060015;

  public static int Grey3 = 0x7f060016;

  public static int SubColor = 0x7f060017;

  public static int Success = 0x7f060018;

  public static int Text1 = 0x7f060019;

  public static int Text2 = 0x7f06001a;

  public static int Text3 = 0x7f06001b;

  public static int Transparent = 0x7f06001c;

  public static int Warning = 0x7f06001d;

  public static int White = 0x7f06001e;

  public static int ZebraStriping = 0x7f06001f;

  /**
   * Lowercase names start here, after the capitalised block that ends with ZebraStriping at
   * 0x7f06001f.
   */
  public static int accent = 0x7f060039;

  public static int accent_dark = 0x7f06003a;

  public static int accent_disable = 0x7f06003b;

  public static int accent_light = 0x7f06003c;

  public static int accent_light_homework_tag = 0x7f06003d;

  public static int ai_volume = 0x7f060048;

  public static int background_card = 0x7f06004b;

  public static int background_light2 = 0x7f06004e;

  public static int bg_hint = 0x7f060052;

  public static int black = 0x7f060055;

  public static int blue = 0x7f060056;

  public static int blue_dark = 0x7f060057;

  public static int bottom_blue_right = 0x7f060058;

  public static int button_disable = 0x7f060063;

  public static int chatbot_dark = 0x7f06006c;

  public static int chatbot_light = 0x7f06006d;

  public static int color_text_accent = 0x7f060079;

  public static int color_thumb_ai_switch = 0x7f060085;

  public static int color_track_ai_switch = 0x7f060086;

  public static int dark_yellow = 0x7f060097;

  public static int green = 0x7f0600ce;

  public static int green2 = 0x7f0600cf;

  public static int image_edge = 0x7f0600da;

  /**
   * level30 (0x7f0600dd) precedes level30Top (0x7f0600de) because a name that is a prefix of
   * another sorts first.
   */
  public static int level10 = 0x7f0600db;

  public static int level20 = 0x7f0600dc;

  public static int level30 = 0x7f0600dd;

  public static int level30Top = 0x7f0600de;

  public static int line = 0x7f0600e0;

  public static int line_hh = 0x7f0600e1;

  public static int normal_yellow = 0x7f060424;

  public static int primary = 0x7f060429;

  public static int purple = 0x7f060432;

  public static int q_mode = 0x7f060435;

  public static int red = 0x7f060440;

  public static int ripple = 0x7f060441;

  public static int ripple_bg = 0x7f060442;

  /**
   * The selector_ prefix is part of the name only; this class stores just the integer ID, never
   * the color itself.
   */
  public static int selector_btn_solid = 0x7f060452;

  public static int selector_btn_stroke = 0x7f060453;

  public static int selector_btn_text_style_blue = 0x7f060454;

  public static int selector_btn_text_style_gray = 0x7f060455;

  public static int selector_switch_thumb_color = 0x7f060457;

  public static int selector_switch_track_color = 0x7f060458;

  /**
   * The session_ group runs from 0x7f06045a to 0x7f06046b in name order.
   */
  public static int session_article = 0x7f06045a;

  public static int session_document = 0x7f06045b;

  public static int session_enroll = 0x7f06045c;

  public static int session_exam = 0x7f06045d;

  public static int session_game = 0x7f06045e;

  public static int session_homework = 0x7f06045f;

  public static int session_imgtxt = 0x7f060460;

  public static int session_in = 0x7f060461;

  public static int session_live = 0x7f060462;

  public static int session_meeting = 0x7f060463;

  public static int session_photo = 0x7f060464;

  public static int session_prompt = 0x7f060465;

  public static int session_question = 0x7f060466;

  public static int session_questionnaire = 0x7f060467;

  public static int session_raffle = 0x7f060468;

  public static int session_talk = 0x7f060469;

  public static int session_tiny = 0x7f06046a;

  public static int session_video = 0x7f06046b;

  public static int study_task_bg_yellow = 0x7f06046c;

  public static int text_display_50 = 0x7f060473;

  public static int text_red = 0x7f060474;

  public static int tip_background = 0x7f060478;

  public static int toolbar = 0x7f060479;

  /**
   * The transparent_ and transparent_white_ series are separate IDs; the number in each name is
   * only part of the key and is not checked against the color it resolves to.
   */
  public static int transparent_20 = 0x7f06047d;

  public static int transparent_30 = 0x7f06047e;

  public static int transparent_35 = 0x7f06047f;

  public static int transparent_40 = 0x7f060480;

  public static int transparent_50 = 0x7f060481;

  public static int transparent_55 = 0x7f060482;

  public static int transparent_60 = 0x7f060483;

  public static int transparent_70 = 0x7f060484;

  public static int transparent_75 = 0x7f060485;

  public static int transparent_80 = 0x7f060486;

  public static int transparent_85 = 0x7f060487;

  public static int transparent_white_25 = 0x7f060489;

  public static int transparent_white_40 = 0x7f06048a;

  public static int transparent_white_50 = 0x7f06048b;

  public static int transparent_white_60 = 0x7f06048c;

  public static int transparent_white_70 = 0x7f06048d;

  public static int transparent_white_80 = 0x7f06048e;

  public static int transparent_white_90 = 0x7f06048f;

  public static int transparent_white_95 = 0x7f060490;

  /**
   * The umu_button_ entries occupy 0x7f060496 to 0x7f06049c, just below yellow, the highest value
   * in the class.
   */
  public static int umu_button_ai_tools_text_selector = 0x7f060496;

  public static int umu_button_big_brand_outlined_text_selector = 0x7f060497;

  public static int umu_button_brand_outlined_text_selector = 0x7f060498;

  public static int umu_button_grey_outlined_text_selector = 0x7f060499;

  public static int umu_button_grey_text_selector = 0x7f06049a;

  public static int umu_button_red_text_selector = 0x7f06049b;

  public static int umu_button_sub_text_selector = 0x7f06049c;

  public static int yellow = 0x7f06049d;

  /**
   * Private so no instance is ever created.
   */
  private R$color() {}
}
