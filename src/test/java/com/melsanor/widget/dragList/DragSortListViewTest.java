package com.melsanor.widget.dragList;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A row picked up by a long press and let go over another row is reported as moved there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class DragSortListViewTest {

    @Test
    public void longPressedRowDroppedOnTheLastRowIsMovedThere() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragSortListView list = new DragSortListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        int[] dropped = new int[2];
        list.setDropListener((from, to) -> {
            dropped[0] = from;
            dropped[1] = to;
        });

        View first = list.getChildAt(0);
        View last = list.getChildAt(2);
        float x = first.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, first.getTop() + 2, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        float y = last.getTop() + last.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, x, y, 0));

        assertArrayEquals(new int[]{0, 2}, dropped);
    }
}
