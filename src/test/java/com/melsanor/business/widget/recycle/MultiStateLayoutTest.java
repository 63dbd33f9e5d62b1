package com.melsanor.business.widget.recycle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melsanor.support.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The list frame shows one of loading, empty, error and content at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiStateLayoutTest {

    @Test
    public void switchesBetweenLoadingEmptyErrorAndContent() {
        Context context = RuntimeEnvironment.getApplication();
        MultiStateLayout layout = new MultiStateLayout(context);
        View content = new View(context);
        layout.setContentView(content);
        layout.setEmptyText("No courses");

        layout.showLoading();
        assertEquals(View.VISIBLE, layout.progressBar.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        layout.showEmpty();
        assertEquals(View.GONE, layout.progressBar.getVisibility());
        assertEquals(View.VISIBLE, layout.emptyView.getVisibility());
        assertEquals("No courses", ((TextView) layout.emptyView.findViewById(R.id.tv_empty)).getText().toString());

        layout.showError();
        assertEquals(View.GONE, layout.emptyView.getVisibility());
        assertEquals(View.VISIBLE, layout.errorView.getVisibility());

        layout.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, layout.errorView.getVisibility());
        assertEquals(View.GONE, layout.progressBar.getVisibility());
    }

    /** No custom empty view (null, as its nullable parameter allows): the empty state shows the default one. */
    @Test
    public void withoutACustomEmptyViewTheDefaultOneShows() {
        Context context = RuntimeEnvironment.getApplication();
        MultiStateLayout layout = new MultiStateLayout(context);
        layout.setContentView(new View(context));
        layout.setPreEmptyView(null);
        layout.showEmpty();
        assertEquals(View.VISIBLE, layout.emptyView.getVisibility());
    }
}
