package com.melsanor.business.gsa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.melsanor.business.gsa.gsadao.GsaTrainData;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import account.AccountStore;
import app.evbeto.GsaTrainDataCache;

/** The GSA preview page opened by the recorder (umu://gsa/upload): it shows the training kept under its cache id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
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
}
