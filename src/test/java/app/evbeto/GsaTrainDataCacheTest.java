package app.evbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.melsanor.business.gsa.gsadao.GsaTrainData;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.AccountStore;

/** A GSA training kept on the device until its upload is submitted (greenDAO table GSA_TRAIN_DATA). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class GsaTrainDataCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"7\",\"userName\":\"Ann\"}", TeacherBean.class), "eid1", 1);
    }

    @After
    public void tearDown() {
        GsaTrainDataCache.daoSession = null;
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    private GsaTrainData training(String cacheId, String mode, String videoPath) {
        GsaTrainData data = new GsaTrainData();
        data.cache_id = cacheId;
        data.userId = AccountStore.getUserId();
        data.template_id = "t1";
        data.training_mode = mode;
        data.videoLocalPath = videoPath;
        data.coverArray = Arrays.asList("/c/1.jpg", "/c/2.jpg");
        data.duration = 42000L;
        return data;
    }

    @Test
    public void aRecordedTrainingIsKeptUnderItsCacheIdAndListedWhilePlayable() throws Exception {
        File video = File.createTempFile("gsa", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        GsaTrainDataCache cache = GsaTrainDataCache.getInstance(context);
        cache.saveData(training("c1", "2", video.getPath()));
        cache.saveData(training("c2", "2", "/missing/video.mp4"));

        // A second save of the same cache id replaces the row.
        GsaTrainData again = training("c1", "2", video.getPath());
        again.videoUrl = "https://media.example/v.mp4";
        GsaTrainDataCache.getInstance(context).saveData(again);

        GsaTrainData stored = cache.queryByCacheId("c1");
        assertEquals("https://media.example/v.mp4", stored.videoUrl);
        assertEquals(Arrays.asList("/c/1.jpg", "/c/2.jpg"), stored.coverArray);
        assertEquals(42000L, stored.duration);
        assertEquals(2, cache.queryByTemplateId("t1").size());

        // Only the training whose video can still be played is listed.
        List<GsaTrainData> playable = cache.queryPlayableByTemplate("t1", "2");
        assertEquals(1, playable.size());
        assertEquals("c1", playable.get(0).cache_id);

        cache.deleteByCacheId("c1");
        assertNull(cache.queryByCacheId("c1"));
    }

    @Test
    public void modeOneFallsBackToTheTemplatesTrainingsAndOtherModesDoNot() {
        GsaTrainDataCache cache = GsaTrainDataCache.getInstance(context);
        cache.saveData(training("c3", null, "/missing/video.mp4"));
        // Another account's training on this device is never listed.
        GsaTrainData other = training("c4", null, "/missing/video.mp4");
        other.userId = "8";
        cache.saveData(other);

        assertEquals(1, cache.queryPlayableByTemplate("t1", "1").size());
        assertTrue(cache.queryPlayableByTemplate("t1", "3").isEmpty());
    }

    @Test
    public void aTrainingWithoutCoversComesBackWithoutCovers() {
        GsaTrainDataCache cache = GsaTrainDataCache.getInstance(context);
        GsaTrainData data = training("c5", "2", "/missing/video.mp4");
        data.coverArray = new java.util.ArrayList<>();
        cache.saveData(data);
        // the app starts again and reads the row back
        GsaTrainDataCache.daoSession = null;
        DaoManager.INSTANCE.close();

        assertTrue(GsaTrainDataCache.getInstance(context).queryByCacheId("c5").coverArray.isEmpty());
    }
}
