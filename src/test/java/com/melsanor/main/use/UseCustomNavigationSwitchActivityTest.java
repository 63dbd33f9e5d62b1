package com.melsanor.main.use;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import app.router2.FlutterRouter;
import flutter.bridge2.DartChannel;

/** The custom-navigation switch: the entry picked on the Flutter page goes back to the navigation page that asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class UseCustomNavigationSwitchActivityTest {

    @Test
    public void thePickedEntryIsReturnedAndThePageCloses() {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterRouter.openUrlForResult(web, "umu://use/custom/organization", new HashMap<>(), 100);
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(UseCustomNavigationSwitchActivity.class.getName(), intent.getComponent().getClassName());
        DartChannel dart = DartChannel.connect(XApplication.getInstance());
        UseCustomNavigationSwitchActivity page = Robolectric.buildActivity(UseCustomNavigationSwitchActivity.class, intent).setup().get();

        dart.call("customNavigationDidSelect", "target_id", "n4", "relatedContentUrl", "https://m.example/nav/n4",
                "data", "{\"name\":\"East region\"}");
        assertTrue(page.isFinishing());
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("n4", shadow.getResultIntent().getStringExtra("target_id"));
        assertEquals("https://m.example/nav/n4", shadow.getResultIntent().getStringExtra("relatedContentUrl"));
        assertEquals("East region", shadow.getResultIntent().getStringExtra("name"));
    }
}
