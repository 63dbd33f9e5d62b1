/*
 * Decodes an int from the start of a byte array, choosing big- or little-endian conversion from
 * the given ByteOrder.
 */
package app.bytes;

import java.nio.ByteOrder;

import binary.ByteConverter;

/**
 * 默认整形4 {@code byte[4] -> int}
 */
public class DefaultIntDecoder implements IntDecoder {

  @Override
  public int size() {
    return 4;
  }

  @Override
  public int readInt(byte[] bytes, ByteOrder order) {
    // Null or empty input returns 0 instead of throwing.
    if (bytes == null || bytes.length == 0) {
      return 0;
    }

    // Any order other than BIG_ENDIAN is read as little-endian, and a null order throws from
    // toString().
    final boolean isBigEndian = ByteOrder.BIG_ENDIAN.toString().equals(order.toString());
    return isBigEndian ? ByteConverter.toIntBigEndian(bytes, 0)
        : ByteConverter.toIntLittleEndian(bytes, 0);
  }
}
