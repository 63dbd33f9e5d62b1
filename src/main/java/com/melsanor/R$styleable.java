/*
 * Pairs each named int array of ids with int constants that give positions into that array, so a
 * caller reads an entry as ARRAY[ARRAY_name] instead of by a bare number. Every array lists its
 * ids in ascending numeric order. Its constants run from 0 up to length minus one in that same
 * order, one constant per slot. All members are static, so the values are shared across the
 * process and need no instance.
 */
package com.melsanor;

/**
 * Holds only static members, and the private constructor at the end keeps it from being
 * instantiated.
 */
public final class R$styleable {
  /**
   * Three slots, matched by the constants below with indexes 0, 1 and 2; for example
   * AppWidgetAttrs[AppWidgetAttrs_appWidgetRadius] is AppWidgetAttrs[2], which is 2130968665.
   */
  public static int[] AppWidgetAttrs = new int[] {
    2130968663,
    2130968664,
    2130968665
  };

  /**
   * An index constant stays correct only while its array keeps the same order. Inserting or moving
   * an id without renumbering the constants after it would make reads land on a neighbouring slot.
   */
  public static int AppWidgetAttrs_appWidgetInnerRadius = 0;

  public static int AppWidgetAttrs_appWidgetPadding = 1;

  public static int AppWidgetAttrs_appWidgetRadius = 2;

  /**
   * Single-slot array, so its only constant is index 0.
   */
  public static int[] AvatarOrderLayout = new int[] {
    2130968693
  };

  public static int AvatarOrderLayout_avatar_size = 0;

  /**
   * Nine ascending ids, numbered 0 through 8 by the constants below, so
   * BaseIndicator_indicator_width = 8 reaches the last slot, 2130969459.
   */
  public static int[] BaseIndicator = new int[] {
    2130968894,
    2130969452,
    2130969453,
    2130969454,
    2130969455,
    2130969456,
    2130969457,
    2130969458,
    2130969459
  };

  /**
   * Each constant is valid only with the array its prefix names; using it with another array reads
   * an unrelated slot or runs past that array's end.
   */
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
   * Thirty-eight slots. The first id sits far below the rest, and from index 1 on the ids rise by
   * exactly one per slot, so index k holds 2130968770 + k. For example BubbleSeekBar_bsb_max = 10
   * gives 2130968780 and BubbleSeekBar_bsb_track_size = 37 gives 2130968807.
   */
  public static int[] BubbleSeekBar = new int[] {
    16842766,
    2130968771,
    2130968772,
    2130968773,
    2130968774,
    2130968775,
    2130968776,
    2130968777,
    2130968778,
    2130968779,
    2130968780,
    2130968781,
    2130968782,
    2130968783,
    2130968784,
    2130968785,
    2130968786,
    2130968787,
    2130968788,
    2130968789,
    2130968790,
    2130968791,
    2130968792,
    2130968793,
    2130968794,
    2130968795,
    2130968796,
    2130968797,
    2130968798,
    2130968799,
    2130968800,
    2130968801,
    2130968802,
    2130968803,
    2130968804,
    2130968805,
    2130968806,
    2130968807
  };

  /**
   * Index 0 reads the lone smaller id, 16842766, that heads the array, as the ascending order
   * requires.
   */
  public static int BubbleSeekBar_android_enabled = 0;

  /** Whether show the bubble always. */
  public static int BubbleSeekBar_bsb_always_show_bubble = 1;

  /**
   * From here on each index k maps to the id 2130968770 + k, so index 2 reads 2130968772.
   */
  public static int BubbleSeekBar_bsb_always_show_bubble_delay = 2;

  public static int BubbleSeekBar_bsb_anim_duration = 3;

  public static int BubbleSeekBar_bsb_auto_adjust_section_mark = 4;

  public static int BubbleSeekBar_bsb_bubble_color = 5;

  public static int BubbleSeekBar_bsb_bubble_text_color = 6;

  public static int BubbleSeekBar_bsb_bubble_text_size = 7;

  /** Whether hide the bubble(progress text bubble show when touch thumb. */
  public static int BubbleSeekBar_bsb_hide_bubble = 8;

  public static int BubbleSeekBar_bsb_is_float_type = 9;

  /** Max value of BubbleSeekBar. */
  public static int BubbleSeekBar_bsb_max = 10;

  /** Min value of BubbleSeekBar. */
  public static int BubbleSeekBar_bsb_min = 11;

  /** The progress of BubbleSeekBar. */
  public static int BubbleSeekBar_bsb_progress = 12;

