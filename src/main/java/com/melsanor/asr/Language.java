package com.melsanor.asr;

import com.google.protobuf.Internal;

/**
 * Protobuf enum {@code com.melsanor.asr.Language}
 */
public enum Language
    implements Internal.EnumLite {
  /**
   * <pre>
   * 出错
   * </pre>
   *
   * <code>InvalidLanguage = 0;</code>
   */
  InvalidLanguage(0),
  /**
   * <pre>
   * 中文 简体
   * </pre>
   *
   * <code>ZH = 10;</code>
   */
  ZH(10),
  /**
   * <pre>
   * 中文 繁体
   * </pre>
   *
   * <code>ZHTW = 11;</code>
   */
  ZHTW(11),
  /**
   * <pre>
   * 英语 美国
   * </pre>
   *
   * <code>ENUS = 20;</code>
   */
  ENUS(20),
  /**
   * <pre>
   * 英语 英国
   * </pre>
   *
   * <code>ENGB = 21;</code>
   */
  ENGB(21),
  /**
   * <pre>
   * 日语
   * </pre>
   *
   * <code>JAJP = 30;</code>
   */
  JAJP(30),
  /**
   * <pre>
   * 德语
   * </pre>
   *
   * <code>DEDE = 40;</code>
   */
  DEDE(40),
  /**
   * <pre>
   * 西班牙语
   * </pre>
   *
   * <code>EUES = 50;</code>
   */
  EUES(50),
  /**
   * <pre>
   * 法语
   * </pre>
   *
   * <code>FRFR = 60;</code>
   */
  FRFR(60),
  /**
   * <pre>
   * 印尼
   * </pre>
   *
   * <code>IDID = 70;</code>
   */
  IDID(70),
  /**
   * <pre>
   * 意大利语
   * </pre>
   *
   * <code>ITIT = 80;</code>
   */
  ITIT(80),
  /**
   * <pre>
   * 韩语
   * </pre>
   *
   * <code>KOKR = 90;</code>
   */
  KOKR(90),
  /**
   * <pre>
   * 葡萄牙语
   * </pre>
   *
   * <code>PTBR = 100;</code>
   */
  PTBR(100),
  /**
   * <pre>
   * 俄语
   * </pre>
   *
   * <code>RURU = 110;</code>
   */
  RURU(110),
  /**
   * <pre>
   * 泰语
   * </pre>
   *
   * <code>THTH = 120;</code>
   */
  THTH(120),
  /**
   * <pre>
   * 越南语
   * </pre>
   *
   * <code>VIVN = 130;</code>
   */
  VIVN(130),
  /**
   * <pre>
   * 荷兰语
   * </pre>
   *
   * <code>NLNL = 140;</code>
   */
  NLNL(140),
  /**
   * <pre>
   * 瑞典语
   * </pre>
   *
   * <code>SVSE = 150;</code>
   */
  SVSE(150),
  /**
   * UNRECOGNIZED stands for wire numbers this enum does not know. It has no number of its own, so
   * -1 is never a value to send.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <pre>
   * 出错
   * </pre>
   *
   * <code>InvalidLanguage = 0;</code>
   */
  public static final int InvalidLanguage_VALUE = 0;
  /**
   * <pre>
   * 中文 简体
   * </pre>
   *
   * <code>ZH = 10;</code>
   */
  public static final int ZH_VALUE = 10;
  /**
   * <pre>
   * 中文 繁体
   * </pre>
   *
   * <code>ZHTW = 11;</code>
   */
  public static final int ZHTW_VALUE = 11;
  /**
   * <pre>
   * 英语 美国
   * </pre>
   *
   * <code>ENUS = 20;</code>
   */
  public static final int ENUS_VALUE = 20;
  /**
   * <pre>
   * 英语 英国
   * </pre>
   *
   * <code>ENGB = 21;</code>
   */
  public static final int ENGB_VALUE = 21;
  /**
   * <pre>
   * 日语
   * </pre>
   *
   * <code>JAJP = 30;</code>
   */
  public static final int JAJP_VALUE = 30;
  /**
   * <pre>
   * 德语
   * </pre>
   *
   * <code>DEDE = 40;</code>
   */
  public static final int DEDE_VALUE = 40;
  /**
   * <pre>
   * 西班牙语
   * </pre>
   *
   * <code>EUES = 50;</code>
   */
  public static final int EUES_VALUE = 50;
  /**
   * <pre>
   * 法语
   * </pre>
   *
   * <code>FRFR = 60;</code>
   */
  public static final int FRFR_VALUE = 60;
  /**
   * <pre>
   * 印尼
   * </pre>
   *
   * <code>IDID = 70;</code>
   */
  public static final int IDID_VALUE = 70;
  /**
   * <pre>
   * 意大利语
   * </pre>
   *
   * <code>ITIT = 80;</code>
   */
  public static final int ITIT_VALUE = 80;
  /**
   * <pre>
   * 韩语
   * </pre>
   *
   * <code>KOKR = 90;</code>
   */
  public static final int KOKR_VALUE = 90;
  /**
   * <pre>
   * 葡萄牙语
   * </pre>
   *
   * <code>PTBR = 100;</code>
   */
  public static final int PTBR_VALUE = 100;
  /**
   * <pre>
   * 俄语
   * </pre>
   *
   * <code>RURU = 110;</code>
   */
  public static final int RURU_VALUE = 110;
  /**
   * <pre>
   * 泰语
   * </pre>
   *
   * <code>THTH = 120;</code>
   */
  public static final int THTH_VALUE = 120;
  /**
   * <pre>
   * 越南语
   * </pre>
   *
   * <code>VIVN = 130;</code>
   */
  public static final int VIVN_VALUE = 130;
  /**
   * <pre>
   * 荷兰语
   * </pre>
   *
   * <code>NLNL = 140;</code>
   */
  public static final int NLNL_VALUE = 140;
  /**
   * <pre>
   * 瑞典语
   * </pre>
   *
   * <code>SVSE = 150;</code>
   */
  public static final int SVSE_VALUE = 150;


  /**
   * Returns the declared wire number, for example 21 for ENGB. UNRECOGNIZED is rejected because -1
   * is not a real field value.
   */
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static Language valueOf(int value) {
    // Kept as an alias with the same null-on-unknown result as forNumber.
    return forNumber(value);
  }

  /**
   * Maps a wire number to its constant. Numbers with no constant, such as 12 or -1, give null
   * rather than UNRECOGNIZED, so callers must check for null. Languages are spaced ten apart, and
   * regional variants take the next unit, for example ZH 10 and ZHTW 11.
   */
  public static Language forNumber(int value) {
    switch (value) {
      case 0: return InvalidLanguage;
      case 10: return ZH;
      case 11: return ZHTW;
      case 20: return ENUS;
      case 21: return ENGB;
      case 30: return JAJP;
      case 40: return DEDE;
      case 50: return EUES;
      case 60: return FRFR;
      case 70: return IDID;
      case 80: return ITIT;
      case 90: return KOKR;
      case 100: return PTBR;
      case 110: return RURU;
      case 120: return THTH;
      case 130: return VIVN;
      case 140: return NLNL;
      case 150: return SVSE;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Language>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      Language> internalValueMap =
        new Internal.EnumLiteMap<Language>() {
          public Language findValueByNumber(int number) {
            return Language.forNumber(number);
          }
        };

  public static Internal.EnumVerifier 
      internalGetVerifier() {
    return LanguageVerifier.INSTANCE;
  }

  public static final class LanguageVerifier implements 
      Internal.EnumVerifier {
    static final Internal.EnumVerifier 
        INSTANCE = new LanguageVerifier();

    private LanguageVerifier() {}

    public boolean isInRange(int number) {
      // True exactly for the numbers forNumber maps. So 0 (InvalidLanguage) counts as in range,
      // while -1 and the gaps such as 12 do not.
      return Language.forNumber(number) != null;
    }
  };

  /**
   * The number given in the constant's declaration, returned by getNumber.
   */
  private final int value;

  private Language(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:com.melsanor.asr.Language)
}
