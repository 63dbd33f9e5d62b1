/*
 * Lists dimension resource IDs as public static int fields, keys that code can hand to
 * Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset to get a size in
 * pixels. Every value starts with 0x7f07, and the values rise with the field names sorted by
 * character code, which is string order rather than numeric order, so dimen_100_dp comes before
 * dimen_10_dp. A name such as dimen_16_dp is only a key: the size is not stored here and nothing
 * in this class ties it to the number in the name.
 */
package com.melsanor.support.ui;

/**
 * Final with a private constructor and non-final static fields; the fields are therefore not
 * compile-time constants, cannot be used as switch case labels, and any code can reassign one,
 * which would change what every later reader looks up.
 */
public final class R$dimen {
  /**
   * Capitalised names sort first, so the AITools entries and NegativeActionBarSize take 0x7f070000
   * to 0x7f070003, before every lowercase name.
   */
  public static int AIToolsEditTextHeight = 0x7f070000;

  public static int AIToolsHorizontalPadding = 0x7f070001;

  public static int AIToolsVerticalPadding = 0x7f070002;

  public static int NegativeActionBarSize = 0x7f070003;

  /**
   * bottom_shadow_height and bottom_shadow_height_negative are different IDs, 0x7f070065 and
   * 0x7f070066, looked up independently.
   */
  public static int bottom_button_height = 0x7f070062;

  public static int bottom_button_max_width = 0x7f070063;

  public static int bottom_height = 0x7f070064;

  public static int bottom_shadow_height = 0x7f070065;

  public static int bottom_shadow_height_negative = 0x7f070066;

  public static int card_bottom_height = 0x7f07006a;

  public static int circular_progress_border = 0x7f070075;

  /**
   * corner here is a dimension ID (0x7f07007e), unrelated to R$attr.corner (0x7f0401e2); a
   * dimension lookup needs this one.
   */
  public static int corner = 0x7f07007e;

  public static int corner_hh = 0x7f07007f;

  /**
   * dimen_0_5_dp (0x7f0700b6) precedes dimen_0_dp (0x7f0700b7) because the character 5 sorts
   * before d.
   */
  public static int dimen_0_5_dp = 0x7f0700b6;

  public static int dimen_0_dp = 0x7f0700b7;

  /**
   * String order puts dimen_100_dp and dimen_103_dp before dimen_10_dp: the character after
   * dimen_10 is 0 or 3 in the first two, both lower than the underscore, so 0x7f0700b8 and
   * 0x7f0700b9 come before 0x7f0700ba.
   */
  public static int dimen_100_dp = 0x7f0700b8;

  public static int dimen_103_dp = 0x7f0700b9;

  public static int dimen_10_dp = 0x7f0700ba;

  public static int dimen_110_dp = 0x7f0700bb;

  public static int dimen_114_dp = 0x7f0700bc;

  public static int dimen_11_dp = 0x7f0700bd;

  public static int dimen_120_dp = 0x7f0700be;

  public static int dimen_125_dp = 0x7f0700bf;

  public static int dimen_12_dp = 0x7f0700c0;

  public static int dimen_132_dp = 0x7f0700c1;

  public static int dimen_136_dp = 0x7f0700c2;

  public static int dimen_137_dp = 0x7f0700c3;

  public static int dimen_138_dp = 0x7f0700c4;

  public static int dimen_13_dp = 0x7f0700c5;

  public static int dimen_140_dp = 0x7f0700c6;

  public static int dimen_14_dp = 0x7f0700c7;

  public static int dimen_150_dp = 0x7f0700c8;

  public static int dimen_152_dp = 0x7f0700c9;

  /**
   * dimen_15_5_dp (0x7f0700ca) precedes dimen_15_dp (0x7f0700cb) for the same reason as the 0_5
   * pair: 5 sorts before d.
   */
  public static int dimen_15_5_dp = 0x7f0700ca;

  public static int dimen_15_dp = 0x7f0700cb;

  public static int dimen_160_dp = 0x7f0700cc;

  public static int dimen_164_dp = 0x7f0700cd;

