package com.melsanor.asr.service.tw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.alibaba.idst.nui.Constants;
import com.melsanor.asr.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The TW recogniser's engine events as the engine reports them during a session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwASRServiceTest {

    /** An ASR error that the engine reports reaches the caller's error callback as a failure while recognising. */
    @Test
    public void anAsrErrorReachesTheErrorCallback() {
        List<Integer> errors = new ArrayList<>();
        TwASRService service = new TwASRService();
        service.initializeService(Robolectric.buildActivity(Activity.class).get(), SceneType.InvalidSceneType,
                (platform, result) -> { }, (error, type) -> errors.add(type));

        service.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, 240010, 0, null, null);

        assertEquals(List.of(1), errors);
    }
}
