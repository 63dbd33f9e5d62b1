package app.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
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
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import account.AccountHelper;
import app.callbacks.Lifecycle2;
import app.http.callback.AppEventHandler;
import app.http.callback.RetrofitClient;
import app.network.CommonHeaders;
import stubserver.MainLooper;
import stubserver.StubServer;
import tr.UploadListener;

/** Uploading a file (UploadHelper → COS) to the stub server's bucket, and what the listener hears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UploadHelperTest {

    static class Recorder implements UploadListener {
        final List<String> events = new ArrayList<>();
        String resourceId;
        String url;

        @Override public void onStart(int phase, String path, long size) { events.add("start " + size); }
        @Override public void onProgress(int phase, String path, int percent) { }
        @Override public void onSuccess(String id, String url) { resourceId = id; this.url = url; events.add("success"); }
        @Override public void onFailure(int phase, String code, String message) { events.add("failure " + phase); }
        @Override public void onResourceUploaded(UploadObj o, String local, String url, ResourceObj r) { events.add("stored"); }
        @Override public void onFinish() { events.add("finish"); }
    }

    /** The app is past its start (IApplication registers this with the router). */
    public static class Started implements Lifecycle2 {
        @Override public boolean isReady() { return true; }
        @Override public void onStart() { }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        HostUtil.changeDev(server.baseUrl());
        ServiceLoader.put(Lifecycle2.class, "ready", Started.class, true);
        AppEventHandler.init(null);
        RetrofitClient.instances.clear();
        CommonHeaders.clearCache();
        AccountHelper.setToken(server.store().issueToken(server.store().account("1001")));
    }

    @After
    public void tearDown() {
        AccountHelper.clearToken();
        CommonHeaders.clearCache();
        server.close();
    }

    private UploadObj fileToUpload(byte[] content, Recorder recorder) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(file.toPath(), content);
        UploadObj obj = new UploadObj();
        obj.file_path = file.getPath();
        obj.media_type = "file";
        obj.id_prefix = "homework";
        obj.id = "1";
        obj.uploadListener = recorder;
        return obj;
    }

    private static void await(Recorder recorder, String event) throws InterruptedException {
        MainLooper.waitFor(() -> recorder.events.contains(event));
    }

    @Test
    public void aFileGoesToTheBucketAndIsServedBack() throws Exception {
        byte[] content = "eight words of homework to upload here".getBytes("UTF-8");
        Recorder recorder = new Recorder();
        UploadHelper.newInstance().upload(fileToUpload(content, recorder));
        await(recorder, "finish");

        assertEquals("[start " + content.length + ", stored, success, finish]", recorder.events.toString());
        assertTrue(recorder.url.startsWith(server.url() + "/cos/"));
        try (InputStream in = new URL(recorder.url).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
    }

    @Test
    public void aFileThatIsGoneFailsAtTheTransferAndEnds() throws Exception {
        Recorder recorder = new Recorder();
        UploadObj obj = fileToUpload(new byte[]{1, 2, 3}, recorder);
        new File(obj.file_path).delete();
        UploadHelper.newInstance().upload(obj);
        await(recorder, "finish");

        assertEquals("[start 0, failure 2, finish]", recorder.events.toString());
    }

    @Test
    public void aBatchGoesOnPastACancelledFile() throws Exception {
        Recorder recorder = new Recorder();
        UploadObj cancelled = fileToUpload(new byte[]{1, 2, 3}, new Recorder());
        cancelled.cancel();
        byte[] content = "the file after it".getBytes("UTF-8");
        UploadObj next = fileToUpload(content, recorder);
        next.id = "2";
        List<UploadObj> batch = new ArrayList<>();
        batch.add(cancelled);
        batch.add(next);
        UploadHelper.newInstance().uploadAll(batch, recorder);
        await(recorder, "success");

        assertEquals("[start " + content.length + ", stored, success]", recorder.events.toString());
    }
}
