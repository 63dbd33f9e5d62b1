package fv;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;

/**
 * Stand-in for OkSocket's entry point (the library is not served; P13), under the name its caller
 * uses (app.socket4.SocketConnection): d(info) picks the address, c(options) gives the connection
 * manager for it, not yet connected.
 */
public class a_2 {
    private final ConnectionInfo info;

    private a_2(ConnectionInfo info) {
        this.info = info;
    }

    public static a_2 d(ConnectionInfo info) {
        return new a_2(info);
    }

    public hv.c_2 c(OkSocketOptions options) {
        return new hv.c_2(info, options);
    }
}
