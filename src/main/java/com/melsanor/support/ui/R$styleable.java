/*
 * Supplies the attribute-id arrays and matching index constants that view and style code uses to
 * look up styled XML attributes. Each int[] field lists attribute ids in ascending order. Each int
 * field whose name is an array's name plus an underscore holds a position in that array, so a
 * TypedArray obtained with the array can be read at that position. Index constants get their
 * values where they are declared, while the arrays are filled by the static initializer when the
 * class is first initialized. Many arrays repeat the same ids, and where one array lacks an entry
 * another has, the later positions shift down.
 */
package com.melsanor.support.ui;

/**
 * The class is final and its only constructor is private, so it is reached only through its static
 * members. None of the fields is final, so none is a compile-time constant and every read happens
 * at run time. The first such read triggers class initialization, so the arrays are already
 * assigned before any index is used. Any code may also assign to these fields, and every later
 * reader then sees the new value, because all callers share the same field and the same array
 * object.
 */
public final class R$styleable {
    /**
     * This is a one-entry array, and its only constant is 0, the single valid position. Throughout
     * the class, a constant such as AlignTextView_alignOnlyOneLine names the slot that a
     * TypedArray built from AlignTextView uses for that attribute. Adding, removing or reordering
     * an id in an array therefore requires updating the constants with the same prefix at the same
     * time.
     */
    public static int[] AlignTextView;
    public static int AlignTextView_alignOnlyOneLine = 0;
    /**
     * This array has eight ids, at positions 0 to 7. The constants below are declared in name
     * order, but their values follow the sorted order of the ids. For example, popupBackground is
     * 2 and dropDownWidth is 3, both ahead of dropDownAnchor at 4, because the ids stored at
     * positions 2 and 3 are smaller than the one at 4.
     */
    public static int[] AutoCompleteTextView;
    public static int AutoCompleteTextView_android_completionHint = 0;
    public static int AutoCompleteTextView_android_completionThreshold = 1;
    public static int AutoCompleteTextView_android_dropDownAnchor = 4;
    public static int AutoCompleteTextView_android_dropDownHeight = 5;
    public static int AutoCompleteTextView_android_dropDownHorizontalOffset = 6;
    public static int AutoCompleteTextView_android_dropDownVerticalOffset = 7;
    public static int AutoCompleteTextView_android_dropDownWidth = 3;
    public static int AutoCompleteTextView_android_popupBackground = 2;
    /**
     * This array has seven entries drawn from both id ranges. AvatarLayout_android_textSize is 0
     * because the id at position 0 (16842901) is the smallest in the array. The avatar_* and
     * level_placeholder constants take positions 1 to 6, over ids of 2130968690 and above. In
     * every array here, the android_-prefixed constants point at ids below 2130968646 and the
     * other constants at ids from 2130968646 up, which is why the android_ entries always come
     * first.
     */
    public static int[] AvatarLayout;
    public static int AvatarLayout_android_textSize = 0;
    public static int AvatarLayout_avatar_background_drawable = 1;
    public static int AvatarLayout_avatar_border_color = 2;
    public static int AvatarLayout_avatar_border_width = 3;
    public static int AvatarLayout_avatar_size = 4;
    public static int AvatarLayout_avatar_size_mode = 5;
    public static int AvatarLayout_level_placeholder = 6;
    /**
     * This array has nine ids at positions 0 to 8, and here declaration order and position order
     * agree. The first entry, ci_gravity, holds an id far below the eight consecutive indicator_*
     * ids that follow it. This shows that positions count entries, not the distance between ids.
     */
    public static int[] BaseIndicator;
    public static int BaseIndicator_ci_gravity = 0;
    public static int BaseIndicator_indicator_animator = 1;
    public static int BaseIndicator_indicator_animator_reverse = 2;
    public static int BaseIndicator_indicator_drawable = 3;
    public static int BaseIndicator_indicator_drawable_unselected = 4;
    public static int BaseIndicator_indicator_height = 5;
    public static int BaseIndicator_indicator_margin = 6;
    public static int BaseIndicator_indicator_orientation = 7;
    public static int BaseIndicator_indicator_width = 8;
    /**
     * This array has two entries: border_color at 0 and border_width at 1, stored as two
     * consecutive ids. No constant refers to any position past 1.
     */
    public static int[] CircleImageView;
    public static int CircleImageView_border_color = 0;
    public static int CircleImageView_border_width = 1;
    /**
     * This array holds seven consecutive ids, so each constant equals its id minus the first id.
     * For example, vpi_selected_color is 2130970533 − 2130970527 = 6. That arithmetic holds only
     * for runs without gaps; CollapseLayout below and RippleDrawable further down break it.
     */
    public static int[] CircleLineViewPagerIndicator;
    public static int CircleLineViewPagerIndicator_vpi_animation = 0;
    public static int CircleLineViewPagerIndicator_vpi_default_color = 1;
    public static int CircleLineViewPagerIndicator_vpi_gap = 2;
    public static int CircleLineViewPagerIndicator_vpi_line_width = 3;
    public static int CircleLineViewPagerIndicator_vpi_num = 4;
    public static int CircleLineViewPagerIndicator_vpi_radius = 5;
    public static int CircleLineViewPagerIndicator_vpi_selected_color = 6;
    /**
     * This array has seven entries whose ids jump between positions 2 and 3 (2130968671, then
     * 2130968675). arrowTextColor is still 3, not 6, because positions count entries rather than
     * id distance. The contentText* entries at 5 and 6 come from a much higher run of ids.
     */
    public static int[] CollapseLayout;
    public static int CollapseLayout_arrowCollapseLines = 0;
    public static int CollapseLayout_arrowCollapseText = 1;
    public static int CollapseLayout_arrowExpandText = 2;
    public static int CollapseLayout_arrowTextColor = 3;
    public static int CollapseLayout_arrowTextSize = 4;
    public static int CollapseLayout_contentTextColor = 5;
    public static int CollapseLayout_contentTextSize = 6;
    /**
     * This array has eight entries whose positions follow name order. arrowId at 0 holds
     * 2130968673, which falls in the gap in CollapseLayout's ids between its positions 2 and 3.
     * Separate arrays therefore draw from one shared id range without overlapping here.
     */
    public static int[] CollapseTextView;
    public static int CollapseTextView_arrowId = 0;
    public static int CollapseTextView_collapseLine = 1;
    public static int CollapseTextView_collapsible = 2;
    public static int CollapseTextView_parentTouchEnable = 3;
    public static int CollapseTextView_retainBackground = 4;
    public static int CollapseTextView_showAnimate = 5;
    public static int CollapseTextView_touchEnable = 6;
    public static int CollapseTextView_touchParentId = 7;
    /**
     * This array has nineteen entries at positions 0 to 18, and each position is claimed by
     * exactly one constant below; textFontWeight at 18 is the last. ContainedButtonSmallBrand and
     * the six nineteen-entry OutlinedButton arrays hold the same ids in the same order. Their
     * constants therefore have equal values; for example, every *_android_textColor among them is
     * 2.
     */
    public static int[] ContainedButtonBigBrand;
    public static int ContainedButtonBigBrand_android_background = 5;
    public static int ContainedButtonBigBrand_android_ellipsize = 3;
    public static int ContainedButtonBigBrand_android_gravity = 4;
    public static int ContainedButtonBigBrand_android_layout_height = 9;
    public static int ContainedButtonBigBrand_android_layout_width = 8;
    public static int ContainedButtonBigBrand_android_lineHeight = 17;
    public static int ContainedButtonBigBrand_android_lineSpacingExtra = 12;
    public static int ContainedButtonBigBrand_android_lineSpacingMultiplier = 13;
    public static int ContainedButtonBigBrand_android_maxLines = 11;
    public static int ContainedButtonBigBrand_android_minWidth = 10;
    public static int ContainedButtonBigBrand_android_paddingBottom = 7;
    public static int ContainedButtonBigBrand_android_paddingEnd = 15;
    public static int ContainedButtonBigBrand_android_paddingStart = 14;
    public static int ContainedButtonBigBrand_android_paddingTop = 6;
    public static int ContainedButtonBigBrand_android_stateListAnimator = 16;
    public static int ContainedButtonBigBrand_android_textColor = 2;
    public static int ContainedButtonBigBrand_android_textFontWeight = 18;
    public static int ContainedButtonBigBrand_android_textSize = 0;
    public static int ContainedButtonBigBrand_android_textStyle = 1;
    /**
     * This array has twenty-seven entries: the nineteen of ContainedButtonBigBrand, four margin
     * ids and four autoSize ids. The margin ids sit at positions 10, 11, 18 and 19, which pushes
     * the later shared attributes up. For example, minWidth moves from 10 to 12, lineSpacingExtra
     * from 12 to 14, stateListAnimator from 16 to 20 and textFontWeight from 18 to 22. Code that
     * reads both button kinds must use each array's own constants.
     */
    public static int[] ContainedButtonFilledBrand;
    public static int ContainedButtonFilledBrand_android_background = 5;
    public static int ContainedButtonFilledBrand_android_ellipsize = 3;
    public static int ContainedButtonFilledBrand_android_gravity = 4;
    public static int ContainedButtonFilledBrand_android_layout_height = 9;
    public static int ContainedButtonFilledBrand_android_layout_marginBottom = 11;
    public static int ContainedButtonFilledBrand_android_layout_marginEnd = 19;
    public static int ContainedButtonFilledBrand_android_layout_marginStart = 18;
    public static int ContainedButtonFilledBrand_android_layout_marginTop = 10;
    public static int ContainedButtonFilledBrand_android_layout_width = 8;
    public static int ContainedButtonFilledBrand_android_lineHeight = 21;
    public static int ContainedButtonFilledBrand_android_lineSpacingExtra = 14;
    public static int ContainedButtonFilledBrand_android_lineSpacingMultiplier = 15;
    public static int ContainedButtonFilledBrand_android_maxLines = 13;
    public static int ContainedButtonFilledBrand_android_minWidth = 12;
    public static int ContainedButtonFilledBrand_android_paddingBottom = 7;
    public static int ContainedButtonFilledBrand_android_paddingEnd = 17;
    public static int ContainedButtonFilledBrand_android_paddingStart = 16;
    public static int ContainedButtonFilledBrand_android_paddingTop = 6;
    public static int ContainedButtonFilledBrand_android_stateListAnimator = 20;
    public static int ContainedButtonFilledBrand_android_textColor = 2;
    public static int ContainedButtonFilledBrand_android_textFontWeight = 22;
    public static int ContainedButtonFilledBrand_android_textSize = 0;
    public static int ContainedButtonFilledBrand_android_textStyle = 1;
    /**
     * The autoSize* constants occupy positions 23 to 26, after every android_ entry, because their
     * ids are the four largest in the array. OutlinedButtonFilledBrand repeats this whole layout
     * with identical ids and identical constant values.
     */
    public static int ContainedButtonFilledBrand_autoSizeMaxTextSize = 23;
    public static int ContainedButtonFilledBrand_autoSizeMinTextSize = 24;
    public static int ContainedButtonFilledBrand_autoSizeStepGranularity = 25;
    public static int ContainedButtonFilledBrand_autoSizeTextType = 26;
    /**
     * This array has the same nineteen ids and positions as ContainedButtonBigBrand, so each
     * constant below equals its BigBrand counterpart. For example, background is 5 and lineHeight
     * is 17.
     */
    public static int[] ContainedButtonSmallBrand;
    public static int ContainedButtonSmallBrand_android_background = 5;
    public static int ContainedButtonSmallBrand_android_ellipsize = 3;
    public static int ContainedButtonSmallBrand_android_gravity = 4;
    public static int ContainedButtonSmallBrand_android_layout_height = 9;
    public static int ContainedButtonSmallBrand_android_layout_width = 8;
    public static int ContainedButtonSmallBrand_android_lineHeight = 17;
    public static int ContainedButtonSmallBrand_android_lineSpacingExtra = 12;
    public static int ContainedButtonSmallBrand_android_lineSpacingMultiplier = 13;
    public static int ContainedButtonSmallBrand_android_maxLines = 11;
    public static int ContainedButtonSmallBrand_android_minWidth = 10;
    public static int ContainedButtonSmallBrand_android_paddingBottom = 7;
    public static int ContainedButtonSmallBrand_android_paddingEnd = 15;
    public static int ContainedButtonSmallBrand_android_paddingStart = 14;
    public static int ContainedButtonSmallBrand_android_paddingTop = 6;
    public static int ContainedButtonSmallBrand_android_stateListAnimator = 16;
    public static int ContainedButtonSmallBrand_android_textColor = 2;
    public static int ContainedButtonSmallBrand_android_textFontWeight = 18;
    public static int ContainedButtonSmallBrand_android_textSize = 0;
    public static int ContainedButtonSmallBrand_android_textStyle = 1;
    /**
     * This array has seventeen entries: the BigBrand layout cut off after stateListAnimator at 16.
     * It has no lineHeight or textFontWeight constant, and its array stops before the two ids that
     * BigBrand stores at 17 and 18. Those BigBrand positions therefore lie outside this array's
     * range.
     */
    public static int[] ContainedButtonSmallGrey;
    public static int ContainedButtonSmallGrey_android_background = 5;
    public static int ContainedButtonSmallGrey_android_ellipsize = 3;
    public static int ContainedButtonSmallGrey_android_gravity = 4;
    public static int ContainedButtonSmallGrey_android_layout_height = 9;
    public static int ContainedButtonSmallGrey_android_layout_width = 8;
    public static int ContainedButtonSmallGrey_android_lineSpacingExtra = 12;
    public static int ContainedButtonSmallGrey_android_lineSpacingMultiplier = 13;
    public static int ContainedButtonSmallGrey_android_maxLines = 11;
    public static int ContainedButtonSmallGrey_android_minWidth = 10;
    public static int ContainedButtonSmallGrey_android_paddingBottom = 7;
    public static int ContainedButtonSmallGrey_android_paddingEnd = 15;
    public static int ContainedButtonSmallGrey_android_paddingStart = 14;
    public static int ContainedButtonSmallGrey_android_paddingTop = 6;
    public static int ContainedButtonSmallGrey_android_stateListAnimator = 16;
    public static int ContainedButtonSmallGrey_android_textColor = 2;
    public static int ContainedButtonSmallGrey_android_textSize = 0;
    public static int ContainedButtonSmallGrey_android_textStyle = 1;
    /**
     * These three entries have names like CollapseLayout's arrow* entries, but their ids
     * (2130968925, 2130968926, 2130969247) differ. ExpandableTags_collapseLines and
     * CollapseLayout_arrowCollapseLines both being 0 does not make them the same attribute; each
     * indexes its own array.
     */
    public static int[] ExpandableTags;
    public static int ExpandableTags_collapseLines = 0;
    public static int ExpandableTags_collapseText = 1;
    public static int ExpandableTags_expandText = 2;
    /**
     * This array has two entries, leftText at 0 and rightText at 1. The two ids are far apart, but
     * the positions are still adjacent.
     */
    public static int[] Filled2ButtonGroup;
    public static int Filled2ButtonGroup_leftText = 0;
    public static int Filled2ButtonGroup_rightText = 1;
    /**
     * This is a single-entry array, like SolidTag further down. Each holds its own id, so
     * HollowTag_hollowTagStyle and SolidTag_solidTagStyle are both 0 but read different
     * attributes.
     */
    public static int[] HollowTag;
    public static int HollowTag_hollowTagStyle = 0;
    /**
     * This array has zero length and no index constants, so it has no positions to read.
     * INTERNAL_OutlinedButtonBottomBrand on the next line is likewise empty. The static
     * initializer assigns each of them its own array object.
     */
    public static int[] INTERNAL_ContainedButtonBottomBrand;
    public static int[] INTERNAL_OutlinedButtonBottomBrand;
    /**
     * This array has eight entries at positions 0 to 7, in name order. The ids at starSize (5),
     * star_empty (6) and star_fill (7) are consecutive, while the earlier ones are spread out. The
     * positions still simply count up by one.
     */
    public static int[] IRatingBar;
    public static int IRatingBar_numStars = 0;
    public static int IRatingBar_r2l = 1;
    public static int IRatingBar_rating = 2;
    public static int IRatingBar_showUnSelect = 3;
    public static int IRatingBar_space = 4;
    public static int IRatingBar_starSize = 5;
    public static int IRatingBar_star_empty = 6;
    public static int IRatingBar_star_fill = 7;
    /**
     * This array has six text-style entries: textSize 0, textStyle 1, lineSpacingExtra 2,
     * lineSpacingMultiplier 3, lineHeight 4 and textFontWeight 5. Large2Bold, Normal1Bold,
     * Normal2Bold and Normal3Bold hold exactly these ids, so their constants carry the same
     * values.
     */
    public static int[] Large1Bold;
    public static int Large1Bold_android_lineHeight = 4;
    public static int Large1Bold_android_lineSpacingExtra = 2;
    public static int Large1Bold_android_lineSpacingMultiplier = 3;
    public static int Large1Bold_android_textFontWeight = 5;
    public static int Large1Bold_android_textSize = 0;
    public static int Large1Bold_android_textStyle = 1;
    /**
     * This array has five entries: the Bold list without its textStyle id. Every entry after
     * textSize therefore moves down one. For example, lineSpacingExtra is 1 here against 2 in
     * Large1Bold, and textFontWeight is 4 against 5. Large2Regular, the three Normal*Regular
     * arrays, Small1Regular and Small2Regular share this layout.
     */
    public static int[] Large1Regular;
    public static int Large1Regular_android_lineHeight = 3;
    public static int Large1Regular_android_lineSpacingExtra = 1;
    public static int Large1Regular_android_lineSpacingMultiplier = 2;
    public static int Large1Regular_android_textFontWeight = 4;
    public static int Large1Regular_android_textSize = 0;
    public static int[] Large2Bold;
    public static int Large2Bold_android_lineHeight = 4;
    public static int Large2Bold_android_lineSpacingExtra = 2;
    public static int Large2Bold_android_lineSpacingMultiplier = 3;
    public static int Large2Bold_android_textFontWeight = 5;
    public static int Large2Bold_android_textSize = 0;
    public static int Large2Bold_android_textStyle = 1;
    public static int[] Large2Regular;
    public static int Large2Regular_android_lineHeight = 3;
    public static int Large2Regular_android_lineSpacingExtra = 1;
    public static int Large2Regular_android_lineSpacingMultiplier = 2;
    public static int Large2Regular_android_textFontWeight = 4;
    public static int Large2Regular_android_textSize = 0;
    /**
     * LevelTextView_corner_radius, RoundRectImageView_corner and RoundedCornerView_cornerRadius
     * have similar names but map to three different ids: 2130969070, 2130969058 and 2130969064.
     * Each is read only through its own array.
     */
    public static int[] LevelTextView;
    public static int LevelTextView_corner_radius = 0;
    /**
     * This array has five entries at positions 0 to 4. Its paddingTop at 4 points to id
     * 2130969869, not to the id 16842967 that View_android_paddingTop reads at position 6 of View.
     * The two are separate attributes.
     */
    public static int[] MultiRecyclerLayout;
    public static int MultiRecyclerLayout_column = 0;
    public static int MultiRecyclerLayout_manager = 1;
    public static int MultiRecyclerLayout_notNormalStateFollowPaddingTop = 2;
    public static int MultiRecyclerLayout_orientation = 3;
    public static int MultiRecyclerLayout_paddingTop = 4;
    /**
     * This array has the same six ids as Large1Bold, so each Normal1Bold constant matches the
     * Large1Bold constant of the same suffix. For example, textStyle is 1 and textFontWeight is 5.
     */
    public static int[] Normal1Bold;
    public static int Normal1Bold_android_lineHeight = 4;
    public static int Normal1Bold_android_lineSpacingExtra = 2;
    public static int Normal1Bold_android_lineSpacingMultiplier = 3;
    public static int Normal1Bold_android_textFontWeight = 5;
    public static int Normal1Bold_android_textSize = 0;
    public static int Normal1Bold_android_textStyle = 1;
    public static int[] Normal1Regular;
    public static int Normal1Regular_android_lineHeight = 3;
    public static int Normal1Regular_android_lineSpacingExtra = 1;
    public static int Normal1Regular_android_lineSpacingMultiplier = 2;
    public static int Normal1Regular_android_textFontWeight = 4;
    public static int Normal1Regular_android_textSize = 0;
    public static int[] Normal2Bold;
    public static int Normal2Bold_android_lineHeight = 4;
    public static int Normal2Bold_android_lineSpacingExtra = 2;
    public static int Normal2Bold_android_lineSpacingMultiplier = 3;
    public static int Normal2Bold_android_textFontWeight = 5;
    public static int Normal2Bold_android_textSize = 0;
    public static int Normal2Bold_android_textStyle = 1;
    public static int[] Normal2Regular;
    public static int Normal2Regular_android_lineHeight = 3;
    public static int Normal2Regular_android_lineSpacingExtra = 1;
    public static int Normal2Regular_android_lineSpacingMultiplier = 2;
    public static int Normal2Regular_android_textFontWeight = 4;
    public static int Normal2Regular_android_textSize = 0;
    public static int[] Normal3Bold;
    public static int Normal3Bold_android_lineHeight = 4;
    public static int Normal3Bold_android_lineSpacingExtra = 2;
    public static int Normal3Bold_android_lineSpacingMultiplier = 3;
    public static int Normal3Bold_android_textFontWeight = 5;
    public static int Normal3Bold_android_textSize = 0;
    public static int Normal3Bold_android_textStyle = 1;
    public static int[] Normal3Regular;
    public static int Normal3Regular_android_lineHeight = 3;
    public static int Normal3Regular_android_lineSpacingExtra = 1;
    public static int Normal3Regular_android_lineSpacingMultiplier = 2;
    public static int Normal3Regular_android_textFontWeight = 4;
    public static int Normal3Regular_android_textSize = 0;
    /**
     * This array has three entries: number_max 0, number_min 1 and pointer_length 2. number_max
     * comes before number_min only because its id, 2130969841, is smaller than 2130969842.
     */
    public static int[] NumberEditText;
    public static int NumberEditText_number_max = 0;
    public static int NumberEditText_number_min = 1;
    public static int NumberEditText_pointer_length = 2;
    /**
     * This is the first of the six OutlinedButton arrays that reuse the ContainedButtonBigBrand
     * ids. Each constant equals its ContainedButtonBigBrand counterpart; for example, paddingStart
     * is 14 and paddingEnd is 15.
     */
    public static int[] OutlinedButtonBigBrand;
    public static int OutlinedButtonBigBrand_android_background = 5;
    public static int OutlinedButtonBigBrand_android_ellipsize = 3;
    public static int OutlinedButtonBigBrand_android_gravity = 4;
    public static int OutlinedButtonBigBrand_android_layout_height = 9;
    public static int OutlinedButtonBigBrand_android_layout_width = 8;
    public static int OutlinedButtonBigBrand_android_lineHeight = 17;
    public static int OutlinedButtonBigBrand_android_lineSpacingExtra = 12;
    public static int OutlinedButtonBigBrand_android_lineSpacingMultiplier = 13;
    public static int OutlinedButtonBigBrand_android_maxLines = 11;
    public static int OutlinedButtonBigBrand_android_minWidth = 10;
    public static int OutlinedButtonBigBrand_android_paddingBottom = 7;
    public static int OutlinedButtonBigBrand_android_paddingEnd = 15;
    public static int OutlinedButtonBigBrand_android_paddingStart = 14;
    public static int OutlinedButtonBigBrand_android_paddingTop = 6;
    public static int OutlinedButtonBigBrand_android_stateListAnimator = 16;
    public static int OutlinedButtonBigBrand_android_textColor = 2;
    public static int OutlinedButtonBigBrand_android_textFontWeight = 18;
    public static int OutlinedButtonBigBrand_android_textSize = 0;
    public static int OutlinedButtonBigBrand_android_textStyle = 1;
    public static int[] OutlinedButtonBigBrandTransparent;
    public static int OutlinedButtonBigBrandTransparent_android_background = 5;
    public static int OutlinedButtonBigBrandTransparent_android_ellipsize = 3;
    public static int OutlinedButtonBigBrandTransparent_android_gravity = 4;
    public static int OutlinedButtonBigBrandTransparent_android_layout_height = 9;
    public static int OutlinedButtonBigBrandTransparent_android_layout_width = 8;
    public static int OutlinedButtonBigBrandTransparent_android_lineHeight = 17;
    public static int OutlinedButtonBigBrandTransparent_android_lineSpacingExtra = 12;
    public static int OutlinedButtonBigBrandTransparent_android_lineSpacingMultiplier = 13;
    public static int OutlinedButtonBigBrandTransparent_android_maxLines = 11;
    public static int OutlinedButtonBigBrandTransparent_android_minWidth = 10;
    public static int OutlinedButtonBigBrandTransparent_android_paddingBottom = 7;
    public static int OutlinedButtonBigBrandTransparent_android_paddingEnd = 15;
    public static int OutlinedButtonBigBrandTransparent_android_paddingStart = 14;
    public static int OutlinedButtonBigBrandTransparent_android_paddingTop = 6;
    public static int OutlinedButtonBigBrandTransparent_android_stateListAnimator = 16;
    public static int OutlinedButtonBigBrandTransparent_android_textColor = 2;
    public static int OutlinedButtonBigBrandTransparent_android_textFontWeight = 18;
    public static int OutlinedButtonBigBrandTransparent_android_textSize = 0;
    public static int OutlinedButtonBigBrandTransparent_android_textStyle = 1;
    public static int[] OutlinedButtonBigGrey;
    public static int OutlinedButtonBigGrey_android_background = 5;
    public static int OutlinedButtonBigGrey_android_ellipsize = 3;
    public static int OutlinedButtonBigGrey_android_gravity = 4;
    public static int OutlinedButtonBigGrey_android_layout_height = 9;
    public static int OutlinedButtonBigGrey_android_layout_width = 8;
    public static int OutlinedButtonBigGrey_android_lineHeight = 17;
    public static int OutlinedButtonBigGrey_android_lineSpacingExtra = 12;
    public static int OutlinedButtonBigGrey_android_lineSpacingMultiplier = 13;
    public static int OutlinedButtonBigGrey_android_maxLines = 11;
    public static int OutlinedButtonBigGrey_android_minWidth = 10;
    public static int OutlinedButtonBigGrey_android_paddingBottom = 7;
    public static int OutlinedButtonBigGrey_android_paddingEnd = 15;
    public static int OutlinedButtonBigGrey_android_paddingStart = 14;
    public static int OutlinedButtonBigGrey_android_paddingTop = 6;
    public static int OutlinedButtonBigGrey_android_stateListAnimator = 16;
    public static int OutlinedButtonBigGrey_android_textColor = 2;
    public static int OutlinedButtonBigGrey_android_textFontWeight = 18;
    public static int OutlinedButtonBigGrey_android_textSize = 0;
    public static int OutlinedButtonBigGrey_android_textStyle = 1;
    /**
     * This array has the same twenty-seven ids as ContainedButtonFilledBrand, including the four
     * margin entries at 10, 11, 18 and 19 and the autoSize entries at 23 to 26.
     */
    public static int[] OutlinedButtonFilledBrand;
    public static int OutlinedButtonFilledBrand_android_background = 5;
    public static int OutlinedButtonFilledBrand_android_ellipsize = 3;
    public static int OutlinedButtonFilledBrand_android_gravity = 4;
    public static int OutlinedButtonFilledBrand_android_layout_height = 9;
    public static int OutlinedButtonFilledBrand_android_layout_marginBottom = 11;
    public static int OutlinedButtonFilledBrand_android_layout_marginEnd = 19;
    public static int OutlinedButtonFilledBrand_android_layout_marginStart = 18;
    public static int OutlinedButtonFilledBrand_android_layout_marginTop = 10;
    public static int OutlinedButtonFilledBrand_android_layout_width = 8;
    public static int OutlinedButtonFilledBrand_android_lineHeight = 21;
    public static int OutlinedButtonFilledBrand_android_lineSpacingExtra = 14;
    public static int OutlinedButtonFilledBrand_android_lineSpacingMultiplier = 15;
    public static int OutlinedButtonFilledBrand_android_maxLines = 13;
    public static int OutlinedButtonFilledBrand_android_minWidth = 12;
    public static int OutlinedButtonFilledBrand_android_paddingBottom = 7;
    public static int OutlinedButtonFilledBrand_android_paddingEnd = 17;
    public static int OutlinedButtonFilledBrand_android_paddingStart = 16;
    public static int OutlinedButtonFilledBrand_android_paddingTop = 6;
    public static int OutlinedButtonFilledBrand_android_stateListAnimator = 20;
    public static int OutlinedButtonFilledBrand_android_textColor = 2;
    public static int OutlinedButtonFilledBrand_android_textFontWeight = 22;
    public static int OutlinedButtonFilledBrand_android_textSize = 0;
    public static int OutlinedButtonFilledBrand_android_textStyle = 1;
    public static int OutlinedButtonFilledBrand_autoSizeMaxTextSize = 23;
    public static int OutlinedButtonFilledBrand_autoSizeMinTextSize = 24;
    public static int OutlinedButtonFilledBrand_autoSizeStepGranularity = 25;
    public static int OutlinedButtonFilledBrand_autoSizeTextType = 26;
    public static int[] OutlinedButtonSmallBrand;
    public static int OutlinedButtonSmallBrand_android_background = 5;
    public static int OutlinedButtonSmallBrand_android_ellipsize = 3;
    public static int OutlinedButtonSmallBrand_android_gravity = 4;
    public static int OutlinedButtonSmallBrand_android_layout_height = 9;
    public static int OutlinedButtonSmallBrand_android_layout_width = 8;
    public static int OutlinedButtonSmallBrand_android_lineHeight = 17;
    public static int OutlinedButtonSmallBrand_android_lineSpacingExtra = 12;
    public static int OutlinedButtonSmallBrand_android_lineSpacingMultiplier = 13;
    public static int OutlinedButtonSmallBrand_android_maxLines = 11;
    public static int OutlinedButtonSmallBrand_android_minWidth = 10;
    public static int OutlinedButtonSmallBrand_android_paddingBottom = 7;
    public static int OutlinedButtonSmallBrand_android_paddingEnd = 15;
    public static int OutlinedButtonSmallBrand_android_paddingStart = 14;
    public static int OutlinedButtonSmallBrand_android_paddingTop = 6;
    public static int OutlinedButtonSmallBrand_android_stateListAnimator = 16;
    public static int OutlinedButtonSmallBrand_android_textColor = 2;
    public static int OutlinedButtonSmallBrand_android_textFontWeight = 18;
    public static int OutlinedButtonSmallBrand_android_textSize = 0;
    public static int OutlinedButtonSmallBrand_android_textStyle = 1;
    public static int[] OutlinedButtonSmallBrandTransparent;
    public static int OutlinedButtonSmallBrandTransparent_android_background = 5;
    public static int OutlinedButtonSmallBrandTransparent_android_ellipsize = 3;
    public static int OutlinedButtonSmallBrandTransparent_android_gravity = 4;
    public static int OutlinedButtonSmallBrandTransparent_android_layout_height = 9;
    public static int OutlinedButtonSmallBrandTransparent_android_layout_width = 8;
    public static int OutlinedButtonSmallBrandTransparent_android_lineHeight = 17;
    public static int OutlinedButtonSmallBrandTransparent_android_lineSpacingExtra = 12;
    public static int OutlinedButtonSmallBrandTransparent_android_lineSpacingMultiplier = 13;
    public static int OutlinedButtonSmallBrandTransparent_android_maxLines = 11;
    public static int OutlinedButtonSmallBrandTransparent_android_minWidth = 10;
    public static int OutlinedButtonSmallBrandTransparent_android_paddingBottom = 7;
    public static int OutlinedButtonSmallBrandTransparent_android_paddingEnd = 15;
    public static int OutlinedButtonSmallBrandTransparent_android_paddingStart = 14;
    public static int OutlinedButtonSmallBrandTransparent_android_paddingTop = 6;
    public static int OutlinedButtonSmallBrandTransparent_android_stateListAnimator = 16;
    public static int OutlinedButtonSmallBrandTransparent_android_textColor = 2;
    public static int OutlinedButtonSmallBrandTransparent_android_textFontWeight = 18;
    public static int OutlinedButtonSmallBrandTransparent_android_textSize = 0;
    public static int OutlinedButtonSmallBrandTransparent_android_textStyle = 1;
    public static int[] OutlinedButtonSmallGrey;
    public static int OutlinedButtonSmallGrey_android_background = 5;
    public static int OutlinedButtonSmallGrey_android_ellipsize = 3;
    public static int OutlinedButtonSmallGrey_android_gravity = 4;
    public static int OutlinedButtonSmallGrey_android_layout_height = 9;
    public static int OutlinedButtonSmallGrey_android_layout_width = 8;
    public static int OutlinedButtonSmallGrey_android_lineHeight = 17;
    public static int OutlinedButtonSmallGrey_android_lineSpacingExtra = 12;
    public static int OutlinedButtonSmallGrey_android_lineSpacingMultiplier = 13;
    public static int OutlinedButtonSmallGrey_android_maxLines = 11;
    public static int OutlinedButtonSmallGrey_android_minWidth = 10;
    public static int OutlinedButtonSmallGrey_android_paddingBottom = 7;
    public static int OutlinedButtonSmallGrey_android_paddingEnd = 15;
    public static int OutlinedButtonSmallGrey_android_paddingStart = 14;
    public static int OutlinedButtonSmallGrey_android_paddingTop = 6;
    public static int OutlinedButtonSmallGrey_android_stateListAnimator = 16;
    public static int OutlinedButtonSmallGrey_android_textColor = 2;
    public static int OutlinedButtonSmallGrey_android_textFontWeight = 18;
    public static int OutlinedButtonSmallGrey_android_textSize = 0;
    public static int OutlinedButtonSmallGrey_android_textStyle = 1;
    /**
     * This array has twenty rd_* entries at positions 0 to 19, covering the id run 2130969954 to
     * 2130969975. Two ids in that run are absent, 2130969961 and 2130969972, and these are exactly
     * the ids RippleView holds. Because of those gaps, the later constants are not the id minus
     * the first id. For example, rd_inInterpolator is 7 although 2130969962 − 2130969954 = 8.
     */
    public static int[] RippleDrawable;
    public static int RippleDrawable_rd_backgroundAnimDuration = 0;
    public static int RippleDrawable_rd_backgroundColor = 1;
    public static int RippleDrawable_rd_bottomLeftCornerRadius = 2;
    public static int RippleDrawable_rd_bottomPadding = 3;
    public static int RippleDrawable_rd_bottomRightCornerRadius = 4;
    public static int RippleDrawable_rd_cornerRadius = 5;
    public static int RippleDrawable_rd_delayClick = 6;
    public static int RippleDrawable_rd_inInterpolator = 7;
    public static int RippleDrawable_rd_leftPadding = 8;
    public static int RippleDrawable_rd_maskType = 9;
    public static int RippleDrawable_rd_maxRippleRadius = 10;
    public static int RippleDrawable_rd_outInterpolator = 11;
    public static int RippleDrawable_rd_padding = 12;
    public static int RippleDrawable_rd_rightPadding = 13;
    public static int RippleDrawable_rd_rippleAnimDuration = 14;
    public static int RippleDrawable_rd_rippleColor = 15;
    public static int RippleDrawable_rd_rippleType = 16;
    public static int RippleDrawable_rd_topLeftCornerRadius = 17;
    public static int RippleDrawable_rd_topPadding = 18;
    public static int RippleDrawable_rd_topRightCornerRadius = 19;
    /**
     * This array has two entries: rd_enable at 0 (2130969961) and rd_style at 1 (2130969972).
     * Together with RippleDrawable, the two arrays cover the twenty-two ids from 2130969954 to
     * 2130969975, each exactly once.
     */
    public static int[] RippleView;
    public static int RippleView_rd_enable = 0;
    public static int RippleView_rd_style = 1;
    public static int[] RoundRectImageView;
    public static int RoundRectImageView_corner = 0;
    public static int[] RoundedCornerView;
    public static int RoundedCornerView_backgroundColor = 0;
    public static int RoundedCornerView_cornerRadius = 1;
    public static int[] ScrollEditText;
    public static int ScrollEditText_can_scroll_outer = 0;
    /**
     * This array has three entries. android_textAllCaps at 0 holds 16843660, the same id as
     * TextAppearance_android_textAllCaps (11) and TextView_android_textAllCaps (37), so one
     * attribute sits at three different positions in three arrays. maxTextSize and minTextSize
     * follow at 1 and 2.
     */
    public static int[] SizeAdjustingTextView;
    public static int SizeAdjustingTextView_android_textAllCaps = 0;
    public static int SizeAdjustingTextView_maxTextSize = 1;
    public static int SizeAdjustingTextView_minTextSize = 2;
    /**
     * This array has the same five ids as Large1Regular, so textSize is 0, lineSpacingExtra 1,
     * lineSpacingMultiplier 2, lineHeight 3 and textFontWeight 4. Small2Regular repeats these
     * values.
     */
    public static int[] Small1Regular;
    public static int Small1Regular_android_lineHeight = 3;
    public static int Small1Regular_android_lineSpacingExtra = 1;
    public static int Small1Regular_android_lineSpacingMultiplier = 2;
    public static int Small1Regular_android_textFontWeight = 4;
    public static int Small1Regular_android_textSize = 0;
    public static int[] Small2Regular;
    public static int Small2Regular_android_lineHeight = 3;
    public static int Small2Regular_android_lineSpacingExtra = 1;
    public static int Small2Regular_android_lineSpacingMultiplier = 2;
    public static int Small2Regular_android_textFontWeight = 4;
    public static int Small2Regular_android_textSize = 0;
    public static int[] SolidTag;
    public static int SolidTag_solidTagStyle = 0;
    /**
     * This array has three entries at positions 0 to 2: ios, startSwipe and swipeEnable. Their ids
     * ascend in the same order as the names.
     */
    public static int[] SwipeMenuLayout;
    public static int SwipeMenuLayout_ios = 0;
    public static int SwipeMenuLayout_startSwipe = 1;
    public static int SwipeMenuLayout_swipeEnable = 2;
    /**
     * This array has nine entries at positions 0 to 8. Name order and id order happen to agree.
     * The array is unrelated to Switch, declared next, whose ids are different.
     */
    public static int[] SwitchView;
    public static int SwitchView_hasShadow = 0;
    public static int SwitchView_isOpened = 1;
    public static int SwitchView_offColor = 2;
    public static int SwitchView_offColorBackground = 3;
    public static int SwitchView_offColorDark = 4;
    public static int SwitchView_primaryColor = 5;
    public static int SwitchView_primaryColorDark = 6;
    public static int SwitchView_ratioAspect = 7;
    public static int SwitchView_shadowColor = 8;
    /**
     * This array has eleven entries. android_checked is declared first but has position 1, and
     * android_gravity has position 0, because the gravity id 16842927 is smaller than 16843014.
     * Positions 2 to 10 are the sw_* entries, on the consecutive ids 2130970228 to 2130970236.
     */
    public static int[] Switch;
    public static int Switch_android_checked = 1;
    public static int Switch_android_gravity = 0;
    public static int Switch_sw_animDuration = 2;
    public static int Switch_sw_interpolator = 3;
    public static int Switch_sw_thumbColor = 4;
    public static int Switch_sw_thumbElevation = 5;
    public static int Switch_sw_thumbRadius = 6;
    public static int Switch_sw_touchable = 7;
    public static int Switch_sw_trackCap = 8;
    public static int Switch_sw_trackColor = 9;
    public static int Switch_sw_trackSize = 10;
    /**
     * TagFlowLayout_gravity reads id 2130969368. This is a different attribute from the id
     * 16842927 that Switch and the button arrays read through their android_gravity constants.
     */
    public static int[] TagFlowLayout;
    public static int TagFlowLayout_gravity = 0;
    /**
     * This array has twenty-two entries. Two names each appear with two different ids:
     * android_fontFamily (12, id 16843692) and fontFamily (17, id 2130969345), and
     * android_textAllCaps (11, id 16843660) and textAllCaps (19, id 2130970283). Each of these is
     * a separate slot in the TypedArray.
     */
    public static int[] TextAppearance;
    public static int TextAppearance_android_elegantTextHeight = 13;
    public static int TextAppearance_android_fontFamily = 12;
    public static int TextAppearance_android_fontFeatureSettings = 15;
    public static int TextAppearance_android_letterSpacing = 14;
    public static int TextAppearance_android_shadowColor = 7;
    public static int TextAppearance_android_shadowDx = 8;
    public static int TextAppearance_android_shadowDy = 9;
    public static int TextAppearance_android_shadowRadius = 10;
    public static int TextAppearance_android_textAllCaps = 11;
    public static int TextAppearance_android_textColor = 3;
    public static int TextAppearance_android_textColorHighlight = 4;
    public static int TextAppearance_android_textColorHint = 5;
    public static int TextAppearance_android_textColorLink = 6;
    public static int TextAppearance_android_textFontWeight = 16;
    public static int TextAppearance_android_textSize = 0;
    public static int TextAppearance_android_textStyle = 2;
    public static int TextAppearance_android_typeface = 1;
    public static int TextAppearance_fontFamily = 17;
    public static int TextAppearance_fontVariationSettings = 18;
    public static int TextAppearance_textAllCaps = 19;
    public static int TextAppearance_textLocale = 20;
    /**
     * tv_fontFamily is the last position, 21, because its id 2130970471 is the largest in the
     * array. TextView_tv_fontFamily reads the same id at position 44 of TextView.
     */
    public static int TextAppearance_tv_fontFamily = 21;
    /**
     * This array has eighteen entries: the ContainedButtonBigBrand ids without 16842903, the id
     * read there through *_android_textStyle. With that id gone, every later entry moves down one.
     * For example, textColor is 1 instead of 2, background 4 instead of 5 and textFontWeight 17
     * instead of 18. TextButtonBigSub, TextButtonSmallGrey and TextButtonSmallSub share this
     * layout, and none of the four has a textStyle constant.
     */
    public static int[] TextButtonBigGrey;
    public static int TextButtonBigGrey_android_background = 4;
    public static int TextButtonBigGrey_android_ellipsize = 2;
    public static int TextButtonBigGrey_android_gravity = 3;
    public static int TextButtonBigGrey_android_layout_height = 8;
    public static int TextButtonBigGrey_android_layout_width = 7;
    public static int TextButtonBigGrey_android_lineHeight = 16;
    public static int TextButtonBigGrey_android_lineSpacingExtra = 11;
    public static int TextButtonBigGrey_android_lineSpacingMultiplier = 12;
    public static int TextButtonBigGrey_android_maxLines = 10;
    public static int TextButtonBigGrey_android_minWidth = 9;
    public static int TextButtonBigGrey_android_paddingBottom = 6;
    public static int TextButtonBigGrey_android_paddingEnd = 14;
    public static int TextButtonBigGrey_android_paddingStart = 13;
    public static int TextButtonBigGrey_android_paddingTop = 5;
    public static int TextButtonBigGrey_android_stateListAnimator = 15;
    public static int TextButtonBigGrey_android_textColor = 1;
    public static int TextButtonBigGrey_android_textFontWeight = 17;
    public static int TextButtonBigGrey_android_textSize = 0;
    public static int[] TextButtonBigSub;
    public static int TextButtonBigSub_android_background = 4;
    public static int TextButtonBigSub_android_ellipsize = 2;
    public static int TextButtonBigSub_android_gravity = 3;
    public static int TextButtonBigSub_android_layout_height = 8;
    public static int TextButtonBigSub_android_layout_width = 7;
    public static int TextButtonBigSub_android_lineHeight = 16;
    public static int TextButtonBigSub_android_lineSpacingExtra = 11;
    public static int TextButtonBigSub_android_lineSpacingMultiplier = 12;
    public static int TextButtonBigSub_android_maxLines = 10;
    public static int TextButtonBigSub_android_minWidth = 9;
    public static int TextButtonBigSub_android_paddingBottom = 6;
    public static int TextButtonBigSub_android_paddingEnd = 14;
    public static int TextButtonBigSub_android_paddingStart = 13;
    public static int TextButtonBigSub_android_paddingTop = 5;
    public static int TextButtonBigSub_android_stateListAnimator = 15;
    public static int TextButtonBigSub_android_textColor = 1;
    public static int TextButtonBigSub_android_textFontWeight = 17;
    public static int TextButtonBigSub_android_textSize = 0;
    public static int[] TextButtonSmallGrey;
    public static int TextButtonSmallGrey_android_background = 4;
    public static int TextButtonSmallGrey_android_ellipsize = 2;
    public static int TextButtonSmallGrey_android_gravity = 3;
    public static int TextButtonSmallGrey_android_layout_height = 8;
    public static int TextButtonSmallGrey_android_layout_width = 7;
    public static int TextButtonSmallGrey_android_lineHeight = 16;
    public static int TextButtonSmallGrey_android_lineSpacingExtra = 11;
    public static int TextButtonSmallGrey_android_lineSpacingMultiplier = 12;
    public static int TextButtonSmallGrey_android_maxLines = 10;
    public static int TextButtonSmallGrey_android_minWidth = 9;
    public static int TextButtonSmallGrey_android_paddingBottom = 6;
    public static int TextButtonSmallGrey_android_paddingEnd = 14;
    public static int TextButtonSmallGrey_android_paddingStart = 13;
    public static int TextButtonSmallGrey_android_paddingTop = 5;
    public static int TextButtonSmallGrey_android_stateListAnimator = 15;
    public static int TextButtonSmallGrey_android_textColor = 1;
    public static int TextButtonSmallGrey_android_textFontWeight = 17;
    public static int TextButtonSmallGrey_android_textSize = 0;
    public static int[] TextButtonSmallSub;
    public static int TextButtonSmallSub_android_background = 4;
    public static int TextButtonSmallSub_android_ellipsize = 2;
    public static int TextButtonSmallSub_android_gravity = 3;
    public static int TextButtonSmallSub_android_layout_height = 8;
    public static int TextButtonSmallSub_android_layout_width = 7;
    public static int TextButtonSmallSub_android_lineHeight = 16;
    public static int TextButtonSmallSub_android_lineSpacingExtra = 11;
    public static int TextButtonSmallSub_android_lineSpacingMultiplier = 12;
    public static int TextButtonSmallSub_android_maxLines = 10;
    public static int TextButtonSmallSub_android_minWidth = 9;
    public static int TextButtonSmallSub_android_paddingBottom = 6;
    public static int TextButtonSmallSub_android_paddingEnd = 14;
    public static int TextButtonSmallSub_android_paddingStart = 13;
    public static int TextButtonSmallSub_android_paddingTop = 5;
    public static int TextButtonSmallSub_android_stateListAnimator = 15;
    public static int TextButtonSmallSub_android_textColor = 1;
    public static int TextButtonSmallSub_android_textFontWeight = 17;
    public static int TextButtonSmallSub_android_textSize = 0;
    /**
     * This array has forty-five entries at positions 0 to 44, and each position is claimed by one
     * TextView_* constant below. TextViewAppearance's array and constant are declared in between,
     * and its prefix also begins with "TextView". TextViewAppearance_android_textAppearance (0)
     * therefore indexes the one-entry TextViewAppearance array, not this one.
     */
    public static int[] TextView;
    public static int[] TextViewAppearance;
    public static int TextViewAppearance_android_textAppearance = 0;
    public static int TextView_android_cursorVisible = 13;
    public static int TextView_android_drawableBottom = 31;
    public static int TextView_android_drawableEnd = 39;
    public static int TextView_android_drawableLeft = 32;
    public static int TextView_android_drawablePadding = 34;
    public static int TextView_android_drawableRight = 33;
    public static int TextView_android_drawableStart = 38;
    public static int TextView_android_drawableTop = 30;
    public static int TextView_android_elegantTextHeight = 41;
    public static int TextView_android_ems = 19;
    public static int TextView_android_fontFamily = 40;
    public static int TextView_android_fontFeatureSettings = 43;
    public static int TextView_android_gravity = 7;
    public static int TextView_android_height = 16;
    public static int TextView_android_includeFontPadding = 24;
    public static int TextView_android_letterSpacing = 42;
    public static int TextView_android_lineSpacingExtra = 35;
    public static int TextView_android_lineSpacingMultiplier = 36;
    public static int TextView_android_lines = 15;
    public static int TextView_android_maxEms = 18;
    public static int TextView_android_maxHeight = 9;
    public static int TextView_android_maxLength = 25;
    public static int TextView_android_maxLines = 14;
    public static int TextView_android_maxWidth = 8;
    public static int TextView_android_minEms = 21;
    /**
     * TextView_android_minHeight is 11 here, while View_android_minHeight is 13 and
     * UmuButton_android_minHeight is 11. All three read id 16843072, which shows that the same
     * attribute needs each array's own constant.
     */
    public static int TextView_android_minHeight = 11;
    public static int TextView_android_minLines = 17;
    public static int TextView_android_minWidth = 10;
    public static int TextView_android_scrollHorizontally = 22;
    public static int TextView_android_shadowColor = 26;
    public static int TextView_android_shadowDx = 27;
    public static int TextView_android_shadowDy = 28;
    public static int TextView_android_shadowRadius = 29;
    public static int TextView_android_singleLine = 23;
    public static int TextView_android_textAllCaps = 37;
    public static int TextView_android_textColor = 3;
    public static int TextView_android_textColorHighlight = 4;
    public static int TextView_android_textColorHint = 5;
    public static int TextView_android_textColorLink = 6;
    public static int TextView_android_textScaleX = 12;
    public static int TextView_android_textSize = 0;
    public static int TextView_android_textStyle = 2;
    public static int TextView_android_typeface = 1;
    public static int TextView_android_width = 20;
    public static int TextView_tv_fontFamily = 44;
    /**
     * The arrays for these widgets are declared together, ahead of their index constants.
     * UMUTabLayout and UmuTabLayout differ only in letter case, and Java keeps them as two fields:
     * one array has two entries and the other one, with different ids. Their constants follow the
     * matching case: tabLayoutStyle and titleTextSize for UMUTabLayout, twoLine for UmuTabLayout.
     */
    public static int[] UMUTabLayout;
    public static int[] UMUViewPager;
    public static int[] UmuAppBarLayout;
    public static int[] UmuButton;
    public static int[] UmuCheckbox;
    public static int[] UmuTabLayout;
    public static int UMUTabLayout_tabLayoutStyle = 0;
    public static int UMUTabLayout_titleTextSize = 1;
    public static int UMUViewPager_scrollable = 0;
    public static int UmuAppBarLayout_safePadding = 0;
    public static int UmuButton_android_background = 5;
    public static int UmuButton_android_ellipsize = 3;
    public static int UmuButton_android_gravity = 4;
    public static int UmuButton_android_layout_height = 9;
    /**
     * UmuButton has twenty-one entries: the nineteen BigBrand ids plus minHeight at 11 and
     * layout_weight at 13. From maxLines on, positions move up: maxLines is 12, lineSpacingExtra
     * 14, lineHeight 19 and textFontWeight 20. minWidth stays at 10.
     */
    public static int UmuButton_android_layout_weight = 13;
    public static int UmuButton_android_layout_width = 8;
    public static int UmuButton_android_lineHeight = 19;
    public static int UmuButton_android_lineSpacingExtra = 14;
    public static int UmuButton_android_lineSpacingMultiplier = 15;
    public static int UmuButton_android_maxLines = 12;
    public static int UmuButton_android_minHeight = 11;
    public static int UmuButton_android_minWidth = 10;
    public static int UmuButton_android_paddingBottom = 7;
    public static int UmuButton_android_paddingEnd = 17;
    public static int UmuButton_android_paddingStart = 16;
    public static int UmuButton_android_paddingTop = 6;
    public static int UmuButton_android_stateListAnimator = 18;
    public static int UmuButton_android_textColor = 2;
    public static int UmuButton_android_textFontWeight = 20;
    public static int UmuButton_android_textSize = 0;
    public static int UmuButton_android_textStyle = 1;
    public static int UmuCheckbox_umuCheckboxStyle = 0;
    public static int UmuTabLayout_twoLine = 0;
    /**
     * This array has thirty entries at positions 0 to 29. android_theme sits at 0 because its id
     * 16842752 is the smallest. View_android_theme (0) and View_theme (29) read different ids in
     * the same array.
     */
    public static int[] View;
    public static int View_android_background = 3;
    public static int View_android_backgroundTint = 25;
    public static int View_android_backgroundTintMode = 26;
    public static int View_android_elevation = 24;
    public static int View_android_fadeScrollbars = 17;
    public static int View_android_fadingEdgeLength = 11;
    public static int View_android_focusable = 9;
    public static int View_android_layoutDirection = 21;
    public static int View_android_minHeight = 13;
    public static int View_android_minWidth = 12;
    /**
     * android_padding (4) and the per-side paddingLeft 5, paddingTop 6, paddingRight 7 and
     * paddingBottom 8 each have their own id. paddingStart and paddingEnd come much later, at 22
     * and 23, because their ids are larger.
     */
    public static int View_android_padding = 4;
    public static int View_android_paddingBottom = 8;
    public static int View_android_paddingEnd = 23;
    public static int View_android_paddingLeft = 5;
    public static int View_android_paddingRight = 7;
    public static int View_android_paddingStart = 22;
    public static int View_android_paddingTop = 6;
    public static int View_android_requiresFadingEdge = 18;
    public static int View_android_scrollbarDefaultDelayBeforeFade = 16;
    public static int View_android_scrollbarFadeDuration = 15;
    public static int View_android_scrollbarSize = 1;
    public static int View_android_scrollbarStyle = 2;
    public static int View_android_soundEffectsEnabled = 14;
    public static int View_android_textAlignment = 20;
    public static int View_android_textDirection = 19;
    public static int View_android_theme = 0;
    public static int View_android_visibility = 10;
    /**
     * These three positions, 27 to 29, hold the three largest ids in View: 2130969864, 2130969867
     * and 2130970370. That is why they follow every android_ entry.
     */
    public static int View_paddingEnd = 27;
    public static int View_paddingStart = 28;
    public static int View_theme = 29;

