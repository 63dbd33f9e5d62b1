package audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The audio plugin, which the engine attaches, plays a local WAV recording (the background-music player) to its end and tells Dart so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayerPluginTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void aLocalRecordingPlaysToItsEnd() throws Exception {
        File wav = folder.newFile("voice.wav");
        writeSilentWav(wav, 8000, 400);

        MethodChannel channel = playerChannel();

        channel.invokeMethod("new", Collections.singletonMap("data", Collections.singletonMap("url", wav.getPath())));
        channel.invokeMethod("play", Collections.singletonMap("data", Collections.singletonMap("time", 0)));
        assertTrue(events.toString(), hasEvent("onPlaying"));

        awaitCompletion();
    }

    /** The music page's preview: the music that setBgmConfig names joins the recording at its start, at its volume. */
    @Test
    public void theBackgroundMusicJoinsTheRecordingAtItsStartAndVolume() throws Exception {
        File voice = folder.newFile("voice.wav");
        writeWav(voice, 8000, 400, (short) 1000);
        File music = folder.newFile("music.wav");
        writeWav(music, 8000, 400, (short) 2000);
        List<Short> played = listenForSamples();

        MethodChannel channel = playerChannel();
        channel.invokeMethod("new", Collections.singletonMap("data", Collections.singletonMap("url", voice.getPath())));
        Map<String, Object> bgm = new HashMap<>();
        bgm.put("path", music.getPath());
        bgm.put("start", 200);
        bgm.put("volume", 50);
        channel.invokeMethod("setBgmConfig", Collections.singletonMap("data", bgm));
        channel.invokeMethod("play", Collections.singletonMap("data", Collections.singletonMap("time", 0)));

        awaitCompletion();
        assertEquals(3200, played.size());
        assertEquals(1000, (int) played.get(0));
        assertEquals(2000, (int) played.get(3199));
    }

    /** Paused after its first part and resumed, the recording goes on from where it was paused: each sample plays once. */
    @Test
    public void aPausedRecordingResumesWhereItWasPaused() throws Exception {
        File voice = folder.newFile("voice.wav");
        writeWav(voice, 8000, 400, (short) 1000);
        List<Short> played = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch firstPart = new CountDownLatch(1);
        CountDownLatch paused = new CountDownLatch(1);
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            for (int i = 0; i + 1 < data.length; i += 2) {
                played.add((short) ((data[i] & 0xff) | (data[i + 1] << 8)));
            }
            firstPart.countDown();
            try {
                paused.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });

        MethodChannel channel = playerChannel();
        channel.invokeMethod("new", Collections.singletonMap("data", Collections.singletonMap("url", voice.getPath())));
        channel.invokeMethod("play", Collections.singletonMap("data", Collections.singletonMap("time", 0)));
        long deadline = System.currentTimeMillis() + 10_000;
        while (firstPart.getCount() > 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        channel.invokeMethod("pause", null);
        paused.countDown();
        Thread.sleep(200);
        channel.invokeMethod("resume", null);

        awaitCompletion();
        assertEquals(3200, played.size());
    }

    /** Paused while a part is still being written and resumed at once, the paused playback stops after that part: only the resumed one goes on. */
    @Test
    public void aQuickResumeDoesNotKeepThePausedPlaybackGoing() throws Exception {
        File voice = folder.newFile("voice.wav");
        writeWav(voice, 8000, 4000, (short) 1000);
        List<Thread> writers = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch firstPart = new CountDownLatch(1);
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            writers.add(Thread.currentThread());
            firstPart.countDown();
            try {
                Thread.sleep(writers.size() == 1 ? 300 : 5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });

        MethodChannel channel = playerChannel();
        channel.invokeMethod("new", Collections.singletonMap("data", Collections.singletonMap("url", voice.getPath())));
        channel.invokeMethod("play", Collections.singletonMap("data", Collections.singletonMap("time", 0)));
        long deadline = System.currentTimeMillis() + 10_000;
        while (firstPart.getCount() > 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        channel.invokeMethod("pause", null);
        channel.invokeMethod("resume", null);

        awaitCompletion();
        assertEquals(1, Collections.frequency(writers, writers.get(0)));
    }

    /** Back from an online address to the local player, the recording that setUrl names plays, not the one before it. */
    @Test
    public void theLocalPlayerTakenBackPlaysTheNewRecording() throws Exception {
        File first = folder.newFile("first.wav");
        writeWav(first, 8000, 400, (short) 1000);
        File second = folder.newFile("second.wav");
        writeWav(second, 8000, 400, (short) 3000);
        List<Short> played = listenForSamples();

        MethodChannel channel = playerChannel();
        channel.invokeMethod("new", Collections.singletonMap("data", Collections.singletonMap("url", first.getPath())));
        Map<String, Object> online = new HashMap<>();
        online.put("url", "http://127.0.0.1:9/voice.mp3");
        online.put("playerMode", "1");
        channel.invokeMethod("setUrl", Collections.singletonMap("data", online));
        Map<String, Object> local = new HashMap<>();
        local.put("url", second.getPath());
        local.put("playerMode", "0");
        channel.invokeMethod("setUrl", Collections.singletonMap("data", local));
        channel.invokeMethod("play", Collections.singletonMap("data", Collections.singletonMap("time", 0)));

        awaitCompletion();
        assertEquals(3000, (int) played.get(0));
    }

    /** A recording whose length is no whole number of the player's parts plays each sample once: its last, shorter part adds nothing. */
    @Test
    public void theLastShortPartPlaysOnlyItsSamples() throws Exception {
        File voice = folder.newFile("voice.wav");
        writeWav(voice, 8000, 410, (short) 1000);
        List<Short> played = listenForSamples();

        MethodChannel channel = playerChannel();
        channel.invokeMethod("new", Collections.singletonMap("data", Collections.singletonMap("url", voice.getPath())));
        channel.invokeMethod("play", Collections.singletonMap("data", Collections.singletonMap("time", 0)));

        awaitCompletion();
        assertEquals(3280, played.size());
    }

    /** Two pages' players, the first on a recording with a longer header: the first still plays its own samples from their start. */
    @Test
    public void aSecondPlayerLeavesTheFirstOnesHeader() throws Exception {
        File voice = folder.newFile("voice.wav");
        writeWav(voice, 8000, 400, (short) 1000);
        byte[] b = Files.readAllBytes(voice.toPath());
        Files.write(voice.toPath(), ByteBuffer.allocate(b.length + 12).order(ByteOrder.LITTLE_ENDIAN)
                .put(b, 0, 36).put("junk".getBytes("US-ASCII")).putInt(4).putInt(0).put(b, 36, b.length - 36).array());
        File other = folder.newFile("other.wav");
        writeWav(other, 8000, 400, (short) 3000);
        List<Short> played = listenForSamples();

        MethodChannel channel = playerChannel();
        channel.invokeMethod("new", Collections.singletonMap("data", Collections.singletonMap("url", voice.getPath())));
        playerChannel().invokeMethod("new", Collections.singletonMap("data", Collections.singletonMap("url", other.getPath())));
        channel.invokeMethod("play", Collections.singletonMap("data", Collections.singletonMap("time", 0)));

        awaitCompletion();
        assertEquals(1000, (int) played.get(0));
    }

    /** A 32-bit float recording reaches the speaker: each of its bytes is played. */
    @Test
    public void aFloatRecordingIsPlayed() throws Exception {
        File voice = folder.newFile("voice.wav");
        writeWav(voice, 8000, 400, (short) 1000);
        try (RandomAccessFile raf = new RandomAccessFile(voice, "rw")) {
            raf.seek(20);
            raf.writeShort(Short.reverseBytes((short) 3));
            raf.seek(28);
            raf.writeInt(Integer.reverseBytes(32000));
            raf.writeShort(Short.reverseBytes((short) 4));
            raf.writeShort(Short.reverseBytes((short) 32));
        }
        AtomicInteger bytes = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> bytes.addAndGet(data.length));

        MethodChannel channel = playerChannel();
        channel.invokeMethod("new", Collections.singletonMap("data", Collections.singletonMap("url", voice.getPath())));
        channel.invokeMethod("play", Collections.singletonMap("data", Collections.singletonMap("time", 0)));

        awaitCompletion();
        assertEquals(6400, bytes.get());
    }

    /** The engine that the plugin leaves stops its player: the recording plays on no further. */
    @Test
    public void anEngineLeftStopsThePlayback() throws Exception {
        File voice = folder.newFile("voice.wav");
        writeWav(voice, 8000, 4000, (short) 1000);
        AtomicInteger parts = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            parts.incrementAndGet();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        AudioPlayerPlugin plugin = new AudioPlayerPlugin();
        DartExecutor engine = new DartExecutor();
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), engine);
        plugin.onAttachedToEngine(binding);
        MethodChannel channel = new MethodChannel(engine.getDartMessenger(), "umu.audioPlayer.module/method.channel");
        channel.invokeMethod("new", Collections.singletonMap("data", Collections.singletonMap("url", voice.getPath())));
        channel.invokeMethod("play", Collections.singletonMap("data", Collections.singletonMap("time", 0)));
        long deadline = System.currentTimeMillis() + 10_000;
        while (parts.get() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        plugin.onDetachedFromEngine(binding);
        int left = parts.get();
        Thread.sleep(300);
        assertEquals(left, parts.get());
    }

    /** The engine attaches the plugins that the generated registrant lists, this one among them; Dart listens to its events. */
    private MethodChannel playerChannel() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        BinaryMessenger dart = engine.getDartExecutor().getDartMessenger();
        dart.setMessageHandler("umu.audioPlayer.module/event.channel", (message, reply) -> events.add(message));
        dart.send("umu.audioPlayer.module/event.channel", new MethodCall("listen", null), null);
        return new MethodChannel(dart, "umu.audioPlayer.module/method.channel");
    }

    private void awaitCompletion() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!hasEvent("onCompleted") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(events.toString(), hasEvent("onCompleted"));
    }

    private boolean hasEvent(String name) {
        synchronized (events) {
            for (Object e : events) {
                if (e instanceof Map && name.equals(((Map<?, ?>) e).get("event"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A mono 16-bit WAV of silence, durationMs long. */
    private static void writeSilentWav(File file, int sampleRate, int durationMs) throws Exception {
        writeWav(file, sampleRate, durationMs, (short) 0);
    }

    /** A mono 16-bit WAV whose every sample is value, durationMs long. */
    private static void writeWav(File file, int sampleRate, int durationMs, short value) throws Exception {
        int dataSize = sampleRate * 2 * durationMs / 1000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(sampleRate));
            out.writeInt(Integer.reverseBytes(sampleRate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
            for (int i = 0; i < dataSize / 2; i++) {
                out.writeShort(Short.reverseBytes(value));
            }
        }
    }

    /** Collects each 16-bit sample that reaches a track, in the order played. */
    private static List<Short> listenForSamples() {
        List<Short> played = Collections.synchronizedList(new ArrayList<>());
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            for (int i = 0; i + 1 < data.length; i += 2) {
                played.add((short) ((data[i] & 0xff) | (data[i + 1] << 8)));
            }
        });
        return played;
    }

}
