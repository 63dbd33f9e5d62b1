package com.melsanor.asr;

import com.google.protobuf.Internal;

/**
 * The encoding of the audio frames a streaming session sends (UASRService sends 16 kHz PCM).
 * Lite protobuf enum, in the shape protoc-lite generates (forNumber gives null for unknown numbers; the messages
 * read those as UNRECOGNIZED).
 */
public enum AudioEncodingType implements Internal.EnumLite {
  InvalidAudioEncodingType(0),
  PCM(1),
  UNRECOGNIZED(-1),
  ;

  public static final int InvalidAudioEncodingType_VALUE = 0;
  public static final int PCM_VALUE = 1;

  @Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /** @deprecated Use {@link #forNumber(int)} instead. */
  @Deprecated
  public static AudioEncodingType valueOf(int value) {
    return forNumber(value);
  }

  public static AudioEncodingType forNumber(int value) {
    switch (value) {
      case 0: return InvalidAudioEncodingType;
      case 1: return PCM;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<AudioEncodingType> internalGetValueMap() {
    return internalValueMap;
  }

  private static final Internal.EnumLiteMap<AudioEncodingType> internalValueMap = new Internal.EnumLiteMap<AudioEncodingType>() {
    @Override
    public AudioEncodingType findValueByNumber(int number) {
      return AudioEncodingType.forNumber(number);
    }
  };

  public static Internal.EnumVerifier internalGetVerifier() {
    return number -> AudioEncodingType.forNumber(number) != null;
  }

  private final int value;

  AudioEncodingType(int value) {
    this.value = value;
  }
}
