package binary;

/**
 * Reads 4-byte integers from a byte array in either byte order. Bytes missing past the end of the
 * array count as 0.
 */
public final class ByteConverter {

    private ByteConverter() {
    }

    private static int at(byte[] bytes, int i) {
        return i < bytes.length ? bytes[i] & 0xff : 0;
    }

    public static int toIntBigEndian(byte[] bytes, int offset) {
        return (at(bytes, offset) << 24) | (at(bytes, offset + 1) << 16) | (at(bytes, offset + 2) << 8) | at(bytes, offset + 3);
    }

    public static int toIntLittleEndian(byte[] bytes, int offset) {
        return at(bytes, offset) | (at(bytes, offset + 1) << 8) | (at(bytes, offset + 2) << 16) | (at(bytes, offset + 3) << 24);
    }
}
