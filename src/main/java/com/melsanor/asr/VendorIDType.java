package com.melsanor.asr;

import com.google.protobuf.Internal;

/**
 * The recogniser vendor a streaming session asks for (InvalidVendorIDType: the server picks).
 * Lite protobuf enum, in the shape protoc-lite generates (forNumber gives null for unknown numbers; the messages
 * read those as UNRECOGNIZED).
 */
public enum VendorIDType implements Internal.EnumLite {
  InvalidVendorIDType(0),
  UNRECOGNIZED(-1),
  ;

  public static final int InvalidVendorIDType_VALUE = 0;

  @Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /** @deprecated Use {@link #forNumber(int)} instead. */
  @Deprecated
  public static VendorIDType valueOf(int value) {
    return forNumber(value);
  }

  public static VendorIDType forNumber(int value) {
    switch (value) {
      case 0: return InvalidVendorIDType;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<VendorIDType> internalGetValueMap() {
    return internalValueMap;
  }

  private static final Internal.EnumLiteMap<VendorIDType> internalValueMap = new Internal.EnumLiteMap<VendorIDType>() {
    @Override
    public VendorIDType findValueByNumber(int number) {
      return VendorIDType.forNumber(number);
    }
  };

  public static Internal.EnumVerifier internalGetVerifier() {
    return number -> VendorIDType.forNumber(number) != null;
  }

  private final int value;

  VendorIDType(int value) {
    this.value = value;
  }
}
