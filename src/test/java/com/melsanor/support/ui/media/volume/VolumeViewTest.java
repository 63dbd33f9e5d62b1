package com.melsanor.support.ui.media.volume;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The volume bar keeps its shown level when it is measured again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolumeViewTest {

    @Test
    public void levelStaysAfterANewMeasure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VolumeView view = new VolumeView(activity);
        int width = View.MeasureSpec.makeMeasureSpec(8, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY);
        view.measure(width, height);
        view.setVolume(0.25f);

        view.requestLayout();
        view.measure(width, height);
        float[] top = new float[1];
        view.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                top[0] = rect.top;
            }
        });

        assertEquals(60f, top[0], 0f);
    }
}
