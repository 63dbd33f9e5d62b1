package message;

import com.xuhao.android.libsocket.sdk.bean.OriginalData;

import java.nio.charset.StandardCharsets;

import packet.PacketCodec;

/**
 * One packet read from the message socket: its operation (type), sequence and text body, read
 * from the 16-byte header that PacketCodec writes.
 */
public class SocketMessage {
    public int type;
    public int sequence;
    public String body;

    public SocketMessage(OriginalData data) {
        byte[] head = data == null ? null : data.getHeadBytes();
        if (head != null && head.length >= 16) {
            type = (int) PacketCodec.readOp(head);
            sequence = (int) PacketCodec.readSq(head);
        }
        byte[] bytes = data == null ? null : data.getBodyBytes();
        body = bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