  public static int dimen_16_dp = 0x7f0700ce;

  public static int dimen_17_dp = 0x7f0700cf;

  public static int dimen_180_dp = 0x7f0700d0;

  public static int dimen_183_dp = 0x7f0700d1;

  public static int dimen_18_dp = 0x7f0700d2;

  public static int dimen_190_dp = 0x7f0700d3;

  public static int dimen_194_dp = 0x7f0700d4;

  public static int dimen_19_dp = 0x7f0700d5;

  /**
   * dimen_1_dp lands at 0x7f0700d6, after dimen_19_dp, because the underscore after 1 sorts above
   * every digit.
   */
  public static int dimen_1_dp = 0x7f0700d6;

  public static int dimen_200_dp = 0x7f0700d7;

  public static int dimen_20_dp = 0x7f0700d8;

  public static int dimen_211_dp = 0x7f0700d9;

  public static int dimen_212_dp = 0x7f0700da;

  public static int dimen_21_dp = 0x7f0700db;

  public static int dimen_22_dp = 0x7f0700dc;

  public static int dimen_235_dp = 0x7f0700dd;

  public static int dimen_237_dp = 0x7f0700de;

  public static int dimen_23_dp = 0x7f0700df;

  public static int dimen_24_dp = 0x7f0700e0;

  public static int dimen_25_dp = 0x7f0700e1;

  public static int dimen_261_dp = 0x7f0700e2;

  public static int dimen_26_dp = 0x7f0700e3;

  public static int dimen_27_dp = 0x7f0700e4;

  public static int dimen_280_dp = 0x7f0700e5;

  public static int dimen_28_dp = 0x7f0700e6;

  public static int dimen_2_dp = 0x7f0700e7;

  public static int dimen_30_dp = 0x7f0700e8;

  /**
   * The _reverse variants are separate IDs from their plain counterparts; dimen_30_dp is
   * 0x7f0700e8 and dimen_30_dp_reverse is 0x7f0700e9, so choosing one never yields the other's
   * value.
   */
  public static int dimen_30_dp_reverse = 0x7f0700e9;

  public static int dimen_31_dp = 0x7f0700ea;

  public static int dimen_32_dp = 0x7f0700eb;

  public static int dimen_341_dp = 0x7f0700ec;

  public static int dimen_34_dp = 0x7f0700ed;

  public static int dimen_35_dp = 0x7f0700ee;

  public static int dimen_361_dp = 0x7f0700ef;

  public static int dimen_36_dp = 0x7f0700f0;

  public static int dimen_37_dp = 0x7f0700f1;

  public static int dimen_38_dp = 0x7f0700f2;

  public static int dimen_39_dp = 0x7f0700f3;

  public static int dimen_3_dp = 0x7f0700f4;

  public static int dimen_40_dp = 0x7f0700f5;

  /**
   * The suffix order here differs from dimen_30_dp_reverse: this name is dimen_40_reverse_dp, and
   * code must spell it exactly that way to compile.
   */
  public static int dimen_40_reverse_dp = 0x7f0700f6;

  public static int dimen_42_dp = 0x7f0700f7;

  public static int dimen_43_dp = 0x7f0700f8;

  public static int dimen_44_dp = 0x7f0700f9;

  public static int dimen_45_dp = 0x7f0700fa;

  public static int dimen_46_dp = 0x7f0700fb;

  public static int dimen_48_dp = 0x7f0700fc;

  public static int dimen_49_dp = 0x7f0700fd;

  public static int dimen_4_5_dp = 0x7f0700fe;

  public static int dimen_4_dp = 0x7f0700ff;

  public static int dimen_501_dp = 0x7f070100;

  public static int dimen_50_dp = 0x7f070101;

  public static int dimen_52_dp = 0x7f070102;

  public static int dimen_53_dp = 0x7f070103;

  public static int dimen_54_dp = 0x7f070104;

  public static int dimen_55_dp = 0x7f070105;

  public static int dimen_560_dp = 0x7f070106;

  public static int dimen_56_dp = 0x7f070107;

  public static int dimen_58_dp = 0x7f070108;

