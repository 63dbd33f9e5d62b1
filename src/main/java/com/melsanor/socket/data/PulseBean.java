package com.melsanor.socket.data;

import com.melsanor.socket.data.s.SendDefaultBean;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;

/**
 * The heartbeat packet (empty body), sent every pulse interval once the server has accepted the
 * authorisation.
 */
public class PulseBean extends SendDefaultBean implements IPulseSendable {
    public PulseBean() {
        super(OP_HEARTBEAT, "");
    }
}
