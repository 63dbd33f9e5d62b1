package com.melsanor.asr;

import com.google.protobuf.Internal;

/**
 * The scene a recording is recognised for (the asr_poly proto's SceneType; only its default is named here, other numbers read as UNRECOGNIZED).
 * Lite protobuf enum, in the shape protoc-lite generates (forNumber gives null for unknown numbers; the messages
 * read those as UNRECOGNIZED).
 */
public enum SceneType implements Internal.EnumLite {
  InvalidSceneType(0),
  UNRECOGNIZED(-1),
  ;

  public static final int InvalidSceneType_VALUE = 0;

  @Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /** @deprecated Use {@link #forNumber(int)} instead. */
  @Deprecated
  public static SceneType valueOf(int value) {
    return forNumber(value);
  }

  public static SceneType forNumber(int value) {
    switch (value) {
      case 0: return InvalidSceneType;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<SceneType> internalGetValueMap() {
    return internalValueMap;
  }

  private static final Internal.EnumLiteMap<SceneType> internalValueMap = new Internal.EnumLiteMap<SceneType>() {
    @Override
    public SceneType findValueByNumber(int number) {
      return SceneType.forNumber(number);
    }
  };

  public static Internal.EnumVerifier internalGetVerifier() {
    return number -> SceneType.forNumber(number) != null;
  }

  private final int value;

  SceneType(int value) {
    this.value = value;
  }
}
