/*
 * Lists attribute resource IDs as public static int fields that code can pass when resolving theme
 * or styled attributes, for example through obtainStyledAttributes or Theme.resolveAttribute.
 * Every value here starts with 0x7f04, and the values rise in the same order as the field names
 * sorted by character code, so uppercase names such as ZebraStriping come before lowercase ones
 * such as alignOnlyOneLine. The class has no behaviour; each field is only a lookup key.
 */
package com.melsanor.support.ui;

/**
 * Final with a private constructor, so it acts purely as a namespace and no instance or subclass
 * can exist. The fields are not final, so they are not compile-time constants: they cannot serve
 * as switch case labels, and any code may overwrite one, after which every later read sees the new
 * value.
 */
public final class R$attr {
  /**
   * Background here is an attribute ID, 0x7f040000, distinct from the color ID of the same name in
   * R$color (0x7f06000d); passing one where the other is expected looks up a different resource.
   */
  public static int Background = 0x7f040000;

  public static int BrandDark = 0x7f040001;

  public static int BrandEnhanced = 0x7f040002;

  public static int BrandLight = 0x7f040003;

  public static int BrandNormal = 0x7f040004;

  public static int Error = 0x7f040005;

  public static int Grey1 = 0x7f040006;

  public static int Grey2 = 0x7f040007;

  public static int Grey3 = 0x7f040008;

  public static int SubColor = 0x7f04000b;

  public static int Success = 0x7f04000c;

  public static int Text1 = 0x7f04000d;

  public static int Text2 = 0x7f04000e;

  public static int Text3 = 0x7f04000f;

  public static int Transparent = 0x7f040010;

  public static int Warning = 0x7f040011;

  public static int White = 0x7f040012;

  public static int ZebraStriping = 0x7f040013;

  /**
   * Sorting by character code places this lowercase name after every capitalised one, so its
   * value, 0x7f040046, is larger than ZebraStriping's 0x7f040013.
   */
  public static int alignOnlyOneLine = 0x7f040046;

  public static int arrowCollapseLines = 0x7f04005d;

  public static int arrowCollapseText = 0x7f04005e;

  public static int arrowExpandText = 0x7f04005f;

  public static int arrowId = 0x7f040061;

  public static int arrowTextColor = 0x7f040063;

  public static int arrowTextSize = 0x7f040064;

  /**
   * autoSizeMaxTextSize and autoSizeMinTextSize are separate attributes from maxTextSize and
   * minTextSize further down; each of the four has its own ID.
   */
  public static int autoSizeMaxTextSize = 0x7f04006b;

  public static int autoSizeMinTextSize = 0x7f04006c;

  public static int autoSizeStepGranularity = 0x7f04006e;

  public static int autoSizeTextType = 0x7f04006f;

  public static int avatar_background_drawable = 0x7f040072;

  public static int avatar_border_color = 0x7f040073;

  public static int avatar_border_width = 0x7f040074;

  public static int avatar_size = 0x7f040075;

  public static int avatar_size_mode = 0x7f040076;

  public static int backgroundColor = 0x7f040079;

  public static int border_color = 0x7f0400ae;

  public static int border_width = 0x7f0400af;

  public static int can_scroll_outer = 0x7f0400fd;

  public static int collapseLine = 0x7f04015c;

  public static int collapseLines = 0x7f04015d;

  public static int collapseText = 0x7f04015e;

  public static int collapsible = 0x7f040168;

  public static int column = 0x7f0401af;

  public static int contentTextColor = 0x7f0401db;

  public static int contentTextSize = 0x7f0401dc;

  public static int corner = 0x7f0401e2;

  /**
   * Three near-identical names, corner, cornerRadius and corner_radius, are separate attributes
   * with separate IDs (0x7f0401e2, 0x7f0401e8, 0x7f0401ee); a lookup must use the exact one that
   * is meant.
   */
  public static int cornerRadius = 0x7f0401e8;

  public static int corner_radius = 0x7f0401ee;

  public static int expandText = 0x7f04029f;

  public static int gravity = 0x7f040318;

  public static int hasShadow = 0x7f040328;

  public static int hollowTagStyle = 0x7f04033f;

  public static int indicator_animator = 0x7f04036c;

  public static int indicator_animator_reverse = 0x7f04036d;

  public static int indicator_drawable = 0x7f04036e;

  public static int indicator_drawable_unselected = 0x7f04036f;

  public static int indicator_height = 0x7f040370;

  public static int indicator_margin = 0x7f040371;

  public static int indicator_orientation = 0x7f040372;

  public static int indicator_width = 0x7f040373;

  public static int ios = 0x7f040378;

  public static int isOpened = 0x7f04037d;

  public static int leftText = 0x7f040407;

  public static int level_placeholder = 0x7f040408;

  public static int manager = 0x7f040424;

