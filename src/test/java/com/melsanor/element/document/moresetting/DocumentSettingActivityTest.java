package com.melsanor.element.document.moresetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;
import com.melsanor.model.SessionInfo;

import flutter.bridge2.FlutterBoostSetup;
import keywords.WithKeywordsModel;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A new document session's more settings: the Flutter page gets the session with its keywords,
 * sends the edited settings back under the page's key, and the page returns the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentSettingActivityTest {

    @Test
    public void editedSettingsComeBackAsTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(
                FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");

        SessionInfo info = new SessionInfo();
        info.sessionType = 14;
        info.sessionTitle = "Handbook";
        Intent intent = new Intent(app, DocumentSettingActivity.class).putExtra("session_info", info);
        DocumentSettingActivity page = Robolectric.buildActivity(DocumentSettingActivity.class, intent)
                .setup().get();
        Map<String, Object> sessionMap = (Map<String, Object>) page.getUrlParams().get("sessionMap");
        assertEquals("Handbook", sessionMap.get("title"));

        Map<String, Object> edited = new HashMap<>(sessionMap);
        edited.put("title", "Handbook 2");
        edited.put("temporarySpecifyKeywords",
                Collections.singletonList(Collections.singletonMap("keyword", "safety")));
        edited.put("uniqueId", "m1");
        dart.invokeMethod("elementDocumentSetting", edited);

        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        SessionInfo back = (SessionInfo) shadow.getResultIntent().getSerializableExtra("session_info");
        assertEquals("Handbook 2", back.sessionTitle);
        WithKeywordsModel model = (WithKeywordsModel) page.moreSettingViewModel.getModel();
        assertEquals("safety", model.getTemporarySpecifyKeywords().get(0).keyword);
    }
}
