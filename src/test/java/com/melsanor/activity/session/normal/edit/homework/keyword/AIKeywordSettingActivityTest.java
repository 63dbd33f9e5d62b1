package com.melsanor.activity.session.normal.edit.homework.keyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.bean.homework.KeywordTag;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.homework.word.HomeworkBlockWordSetup;
import app.intent.LargeDataStorage;
import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import app.router3.RouterHelper;
import app.router4.AiPageUriHandler;
import homework.HomeworkKeywordSetupBean;

/** A teacher's AI keyword setup: the homework editor's link opens the page, which hands the edited setup back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AIKeywordSettingActivityTest {

    @Test
    public void theKeywordSetupLinkOpensThePageAndTheNewFullMarkGoesBackWithTheKeywords() {
        Application app = RuntimeEnvironment.getApplication();
        // The routes as UriAnnotationInit registers them.
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
        routes.register("umu", "umu", "/app/homework-ai-kw-setup/setting", AIKeywordSettingActivity.class, false);
        Router.init(null, root);

        HomeworkKeywordSetupBean setup = new HomeworkKeywordSetupBean();
        List<KeywordTag> accurate = new ArrayList<>();
        accurate.add(new KeywordTag("photosynthesis", Arrays.asList("light")));
        setup.setModeAndKeywords("1", accurate);
        Map<String, Object> params = new HashMap<>();
        params.put("homework_ai_keyword_setup_data", LargeDataStorage.INSTANCE.add(setup));
        params.put("homework_is_in_use", false);
        RouterHelper.dispatchUri(app, "umu://umu/app/homework-ai-kw-setup/setting", params, 8001);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AIKeywordSettingActivity.class.getName(), started.getComponent().getClassName());

        AIKeywordSettingActivity page = Robolectric.buildActivity(AIKeywordSettingActivity.class, started).setup().get();
        EditText fullMark = page.findViewById(R.id.et_ai_keyword_full_mark);
        assertEquals("100", fullMark.getText().toString());
        assertEquals(1, page.accurateLayout.getFlatOptions().size());

        fullMark.setText("80");
        page.findViewById(R.id.tv_submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        HomeworkKeywordSetupBean back = (HomeworkKeywordSetupBean) LargeDataStorage.INSTANCE.get(
                shadowOf(page).getResultIntent().getIntExtra("homework_ai_keyword_setup_data_back", 0));
        assertEquals(80, back.getKwFullMark());
        assertEquals("1", back.getMode());
        KeywordTag keyword = (KeywordTag) back.getAccurateKeywords().get(0);
        assertEquals("photosynthesis", keyword.keyword);
        assertEquals(Arrays.asList("light"), keyword.synonyms);
    }

    /** The keyword's synonyms go back in the order the teacher gave them. */
    @Test
    public void theSynonymsGoBackInTheirOrder() {
        Application app = RuntimeEnvironment.getApplication();
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
        routes.register("umu", "umu", "/app/homework-ai-kw-setup/setting", AIKeywordSettingActivity.class, false);
        Router.init(null, root);

        HomeworkKeywordSetupBean setup = new HomeworkKeywordSetupBean();
        List<KeywordTag> accurate = new ArrayList<>();
        accurate.add(new KeywordTag("photosynthesis", Arrays.asList("light", "water", "carbon dioxide")));
        setup.setModeAndKeywords("1", accurate);
        Map<String, Object> params = new HashMap<>();
        params.put("homework_ai_keyword_setup_data", LargeDataStorage.INSTANCE.add(setup));
        params.put("homework_is_in_use", false);
        RouterHelper.dispatchUri(app, "umu://umu/app/homework-ai-kw-setup/setting", params, 8001);
        shadowOf(Looper.getMainLooper()).idle();
        AIKeywordSettingActivity page = Robolectric.buildActivity(AIKeywordSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // A moment passes before the tap, as for a person.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.findViewById(R.id.tv_submit).performClick();

        HomeworkKeywordSetupBean back = (HomeworkKeywordSetupBean) LargeDataStorage.INSTANCE.get(
                shadowOf(page).getResultIntent().getIntExtra("homework_ai_keyword_setup_data_back", 0));
        KeywordTag keyword = (KeywordTag) back.getAccurateKeywords().get(0);
        assertEquals(Arrays.asList("light", "water", "carbon dioxide"), keyword.synonyms);
    }

    /** The keyword and block-word page, turned (and so made again), still checks both pages on OK and hands the setups back. */
    @Test
    public void theWordsPageTurnedStillHandsBothSetupsBack() {
        HomeworkKeywordSetupBean setup = new HomeworkKeywordSetupBean();
        List<KeywordTag> accurate = new ArrayList<>();
        accurate.add(new KeywordTag("photosynthesis", Arrays.asList("light")));
        setup.setModeAndKeywords("1", accurate);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIKeywordSettingActivity2.class)
                .putExtra("homework_ai_keyword_setup_data", LargeDataStorage.INSTANCE.add(setup))
                .putExtra("homework_ai_block_word_setup_data", LargeDataStorage.INSTANCE.add(new HomeworkBlockWordSetup()));
        ActivityController<AIKeywordSettingActivity2> controller = Robolectric.buildActivity(AIKeywordSettingActivity2.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AIKeywordSettingActivity2 page = controller.get();

        shadowOf(page).clickMenuItem(com.melsanor.support.ui.R.id.menu_save);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** A keyword typed over the page's first one stays there as typed. */
    @Test
    public void aTypedKeywordStaysInItsField() {
        HomeworkKeywordSetupBean setup = new HomeworkKeywordSetupBean();
        setup.setModeAndKeywords("1", new ArrayList<>(Arrays.asList(new KeywordTag("photosynthesis", Arrays.asList("light")))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIKeywordSettingActivity.class)
                .putExtra("homework_ai_keyword_setup_data", LargeDataStorage.INSTANCE.add(setup));
        AIKeywordSettingActivity page = Robolectric.buildActivity(AIKeywordSettingActivity.class, intent).setup().get();
        EditText word = page.accurateLayout.findViewById(R.id.et_content);

        word.setText("budget");

        assertEquals("budget", word.getText().toString());
    }

    @Test
    public void theAccurateModeIsTheOneItsKeywordListIsActiveIn() {
        HomeworkKeywordSetupBean setup = new HomeworkKeywordSetupBean();
        List<KeywordTag> accurate = new ArrayList<>(Arrays.asList(new KeywordTag("budget")));
        setup.setModeAndKeywords("1", accurate);

        assertEquals(accurate, setup.getKeywordsByMode());
        assertTrue(setup.isAccurateMode());
        assertFalse(setup.isIntelligenceMode());
    }
}
