package app.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * Dart records an answer in two parts through the recorder plugin (start, pause, resume, stop):
 * each part is kept as a segment whose name carries the recording's total length so far.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioRecorderPluginTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void twoPartsBecomeTwoSegmentsWithRunningTotals() throws Exception {
        // The microphone gives silence at about real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Math.min(sizeInBytes, 441);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(app);
        AudioRecorderPlugin plugin = new AudioRecorderPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, engine.getDartExecutor()));
        plugin.onAttachedToActivity(() -> activity);
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getDartMessenger(),
                "umu.audioRecorder.module/method.channel");

        AtomicReference<Object> created = new AtomicReference<>();
        channel.invokeMethod("new", Collections.singletonMap("data", Collections.singletonMap("maxTime", 60000)),
                new MethodChannel.Result() {
                    @Override public void success(Object result) { created.set(result); }
                    @Override public void error(String code, String message, Object details) { }
                    @Override public void notImplemented() { }
                });
        String label = (String) ((Map<?, ?>) ((Map<?, ?>) created.get()).get("data")).get("url");
        File dir = new File(label.substring("record:".length()));
        // "new" empties the folder on a thread of its own; it is empty already, so that is quick.
        Thread.sleep(100);

        channel.invokeMethod("start", null);
        recordFor(new File(dir, "segment_0.pcm"));
        channel.invokeMethod("pause", null);
        channel.invokeMethod("resume", null);
        recordFor(new File(dir, "segment_1.pcm"));
        channel.invokeMethod("stop", null);
        ShadowLooper.idleMainLooper();

        String[] names = dir.list((d, name) -> name.endsWith(".mp3"));
        Arrays.sort(names);
        assertEquals(Arrays.toString(names), 2, names.length);
        long first = Long.parseLong(names[0].replace("segment_0_", "").replace(".mp3", ""));
        long total = Long.parseLong(names[1].replace("segment_1_", "").replace(".mp3", ""));
        assertTrue(first >= 60);
        assertTrue(total >= first + 60);
        assertTrue(new File(dir, names[1]).length() > 0);
    }

    /** Lets the part run 60 ms and until some sound has reached its file (the machine may be slow to start the thread). */
    private static void recordFor(File pcm) throws InterruptedException {
        Thread.sleep(60);
        long deadline = System.currentTimeMillis() + 10_000;
        while (pcm.length() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }
}
