package com.melsanor.view.webview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A description longer than the view's minimum height is folded, with the arrow to unfold it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MultiStateFoldedWebViewTest {

    @Test
    public void aReloadedLongDescriptionIsFoldedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiStateFoldedWebView view = new MultiStateFoldedWebView(activity);
        view.setMinimumHeight(300);
        String desc = "<p>Read the whole chapter before the session.</p>";
        view.loadUrl(desc, null);
        view.updateFoldState(800);
        view.loadUrl(desc, null);
        view.updateFoldState(800);

        assertEquals(View.VISIBLE, view.expandArrow.getVisibility());
        assertEquals(300, view.webView.getLayoutParams().height);
    }
}
