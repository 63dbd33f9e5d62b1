package app.socket4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import packet.PacketCodec;
import stubserver.MainLooper;

/** The message socket against a local server: authorisation first, then the heartbeat; a refused connection is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SocketConnectionTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.waitFor(done);
        assertTrue(done.getAsBoolean());
    }

    /** Reads one packet: its operation and body. */
    private static String[] readPacket(DataInputStream in) throws Exception {
        byte[] head = new byte[16];
        in.readFully(head);
        byte[] body = new byte[(int) PacketCodec.readLength(head) - 16];
        in.readFully(body);
        return new String[]{String.valueOf(PacketCodec.readOp(head)), new String(body, StandardCharsets.UTF_8)};
    }

    @Test
    public void sendsTheTokenFirstAndBeatsOnceTheServerAcceptsIt() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        CountDownLatch checked = new CountDownLatch(1);
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread serverThread = new Thread(() -> {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                String[] auth = readPacket(in);
                received.add(auth[0] + ":" + auth[1]);
                OutputStream out = s.getOutputStream();
                out.write(PacketCodec.buildPacket((short) 16, (short) 1, 8, 1, new byte[0]));
                out.flush();
                received.add(readPacket(in)[0]);
                checked.await(10, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }
        });
        serverThread.start();

        SocketConnection connection = new SocketConnection();
        List<String> events = new CopyOnWriteArrayList<>();
        connection.setListener(new SocketConnection.ConnectionListener() {
            @Override
            public void onConnected(Context context) {
                events.add("connected");
            }

            @Override
            public void onDisconnected(Context context, Exception e) {
                events.add("disconnected");
            }
        });
        connection.connect("127.0.0.1", server.getLocalPort(), "im-token");
        connection.reconnectIfNeeded();

        await(() -> received.size() == 2);
        assertEquals("7:im-token", received.get(0));
        assertEquals("2", received.get(1));
        assertTrue(connection.isConnected());
        assertEquals("connected", events.get(0));
        checked.countDown();

        connection.release();
        server.close();
        serverThread.join(2000);
    }

    @Test
    public void aRefusedConnectionIsReportedAsLost() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        List<Exception> lost = new CopyOnWriteArrayList<>();
        SocketConnection connection = new SocketConnection();
        connection.setListener(new SocketConnection.ConnectionListener() {
            @Override
            public void onConnected(Context context) {
            }

            @Override
            public void onDisconnected(Context context, Exception e) {
                lost.add(e);
            }
        });
        connection.connect("127.0.0.1", port, "im-token");
        connection.reconnectIfNeeded();

        await(() -> !lost.isEmpty());
        assertNotNull(lost.get(0));
        assertTrue(!connection.isConnected());
        connection.release();
    }
}
