package com.melsanor.activity.session.normal.show.homework.student.video.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.library.base.XApplication;
import com.google.gson.reflect.TypeToken;
import com.library.util.FileBaseHandlerHelper;
import com.library.util.JsonUtil;
import com.melsanor.R;
import com.melsanor.asr.basic.ASRResult;
import com.melsanor.asr.config.AsrConfig;
import com.melsanor.asr.config.AsrModel;
import com.melsanor.bean.point.AsrVolumePointer;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.activity.session.normal.show.homework.student.video.end.VideoRecordEndActivity;
import com.melsanor.activity.session.normal.show.homework.student.video.end.withoutasr.VideoRecordEndWithoutAsrActivity;
import com.melsanor.activity.service.AccountService;
import com.melsanor.activity.service.UserBaseProperties;
import com.melsanor.activity.service.UserExpandPropertiesService;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.common.UriAnnotationHandler;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import app.callbacks.AccountInfo;
import app.callbacks.DeviceInfo2;
import app.callbacks.UserSession;
import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import app.router4.AiPageUriHandler;
import app.task.AiCacheHelper;
import ixdalix.FaceModelShadow;
import ixdalix.OpenCvShadow;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * The portrait video-homework page asks the camera app for a video no longer than the homework
 * allows, an earlier recording's transcript files gone; a cancelled recording closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MivoViaRecordActivityTest {

    @Test
    public void recordsWithinTheHomeworksLimitAndClosesWhenCancelled() throws Exception {
        String text = AiCacheHelper.getAudioTextPath(RuntimeEnvironment.getApplication(), "e-7");
        String points = AsrVolumePointer.getPointPath(RuntimeEnvironment.getApplication(), "e-7", "asr");
        FileBaseHandlerHelper.readInputStream(text, new ByteArrayInputStream("earlier words".getBytes()));
        FileBaseHandlerHelper.readInputStream(points, new ByteArrayInputStream("[]".getBytes()));
        LimitParameterBean limit = new LimitParameterBean();
        limit.maxTimeLimit = 90_000L;
        Bundle values = new Bundle();
        values.putString("element_id", "e-7");
        values.putParcelable("homework_limit_parameter", limit);
        MivoViaPortraitRecordActivity page = Robolectric.buildActivity(MivoViaPortraitRecordActivity.class,
                new Intent().putExtra("map", values)).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        assertEquals(90, capture.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        assertFalse(new File(text).exists() || new File(points).exists());

        shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        MainLooper.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
    }

    /** With captions on, the recogniser the ASR settings pick runs; AMI's fails to connect, so the recording ends on the page without ASR. */
    @Test
    public void aRecordingWhoseRecogniserFailsEndsWithoutAsr() throws Exception {
        AsrConfig ami = new AsrConfig();
        ami.asrVendorId = 7;
        ami.amiConfig = new AsrConfig.AmiConfigBean();
        AsrModel.update(ami);
        try {
            DefaultRootUriHandler root = new DefaultRootUriHandler(RuntimeEnvironment.getApplication(), "umu", "umu");
            UriAnnotationHandler routes = root.getUriAnnotationHandler();
            routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
            routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
            routes.register("umu", "umu", "/app/homework-video-record-end-asr-error", VideoRecordEndWithoutAsrActivity.class, false);
            Router.init(null, root);

            Bundle values = new Bundle();
            values.putString("element_id", "9012");
            values.putBoolean("is_ai", true);
            MivoViaPortraitRecordActivity page = Robolectric.buildActivity(MivoViaPortraitRecordActivity.class,
                    new Intent().putExtra("map", values)).setup().get();
            MainLooper.waitFor(() -> page.asrFailed);

            ShadowActivity shadow = shadowOf(page);
            ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
            File video = new File(page.getCacheDir(), "take.mp4");
            assertTrue(video.createNewFile());
            shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
            MainLooper.waitFor(page::isFinishing);
            assertEquals(VideoRecordEndWithoutAsrActivity.class.getName(),
                    shadow.getNextStartedActivity().getComponent().getClassName());
        } finally {
            AsrModel.update(null);
        }
    }

    /** Lee's ASR settings on the server pick no vendor, so Alibaba's recogniser runs: it gets its token from the server, and its stand-in fails to start. */
    @Test
    public void theDefaultRecogniserGetsItsTokenAndFails() throws Exception {
        StubServer server = AppServer.start();
        try {
            AppServer.logIn("lee@example.com", "learn-pass-3");
            // The account and device services as the app's router setup registers them.
            ServiceLoader.put(DeviceInfo2.class, "com.melsanor.activity.service.UserBaseProperties", UserBaseProperties.class, true);
            ServiceLoader.put(UserSession.class, "/open_app_page_service", AccountService.class, true);
            ServiceLoader.put(AccountInfo.class, "com.melsanor.activity.service.UserExpandPropertiesService",
                    UserExpandPropertiesService.class, true);
            AsrModel.requestAsr(2).subscribe(AsrModel::update);
            MainLooper.waitFor(() -> AsrModel.getAsrConfig() != null);
            Bundle values = new Bundle();
            values.putBoolean("is_ai", true);
            MivoViaPortraitRecordActivity page = Robolectric.buildActivity(MivoViaPortraitRecordActivity.class,
                    new Intent().putExtra("map", values)).setup().get();
            MainLooper.waitFor(() -> page.asrFailed);
            assertTrue(page.asrFailed);
        } finally {
            AsrModel.update(null);
            server.close();
        }
    }

    /** The face check passes on the camera app's photo of the learner (OpenCV fits it to the face model), and the recording then goes to its record-end page. */
    @Test
    @Config(shadows = {OpenCvShadow.class, FaceModelShadow.class})
    public void aPhotoOfTheFacePassesTheFaceCheckAndTheRecordingEndsOnItsPage() throws Exception {
        DefaultRootUriHandler root = new DefaultRootUriHandler(RuntimeEnvironment.getApplication(), "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
        routes.register("umu", "umu", "/app/homework-video-record-end", VideoRecordEndActivity.class, false);
        Router.init(null, root);
        Bundle values = new Bundle();
        values.putString("element_id", "9012");
        values.putBoolean("isFaceCheck", true);
        MivoViaPortraitRecordActivity page = Robolectric.buildActivity(MivoViaPortraitRecordActivity.class,
                new Intent().putExtra("map", values)).setup().get();
        ShadowActivity shadow = shadowOf(page);

        page.findViewById(R.id.bt_face_go).performClick();
        ShadowActivity.IntentForResult photo = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(page.getCacheDir(), "face_check.jpg"));
        shadow.receiveResult(photo.intent, Activity.RESULT_OK, null);
        // the first check loads OpenCV's native libraries
        for (int i = 0; i < 6 && shadow.peekNextStartedActivityForResult() == null; i++) {
            MainLooper.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        }

        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        File video = new File(page.getCacheDir(), "take.mp4");
        assertTrue(video.createNewFile());
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        MainLooper.waitFor(page::isFinishing);
        assertEquals(VideoRecordEndActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sam's ASR settings on the server turn on the app's own recogniser: its session opens on the server's speech socket,
     * hears the recording's sound (3 s of 8 kHz stereo, as 16 kHz mono), and the recording ends on the record-end page with ASR
     * after the socket's results of it (one a second, no words) reach its end: the ASR point file holds them.
     */
    @Test
    public void theOwnRecogniserRunsOnTheSpeechSocketAndTheRecordingEndsWithAsr() throws Exception {
        StubServer server = AppServer.start();
        try {
            AppServer.logIn("student@example.com", "learn-pass-2");
            ServiceLoader.put(DeviceInfo2.class, "com.melsanor.activity.service.UserBaseProperties", UserBaseProperties.class, true);
            ServiceLoader.put(UserSession.class, "/open_app_page_service", AccountService.class, true);
            ServiceLoader.put(AccountInfo.class, "com.melsanor.activity.service.UserExpandPropertiesService",
                    UserExpandPropertiesService.class, true);
            AsrModel.requestAsr(2).subscribe(AsrModel::update);
            MainLooper.waitFor(() -> AsrModel.getAsrConfig() != null);
            DefaultRootUriHandler root = new DefaultRootUriHandler(RuntimeEnvironment.getApplication(), "umu", "umu");
            UriAnnotationHandler routes = root.getUriAnnotationHandler();
            routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
            routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
            routes.register("umu", "umu", "/app/homework-video-record-end", VideoRecordEndActivity.class, false);
            routes.register("umu", "umu", "/app/homework-video-record-end-asr-error", VideoRecordEndWithoutAsrActivity.class, false);
            Router.init(null, root);
            Bundle values = new Bundle();
            values.putString("element_id", "9012");
            values.putBoolean("is_ai", true);
            MivoViaPortraitRecordActivity page = Robolectric.buildActivity(MivoViaPortraitRecordActivity.class,
                    new Intent().putExtra("map", values)).setup().get();
            MainLooper.waitFor(() -> !server.store().speech.isEmpty());
            assertTrue(server.store().speech.get(0).startsWith("open "));

            ShadowActivity shadow = shadowOf(page);
            ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
            File video = new File(page.getCacheDir(), "take.mp4");
            assertTrue(video.createNewFile());
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
                    MediaFormat.createAudioFormat("audio/raw", 8000, 2), new byte[3 * 8000 * 2 * 2]);
            shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
            MainLooper.waitFor(page::isFinishing);
            assertEquals(VideoRecordEndActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            List<ASRResult> results = JsonUtil.Json2ListObject(FileBaseHandlerHelper.readString(
                    AsrVolumePointer.getPointPath(page, "9012", "asr")), new TypeToken<List<ASRResult>>() {});
            assertEquals(3, results.size());
            assertEquals(3000, results.get(2).getEndTime());
            MainLooper.waitFor(() -> server.store().speech.size() > 1);
            assertTrue(server.store().speech.get(1), server.store().speech.get(1).endsWith(", 3000 ms: "));
        } finally {
            AsrModel.update(null);
            server.close();
        }
    }
}