  public static int dimen_5_dp = 0x7f070109;

  public static int dimen_5_reverse_dp = 0x7f07010a;

  public static int dimen_601_dp = 0x7f07010b;

  public static int dimen_608_dp = 0x7f07010c;

  public static int dimen_60_dp = 0x7f07010d;

  public static int dimen_60_dp_reverse = 0x7f07010e;

  public static int dimen_62_dp = 0x7f07010f;

  public static int dimen_64_dp = 0x7f070110;

  public static int dimen_65_dp = 0x7f070111;

  public static int dimen_66_dp = 0x7f070112;

  public static int dimen_67_dp = 0x7f070113;

  public static int dimen_68_dp = 0x7f070114;

  public static int dimen_6_dp = 0x7f070115;

  public static int dimen_708_dp = 0x7f070116;

  public static int dimen_70_dp = 0x7f070117;

  public static int dimen_73_dp = 0x7f070118;

  public static int dimen_74_dp = 0x7f070119;

  public static int dimen_7_dp = 0x7f07011a;

  public static int dimen_80_dp = 0x7f07011b;

  public static int dimen_82_dp = 0x7f07011c;

  public static int dimen_84_dp = 0x7f07011d;

  public static int dimen_85_dp = 0x7f07011e;

  public static int dimen_8_dp = 0x7f07011f;

  public static int dimen_90_dp = 0x7f070120;

  public static int dimen_92_dp = 0x7f070121;

  public static int dimen_94_dp = 0x7f070122;

  public static int dimen_96_dp = 0x7f070123;

  public static int dimen_9_dp = 0x7f070124;

  /**
   * edittext_edge at 0x7f070138 begins the lowercase names after the dimen_ series, which ends
   * with dimen_9_dp at 0x7f070124.
   */
  public static int edittext_edge = 0x7f070138;

  public static int elevation = 0x7f070139;

  public static int empty_left_dp = 0x7f07013a;

  public static int empty_top_dp = 0x7f07013b;

  /**
   * The font_size_ series also sorts as text, so font_size_100 (0x7f070166) sits between
   * font_size_10 and font_size_11, and font_size_8 and font_size_9 come last in the series at
   * 0x7f07017e and 0x7f07017f.
   */
  public static int font_size_10 = 0x7f070165;

  public static int font_size_100 = 0x7f070166;

  public static int font_size_11 = 0x7f070167;

  public static int font_size_12 = 0x7f070168;

  public static int font_size_13 = 0x7f070169;

  public static int font_size_14 = 0x7f07016a;

  public static int font_size_15 = 0x7f07016b;

  public static int font_size_16 = 0x7f07016c;

  public static int font_size_17 = 0x7f07016d;

  public static int font_size_18 = 0x7f07016e;

  public static int font_size_19 = 0x7f07016f;

  public static int font_size_20 = 0x7f070170;

  public static int font_size_22 = 0x7f070171;

  public static int font_size_23 = 0x7f070172;

  public static int font_size_24 = 0x7f070173;

  public static int font_size_26 = 0x7f070174;

  public static int font_size_28 = 0x7f070175;

  public static int font_size_30 = 0x7f070176;

  public static int font_size_32 = 0x7f070177;

  public static int font_size_36 = 0x7f070178;

  public static int font_size_44 = 0x7f070179;

  public static int font_size_48 = 0x7f07017a;

  public static int font_size_56 = 0x7f07017b;

  public static int font_size_64 = 0x7f07017c;

  public static int font_size_72 = 0x7f07017d;

  public static int font_size_8 = 0x7f07017e;

  public static int font_size_9 = 0x7f07017f;

  /**
   * font_size_fix_11 is a separate ID from font_size_11 (0x7f070167); the two are looked up
   * independently.
   */
  public static int font_size_fix_11 = 0x7f070180;

  public static int hollow_tag_corner_radius = 0x7f07018f;

  public static int hollow_tag_stroke_width = 0x7f070190;

  /**
   * The item_ heights occupy 0x7f070194 to 0x7f070197, with item_two_line_height at 0x7f07019b.
   */
  public static int item_hh_height = 0x7f070194;

