package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import stubserver.MainLooper;

/** The video metadata channel answers a video's first-frame preview (cached by URL) and its duration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoMetadataPluginTest {

    @Test
    public void previewIsWrittenOnceAndDurationRead() throws Exception {
        String video = "/sdcard/clip.mp4";
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "4200");
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        new VideoMetadataPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                RuntimeEnvironment.getApplication(), engine.getDartExecutor()));
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getDartMessenger(),
                "umu.mediaMetadata.module/method.channel");

        Map<?, ?> first = call(channel, "getVideoPreview", video);
        String path = (String) first.get("framePath");
        assertTrue(path, path.endsWith("_4200.jpg") && new File(path).isFile());
        assertEquals(4200L, first.get("duration"));

        // the same URL is answered from the cached preview, its duration read from the file name
        ShadowMediaMetadataRetriever.reset();
        Map<?, ?> again = call(channel, "getVideoPreview", video);
        assertEquals(path, again.get("framePath"));
        assertEquals(4200L, again.get("duration"));

        // an unknown source still answers, with no preview and no duration
        Map<?, ?> none = call(channel, "getDuration", "/sdcard/missing.mp4");
        assertEquals(0L, none.get("duration"));
    }

    private static Map<?, ?> call(MethodChannel channel, String method, String url) throws InterruptedException {
        AtomicReference<Object> reply = new AtomicReference<>();
        channel.invokeMethod(method, Collections.singletonMap("url", url), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.set(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                reply.set(code);
            }

            @Override
            public void notImplemented() {
                reply.set("notImplemented");
            }
        });
        MainLooper.waitFor(() -> reply.get() != null);
        return (Map<?, ?>) reply.get();
    }
}
