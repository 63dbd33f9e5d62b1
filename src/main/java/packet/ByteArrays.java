/*
 * Static helpers for joining byte arrays and for reading and writing unsigned big-endian integers
 * of a given byte width.
 */
package packet;

public abstract class ByteArrays {
    public static final byte[] EMPTY = new byte[]{};
    public static byte[] concat(byte[] a, byte[] b) {
        return concat(a, b, EMPTY);
    }

    public static byte[] concat(byte[] a,
                         byte[] b, byte[] c) {
        byte[] result = new byte[a.length + b.length + c.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        System.arraycopy(c, 0, result, a.length + b.length, c.length);
        return result;
    }

    /**
     * Unsigned big-endian read: the bytes 0x01 0x02 give 258.
     */
    public static long bytesToLong(byte[] bytes, int start, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value <<= 8;
            value |= (bytes[start + i] & 0xFF);
        }
        return value;
    }

    /**
     * Writes the low length bytes of value, most significant first, and returns the next offset so
     * that calls can chain.
     */
    public static int writeLongBigEndian(byte[] bytes, long value, int start, int length) {
        for (int i = 0; i < length; i++) {
            bytes[start++] = (byte) (value >> ((length - i - 1) * 8));
        }
        return start;
    }
}
