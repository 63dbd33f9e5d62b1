package com.melsanor.activity.expand.set.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.expand.set.score.model.SettingData;
import com.melsanor.activity.expand.set.score.model.TextData;
import com.melsanor.init.router.UriAnnotationInit;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.router3.RouterHelper;

/** The score setting page (umu://umu/app/score-setting) keeps the score within its range and returns the setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class DraleViaMouldActivityTest {

    @Test
    public void aScoreAboveTheRangeIsReturnedAsTheMaximum() {
        Application app = RuntimeEnvironment.getApplication();
        // The route as UriAnnotationInit registers it.
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        root.getUriAnnotationHandler().register("umu", "umu", "/app/score-setting", DraleViaMouldActivity.class, false);
        Router.init(null, root);

        TextData text = new TextData();
        text.title = "Score";
        text.settingContent = "Set a score";
        // The extras as AiPageUriHandler.openDraleVia puts them on the route's request.
        Bundle extras = new Bundle();
        extras.putSerializable("score_setting_data", new SettingData(false, 60));
        extras.putSerializable("score_setting_text", text);
        extras.putInt("score_setting_min_value", 0);
        extras.putInt("score_setting_max_value", 100);
        RouterHelper.startActivityUri(app, "umu://umu/app/score-setting", extras, null, null, 0);
        Intent started = shadowOf(app).getNextStartedActivity();

        DraleViaMouldActivity page = Robolectric.buildActivity(DraleViaMouldActivity.class, started).setup().get();
        EditText score = page.findViewById(R.id.et_score);
        assertEquals("60", score.getText().toString());
        page.findViewById(R.id.rl_setting).performClick();
        score.setText("150");
        assertEquals("100", score.getText().toString());
        page.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        SettingData result = (SettingData) shadowOf(page).getResultIntent().getSerializableExtra("score_setting_result");
        assertTrue(result.isSetScore());
        assertEquals(100, result.getValue());
    }

    @Test
    public void theLinksMapFieldsShowOnThePage() {
        Application app = RuntimeEnvironment.getApplication();
        // The routes as the application registers them: the link goes through AiPageUriHandler.
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        new UriAnnotationInit().init(root.getUriAnnotationHandler());
        Router.init(null, root);

        // The fields as a page sends them over the link: maps, not the page's objects.
        Map<String, Object> setting = new HashMap<>();
        setting.put("setScore", true);
        setting.put("value", 80);
        Map<String, Object> text = new HashMap<>();
        text.put("title", "Course score");
        text.put("settingContent", "Score the course");
        Map<String, Object> fields = new HashMap<>();
        fields.put("score_setting_data", setting);
        fields.put("score_setting_text", text);
        RouterHelper.openUriWithParams(app, "umu://umu/app/score-setting", fields);
        Intent started = shadowOf(app).getNextStartedActivity();

        DraleViaMouldActivity page = Robolectric.buildActivity(DraleViaMouldActivity.class, started).setup().get();
        assertEquals("Course score", page.getSupportActionBar().getTitle().toString());
        assertEquals("Score the course", ((TextView) page.findViewById(R.id.tv_setting_content)).getText().toString());
        assertEquals("80", ((EditText) page.findViewById(R.id.et_score)).getText().toString());
    }
}
