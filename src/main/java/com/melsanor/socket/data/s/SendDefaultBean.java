package com.melsanor.socket.data.s;

import com.xuhao.android.libsocket.sdk.bean.ISendable;

import packet.PacketCodec;

/**
 * One packet that the app sends on the message socket: the 16-byte header (header length, version,
 * operation, sequence) and a text body, framed by PacketCodec.
 */
public class SendDefaultBean implements ISendable {
    /** Heartbeat. The server answers it with operation 3. */
    public static final int OP_HEARTBEAT = 2;
    /** Authorisation. The server answers it with operation 8. */
    public static final int OP_AUTH = 7;

    private final int op;
    private final String content;

    public SendDefaultBean(int op, String content) {
        this.op = op;
        this.content = content == null ? "" : content;
    }

    public String getContent() {
        return content;
    }

    public short getHl() {
        return 16;
    }

    public short getVer() {
        return 1;
    }

    public int getOp() {
        return op;
    }

    public int getSq() {
        return 1;
    }

    @Override
    public byte[] parse() {
        return PacketCodec.encode(this);
    }
}
