/*
 * Decodes an int from bytes in a chosen order; size() gives the byte count.
 */
package app.bytes;

import java.nio.ByteOrder;

public interface IntDecoder {
  int size();

  int readInt(byte[] bytes, ByteOrder byteOrder);
}