  public static int maxTextSize = 0x7f04046c;

  public static int minTextSize = 0x7f040498;

  public static int notNormalStateFollowPaddingTop = 0x7f0404ee;

  public static int numStars = 0x7f0404ef;

  public static int number_max = 0x7f0404f1;

  public static int number_min = 0x7f0404f2;

  public static int offColor = 0x7f0404f4;

  public static int offColorBackground = 0x7f0404f5;

  public static int offColorDark = 0x7f0404f6;

  public static int orientation = 0x7f040503;

  public static int paddingTop = 0x7f04050d;

  public static int parentTouchEnable = 0x7f040519;

  public static int pointer_length = 0x7f040535;

  public static int primaryColor = 0x7f04054e;

  public static int primaryColorDark = 0x7f04054f;

  public static int r2l = 0x7f040559;

  public static int rating = 0x7f04055d;

  public static int ratioAspect = 0x7f040561;

  /**
   * The rd_ fields form a group whose values run in name order from 0x7f040562 to 0x7f040577.
   */
  public static int rd_backgroundAnimDuration = 0x7f040562;

  public static int rd_backgroundColor = 0x7f040563;

  public static int rd_bottomLeftCornerRadius = 0x7f040564;

  public static int rd_bottomPadding = 0x7f040565;

  public static int rd_bottomRightCornerRadius = 0x7f040566;

  public static int rd_cornerRadius = 0x7f040567;

  public static int rd_delayClick = 0x7f040568;

  public static int rd_enable = 0x7f040569;

  public static int rd_inInterpolator = 0x7f04056a;

  public static int rd_leftPadding = 0x7f04056b;

  public static int rd_maskType = 0x7f04056c;

  public static int rd_maxRippleRadius = 0x7f04056d;

  public static int rd_outInterpolator = 0x7f04056e;

  public static int rd_padding = 0x7f04056f;

  public static int rd_rightPadding = 0x7f040570;

  public static int rd_rippleAnimDuration = 0x7f040571;

  public static int rd_rippleColor = 0x7f040572;

  public static int rd_rippleType = 0x7f040573;

  public static int rd_style = 0x7f040574;

  public static int rd_topLeftCornerRadius = 0x7f040575;

  public static int rd_topPadding = 0x7f040576;

  public static int rd_topRightCornerRadius = 0x7f040577;

  public static int retainBackground = 0x7f04058e;

  public static int rightText = 0x7f040591;

  public static int safePadding = 0x7f0405a5;

  public static int scrollable = 0x7f0405bf;

  public static int shadowColor = 0x7f0405d8;

  public static int showAnimate = 0x7f0405f2;

  public static int showUnSelect = 0x7f040601;

  public static int solidTagStyle = 0x7f040623;

  public static int space = 0x7f040625;

  /**
   * starSize sorts before star_empty because uppercase S has a lower character code than the
   * underscore, giving 0x7f04063c before 0x7f04063d.
   */
  public static int starSize = 0x7f04063c;

  public static int star_empty = 0x7f04063d;

  public static int star_fill = 0x7f04063e;

  public static int startSwipe = 0x7f040648;

  /**
   * The sw_ group holds 0x7f040674 through 0x7f04067c; swipeEnable follows at 0x7f04067d because
   * the underscore sorts before i.
   */
  public static int sw_animDuration = 0x7f040674;

  public static int sw_interpolator = 0x7f040675;

  public static int sw_thumbColor = 0x7f040676;

  public static int sw_thumbElevation = 0x7f040677;

  public static int sw_thumbRadius = 0x7f040678;

  public static int sw_touchable = 0x7f040679;

  public static int sw_trackCap = 0x7f04067a;

  public static int sw_trackColor = 0x7f04067b;

  public static int sw_trackSize = 0x7f04067c;

  public static int swipeEnable = 0x7f04067d;

  public static int tabLayoutStyle = 0x7f040694;

  public static int titleTextSize = 0x7f040732;

  public static int touchEnable = 0x7f040740;

  public static int touchParentId = 0x7f040741;

  public static int tv_fontFamily = 0x7f040767;

  public static int twoLine = 0x7f040788;

  public static int umuCheckboxStyle = 0x7f04078a;

  /**
   * The vpi_ attributes close the list and hold the highest values in the class, 0x7f04079f to
   * 0x7f0407a5.
   */
  public static int vpi_animation = 0x7f04079f;

  public static int vpi_default_color = 0x7f0407a0;

  public static int vpi_gap = 0x7f0407a1;

  public static int vpi_line_width = 0x7f0407a2;

  public static int vpi_num = 0x7f0407a3;

  public static int vpi_radius = 0x7f0407a4;

  public static int vpi_selected_color = 0x7f0407a5;

  /**
   * Private so the class cannot be instantiated; nothing here needs an instance.
   */
  private R$attr() {}
}
