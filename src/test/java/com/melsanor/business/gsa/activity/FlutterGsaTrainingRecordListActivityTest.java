package com.melsanor.business.gsa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.melsanor.business.gsa.gsadao.GsaTrainData;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;

import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.AccountStore;
import app.data2.PairHolder;
import app.evbeto.GsaTrainDataCache;

/**
 * The GSA training records page (a Flutter page): it lists the template's trainings kept on the
 * device that can still be played, and tells the page when an upload went through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class FlutterGsaTrainingRecordListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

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

    private void keep(String cacheId, String videoPath) {
        GsaTrainData data = new GsaTrainData();
        data.cache_id = cacheId;
        data.userId = AccountStore.getUserId();
        data.template_id = "t1";
        data.training_mode = "2";
        data.videoLocalPath = videoPath;
        data.cover = "/covers/" + cacheId + ".jpg";
        data.duration = 42_000_000L;
        data.time = "2026-12-15 03:00";
        GsaTrainDataCache.getInstance(app).saveData(data);
    }

    @Test
    public void thePageGetsTheTemplatesPlayableTrainingsAndHearsOfAnUpload() throws Exception {
        File video = new File(app.getCacheDir(), "kept.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        keep("c1", video.getPath());
        keep("c2", "/gone/video.mp4");

        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(
                FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");
        List<String> toDart = new ArrayList<>();
        dart.setMethodCallHandler((call, result) -> toDart.add(call.method + " " + call.arguments));
        Robolectric.buildActivity(FlutterGsaTrainingRecordListActivity.class,
                new Intent(app, FlutterGsaTrainingRecordListActivity.class).putExtra("url", "gsa/training-record/list")).setup();

        Map<String, Object> args = new HashMap<>();
        args.put("uniqueId", "r1");
        args.put("template_id", "t1");
        args.put("training_mode", 2);
        List<Object> replies = new ArrayList<>();
        dart.invokeMethod("gsaGetFailedTrainList", args, new MethodChannel.Result() {
            @Override public void success(Object result) { replies.add(result); }
            @Override public void error(String code, String message, Object details) { replies.add(code); }
            @Override public void notImplemented() { replies.add("not implemented"); }
        });

        Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) replies.get(0)).get("data");
        List<?> list = (List<?>) ((Map<?, ?>) data.get("map")).get("list");
        assertEquals(1, list.size());
        Map<?, ?> training = (Map<?, ?>) list.get(0);
        assertEquals("c1", training.get("cache_id"));
        assertEquals("/covers/c1.jpg", training.get("cover"));

        EventBus.getDefault().post(new PairHolder("tr9", "c1"));
        assertEquals(1, toDart.size());
        String sent = toDart.get(0);
        assertTrue(sent, sent.startsWith("gsaTrainUploadSuccess {") && sent.contains("training_id=tr9")
                && sent.contains("cache_id=c1"));
    }
}
