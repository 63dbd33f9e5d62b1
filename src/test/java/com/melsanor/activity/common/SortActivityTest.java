package com.melsanor.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.SortInfo;
import com.melsanor.util.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import start.AndroidVmRunner;

/** The teacher reorders an exam's questions: the reorder page lists them under its bar and hint. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SortActivityTest {

    private static SortInfo item(String id, String index, String title) {
        SortInfo info = new SortInfo();
        info.id = id;
        info.index = index;
        info.title = title;
        return info;
    }

    @Test
    public void theQuestionsAreListedForReordering() {
        Activity exam = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goSort(exam, 2, "s1", Arrays.asList(item("q1", "1", "First question"), item("q2", "2", "Second question")));
        Intent started = shadowOf(exam).getNextStartedActivity();

        SortActivity page = Robolectric.buildActivity(SortActivity.class, started).setup().get();
        assertNotNull(page.getSupportActionBar());
        assertEquals(2, page.recyclerView.getAdapter().getItemCount());
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 480, 800);
        TextView first = page.recyclerView.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("First question", first.getText().toString());
    }

    @Test
    public void doneOnAnEmptyListLeavesThePageOpen() {
        Activity exam = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goSort(exam, 2, "s1", Collections.emptyList());
        SortActivity page = Robolectric.buildActivity(SortActivity.class, shadowOf(exam).getNextStartedActivity()).setup().get();
        shadowOf(page).clickMenuItem(R.id.menu_done);
        assertFalse(page.isFinishing());
    }
}
