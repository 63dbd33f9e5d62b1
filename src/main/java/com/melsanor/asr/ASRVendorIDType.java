/*
 * Defines a protobuf-lite enum of ASR vendor ids that ties each constant to a fixed wire number
 * from 0 to 6, plus UNRECOGNIZED at -1. forNumber is the single number-to-constant lookup:
 * valueOf, the EnumLiteMap and the verifier all delegate to it. Adding a vendor therefore needs
 * both a new constant and a new switch case there. getNumber does the reverse mapping and rejects
 * UNRECOGNIZED.
 */
package com.melsanor.asr;

import com.google.protobuf.Internal;

public enum ASRVendorIDType
    implements Internal.EnumLite {
  InvalidASRVendorIDType(0),
  UmuASRVendorIDType(1),
  GoogleASRVendorIDType(2),
  IflyASRVendorIDType(3),
  YituASRVendorIDType(4),
  TencentASRVendorIDType(5),
  MicrosoftASRVendorIDType(6),
  /**
   * The -1 here is never produced by a lookup: forNumber(-1) returns null rather than this
   * constant, and getNumber throws for it.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * These compile-time int copies of each constant's number can serve as switch case labels.
   */
  public static final int InvalidASRVendorIDType_VALUE = 0;
  public static final int UmuASRVendorIDType_VALUE = 1;
  public static final int GoogleASRVendorIDType_VALUE = 2;
  public static final int IflyASRVendorIDType_VALUE = 3;
  public static final int YituASRVendorIDType_VALUE = 4;
  public static final int TencentASRVendorIDType_VALUE = 5;
  public static final int MicrosoftASRVendorIDType_VALUE = 6;


  @Override
  public final int getNumber() {
    // Throws for UNRECOGNIZED, so its -1 never escapes as a number.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  @Deprecated
  public static ASRVendorIDType valueOf(int value) {
    // Gives the same result as forNumber: valueOf(6) gives MicrosoftASRVendorIDType, and
    // valueOf(7) gives null.
    return forNumber(value);
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static ASRVendorIDType forNumber(int value) {
    switch (value) {
      case 0: return InvalidASRVendorIDType;
      case 1: return UmuASRVendorIDType;
      case 2: return GoogleASRVendorIDType;
      case 3: return IflyASRVendorIDType;
      case 4: return YituASRVendorIDType;
      case 5: return TencentASRVendorIDType;
      case 6: return MicrosoftASRVendorIDType;
      // Any number outside 0 to 6, including -1, yields null rather than UNRECOGNIZED, so callers
      // must check for null.
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<ASRVendorIDType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * One shared map instance, returned by internalGetValueMap; every lookup goes through forNumber.
   */
  private static final Internal.EnumLiteMap<
      ASRVendorIDType> internalValueMap =
        new Internal.EnumLiteMap<ASRVendorIDType>() {
          @Override
          public ASRVendorIDType findValueByNumber(int number) {
            return ASRVendorIDType.forNumber(number);
          }
        };

  public static Internal.EnumVerifier
      internalGetVerifier() {
    return ASRVendorIDTypeVerifier.INSTANCE;
  }

  public static final class ASRVendorIDTypeVerifier implements
       Internal.EnumVerifier {
          /**
           * Singleton returned by internalGetVerifier; the private constructor keeps it the only
           * instance.
           */
          static final Internal.EnumVerifier           INSTANCE = new ASRVendorIDTypeVerifier();

          private ASRVendorIDTypeVerifier() {}

          @Override
          public boolean isInRange(int number) {
            // True for 0 through 6; false for -1 and any other number.
            return ASRVendorIDType.forNumber(number) != null;
          }
  };

  /**
   * Wire number fixed for each constant when it is constructed.
   */
  private final int value;

  private ASRVendorIDType(int value) {
    this.value = value;
  }

}
