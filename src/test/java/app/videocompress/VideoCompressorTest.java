package app.videocompress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.MainLooper;

/**
 * A video within the enterprise's compression limit (short side, bitrate) is handed back as it is, no engine started;
 * one over it goes through the engines (media3's Transformer, then the FFmpeg software engine), and when none of them
 * compresses it the source is handed back for the upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class VideoCompressorTest {

    @After
    public void tearDown() {
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    @Test
    public void aVideoUnderTheEnterpriseLimitIsUploadedAsItIs() throws Exception {
        String json = "{\"teacherId\":\"7\",\"umu_id\":\"u7\",\"enterpriseInfo\":{\"video_compress_config\":"
                + "{\"is_configured\":1,\"config\":{\"max_bitrate\":2000,\"max_resolution\":720}}}}";
        Teacher.save(new Gson().fromJson(json, TeacherBean.class), "eid1", 1);
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "1500000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");

        VideoCompressor compressor = new VideoCompressor();
        AtomicReference<String> result = new AtomicReference<>();
        compressor.compress(RuntimeEnvironment.getApplication(), path, new VideoCompressor.CompressCallback() {
            @Override
            public void onResult(String resultPath) {
                result.set(resultPath);
            }

            @Override
            public void onProgress2(int progress) {
            }
        });
        MainLooper.waitFor(() -> result.get() != null);

        assertEquals(path, result.get());
        assertEquals(2_000_000, compressor.limit.getMaxBitrate());
        assertNull(compressor.engine);
    }

    @Test
    public void aVideoOverTheLimitThatNoEngineCompressesIsUploadedAsItIs() throws Exception {
        String json = "{\"teacherId\":\"7\",\"umu_id\":\"u7\",\"enterpriseInfo\":{\"video_compress_config\":"
                + "{\"is_configured\":1,\"config\":{\"max_bitrate\":2000,\"max_resolution\":720}}}}";
        Teacher.save(new Gson().fromJson(json, TeacherBean.class), "eid1", 1);
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[4096]);
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "8000000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");

        VideoCompressor compressor = new VideoCompressor();
        AtomicReference<String> result = new AtomicReference<>();
        AtomicInteger progress = new AtomicInteger(-1);
        compressor.compress(RuntimeEnvironment.getApplication(), path, new VideoCompressor.CompressCallback() {
            @Override
            public void onResult(String resultPath) {
                result.set(resultPath);
            }

            @Override
            public void onProgress2(int percent) {
                progress.set(percent);
            }
        });
        // the engines' players and pollers run on the clock, which the main looper's idling moves on
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals(path, result.get());
        assertEquals(1280, compressor.request.getTargetWidth());
        // the Transformer failed here (no codec for the file), so the software engine ran, and failed too
        assertEquals("ffmpeg-software", compressor.engineInputPath());
        assertEquals(1, progress.get());
        assertFalse(compressor.compressing);
    }
}
