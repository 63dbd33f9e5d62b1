package com.melsanor.asr;

import com.google.protobuf.Internal;

/**
 * The stage a recognition task is in (TaskInquiryResponse.stage).
 * Lite protobuf enum, in the shape protoc-lite generates (forNumber gives null for unknown numbers; the messages
 * read those as UNRECOGNIZED).
 */
public enum Stage implements Internal.EnumLite {
  InvalidStage(0),
  UNRECOGNIZED(-1),
  ;

  public static final int InvalidStage_VALUE = 0;

  @Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /** @deprecated Use {@link #forNumber(int)} instead. */
  @Deprecated
  public static Stage valueOf(int value) {
    return forNumber(value);
  }

  public static Stage forNumber(int value) {
    switch (value) {
      case 0: return InvalidStage;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Stage> internalGetValueMap() {
    return internalValueMap;
  }

  private static final Internal.EnumLiteMap<Stage> internalValueMap = new Internal.EnumLiteMap<Stage>() {
    @Override
    public Stage findValueByNumber(int number) {
      return Stage.forNumber(number);
    }
  };

  public static Internal.EnumVerifier internalGetVerifier() {
    return number -> Stage.forNumber(number) != null;
  }

  private final int value;

  Stage(int value) {
    this.value = value;
  }
}
