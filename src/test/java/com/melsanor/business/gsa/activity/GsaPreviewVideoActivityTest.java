package com.melsanor.business.gsa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.business.common.crop.CropImageActivity;
import com.melsanor.business.gsa.gsadao.GsaTrainData;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.media.camera.system.CameraSystemActivity;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import account.AccountHelper;
import account.AccountStore;
import app.evbeto.GsaTrainDataCache;
import app.gsa.upload.GsaUploadManagerTest;
import app.callbacks.Lifecycle2;
import app.http.callback.AppEventHandler;
import app.http.callback.RetrofitClient;
import app.network.CommonHeaders;
import permission.PermissionGroups;
import start.AndroidVmRunner;
import stubserver.GsaRoutes;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The GSA preview page opened by the recorder (umu://gsa/upload): it shows the training kept under its cache id. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class GsaPreviewVideoActivityTest {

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

    private Intent fromRecorder(String cacheId) {
        return new Intent(context, GsaPreviewVideoActivity.class)
                .putExtra("source", "record").putExtra("template_id", "t1").putExtra("cache_id", cacheId);
    }

    @Test
    public void aRecordedTrainingOpensForResubmitting() {
        GsaTrainData data = new GsaTrainData();
        data.cache_id = "c1";
        data.userId = AccountStore.getUserId();
        data.template_id = "t1";
        data.training_mode = "2";
        data.videoLocalPath = "/missing/v.mp4";
        data.coverArray = Arrays.asList("/c/1.jpg", "/c/2.jpg");
        data.duration = 42000L;
        GsaTrainDataCache.getInstance(context).saveData(data);

        GsaPreviewVideoActivity activity = Robolectric.buildActivity(GsaPreviewVideoActivity.class, fromRecorder("c1")).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
        TextView headRight = activity.findViewById(com.melsanor.business.gsa.R.id.tv_head_right);
        assertEquals(activity.getString(com.melsanor.i18n.R.string.ushow_resubmit), headRight.getText().toString());
    }

    @Test
    public void aRecordingWithoutItsCachedTrainingCloses() {
        GsaPreviewVideoActivity activity = Robolectric.buildActivity(GsaPreviewVideoActivity.class, fromRecorder("gone")).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecordingWithoutFramesTakesAPhotoAsItsCoverAndIsUploaded() throws Exception {
        StubServer server = StubServer.start();
        try {
            HostUtil.changeDev(server.baseUrl());
            ServiceLoader.put(Lifecycle2.class, "ready", GsaUploadManagerTest.Started.class, true);
            AppEventHandler.init(null);
            RetrofitClient.instances.clear();
            CommonHeaders.clearCache();
            AccountHelper.setToken(server.store().issueToken(server.store().account("1002")));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.storage(), Manifest.permission.CAMERA);
            // A recording from the record page (no cached training): its frames give no covers here.
            File video = new File(context.getCacheDir(), "train.mp4");
            Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            File photo = new File(context.getCacheDir(), "photo.jpg");
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            Intent intent = new Intent(context, GsaPreviewVideoActivity.class).putExtra("template_id", "t1")
                    .putExtra("video_path", video.getPath()).putExtra("record_time", 3000L).putExtra("max_period", "1");
            GsaPreviewVideoActivity activity = Robolectric.buildActivity(GsaPreviewVideoActivity.class, intent).setup().visible().get();
            RecyclerView list = activity.findViewById(com.melsanor.business.gsa.R.id.refreshLayout);
            MainLooper.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);

            // The add card takes a photo with the camera, which is cropped into the first cover.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(CameraSystemActivity.class.getName(), camera.intent.getComponent().getClassName());
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("SYSTEM_CAMERA_IMAGE", photo.getPath()));
            IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
            shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                    new CropImage.ActivityResult(Uri.fromFile(photo), Uri.fromFile(photo), null, null, null, 0, 1)));

            // Submit uploads the video and the cover, binds them to a new training and adds its task.
            activity.findViewById(com.melsanor.business.gsa.R.id.tv_head_right).performClick();
            MainLooper.waitFor(() -> !server.gsa.trainings.isEmpty() && !server.gsa.trainings.values().iterator().next().tasks.isEmpty());
            GsaRoutes.Training training = server.gsa.trainings.values().iterator().next();
            assertEquals("t1", training.templateId);
            assertEquals(1, training.resources.get("1").size());
            assertEquals(1, training.resources.get("6").size());
            assertEquals(1, training.tasks.size());
        } finally {
            MainLooper.settle();
            AccountHelper.clearToken();
            CommonHeaders.clearCache();
            server.close();
        }
    }
}
