package app.gsa.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.business.gsa.gsadao.GsaTrainData;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.AccountHelper;
import app.callbacks.Lifecycle2;
import app.evbeto.GsaTrainDataCache;
import app.http.callback.AppEventHandler;
import app.http.callback.RetrofitClient;
import app.network.CommonHeaders;
import stubserver.MainLooper;
import stubserver.GsaRoutes;
import stubserver.StubServer;

/** The GSA preview's submit through the stub server: a training is made, its video and cover are bound to it and a task is added. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GsaUploadManagerTest {

    static class Recorder implements GsaUploadCallback {
        final List<String> events = new ArrayList<>();
        String taskId;
        String trainingId;
        String cacheId;

        @Override public void submitTask(String taskId, String videoUrl, String trainingId, String cacheId, String time) {
            this.taskId = taskId;
            this.trainingId = trainingId;
            this.cacheId = cacheId;
            events.add("submitted");
        }
        @Override public void showUploadProgress(int progress) { }
        @Override public void showProgressDialog() { events.add("dialog"); }
        @Override public void discardCache(String cacheId) { events.add("failed"); }
    }

    /** The app is past its start (IApplication registers this with the router). */
    public static class Started implements Lifecycle2 {
        @Override public boolean isReady() { return true; }
        @Override public void onStart() { }
    }

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        HostUtil.changeDev(server.baseUrl());
        ServiceLoader.put(Lifecycle2.class, "ready", Started.class, true);
        AppEventHandler.init(null);
        RetrofitClient.instances.clear();
        CommonHeaders.clearCache();
        AccountHelper.setToken(server.store().issueToken(server.store().account("1001")));
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1001\",\"userName\":\"Ann\"}", TeacherBean.class), "eid1", 1);
    }

    @After
    public void tearDown() {
        AccountHelper.clearToken();
        CommonHeaders.clearCache();
        GsaTrainDataCache.daoSession = null;
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
        server.close();
    }

    private String file(String name, byte[] content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file.getPath();
    }

    private static void await(Recorder recorder) throws InterruptedException {
        MainLooper.waitFor(() -> recorder.events.contains("submitted") || recorder.events.contains("failed"));
    }

    @Test
    public void aTrainingWhoseFilesAreUpIsMadeBoundAndSubmittedAsATask() throws Exception {
        String video = file("train.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String cover = file("cover.jpg", new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        // A training kept after its video and cover went up, whose submit failed: the preview's
        // "resubmit" hands it back with the same files, so they are not uploaded again.
        GsaTrainData cached = new GsaTrainData();
        cached.cache_id = "c1";
        cached.userId = "1001";
        cached.template_id = "t1";
        cached.training_mode = "2";
        cached.duration = 42_000_000L;
        cached.videoLocalPath = video;
        cached.cover = cover;
        cached.resource_video_id = "5001";
        cached.videoUrl = server.url() + "/cos/v.mp4";
        cached.resource_cover_id = "5002";
        GsaTrainDataCache.getInstance(app).saveData(cached);

        Recorder recorder = new Recorder();
        GsaUploadManager manager = new GsaUploadManager();
        manager.setCallback(recorder);
        manager.startUploadTask(app, cached, "t1", "record", video, cover, Arrays.asList(cover),
                42_000_000L, "60", "Pitch", "2", Arrays.asList("/img/1.png"));
        await(recorder);

        assertEquals("[dialog, submitted]", recorder.events.toString());
        GsaRoutes.Training training = server.gsa.trainings.get(recorder.trainingId);
        // 42 s of video (the recorder reports microseconds), template t1 in mode 2.
        assertEquals("t1", training.templateId);
        assertEquals("2", training.mode);
        assertEquals(42L, training.seconds);
        assertEquals("[5001]", training.resources.get("1").toString());
        assertEquals("[5002]", training.resources.get("6").toString());
        assertEquals(Arrays.asList(recorder.taskId), training.tasks);
        // Submitted, so the local record is gone.
        assertEquals("c1", recorder.cacheId);
        assertNull(GsaTrainDataCache.getInstance(app).queryByCacheId("c1"));
    }
}
