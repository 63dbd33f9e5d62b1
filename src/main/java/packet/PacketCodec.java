/*
 * Encodes SendDefaultBean messages into packets made of a 16-byte big-endian header followed by
 * the content bytes, and reads header fields back out of received data. encode takes the header
 * values from the bean and passes them to buildPacket, and encodeAll concatenates the packets of a
 * list in order. The read methods use the same offsets that buildPacket writes: length at 0,
 * header length at 4, version at 6, op at 8 and sequence at 12.
 */
package packet;

import com.library.util.HostUtil;
import com.melsanor.socket.data.s.SendDefaultBean;

import java.nio.charset.Charset;
import java.util.List;

public abstract class PacketCodec {

    public static byte[] encode(SendDefaultBean sendDefaultBean) {
        if(sendDefaultBean != null) {
            // content
            String content = sendDefaultBean.getContent();
            // Uses the platform default charset, so the header's length counts encoded bytes, not
            // characters.
            byte[] _body = content.getBytes(Charset.defaultCharset());
            return buildPacket(sendDefaultBean.getHl(), sendDefaultBean.getVer(), sendDefaultBean.getOp(),
                    sendDefaultBean.getSq(), _body);
        }
        // A null bean adds no bytes, so encodeAll skips it.
        return new byte[0];
    }

    // 构建数据包
    // 包头共 16 字节：包长(4) 头长(2) 版本号(2) op(4) seq(4)
    public static byte[] buildPacket(short _headerLength, short _version, int _operation,
                                      int _sequence, byte[] _body) {
        // The length field covers the whole packet, so a 5-byte body gives 21.
        int _packageLength = 16 + _body.length;
        byte[] _rawHeader = new byte[16];
        // 写入 包长
        int _writeOffset = ByteArrays.writeLongBigEndian(_rawHeader, _packageLength,
                0, 4);
        // 写入 头长
        _writeOffset = ByteArrays.writeLongBigEndian(_rawHeader, _headerLength,
                _writeOffset, 2);
        // 写入 版本号
        _writeOffset = ByteArrays.writeLongBigEndian(_rawHeader, _version,
                _writeOffset, 2);
        // 写入 op
        _writeOffset = ByteArrays.writeLongBigEndian(_rawHeader, _operation,
                _writeOffset, 4);
        // 写入 seq
        ByteArrays.writeLongBigEndian(_rawHeader, _sequence,
                _writeOffset, 4);

        // The header length and version come from the caller as given; only the total length is
        // computed here.
        return ByteArrays.concat(_rawHeader, _body);
    }

    public static byte[] encodeAll(List<SendDefaultBean> sendDefaultBeans) {
        byte[] result = new byte[]{};
        if (sendDefaultBeans == null || sendDefaultBeans.isEmpty()) {
            return new byte[]{};
        }
        for (SendDefaultBean sendDefaultBean : sendDefaultBeans) {
            result = ByteArrays.concat(result, encode(sendDefaultBean));
        }
        return result;
    }


    public static String getHost() {
        return HostUtil.HOST_UIM;
    }

    public static int getPort() {
        return HostUtil.getSocketPort();
    }

    public static long readHl(byte[] data) {
        return ByteArrays.bytesToLong(data, 4,
                2);
    }

    public static boolean isSingleOrNone(int length) {
        return length <= 1;
    }

    public static long readOp(byte[] data) {
        return ByteArrays.bytesToLong(data,
                8, 4);
    }

    public static long readLength(byte[] data) {
        return ByteArrays.bytesToLong(data, 0,
                4);
    }

    public static long readSq(byte[] data) {
        return ByteArrays.bytesToLong(data,
                12,
                4);
    }

    public static long readVer(byte[] data) {
        return ByteArrays.bytesToLong(
                data, 6,
                2);
    }

}