  /**
   * Numbering continues without gaps up to 37. A constant above 37 would fall outside the 38-slot
   * array and throw ArrayIndexOutOfBoundsException when read.
   */
  public static int BubbleSeekBar_bsb_rtl = 13;

  public static int BubbleSeekBar_bsb_second_track_color = 14;

  public static int BubbleSeekBar_bsb_second_track_end_color = 15;

  public static int BubbleSeekBar_bsb_second_track_size = 16;

  public static int BubbleSeekBar_bsb_second_track_start_color = 17;

  public static int BubbleSeekBar_bsb_section_count = 18;

  public static int BubbleSeekBar_bsb_section_text_color = 19;

  public static int BubbleSeekBar_bsb_section_text_interval = 20;

  public static int BubbleSeekBar_bsb_section_text_position = 21;

  public static int BubbleSeekBar_bsb_section_text_size = 22;

  public static int BubbleSeekBar_bsb_seek_by_section = 23;

  public static int BubbleSeekBar_bsb_seek_step_section = 24;

  public static int BubbleSeekBar_bsb_show_progress_in_float = 25;

  public static int BubbleSeekBar_bsb_show_section_mark = 26;

  public static int BubbleSeekBar_bsb_show_section_text = 27;

  public static int BubbleSeekBar_bsb_show_thumb_text = 28;

  public static int BubbleSeekBar_bsb_thumb_color = 29;

  public static int BubbleSeekBar_bsb_thumb_drawable = 30;

  /** The radius of BubbleSeekBar thumb in normal. */
  public static int BubbleSeekBar_bsb_thumb_radius = 31;

  /** The radius of BubbleSeekBar thumb when seeking. */
  public static int BubbleSeekBar_bsb_thumb_radius_on_dragging = 32;

  public static int BubbleSeekBar_bsb_thumb_text_color = 33;

  public static int BubbleSeekBar_bsb_thumb_text_size = 34;

  public static int BubbleSeekBar_bsb_touch_to_seek = 35;

  public static int BubbleSeekBar_bsb_track_color = 36;

  public static int BubbleSeekBar_bsb_track_size = 37;

  /**
   * Holds the same single id as CommentTitleView below, and both name it isTiny at index 0, so the
   * two lookups read the same value.
   */
  public static int[] CommentOperateView = new int[] {
    2130969471
  };

  public static int CommentOperateView_isTiny = 0;

  public static int[] CommentTitleView = new int[] {
    2130969471
  };

  public static int CommentTitleView_isTiny = 0;

  /**
   * The two smaller ids come first because of the ascending order. That is why the android_
   * prefixed constants take indexes 0 and 1 and the other two take 2 and 3.
   */
  public static int[] DescEditLinearLayout = new int[] {
    16843119,
    16843121,
    2130969141,
    2130969401
  };

  public static int DescEditLinearLayout_android_drawableLeft = 0;

  public static int DescEditLinearLayout_android_drawablePadding = 1;

  public static int DescEditLinearLayout_descTitle = 2;

  public static int DescEditLinearLayout_hint = 3;

  /**
   * Three slots, numbered 0 to 2 in ascending id order.
   */
  public static int[] DescShowLinearLayout = new int[] {
    2130968924,
    2130968936,
    2130970505
  };

  public static int DescShowLinearLayout_collapseLine = 0;

  public static int DescShowLinearLayout_collapsible = 1;

  public static int DescShowLinearLayout_type = 2;

  /**
   * Eighteen slots whose ids are not contiguous, so an entry can only be reached through its
   * index, not by arithmetic on the id. For example DragSortListView_remove_mode = 13 reads
   * 2130969992.
   */
  public static int[] DragSortListView = new int[] {
    2130968909,
    2130968935,
    2130969168,
    2130969169,
    2130969170,
    2130969171,
    2130969187,
    2130969304,
    2130969305,
    2130969306,
    2130969711,
    2130969990,
    2130969991,
    2130969992,
    2130970141,
    2130970148,
    2130970460,
    2130970516
  };

  /**
   * Index 0 reads the smallest id in the array, 2130968909.
   */
  public static int DragSortListView_click_remove_id = 0;

  public static int DragSortListView_collapsed_height = 1;

  public static int DragSortListView_drag_enabled = 2;

  public static int DragSortListView_drag_handle_id = 3;

  public static int DragSortListView_drag_scroll_start = 4;

  public static int DragSortListView_drag_start_mode = 5;

  public static int DragSortListView_drop_animation_duration = 6;

  public static int DragSortListView_fling_handle_id = 7;

  public static int DragSortListView_float_alpha = 8;

  public static int DragSortListView_float_background_color = 9;

  public static int DragSortListView_max_drag_scroll_speed = 10;

  public static int DragSortListView_remove_animation_duration = 11;

