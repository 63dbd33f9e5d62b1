package com.melsanor.main.use.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.init.router.RouterInit;
import com.melsanor.activity.web.activity.UseCustomNavigationWebActivity;
import com.melsanor.homepage.HomePageSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.router2.FlutterRouter;
import flutter.bridge2.DartChannel;

/** The sales-enablement category page: "all courses" opens the course search, a custom entry its web page under the entry's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class UseCategoryActivityTest {

    @Test
    public void allCoursesOpensTheSearchAndAnEntryItsNamedWebPage() {
        RouterInit.init();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterRouter.openUrl(home, "umu://sales-enablement/category");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UseCategoryActivity.class.getName(), intent.getComponent().getClassName());
        DartChannel dart = DartChannel.connect(XApplication.getInstance());
        UseCategoryActivity page = Robolectric.buildActivity(UseCategoryActivity.class, intent).setup().get();

        dart.call("routerPathJump", "name", "all_courses");
        assertEquals(HomePageSearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        dart.call("customNavigationDidSelect", "target_id", "n4", "relatedContentUrl", "https://m.example/nav/n4",
                "data", "{\"name\":\"East region\"}");
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(UseCustomNavigationWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/nav/n4", web.getStringExtra("web_url"));
        assertEquals("n4", web.getStringExtra("targetId"));
        assertEquals("East region", web.getStringExtra("web_title"));
    }
}
