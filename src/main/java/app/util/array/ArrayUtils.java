/*
 * Null-tolerant equality and string helpers for short, int, byte and long arrays. Equality goes
 * through Arrays.equals, which treats two nulls as equal and null against an array as unequal.
 * Arrays of equal length are compared element by element. The string helpers join elements with ",
 * " inside square brackets, for example "[1, 2, 3]", and give "null" for a null array.
 */
package app.util.array;

import java.util.Arrays;

import kotlin.collections.CollectionsKt;
import kotlin.j_2;
import kotlin.l_2;
import kotlin.n_2;
import kotlin.q_2;

public abstract class ArrayUtils extends BaseArrayUtils {

    public static boolean shortArrayEquals(short[] source, short[] target) {
        return Arrays.equals(source == null ? null : source, target == null ? null : target);
    }

    public static boolean intArrayEquals(int[] source, int[] target) {
        return Arrays.equals(source == null ? null : source, target == null ? null : target);
    }

    public static boolean byteArrayEquals(byte[] source, byte[] target) {
        return Arrays.equals(source == null ? null : source, target == null ? null : target);
    }

    public static boolean longArrayEquals(long[] source, long[] target) {
        return Arrays.equals(source == null ? null : source, target == null ? null : target);
    }

    public static String byteArrayToString(byte[] source) {
        // A null array short-circuits to the literal "null" before any joining.
        String s = source == null ? "null" : CollectionsKt.joinToString$default(
                j_2.a(source), ", ", "[", "]", 0, null, null,
                56, null
        );
        // Any null coming back from the join is replaced by "null", so these helpers never return
        // null.
        if (s == null) {
            s = "null";
        }
        return s;
    }

    public static String intArrayToString(int[] source) {
        String s = source == null ? "null" : CollectionsKt.joinToString$default(
                l_2.a(source), ", ", "[", "]", 0, null, null,
                56, null
        );
        if (s == null) {
            s = "null";
        }
        return s;
    }

    public static String shortArrayToString(short[] source) {
        String s = source == null ? "null" : CollectionsKt.joinToString$default(
                q_2.a(source), ", ", "[", "]", 0, null, null,
                56, null
        );
        if (s == null) {
            s = "null";
        }
        return s;
    }

    public static String longArrayToString(long[] source) {
        String s = source == null ? "null" : CollectionsKt.joinToString$default(
                n_2.a(source), ", ", "[", "]", 0, null, null,
                56, null
        );
        if (s == null) {
            s = "null";
        }
        return s;
    }
}
