package com.xuhao.android.libsocket.sdk.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.bytes.IntDecoder;
import app.socket3.SocketEventListener;
import socket.SocketInitializer;

/**
 * Stand-in for OkSocket's connection manager (the library is not served; the library's interface,
 * here one plain class). A plain TCP client: connect() opens the socket on a thread of its own and
 * reads packets (a header of the options' decoder size, whose decoded int is the body length, then
 * the body); send(sendable) writes sendable.parse(); getPulseManager() is the heartbeat.
 * Listeners hear every event on the main thread, with the socket layer's context
 * (socket.SocketInitializer).
 */
public class IConnectionManager {
    private final ConnectionInfo info;
    private final OkSocketOptions options;
    private final List<SocketEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final PulseManager pulse = new PulseManager();
    private volatile Socket socket;
    private volatile boolean connected;

    public IConnectionManager(ConnectionInfo info, OkSocketOptions options) {
        this.info = info;
        this.options = options;
    }

    /** Registers a listener of this connection's events. */
    public void registerReceiver(SocketEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** True while the socket is open. */
    public boolean isConnect() {
        return connected;
    }

    /** The heartbeat of this connection. */
    public PulseManager getPulseManager() {
        return pulse;
    }

    public synchronized void connect() {
        if (socket != null) {
            return;
        }
        final Socket s = new Socket();
        socket = s;
        new Thread(() -> run(s), "socket-" + info.getIp()).start();
    }

    public synchronized void disconnect() {
        Socket s = socket;
        socket = null;
        pulse.stop();
        if (s != null) {
            close(s);
            if (connected) {
                connected = false;
                dispatchDisconnected(null);
            }
        }
    }

    /** Writes one packet; listeners hear onSent after it is written. */
    public void send(final ISendable sendable) {
        writer.execute(() -> {
            Socket s = socket;
            if (s == null || !connected || sendable == null) {
                return;
            }
            try {
                OutputStream out = s.getOutputStream();
                out.write(sendable.parse());
                out.flush();
                post(l -> l.onSent(context(), info, "action_write_complete", sendable));
            } catch (IOException e) {
                lost(s, e);
            }
        });
    }

    private void run(Socket s) {
        // A host name that carries its own port ("127.0.0.1:<port>", a local server's socket host) is reached there.
        String host = info.getIp();
        int port = info.getPort();
        int colon = host.lastIndexOf(':');
        try {
            if (colon > 0) {
                port = Integer.parseInt(host.substring(colon + 1));
                host = host.substring(0, colon);
            }
            s.connect(new InetSocketAddress(host, port), options.E() * 1000);
        } catch (Exception e) {
            synchronized (this) {
                if (socket == s) {
                    socket = null;
                }
            }
            close(s);
            post(l -> l.onConnectFailed(context(), info, "action_connection_failed", e));
            AbsReconnectionManager reconnection = reconnectionManager();
            if (reconnection != null) {
                main.post(() -> reconnection.onConnectFailed(context(), info, "action_connection_failed", e));
            }
            return;
        }
        connected = true;
        post(l -> l.onConnected(context(), info, "action_connection_success"));
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            IntDecoder decoder = options.C();
            long max = options.F() * 1024L * 1024L;
            while (socket == s) {
                byte[] head = new byte[decoder.size()];
                in.readFully(head);
                int length = decoder.readInt(head, options.L());
                if (length < 0 || length > max) {
                    throw new IOException("bad packet length " + length);
                }
                byte[] body = new byte[length];
                in.readFully(body);
                OriginalData data = new OriginalData();
                data.setHeadBytes(head);
                data.setBodyBytes(body);
                post(l -> l.onReceived(context(), info, "action_read_complete", data));
                AbsReconnectionManager reconnection = reconnectionManager();
                if (reconnection != null) {
                    main.post(() -> reconnection.onMessageReceived(context(), info, "action_read_complete"));
                }
            }
        } catch (IOException e) {
            lost(s, e);
        }
    }

    private void lost(Socket s, Exception e) {
        synchronized (this) {
            if (socket != s) {
                return; // closed by disconnect(), which told the listeners
            }
            socket = null;
        }
        pulse.stop();
        close(s);
        connected = false;
        dispatchDisconnected(e);
    }

    private void dispatchDisconnected(Exception e) {
        post(l -> l.onDisconnected(context(), info, "action_disconnection", e));
        AbsReconnectionManager reconnection = reconnectionManager();
        if (reconnection != null) {
            main.post(() -> reconnection.onDisconnected(context(), info, "action_disconnection", e));
        }
    }

    private AbsReconnectionManager reconnectionManager() {
        return options.J();
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private static Context context() {
        return SocketInitializer.getContext();
    }

    private interface Event {
        void on(SocketEventListener listener);
    }

    private void post(Event event) {
        main.post(() -> {
            for (SocketEventListener listener : listeners) {
                event.on(listener);
            }
        });
    }

    /**
     * The heartbeat: setPulseSendable(packet) sets the packet, pulse() sends it every pulse interval
     * (options G()); feed() feeds it when the other side answers. After more unanswered beats than the
     * options allow (A()) the connection counts as lost.
     */
    public class PulseManager {
        private IPulseSendable sendable;
        private int unanswered;
        private boolean running;

        private final Runnable beat = new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                Socket s = socket;
                if (unanswered > options.A()) {
                    if (s != null) {
                        lost(s, new IOException("heartbeat not answered"));
                    }
                    return;
                }
                unanswered++;
                IConnectionManager.this.send(sendable);
                main.postDelayed(this, options.G());
            }
        };

        public PulseManager setPulseSendable(IPulseSendable sendable) {
            this.sendable = sendable;
            return this;
        }

        public void pulse() {
            if (sendable == null) {
                return;
            }
            main.removeCallbacks(beat);
            running = true;
            unanswered = 0;
            main.post(beat);
        }

        public void feed() {
            unanswered = 0;
        }

        void stop() {
            running = false;
            main.removeCallbacks(beat);
        }
    }
}
