package app.videocompress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.MediaMetadataRetriever;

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
import java.util.concurrent.atomic.AtomicReference;

import stubserver.MainLooper;

/** A video within the enterprise's compression limit (short side, bitrate) is handed back as it is, no engine started. */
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
}
