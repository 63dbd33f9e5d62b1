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

import course.CourseUriHandler;
import umu.route.PasswordResetHandler;

/** umu:// links go through the dispatch handler and its interceptors to the module handler that opens the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterHelperTest {
    private static final String RESET = "com.melsanor.activity.login.PasswordResetActivity";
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
    public void otherAccountLinksAndUnknownModulesOpenNothing() {
        RouterHelper.openUri(app, "umu://umu/account/unknown");
        RouterHelper.openUri(app, "umu://umu/nothing/here");
        RouterHelper.openUri(app, "umu:");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