  public static int DragSortListView_remove_enabled = 12;

  public static int DragSortListView_remove_mode = 13;

  public static int DragSortListView_slide_shuffle_speed = 14;

  public static int DragSortListView_sort_enabled = 15;

  public static int DragSortListView_track_drag_sort = 16;

  /**
   * The last index, 17, equals the array length minus one.
   */
  public static int DragSortListView_use_default_controller = 17;

  /**
   * Fifteen consecutive ids, so index k holds 2130969231 + k; EasyVideoPlayer_evp_themeColor = 14
   * reads 2130969245.
   */
  public static int[] EasyVideoPlayer = new int[] {
    2130969231,
    2130969232,
    2130969233,
    2130969234,
    2130969235,
    2130969236,
    2130969237,
    2130969238,
    2130969239,
    2130969240,
    2130969241,
    2130969242,
    2130969243,
    2130969244,
    2130969245
  };

  public static int EasyVideoPlayer_evp_autoFullscreen = 0;

  public static int EasyVideoPlayer_evp_autoPlay = 1;

  public static int EasyVideoPlayer_evp_bottomText = 2;

  public static int EasyVideoPlayer_evp_customLabelText = 3;

  public static int EasyVideoPlayer_evp_disableControls = 4;

  public static int EasyVideoPlayer_evp_hideControlsOnPlay = 5;

  public static int EasyVideoPlayer_evp_leftAction = 6;

  public static int EasyVideoPlayer_evp_pauseDrawable = 7;

  public static int EasyVideoPlayer_evp_playDrawable = 8;

  public static int EasyVideoPlayer_evp_restartDrawable = 9;

  public static int EasyVideoPlayer_evp_retryText = 10;

  public static int EasyVideoPlayer_evp_rightAction = 11;

  public static int EasyVideoPlayer_evp_source = 12;

  public static int EasyVideoPlayer_evp_submitText = 13;

  public static int EasyVideoPlayer_evp_themeColor = 14;

  /**
   * Single slot, read at index 0.
   */
  public static int[] ElementIconView = new int[] {
    2130969196
  };

  public static int ElementIconView_element_type = 0;

  /**
   * Two consecutive ids at indexes 0 and 1.
   */
  public static int[] EmailAutoCompleteTextView = new int[] {
    2130968903,
    2130968904
  };

  public static int EmailAutoCompleteTextView_clearButtonDrawable = 0;

  public static int EmailAutoCompleteTextView_clearButtonEnabled = 1;

  public static int[] ExpandView = new int[] {
    2130969248
  };

  public static int ExpandView_expand_itemSize = 0;

  /**
   * Two slots whose ids are far apart; index 1 reads 2130970137.
   */
  public static int[] HomeworkVoiceCommentPlayView = new int[] {
    2130969385,
    2130970137
  };

  public static int HomeworkVoiceCommentPlayView_hasTail = 0;

  public static int HomeworkVoiceCommentPlayView_singlePlay = 1;

  /**
   * Three slots; HorizontalProgressBar_radiusH = 2 reads 2130969947.
   */
  public static int[] HorizontalProgressBar = new int[] {
    2130968698,
    2130969938,
    2130969947
  };

  public static int HorizontalProgressBar_backgroundColorH = 0;

  public static int HorizontalProgressBar_progressColorH = 1;

  public static int HorizontalProgressBar_radiusH = 2;

  /**
   * Two slots; index 0 reads 2130968905 and index 1 reads 2130970108.
   */
  public static int[] IconTextInputLayout = new int[] {
    2130968905,
    2130970108
  };

  public static int IconTextInputLayout_clearEnable = 0;

  public static int IconTextInputLayout_showPasswordEnable = 1;

  /**
   * Two slots, read at indexes 0 and 1.
   */
  public static int[] ImageShowPickerView = new int[] {
    2130969712,
    2130969855
  };

  public static int ImageShowPickerView_max_num = 0;

  public static int ImageShowPickerView_one_line_show_num = 1;

  /**
   * Single slot, read at index 0.
   */
  public static int[] ImprovedSwipeLayoutAttrs = new int[] {
    2130970048
  };

  public static int ImprovedSwipeLayoutAttrs_scrollableChildId = 0;

  /**
   * Seventeen slots numbered 0 to 16, where runs of consecutive ids are broken up. For example
   * InputListLayout_regex = 13 reads 2130969983 while index 12 reads 2130969880.
   */
  public static int[] InputListLayout = new int[] {
    2130968853,
    2130968869,
    2130968870,
    2130968871,
    2130968872,
    2130968873,
    2130969136,
    2130969875,
    2130969876,
    2130969877,
    2130969878,
    2130969879,
    2130969880,
    2130969983,
    2130969984,
    2130970358,
    2130970361
  };