    /**
     * This is the only constructor, and nothing in the class calls it.
     */
    private R$styleable() {
    }

    static {
        // Class initialization runs this block once, in source order, and the JVM makes other
        // threads wait until it finishes, so no thread sees a partly built set of arrays. Each
        // array is created with a fixed length and then filled slot by slot. Each length matches
        // the number of index constants with that prefix; for example, AlignTextView has length 1
        // and one constant.
        int[] ints = new int[1];
        ints[0] = 2130968646;
        AlignTextView = ints;
        int[] ints2 = new int[8];
        ints2[0] = 16843122;
        ints2[1] = 16843124;
        ints2[2] = 16843126;
        ints2[3] = 16843362;
        ints2[4] = 16843363;
        ints2[5] = 16843395;
        ints2[6] = 16843436;
        ints2[7] = 16843437;
        AutoCompleteTextView = ints2;
        int[] ints3 = new int[7];
        ints3[0] = 16842901;
        ints3[1] = 2130968690;
        ints3[2] = 2130968691;
        ints3[3] = 2130968692;
        ints3[4] = 2130968693;
        ints3[5] = 2130968694;
        ints3[6] = 2130969608;
        AvatarLayout = ints3;
        int[] ints4 = new int[9];
        ints4[0] = 2130968894;
        ints4[1] = 2130969452;
        ints4[2] = 2130969453;
        ints4[3] = 2130969454;
        ints4[4] = 2130969455;
        ints4[5] = 2130969456;
        ints4[6] = 2130969457;
        ints4[7] = 2130969458;
        ints4[8] = 2130969459;
        BaseIndicator = ints4;
        int[] ints5 = new int[2];
        ints5[0] = 2130968750;
        ints5[1] = 2130968751;
        CircleImageView = ints5;
        int[] ints6 = new int[7];
        ints6[0] = 2130970527;
        ints6[1] = 2130970528;
        ints6[2] = 2130970529;
        ints6[3] = 2130970530;
        ints6[4] = 2130970531;
        ints6[5] = 2130970532;
        ints6[6] = 2130970533;
        CircleLineViewPagerIndicator = ints6;
        int[] ints7 = new int[7];
        ints7[0] = 2130968669;
        ints7[1] = 2130968670;
        ints7[2] = 2130968671;
        ints7[3] = 2130968675;
        ints7[4] = 2130968676;
        ints7[5] = 2130969051;
        ints7[6] = 2130969052;
        CollapseLayout = ints7;
        int[] ints8 = new int[8];
        ints8[0] = 2130968673;
        ints8[1] = 2130968924;
        ints8[2] = 2130968936;
        ints8[3] = 2130969881;
        ints8[4] = 2130969998;
        ints8[5] = 2130970098;
        ints8[6] = 2130970432;
        ints8[7] = 2130970433;
        CollapseTextView = ints8;
        // These are ContainedButtonBigBrand's nineteen ids. ContainedButtonSmallBrand and the six
        // nineteen-entry OutlinedButton arrays are built later with the same values in the same
        // order, each as its own array object, so writing to an element here leaves them
        // unchanged.
        int[] ints9 = new int[19];
        ints9[0] = 16842901;
        ints9[1] = 16842903;
        ints9[2] = 16842904;
        ints9[3] = 16842923;
        ints9[4] = 16842927;
        ints9[5] = 16842964;
        ints9[6] = 16842967;
        ints9[7] = 16842969;
        ints9[8] = 16842996;
        ints9[9] = 16842997;
        ints9[10] = 16843071;
        ints9[11] = 16843091;
        ints9[12] = 16843287;
        ints9[13] = 16843288;
        ints9[14] = 16843699;
        ints9[15] = 16843700;
        ints9[16] = 16843848;
        ints9[17] = 16844159;
        ints9[18] = 16844165;
        ContainedButtonBigBrand = ints9;
        // Compared with the array above, positions 10 and 11 take 16843000 and 16843002, positions
        // 18 and 19 take 16843701 and 16843702, and positions 23 to 26 take four larger ids. The
        // shared ids keep their relative order but sit at shifted positions.
        int[] ints11 = new int[27];
        ints11[0] = 16842901;
        ints11[1] = 16842903;
        ints11[2] = 16842904;
        ints11[3] = 16842923;
        ints11[4] = 16842927;
        ints11[5] = 16842964;
        ints11[6] = 16842967;
        ints11[7] = 16842969;
        ints11[8] = 16842996;
        ints11[9] = 16842997;
        ints11[10] = 16843000;
        ints11[11] = 16843002;
        ints11[12] = 16843071;
        ints11[13] = 16843091;
        ints11[14] = 16843287;
        ints11[15] = 16843288;
        ints11[16] = 16843699;
        ints11[17] = 16843700;
        ints11[18] = 16843701;
        ints11[19] = 16843702;
        ints11[20] = 16843848;
        ints11[21] = 16844159;
        ints11[22] = 16844165;
        ints11[23] = 2130968683;
        ints11[24] = 2130968684;
        ints11[25] = 2130968686;
        ints11[26] = 2130968687;
        ContainedButtonFilledBrand = ints11;
        int[] ints12 = new int[19];
        ints12[0] = 16842901;
        ints12[1] = 16842903;
        ints12[2] = 16842904;
        ints12[3] = 16842923;
        ints12[4] = 16842927;
        ints12[5] = 16842964;
        ints12[6] = 16842967;
        ints12[7] = 16842969;
        ints12[8] = 16842996;
        ints12[9] = 16842997;
        ints12[10] = 16843071;
        ints12[11] = 16843091;
        ints12[12] = 16843287;
        ints12[13] = 16843288;
        ints12[14] = 16843699;
        ints12[15] = 16843700;
        ints12[16] = 16843848;
        ints12[17] = 16844159;
        ints12[18] = 16844165;
        ContainedButtonSmallBrand = ints12;
        // This array ends at 16843848, position 16, and omits the two largest ids (16844159 and
        // 16844165) that the other button arrays carry.
        int[] ints13 = new int[17];
        ints13[0] = 16842901;
        ints13[1] = 16842903;
        ints13[2] = 16842904;
        ints13[3] = 16842923;
        ints13[4] = 16842927;
        ints13[5] = 16842964;
        ints13[6] = 16842967;
        ints13[7] = 16842969;
        ints13[8] = 16842996;
        ints13[9] = 16842997;
        ints13[10] = 16843071;
        ints13[11] = 16843091;
        ints13[12] = 16843287;
        ints13[13] = 16843288;
        ints13[14] = 16843699;
        ints13[15] = 16843700;
        ints13[16] = 16843848;
        ContainedButtonSmallGrey = ints13;
        int[] ints14 = new int[3];
        ints14[0] = 2130968925;
        ints14[1] = 2130968926;
        ints14[2] = 2130969247;
        ExpandableTags = ints14;
        int[] ints15 = new int[2];
        ints15[0] = 2130969607;
        ints15[1] = 2130970001;
        Filled2ButtonGroup = ints15;
        int[] ints16 = new int[1];
        ints16[0] = 2130969407;
        HollowTag = ints16;
        // The two INTERNAL_ arrays each get their own zero-length array object rather than sharing
        // one.
        int[] ints17 = new int[0];
        INTERNAL_ContainedButtonBottomBrand = ints17;
        int[] ints18 = new int[0];
        INTERNAL_OutlinedButtonBottomBrand = ints18;
        int[] ints19 = new int[8];
        ints19[0] = 2130969839;
        ints19[1] = 2130969945;
        ints19[2] = 2130969949;
        ints19[3] = 2130970113;
        ints19[4] = 2130970149;
        ints19[5] = 2130970172;
        ints19[6] = 2130970173;
        ints19[7] = 2130970174;
        IRatingBar = ints19;
        int[] ints20 = new int[6];
        ints20[0] = 16842901;
        ints20[1] = 16842903;
        ints20[2] = 16843287;
        ints20[3] = 16843288;
        ints20[4] = 16844159;
        ints20[5] = 16844165;
        Large1Bold = ints20;
        // Large1Regular's array is Large1Bold's with 16842903 removed. That removal is why each
        // Regular constant past textSize is one less than its Bold counterpart.
        int[] ints21 = new int[5];
        ints21[0] = 16842901;
        ints21[1] = 16843287;
        ints21[2] = 16843288;
        ints21[3] = 16844159;
        ints21[4] = 16844165;
        Large1Regular = ints21;
        int[] ints22 = new int[6];
        ints22[0] = 16842901;
        ints22[1] = 16842903;
        ints22[2] = 16843287;
        ints22[3] = 16843288;
        ints22[4] = 16844159;
        ints22[5] = 16844165;
        Large2Bold = ints22;
        int[] ints23 = new int[5];
        ints23[0] = 16842901;
        ints23[1] = 16843287;
        ints23[2] = 16843288;
        ints23[3] = 16844159;
        ints23[4] = 16844165;
        Large2Regular = ints23;
        int[] ints24 = new int[1];
        ints24[0] = 2130969070;
        LevelTextView = ints24;
        int[] ints25 = new int[5];
        ints25[0] = 2130969007;
        ints25[1] = 2130969636;
        ints25[2] = 2130969838;
        ints25[3] = 2130969859;
        ints25[4] = 2130969869;
        MultiRecyclerLayout = ints25;
        int[] ints26 = new int[6];
        ints26[0] = 16842901;
        ints26[1] = 16842903;
        ints26[2] = 16843287;
        ints26[3] = 16843288;
        ints26[4] = 16844159;
        ints26[5] = 16844165;
        Normal1Bold = ints26;
        int[] ints27 = new int[5];
        ints27[0] = 16842901;
        ints27[1] = 16843287;
        ints27[2] = 16843288;
        ints27[3] = 16844159;
        ints27[4] = 16844165;
        Normal1Regular = ints27;
        int[] ints28 = new int[6];
        ints28[0] = 16842901;
        ints28[1] = 16842903;
        ints28[2] = 16843287;
        ints28[3] = 16843288;
        ints28[4] = 16844159;
        ints28[5] = 16844165;
        Normal2Bold = ints28;
        int[] ints29 = new int[5];
        ints29[0] = 16842901;
        ints29[1] = 16843287;
        ints29[2] = 16843288;
        ints29[3] = 16844159;
        ints29[4] = 16844165;
        Normal2Regular = ints29;
        int[] ints30 = new int[6];
        ints30[0] = 16842901;
        ints30[1] = 16842903;
        ints30[2] = 16843287;
        ints30[3] = 16843288;
        ints30[4] = 16844159;
        ints30[5] = 16844165;
        Normal3Bold = ints30;
        int[] ints31 = new int[5];
        ints31[0] = 16842901;
        ints31[1] = 16843287;
        ints31[2] = 16843288;
        ints31[3] = 16844159;
        ints31[4] = 16844165;
        Normal3Regular = ints31;
        int[] ints32 = new int[3];
        ints32[0] = 2130969841;
        ints32[1] = 2130969842;
        ints32[2] = 2130969909;
        NumberEditText = ints32;
        int[] ints33 = new int[19];
        ints33[0] = 16842901;
        ints33[1] = 16842903;
        ints33[2] = 16842904;
        ints33[3] = 16842923;
        ints33[4] = 16842927;
        ints33[5] = 16842964;
        ints33[6] = 16842967;
        ints33[7] = 16842969;
        ints33[8] = 16842996;
        ints33[9] = 16842997;
        ints33[10] = 16843071;
        ints33[11] = 16843091;
        ints33[12] = 16843287;
        ints33[13] = 16843288;
        ints33[14] = 16843699;
        ints33[15] = 16843700;
        ints33[16] = 16843848;
        ints33[17] = 16844159;
        ints33[18] = 16844165;
        OutlinedButtonBigBrand = ints33;
        int[] ints34 = new int[19];
        ints34[0] = 16842901;
        ints34[1] = 16842903;
        ints34[2] = 16842904;
        ints34[3] = 16842923;
        ints34[4] = 16842927;
        ints34[5] = 16842964;
        ints34[6] = 16842967;
        ints34[7] = 16842969;
        ints34[8] = 16842996;
        ints34[9] = 16842997;
        ints34[10] = 16843071;
        ints34[11] = 16843091;
        ints34[12] = 16843287;
        ints34[13] = 16843288;
        ints34[14] = 16843699;
        ints34[15] = 16843700;
        ints34[16] = 16843848;
        ints34[17] = 16844159;
        ints34[18] = 16844165;
        OutlinedButtonBigBrandTransparent = ints34;
        int[] ints35 = new int[19];
        ints35[0] = 16842901;
        ints35[1] = 16842903;
        ints35[2] = 16842904;
        ints35[3] = 16842923;
        ints35[4] = 16842927;
        ints35[5] = 16842964;
        ints35[6] = 16842967;
        ints35[7] = 16842969;
        ints35[8] = 16842996;
        ints35[9] = 16842997;
        ints35[10] = 16843071;
        ints35[11] = 16843091;
        ints35[12] = 16843287;
        ints35[13] = 16843288;
        ints35[14] = 16843699;
        ints35[15] = 16843700;
        ints35[16] = 16843848;
        ints35[17] = 16844159;
        ints35[18] = 16844165;
        OutlinedButtonBigGrey = ints35;
        int[] ints36 = new int[27];
        ints36[0] = 16842901;
        ints36[1] = 16842903;
        ints36[2] = 16842904;
        ints36[3] = 16842923;
        ints36[4] = 16842927;
        ints36[5] = 16842964;
        ints36[6] = 16842967;
        ints36[7] = 16842969;
        ints36[8] = 16842996;
        ints36[9] = 16842997;
        ints36[10] = 16843000;
        ints36[11] = 16843002;
        ints36[12] = 16843071;
        ints36[13] = 16843091;
        ints36[14] = 16843287;
        ints36[15] = 16843288;
        ints36[16] = 16843699;
        ints36[17] = 16843700;
        ints36[18] = 16843701;
        ints36[19] = 16843702;
        ints36[20] = 16843848;
        ints36[21] = 16844159;
        ints36[22] = 16844165;
        ints36[23] = 2130968683;
        ints36[24] = 2130968684;
        ints36[25] = 2130968686;
        ints36[26] = 2130968687;
        OutlinedButtonFilledBrand = ints36;
        int[] ints37 = new int[19];
        ints37[0] = 16842901;
        ints37[1] = 16842903;
        ints37[2] = 16842904;
        ints37[3] = 16842923;
        ints37[4] = 16842927;
        ints37[5] = 16842964;
        ints37[6] = 16842967;
        ints37[7] = 16842969;
        ints37[8] = 16842996;
        ints37[9] = 16842997;
        ints37[10] = 16843071;
        ints37[11] = 16843091;
        ints37[12] = 16843287;
        ints37[13] = 16843288;
        ints37[14] = 16843699;
        ints37[15] = 16843700;
        ints37[16] = 16843848;
        ints37[17] = 16844159;
        ints37[18] = 16844165;
        OutlinedButtonSmallBrand = ints37;
        int[] ints38 = new int[19];
        ints38[0] = 16842901;
        ints38[1] = 16842903;
        ints38[2] = 16842904;
        ints38[3] = 16842923;
        ints38[4] = 16842927;
        ints38[5] = 16842964;
        ints38[6] = 16842967;
        ints38[7] = 16842969;
        ints38[8] = 16842996;
        ints38[9] = 16842997;
        ints38[10] = 16843071;
        ints38[11] = 16843091;
        ints38[12] = 16843287;
        ints38[13] = 16843288;
        ints38[14] = 16843699;
        ints38[15] = 16843700;
        ints38[16] = 16843848;
        ints38[17] = 16844159;
        ints38[18] = 16844165;
        OutlinedButtonSmallBrandTransparent = ints38;
        int[] ints39 = new int[19];
        ints39[0] = 16842901;
        ints39[1] = 16842903;
        ints39[2] = 16842904;
        ints39[3] = 16842923;
        ints39[4] = 16842927;
        ints39[5] = 16842964;
        ints39[6] = 16842967;
        ints39[7] = 16842969;
        ints39[8] = 16842996;
        ints39[9] = 16842997;
        ints39[10] = 16843071;
        ints39[11] = 16843091;
        ints39[12] = 16843287;
        ints39[13] = 16843288;
        ints39[14] = 16843699;
        ints39[15] = 16843700;
        ints39[16] = 16843848;
        ints39[17] = 16844159;
        ints39[18] = 16844165;
        OutlinedButtonSmallGrey = ints39;
        // The ids run from 2130969954 upward, but 2130969961 is skipped between positions 6 and 7
        // and 2130969972 between positions 16 and 17. RippleView's array receives those two ids.
        int[] ints40 = new int[20];
        ints40[0] = 2130969954;
        ints40[1] = 2130969955;
        ints40[2] = 2130969956;
        ints40[3] = 2130969957;
        ints40[4] = 2130969958;
        ints40[5] = 2130969959;
        ints40[6] = 2130969960;
        ints40[7] = 2130969962;
        ints40[8] = 2130969963;
        ints40[9] = 2130969964;
        ints40[10] = 2130969965;
        ints40[11] = 2130969966;
        ints40[12] = 2130969967;
        ints40[13] = 2130969968;
        ints40[14] = 2130969969;
        ints40[15] = 2130969970;
        ints40[16] = 2130969971;
        ints40[17] = 2130969973;
        ints40[18] = 2130969974;
        ints40[19] = 2130969975;
        RippleDrawable = ints40;
        int[] ints41 = new int[2];
        ints41[0] = 2130969961;
        ints41[1] = 2130969972;
        RippleView = ints41;
        int[] ints42 = new int[1];
        ints42[0] = 2130969058;
        RoundRectImageView = ints42;
        int[] ints43 = new int[2];
        ints43[0] = 2130968697;
        ints43[1] = 2130969064;
        RoundedCornerView = ints43;
        int[] ints44 = new int[1];
        ints44[0] = 2130968829;
        ScrollEditText = ints44;
        int[] ints45 = new int[3];
        // Position 0 holds 16843660, the same id stored at position 11 of TextAppearance and
        // position 37 of TextView.
        ints45[0] = 16843660;
        ints45[1] = 2130969708;
        ints45[2] = 2130969752;
        SizeAdjustingTextView = ints45;
        int[] ints46 = new int[5];
        ints46[0] = 16842901;
        ints46[1] = 16843287;
        ints46[2] = 16843288;
        ints46[3] = 16844159;
        ints46[4] = 16844165;
        Small1Regular = ints46;
        int[] ints47 = new int[5];
        ints47[0] = 16842901;
        ints47[1] = 16843287;
        ints47[2] = 16843288;
        ints47[3] = 16844159;
        ints47[4] = 16844165;
        Small2Regular = ints47;
        int[] ints48 = new int[1];
        ints48[0] = 2130970147;
        SolidTag = ints48;
        int[] ints49 = new int[3];
        ints49[0] = 2130969464;
        ints49[1] = 2130970184;
        ints49[2] = 2130970237;
        SwipeMenuLayout = ints49;
        // The two smaller ids take positions 0 and 1. The nine consecutive ids from 2130970228
        // fill positions 2 to 10 in order.
        int[] ints50 = new int[11];
        ints50[0] = 16842927;
        ints50[1] = 16843014;
        ints50[2] = 2130970228;
        ints50[3] = 2130970229;
        ints50[4] = 2130970230;
        ints50[5] = 2130970231;
        ints50[6] = 2130970232;
        ints50[7] = 2130970233;
        ints50[8] = 2130970234;
        ints50[9] = 2130970235;
        ints50[10] = 2130970236;
        Switch = ints50;
        int[] ints51 = new int[9];
        ints51[0] = 2130969384;
        ints51[1] = 2130969469;
        ints51[2] = 2130969844;
        ints51[3] = 2130969845;
        ints51[4] = 2130969846;
        ints51[5] = 2130969934;
        ints51[6] = 2130969935;
        ints51[7] = 2130969953;
        ints51[8] = 2130970072;
        SwitchView = ints51;
        int[] ints52 = new int[1];
        ints52[0] = 2130969368;
        TagFlowLayout = ints52;
        int[] ints53 = new int[22];
        // Positions 0 to 16 hold ids that also appear in TextView, but often at different
        // positions. For example, 16843105, the shadowColor id, is at 7 here and at 26 in
        // TextView, because TextView has more ids between.
        ints53[0] = 16842901;
        ints53[1] = 16842902;
        ints53[2] = 16842903;
        ints53[3] = 16842904;
        ints53[4] = 16842905;
        ints53[5] = 16842906;
        ints53[6] = 16842907;
        ints53[7] = 16843105;
        ints53[8] = 16843106;
        ints53[9] = 16843107;
        ints53[10] = 16843108;
        ints53[11] = 16843660;
        ints53[12] = 16843692;
        ints53[13] = 16843869;
        ints53[14] = 16843958;
        ints53[15] = 16843959;
        ints53[16] = 16844165;
        ints53[17] = 2130969345;
        ints53[18] = 2130969355;
        ints53[19] = 2130970283;
        ints53[20] = 2130970357;
        ints53[21] = 2130970471;
        TextAppearance = ints53;
        // TextButtonBigGrey's eighteen ids. TextButtonBigSub, TextButtonSmallGrey and
        // TextButtonSmallSub are built next with identical contents, each as a separate array
        // object.
        int[] ints54 = new int[18];
        ints54[0] = 16842901;
        ints54[1] = 16842904;
        ints54[2] = 16842923;
        ints54[3] = 16842927;
        ints54[4] = 16842964;
        ints54[5] = 16842967;
        ints54[6] = 16842969;
        ints54[7] = 16842996;
        ints54[8] = 16842997;
        ints54[9] = 16843071;
        ints54[10] = 16843091;
        ints54[11] = 16843287;
        ints54[12] = 16843288;
        ints54[13] = 16843699;
        ints54[14] = 16843700;
        ints54[15] = 16843848;
        ints54[16] = 16844159;
        ints54[17] = 16844165;
        TextButtonBigGrey = ints54;
        int[] ints55 = new int[18];
        ints55[0] = 16842901;
        ints55[1] = 16842904;
        ints55[2] = 16842923;
        ints55[3] = 16842927;
        ints55[4] = 16842964;
        ints55[5] = 16842967;
        ints55[6] = 16842969;
        ints55[7] = 16842996;
        ints55[8] = 16842997;
        ints55[9] = 16843071;
        ints55[10] = 16843091;
        ints55[11] = 16843287;
        ints55[12] = 16843288;
        ints55[13] = 16843699;
        ints55[14] = 16843700;
        ints55[15] = 16843848;
        ints55[16] = 16844159;
        ints55[17] = 16844165;
        TextButtonBigSub = ints55;
        int[] ints56 = new int[18];
        ints56[0] = 16842901;
        ints56[1] = 16842904;
        ints56[2] = 16842923;
        ints56[3] = 16842927;
        ints56[4] = 16842964;
        ints56[5] = 16842967;
        ints56[6] = 16842969;
        ints56[7] = 16842996;
        ints56[8] = 16842997;
        ints56[9] = 16843071;
        ints56[10] = 16843091;
        ints56[11] = 16843287;
        ints56[12] = 16843288;
        ints56[13] = 16843699;
        ints56[14] = 16843700;
        ints56[15] = 16843848;
        ints56[16] = 16844159;
        ints56[17] = 16844165;
        TextButtonSmallGrey = ints56;
        int[] ints57 = new int[18];
        ints57[0] = 16842901;
        ints57[1] = 16842904;
        ints57[2] = 16842923;
        ints57[3] = 16842927;
        ints57[4] = 16842964;
        ints57[5] = 16842967;
        ints57[6] = 16842969;
        ints57[7] = 16842996;
        ints57[8] = 16842997;
        ints57[9] = 16843071;
        ints57[10] = 16843091;
        ints57[11] = 16843287;
        ints57[12] = 16843288;
        ints57[13] = 16843699;
        ints57[14] = 16843700;
        ints57[15] = 16843848;
        ints57[16] = 16844159;
        ints57[17] = 16844165;
        TextButtonSmallSub = ints57;
        // TextView's forty-five ids. The final slot, 44, holds 2130970471, the same id that
        // TextAppearance stores last at 21.
        int[] ints58 = new int[45];
        ints58[0] = 16842901;
        ints58[1] = 16842902;
        ints58[2] = 16842903;
        ints58[3] = 16842904;
        ints58[4] = 16842905;
        ints58[5] = 16842906;
        ints58[6] = 16842907;
        ints58[7] = 16842927;
        ints58[8] = 16843039;
        ints58[9] = 16843040;
        ints58[10] = 16843071;
        ints58[11] = 16843072;
        ints58[12] = 16843089;
        ints58[13] = 16843090;
        ints58[14] = 16843091;
        ints58[15] = 16843092;
        ints58[16] = 16843093;
        ints58[17] = 16843094;
        ints58[18] = 16843095;
        ints58[19] = 16843096;
        ints58[20] = 16843097;
        ints58[21] = 16843098;
        ints58[22] = 16843099;
        ints58[23] = 16843101;
        ints58[24] = 16843103;
        ints58[25] = 16843104;
        ints58[26] = 16843105;
        ints58[27] = 16843106;
        ints58[28] = 16843107;
        ints58[29] = 16843108;
        ints58[30] = 16843117;
        ints58[31] = 16843118;
        ints58[32] = 16843119;
        ints58[33] = 16843120;
        ints58[34] = 16843121;
        ints58[35] = 16843287;
        ints58[36] = 16843288;
        ints58[37] = 16843660;
        ints58[38] = 16843666;
        ints58[39] = 16843667;
        ints58[40] = 16843692;
        ints58[41] = 16843869;
        ints58[42] = 16843958;
        ints58[43] = 16843959;
        ints58[44] = 2130970471;
        TextView = ints58;
        int[] ints59 = new int[1];
        ints59[0] = 16842804;
        TextViewAppearance = ints59;
        int[] ints60 = new int[2];
        ints60[0] = 2130970260;
        ints60[1] = 2130970418;
        UMUTabLayout = ints60;
        int[] ints61 = new int[1];
        ints61[0] = 2130970047;
        UMUViewPager = ints61;
        int[] ints62 = new int[1];
        ints62[0] = 2130970021;
        UmuAppBarLayout = ints62;
        // This is the BigBrand id list with 16843072 inserted at 11 and 16843137 at 13. These
        // match UmuButton's minHeight and layout_weight constants.
        int[] ints63 = new int[21];
        ints63[0] = 16842901;
        ints63[1] = 16842903;
        ints63[2] = 16842904;
        ints63[3] = 16842923;
        ints63[4] = 16842927;
        ints63[5] = 16842964;
        ints63[6] = 16842967;
        ints63[7] = 16842969;
        ints63[8] = 16842996;
        ints63[9] = 16842997;
        ints63[10] = 16843071;
        ints63[11] = 16843072;
        ints63[12] = 16843091;
        ints63[13] = 16843137;
        ints63[14] = 16843287;
        ints63[15] = 16843288;
        ints63[16] = 16843699;
        ints63[17] = 16843700;
        ints63[18] = 16843848;
        ints63[19] = 16844159;
        ints63[20] = 16844165;
        UmuButton = ints63;
        int[] ints64 = new int[1];
        ints64[0] = 2130970506;
        UmuCheckbox = ints64;
        int[] ints65 = new int[1];
        ints65[0] = 2130970504;
        UmuTabLayout = ints65;
        // View's thirty ids. The last three, at 27 to 29, are the only ids of 2130968646 or above
        // and pair with View_paddingEnd, View_paddingStart and View_theme.
        int[] ints66 = new int[30];
        ints66[0] = 16842752;
        ints66[1] = 16842851;
        ints66[2] = 16842879;
        ints66[3] = 16842964;
        ints66[4] = 16842965;
        ints66[5] = 16842966;
        ints66[6] = 16842967;
        ints66[7] = 16842968;
        ints66[8] = 16842969;
        ints66[9] = 16842970;
        ints66[10] = 16842972;
        ints66[11] = 16842976;
        ints66[12] = 16843071;
        ints66[13] = 16843072;
        ints66[14] = 16843285;
        ints66[15] = 16843432;
        ints66[16] = 16843433;
        ints66[17] = 16843434;
        ints66[18] = 16843685;
        ints66[19] = 16843696;
        ints66[20] = 16843697;
        ints66[21] = 16843698;
        ints66[22] = 16843699;
        ints66[23] = 16843700;
        ints66[24] = 16843840;
        ints66[25] = 16843883;
        ints66[26] = 16843884;
        ints66[27] = 2130969864;
        ints66[28] = 2130969867;
        ints66[29] = 2130970370;
        View = ints66;
    }
}