  public static int item_large_height = 0x7f070195;

  public static int item_normal_height = 0x7f070196;

  public static int item_small_height = 0x7f070197;

  public static int item_two_line_height = 0x7f07019b;

  public static int list_pading_height = 0x7f07019c;

  /**
   * The md_ group holds 0x7f070438 through 0x7f07045b, one ID per name in character order.
   */
  public static int md_action_corner_radius = 0x7f070438;

  public static int md_bg_corner_radius = 0x7f070439;

  public static int md_button_frame_vertical_padding = 0x7f07043a;

  public static int md_button_height = 0x7f07043b;

  public static int md_button_inset_horizontal = 0x7f07043c;

  public static int md_button_inset_vertical = 0x7f07043d;

  public static int md_button_min_width = 0x7f07043e;

  public static int md_button_padding_frame_side = 0x7f07043f;

  public static int md_button_padding_horizontal = 0x7f070440;

  /**
   * Distinct from md_button_padding_horizontal just above; a longer name that starts with a
   * shorter one sorts after it, giving 0x7f070441 versus 0x7f070440.
   */
  public static int md_button_padding_horizontal_internalexternal = 0x7f070441;

  public static int md_button_padding_vertical = 0x7f070442;

  public static int md_button_textpadding_horizontal = 0x7f070443;

  public static int md_button_textsize = 0x7f070444;

  public static int md_content_padding_bottom = 0x7f070445;

  public static int md_content_padding_top = 0x7f070446;

  public static int md_content_textsize = 0x7f070447;

  public static int md_dialog_frame_margin = 0x7f070448;

  public static int md_dialog_horizontal_margin = 0x7f070449;

  public static int md_dialog_max_width = 0x7f07044a;

  public static int md_dialog_vertical_margin = 0x7f07044b;

  public static int md_divider_height = 0x7f07044c;

  public static int md_icon_margin = 0x7f07044d;

  public static int md_icon_max_size = 0x7f07044e;

  public static int md_listitem_control_margin = 0x7f07044f;

  public static int md_listitem_height = 0x7f070450;

  public static int md_listitem_margin_left = 0x7f070451;

  public static int md_listitem_textsize = 0x7f070452;

  public static int md_listitem_vertical_margin = 0x7f070453;

  public static int md_listitem_vertical_margin_choice = 0x7f070454;

  public static int md_neutral_button_margin = 0x7f070455;

  public static int md_notitle_vertical_padding = 0x7f070456;

  public static int md_notitle_vertical_padding_more = 0x7f070457;

  public static int md_simplelistitem_padding_top = 0x7f070458;

  public static int md_title_frame_margin_bottom = 0x7f070459;

  public static int md_title_frame_margin_bottom_less = 0x7f07045a;

  public static int md_title_textsize = 0x7f07045b;

  /**
   * public_line_height, public_line_height_08 and public_line_height_1 are three independent IDs,
   * 0x7f070538 to 0x7f07053a.
   */
  public static int public_line_height = 0x7f070538;

  public static int public_line_height_08 = 0x7f070539;

  public static int public_line_height_1 = 0x7f07053a;

  public static int public_line_spacing_height = 0x7f07053b;

  /**
   * The spacing_ IDs run from 0x7f070541 to 0x7f07054c in name order, which is alphabetical and
   * not by size: spacing_huge precedes spacing_large and spacing_small.
   */
  public static int spacing_hh_normal = 0x7f070541;

  public static int spacing_huge = 0x7f070542;

  public static int spacing_large = 0x7f070543;

  public static int spacing_normal = 0x7f070545;

  public static int spacing_screen_horizontal = 0x7f070546;

  public static int spacing_small = 0x7f070547;

  public static int spacing_ss = 0x7f070549;

  public static int spacing_st = 0x7f07054a;

  public static int spacing_tiny = 0x7f07054b;

  public static int spacing_tt = 0x7f07054c;

  /**
   * Private so the class is never instantiated; all access goes through the static fields.
   */
  private R$dimen() {}
}