  /** 其它要进行设置提示的字段 */
  public static int InputListLayout_checkEmptyHint = 0;

  /** 添加按钮的文字 */
  public static int InputListLayout_childAddText = 1;

  /** 子对象数量限值的提示 */
  public static int InputListLayout_childCountLimitTips = 2;

  /** 子对象input的hint */
  public static int InputListLayout_childHint = 3;

  /** 子对象最大数量 */
  public static int InputListLayout_childMaxCount = 4;

  /** 子对象最小数量 */
  public static int InputListLayout_childMinCount = 5;

  /** 有非空子对象的父对象被删除时的提示 */
  public static int InputListLayout_deleteParentWithNoEmptyChildHint = 6;

  /** 添加按钮的文字 */
  public static int InputListLayout_parentAddText = 7;

  /** 父对象数量限值的提示 */
  public static int InputListLayout_parentCountLimitTips = 8;

  /** 父对象是否可编辑 */
  public static int InputListLayout_parentEditable = 9;

  /** 父对象input的hint */
  public static int InputListLayout_parentHint = 10;

  /** 父对象最大数量 */
  public static int InputListLayout_parentMaxCount = 11;

  /** 父对象最小数量 */
  public static int InputListLayout_parentMinCount = 12;

  /** 输入内容的规则 */
  public static int InputListLayout_regex = 13;

  /** 输入内容不符合规则时的提示 */
  public static int InputListLayout_regexFailureHint = 14;

  /** 输入框的最大长度 */
  public static int InputListLayout_textMaxLength = 15;

  /** 输入框长度超出时的提示 */
  public static int InputListLayout_textOverflowHint = 16;

  /**
   * Two slots; KeywordsWidget_titleName = 1 reads 2130970413.
   */
  public static int[] KeywordsWidget = new int[] {
    2130969394,
    2130970413
  };

  public static int KeywordsWidget_hideKeywordHint = 0;

  public static int KeywordsWidget_titleName = 1;

  /**
   * Ten slots numbered 0 to 9. RecordingProgressView_recordMaxTime = 6 reads 2130969980, and
   * recordMinTime = 7 reads the next id, 2130969981.
   */
  public static int[] RecordingProgressView = new int[] {
    2130968745,
    2130969135,
    2130969362,
    2130969613,
    2130969889,
    2130969903,
    2130969980,
    2130969981,
    2130970155,
    2130970503
  };

  public static int RecordingProgressView_bgColor = 0;

  public static int RecordingProgressView_deleteColor = 1;

  /** 前进颜色 */
  public static int RecordingProgressView_frontColor = 2;

  public static int RecordingProgressView_lineHeight = 3;

  public static int RecordingProgressView_pauseColor = 4;

  public static int RecordingProgressView_playColor = 5;

  /** 最大录制时长 */
  public static int RecordingProgressView_recordMaxTime = 6;

  /** 最小录制时长 */
  public static int RecordingProgressView_recordMinTime = 7;

  public static int RecordingProgressView_splitColor = 8;

  public static int RecordingProgressView_twinkleColor = 9;

  /**
   * Eight slots, numbered 0 to 7; RoundProgressBar_textSize = 7 reads the last id, 2130970364.
   */
  public static int[] RoundProgressBar = new int[] {
    2130969698,
    2130970017,
    2130970019,
    2130970020,
    2130970203,
    2130970342,
    2130970356,
    2130970364
  };

  /**
   * Index 0 here is separate from BubbleSeekBar_bsb_max, which is index 10 of a different array,
   * so neither constant can stand in for the other.
   */
  public static int RoundProgressBar_max = 0;

  public static int RoundProgressBar_roundColor = 1;

  public static int RoundProgressBar_roundProgressColor = 2;

  public static int RoundProgressBar_roundWidth = 3;

  public static int RoundProgressBar_style = 4;

  public static int RoundProgressBar_textColor = 5;

  public static int RoundProgressBar_textIsDisplayable = 6;

  public static int RoundProgressBar_textSize = 7;

  /**
   * Three slots numbered 0 to 2; SquareColorView_strokeWidth = 2 reads 2130970202.
   */
  public static int[] SquareColorView = new int[] {
    2130968942,
    2130970146,
    2130970202
  };

  public static int SquareColorView_color = 0;

  public static int SquareColorView_solid = 1;

  public static int SquareColorView_strokeWidth = 2;

  /**
   * Private and empty, so the class cannot be instantiated and is used only through its static
   * members.
   */
  private R$styleable() {
  }
}
