package app.router3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.router4.AiPageUriHandler;
import app.router4.DebugUriHandler;
import course.CourseUriHandler;
import umu.route.PasswordResetHandler;

/** umu:// links go through the dispatch handler and its interceptors to the module handler that opens the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterHelperTest {
    private static final String RESET = "com.melsanor.activity.login.PasswordResetActivity";
    private static final String AI_WORDS = "com.melsanor.activity.session.normal.edit.homework.keyword.AIKeywordSettingActivity2";
    private static final String AI_AUDIO = "com.melsanor.activity.session.tiny.edit.aiaudioslides.AIBelbeLorCreateActivity";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The routes as UriAnnotationInit registers them under the root "umu://umu".
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("", "", "dispatch_account_handler_path", new PasswordResetHandler(), false);
        routes.register("umu", "umu", "/account/password-reset", RESET, false);
        routes.register("", "", "dispatch_course_handler_path", new CourseUriHandler(), false);
        routes.register("umu", "umu", "/course/course_ai_audio_slides_create_path", AI_AUDIO, false);
        routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
        routes.register("umu", "umu", "/app/homework-ai-words-setup/setting", AI_WORDS, false);
        routes.register("", "", "dispatch_debug_handler_path", new DebugUriHandler(), false);
        Router.init(null, root);
    }

    @Test
    public void passwordResetLinkOpensItsScreenWithTheFields() {
        Map<String, Object> data = new HashMap<>();
        data.put("code", 7);
        data.put("token", "tk");
        data.put("account", "a@b.c");
        RouterHelper.openUriWithParams(app, "umu://umu/account/password-reset", data);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RESET, intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("code", 0));
        assertEquals("tk", intent.getStringExtra("token"));
        assertEquals("a@b.c", intent.getStringExtra("account"));
    }

    @Test
    public void aCourseLinkOpensItsScreenWithEmptyTextForMissingFields() {
        Map<String, Object> data = new HashMap<>();
        data.put("parent_id", "g1");
        RouterHelper.openUriWithParams(app, "umu://umu/course/course_ai_audio_slides_create_path", data);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AI_AUDIO, intent.getComponent().getClassName());
        assertEquals("g1", intent.getStringExtra("parent_id"));
        assertEquals("", intent.getStringExtra("element_id"));
    }

    @Test
    public void anAiSetupLinkOpensItsSettingPageWithTheStoredSetupIds() {
        Map<String, Object> data = new HashMap<>();
        data.put("homework_ai_keyword_setup_data", 5);
        data.put("homework_ai_keyword_is_single_type", true);
        RouterHelper.openUriWithParams(app, "umu://umu/app/homework-ai-words-setup/setting", data);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AI_WORDS, intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("homework_ai_keyword_setup_data", 0));
        assertEquals(0, intent.getIntExtra("homework_ai_block_word_setup_data", -1));
        assertEquals(true, intent.getBooleanExtra("homework_ai_keyword_is_single_type", false));
    }

    @Test
    public void aCourseDetailLinkOpensTheCoursePage() {
        Map<String, Object> data = new HashMap<>();
        data.put("id", "g9");
        RouterHelper.openUriWithParams(app, "umu://course/detail", data);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.melsanor.activity.course.display.detail.GroupDetailActivity", intent.getComponent().getClassName());
        assertEquals("g9", intent.getStringExtra("group_id"));
    }

    @Test
    public void theDebugErrorLinkOpensTheErrorScreenForAThrowableOnly() {
        Map<String, Object> data = new HashMap<>();
        data.put("Exception", "not a throwable");
        RouterHelper.openUriWithParams(app, "umu://umu/debug/error", data);
        assertNull(shadowOf(app).getNextStartedActivity());
        data.put("Exception", new IllegalStateException("broke"));
        RouterHelper.openUriWithParams(app, "umu://umu/debug/error", data);
        assertEquals("com.melsanor.debug.ErrorActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherAccountLinksAndUnknownModulesOpenNothing() {
        RouterHelper.openUri(app, "umu://umu/account/unknown");
        RouterHelper.openUri(app, "umu://umu/nothing/here");
        RouterHelper.openUri(app, "umu:");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
