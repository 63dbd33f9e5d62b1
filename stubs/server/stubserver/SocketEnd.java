/*
 * Stand-in for the backend's message socket (the IM server), on the stub's own address: the app's
 * socket host for a local server is that address ("127.0.0.1:<port>", HostGroup's uim host), so
 * this server's port takes both. A connection whose first byte starts an HTTP request is handed on
 * to the HTTP server; any other is a message socket, in the packets that packet.PacketCodec frames
 * (a 16-byte header: packet length, header length, version, operation, sequence; then the body).
 * v1/user/im-auth-token gives a logged-in caller a socket token; the app's first packet,
 * operation 7, carries it and is answered with 8; a heartbeat, 2, is answered with 3. A private
 * message sent to an account (or by it) is pushed to its open sockets as operation 5 with
 * {"type":400,"module_data":{"from_umu_id":…,"to_umu_id":…}} (public ids). A GET of /ws asking for a WebSocket
 * is the speech socket (SpeechSocket).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class SocketEnd {
    static final int OP_HEARTBEAT = 2;
    static final int OP_HEARTBEAT_REPLY = 3;
    static final int OP_MESSAGE = 5;
    static final int OP_AUTH = 7;
    static final int OP_AUTH_REPLY = 8;

    private final ServerSocket front;
    private final int httpPort;
    private final Store store;
    /** Socket token -> account id, as v1/user/im-auth-token gave it. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Account id -> its authorised sockets. */
    private final Map<String, List<OutputStream>> open = new ConcurrentHashMap<>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();

    SocketEnd(int port, int httpPort, Store store) throws IOException {
        this.store = store;
        this.front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.httpPort = httpPort;
        daemon(this::accept, "stub-server-front");
    }

    int port() {
        return front.getLocalPort();
    }

    static void register(StubServer server) {
        server.route("v1/user/im-auth-token", r -> {
            String token = "im-" + UUID.randomUUID();
            server.socketEnd().tokens.put(token, r.account.umuId);
            return StubServer.ok(token);
        });
    }

    /** Pushes a private message's notice to the open sockets of its sender and its addressee. */
    void pushPrivateMessage(Store.Account from, Store.Account to) {
        JsonObject module = new JsonObject();
        module.addProperty("from_umu_id", from.publicId());
        module.addProperty("to_umu_id", to.publicId());
        JsonObject body = new JsonObject();
        body.addProperty("type", 400);
        body.add("module_data", module);
        for (Store.Account account : new Store.Account[]{from, to}) {
            for (OutputStream out : open.getOrDefault(account.umuId, List.of())) {
                System.out.println("stub server: pushed to account " + account.umuId + ": " + body);
                send(out, OP_MESSAGE, body.toString());
            }
        }
    }

    void close() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        for (Socket s : sockets) {
            closeQuietly(s);
        }
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket s = front.accept();
                sockets.add(s);
                daemon(() -> serve(s), "stub-server-conn");
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            int first = in.read();
            if (first >= 'A' && first <= 'Z') {
                // a GET's head: the speech socket's upgrade is served here, any other request by the HTTP server
                String head = first == 'G' ? head(in, first) : String.valueOf((char) first);
                if (SpeechSocket.isUpgrade(head)) {
                    SpeechSocket.serve(s, head, store.speech);
                    return;
                }
                Socket http = new Socket(InetAddress.getLoopbackAddress(), httpPort);
                sockets.add(http);
                http.getOutputStream().write(head.getBytes(StandardCharsets.ISO_8859_1));
                daemon(() -> copy(http, s), "stub-server-http");
                copy(s, http);
            } else if (first >= 0) {
                messages(s, first);
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(s);
            sockets.remove(s);
        }
    }

    /** An HTTP request's head, from its first byte to the empty line. */
    private static String head(InputStream in, int first) throws IOException {
        StringBuilder head = new StringBuilder().append((char) first);
        int c;
        while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0) {
            head.append((char) c);
        }
        return head.toString();
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private void messages(Socket s, int first) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        String account = null;
        try {
            byte[] head = new byte[16];
            head[0] = (byte) first;
            while (true) {
                in.readFully(head, first >= 0 ? 1 : 0, first >= 0 ? 15 : 16);
                first = -1;
                ByteBuffer header = ByteBuffer.wrap(head);
                int length = header.getInt(0);
                int op = header.getInt(8);
                if (length < 16 || length > 1 << 20) {
                    return;
                }
                byte[] body = new byte[length - 16];
                in.readFully(body);
                if (op == OP_AUTH && account == null) {
                    account = tokens.get(new String(body, StandardCharsets.UTF_8));
                    if (account == null) {
                        return; // an unknown token: the connection is closed
                    }
                    open.computeIfAbsent(account, k -> new CopyOnWriteArrayList<>()).add(out);
                    System.out.println("stub server: message socket of account " + account + " open");
                    send(out, OP_AUTH_REPLY, "");
                } else if (op == OP_HEARTBEAT && account != null) {
                    send(out, OP_HEARTBEAT_REPLY, "");
                }
            }
        } finally {
            if (account != null) {
                open.get(account).remove(out);
            }
        }
    }

    private static void send(OutputStream out, int op, String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer packet = ByteBuffer.allocate(16 + body.length);
        packet.putInt(16 + body.length).putShort((short) 16).putShort((short) 1).putInt(op).putInt(1).put(body);
        synchronized (out) {
            try {
                out.write(packet.array());
                out.flush();
            } catch (IOException ignored) {
            }
        }
    }

    private static void daemon(Runnable run, String name) {
        Thread t = new Thread(run, name);
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
