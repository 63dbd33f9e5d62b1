package com.melsanor.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.melsanor.R;
import com.melsanor.activity.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The shortcuts widget on the home screen: a tapped shortcut starts the app at that shortcut. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortcutsAppWidgetProviderTest {

    @Test
    public void theScanShortcutStartsTheAppAtTheScanner() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(ShortcutsAppWidgetProvider.class, R.layout.widget_shortcuts_line);

        View widget = widgets.getViewFor(id);
        widget.findViewById(R.id.umu_shortcut_btn_scan).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("scan_qr_code", started.getStringExtra("shortcut_id"));
    }
}
