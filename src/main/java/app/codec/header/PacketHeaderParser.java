/*
 * Decodes the body length of a packet that starts with a fixed 16-byte header.
 */
package app.codec.header;

import java.nio.ByteOrder;

import app.bytes.IntDecoder;
import packet.PacketCodec;

public class PacketHeaderParser implements IntDecoder {

    @Override
    public int readInt(byte[] bytes, ByteOrder byteOrder) {
        int readLength;
        // Null or empty input yields 0.
        if (bytes != null) {
            if (bytes.length != 0) {
                //自定义数据包解析
                if (ByteOrder.BIG_ENDIAN.toString().equals(byteOrder.toString())) {
                    readLength = (int) PacketCodec.readLength(bytes);
                } else {
                    readLength = (int) PacketCodec.readLength(bytes);
                }
                // The length read is reduced by the 16 header bytes that size() reports, so a
                // reading of 116 returns 100.
                return readLength - 16;
            }
        }
        return 0;
    }

    @Override
    public int size() {
        return 16;
    }
}
