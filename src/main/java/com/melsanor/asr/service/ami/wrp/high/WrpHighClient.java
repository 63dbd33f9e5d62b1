package com.melsanor.asr.service.ami.wrp.high;

import com.melsanor.asr.basic.ASRErrorCallback;
import com.melsanor.asr.service.ami.wrp.low.ClientConnectionListener;
import com.melsanor.asr.service.ami.wrp.low.WrpClient;

import org.java_websocket.handshake.ServerHandshake;

import app.error.ErrorInfo;

/**
 * The AMI session WrapManager drives: the WRP client on its websocket, whose closing by the server is reported to the
 * error callback (type 1, with the close code and reason).
 */
public class WrpHighClient extends WrpClient {

    public WrpHighClient(ASRErrorCallback errorCallback) {
        super(new ClientConnectionListener() {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (remote && errorCallback != null) {
                    errorCallback.onError(new ErrorInfo(code, "ami closed: " + reason), 1);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
