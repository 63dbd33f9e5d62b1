/*
 * Maps the wire numbers 0, 1 and 2 to three slice kinds for a protobuf-lite enum field. forNumber
 * does the lookup, and both the value map and the verifier delegate to it, so changing its cases
 * changes what they accept. UNRECOGNIZED is a separate constant outside that lookup.
 */
package com.melsanor.asr;

import com.google.protobuf.Internal;

public enum RecognizeResultSliceType implements Internal.EnumLite {
    Start(0),
    Recognizing(1),
    End(2),
    /**
     * Holds -1, but forNumber has no case for it, so forNumber(-1) returns null rather than this
     * constant.
     */
    UNRECOGNIZED(-1);

    public static final int Start_VALUE = 0;
    public static final int Recognizing_VALUE = 1;
    public static final int End_VALUE = 2;
    private static final Internal.EnumLiteMap<RecognizeResultSliceType> internalValueMap = new Internal.EnumLiteMap<RecognizeResultSliceType>() {
        @Override
        public RecognizeResultSliceType findValueByNumber(int number) {
            return RecognizeResultSliceType.forNumber(number);
        }
    };
    private final int value;

    private RecognizeResultSliceType(int value) {
        this.value = value;
    }

    @Deprecated
    public static RecognizeResultSliceType valueOf(int number) {
        return forNumber(number);
    }

    /**
     * Any number outside 0 to 2, for example 3 or -1, yields null instead of throwing, so callers
     * must handle null.
     */
    public static RecognizeResultSliceType forNumber(int number) {
        switch (number) {
            case 0:
                return Start;
            case 1:
                return Recognizing;
            case 2:
                return End;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<RecognizeResultSliceType> internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return RecognizeResultSliceType.RecognizeResultSliceTypeVerifier.INSTANCE;
    }

    @Override
    public final int getNumber() {
        // Asking UNRECOGNIZED for its number throws, so its stored -1 is never returned.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        } else {
            return this.value;
        }
    }

    public static final class RecognizeResultSliceTypeVerifier implements Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new RecognizeResultSliceType.RecognizeResultSliceTypeVerifier();

        private RecognizeResultSliceTypeVerifier() {
        }

        @Override
        public boolean isInRange(int number) {
            // Returns true only for 0, 1 and 2.
            return RecognizeResultSliceType.forNumber(number) != null;
        }
    }
}
