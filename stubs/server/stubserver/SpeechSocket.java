/*
 * Stand-in for the backend's speech socket (the app's own recogniser, UASRService over UMUWebSocketClient), on the
 * stub's own address: a WebSocket upgrade of GET /ws (see SocketEnd). Its frames are the app's protobuf Requests; on
 * the "asr/streaming" path a session opens with its config (16 kHz 16-bit mono PCM), takes audio frames and ends
 * with the final frame. It answers the audio as it arrives, as a streaming recogniser does: a final result (a
 * Response, status 200, on the same path) for each full second heard, its start and end in ms of the stream, and
 * the final frame with one for the rest, if any. The stub has no speech engine: it hears whether the audio holds
 * sound, and silence (what the start's microphone and videos give) is no words; its results have no text. The
 * store keeps the sessions (Store.speech).
 */
package stubserver;

import com.melsanor.asr.RecognizeResultSliceType;
import com.melsanor.asr.StreamingRecognizeRequest;
import com.melsanor.asr.StreamingRecognizeResponse;
import com.melsanor.asr.StreamingRecognizeResponseResult;
import com.melsanor.websocket.Request;
import com.melsanor.websocket.Response;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SpeechSocket {
    private static final Pattern KEY = Pattern.compile("(?im)^Sec-WebSocket-Key:\\s*(\\S+)");
    private static final String PATH_STREAMING = "asr/streaming";

    private SpeechSocket() {
    }

    /** Whether an HTTP request's head asks for the speech socket. */
    static boolean isUpgrade(String head) {
        return head.startsWith("GET /ws ") && head.toLowerCase().contains("upgrade: websocket");
    }

    static void serve(Socket s, String head, List<String> sessions) throws IOException {
        Matcher key = KEY.matcher(head);
        if (!key.find()) {
            return;
        }
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept(key.group(1)) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        DataInputStream in = new DataInputStream(s.getInputStream());
        long samples = 0;
        long answered = 0;
        boolean sound = false;
        while (true) {
            int b0 = in.read();
            if (b0 < 0) {
                return;
            }
            int b1 = in.readUnsignedByte();
            long length = b1 & 0x7f;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            int opcode = b0 & 0x0f;
            if (opcode == 8) {
                frame(out, 8, payload);
                return;
            } else if (opcode == 9) {
                frame(out, 10, payload);
            } else if (opcode == 2) {
                Request request = Request.parseFrom(payload);
                if (!PATH_STREAMING.equals(request.getPath())) {
                    continue;
                }
                StreamingRecognizeRequest body = StreamingRecognizeRequest.parseFrom(request.getBody());
                if (body.hasConfig()) {
                    System.out.println("stub server: speech session " + request.getSid() + " open");
                    sessions.add("open " + request.getSid());
                    samples = 0;
                    answered = 0;
                    sound = false;
                }
                byte[] audio = body.getContent().toByteArray();
                for (int i = 0; i + 1 < audio.length; i += 2) {
                    sound |= Math.abs((short) ((audio[i] & 0xff) | audio[i + 1] << 8)) > 500;
                }
                samples += audio.length / 2;
                for (; samples - answered >= 16000; answered += 16000) {
                    result(out, request.getSid(), answered, answered + 16000);
                }
                if (body.getIsFinal()) {
                    // No speech engine here: silence has no words, and sound gets none either.
                    System.out.println("stub server: speech session " + request.getSid() + " ended, "
                            + samples / 16 + " ms of " + (sound ? "sound" : "silence") + ": no words");
                    sessions.add("ended " + request.getSid() + ", " + samples / 16 + " ms: ");
                    if (samples > answered) {
                        result(out, request.getSid(), answered, samples);
                    }
                }
            }
        }
    }

    /** A final result of the stream's samples from start to end, with no text. */
    private static void result(OutputStream out, String sid, long start, long end) throws IOException {
        StreamingRecognizeResponseResult result = StreamingRecognizeResponseResult.newBuilder()
                .setSliceType(RecognizeResultSliceType.End)
                .setStart((int) (start / 16))
                .setEnd((int) (end / 16))
                .setFixedText("")
                .build();
        frame(out, 2, Response.newBuilder()
                .setStatusCode(200)
                .setSid(sid)
                .setPath(PATH_STREAMING)
                .setBody(StreamingRecognizeResponse.newBuilder().setResult(result).build().toByteString())
                .build().toByteArray());
    }

    private static String accept(String key) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
            return Base64.getEncoder().encodeToString(sha1);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A server frame (not masked) of one opcode. */
    private static synchronized void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        out.write(0x80 | opcode);
        if (payload.length < 126) {
            out.write(payload.length);
        } else if (payload.length < 65536) {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length);
        } else {
            out.write(127);
            for (int i = 7; i >= 0; i--) {
                out.write(i >= 4 ? 0 : payload.length >>> (8 * i));
            }
        }
        out.write(payload);
        out.flush();
    }
}
