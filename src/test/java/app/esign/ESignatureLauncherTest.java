package app.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.model.GroupInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.event.NameCount;
import app.lifecycle3.ActivityLifecycleHub;

/** A compliant course is signed on the signature page before it goes out; the signed result announces its publish state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ESignatureLauncherTest {
    private final List<NameCount> posted = new ArrayList<>();

    @Subscribe
    public void onPublishState(NameCount event) {
        posted.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aSignedCourseAnnouncesItsPublishState() {
        // as IApplication registers it: page results reach the launcher through the lifecycle hub
        ActivityLifecycleHub.getInstance().addCallback(ESignatureLauncher.getInstance());
        EventBus.getDefault().register(this);
        Activity page = Robolectric.buildActivity(Page.class).setup().get();
        GroupInfo course = new GroupInfo();
        course.groupId = "g1";

        AtomicBoolean refused = new AtomicBoolean();
        ESignatureLauncher.startSignature(page, course, () -> refused.set(true));
        assertTrue("a course that is not compliant needs no signature", refused.get());
        assertNull(shadowOf(page).getNextStartedActivity());

        course.type = GroupInfo.Type.COMPLIANCE;
        ESignatureLauncher.startSignature(page, course, () -> { throw new AssertionError("refused"); });
        Intent signing = shadowOf(page).getNextStartedActivity();
        assertEquals("com.melsanor.business.common.activity.FlutterDefaultStartActivity", signing.getComponent().getClassName());

        HashMap<String, Object> submit = new HashMap<>();
        submit.put("release_status", "2");
        HashMap<String, Object> result = new HashMap<>();
        result.put("success", "1");
        result.put("submit_result", submit);
        shadowOf(page).receiveResult(signing, Activity.RESULT_OK, new Intent().putExtra("ActivityResult", result));
        assertEquals(1, posted.size());
        assertEquals("g1", posted.get(0).name);
        assertEquals(GroupInfo.PublishState.AUDIT_PASS, posted.get(0).count);
    }

    public static class Page extends BaseActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }
}
