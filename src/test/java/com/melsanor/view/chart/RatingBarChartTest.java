package com.melsanor.view.chart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rating chart's five bars and the top of its count axis: about a fifth above the largest count, rounded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class RatingBarChartTest {

    @Test
    public void axisTopLeavesHeadroomRoundedToFivesBelowFiftyAndToFiftiesAbove() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatingBarChart chart = new RatingBarChart(activity);

        List<Integer> counts = new ArrayList<>(Arrays.asList(1, 7, 2));
        chart.setData(counts);
        assertEquals(5, counts.size());
        assertEquals(10f, chart.getAxisLeft().axisMax, 0f);

        chart.setData(new ArrayList<>(Arrays.asList(0, 0, 45, 0, 0)));
        assertEquals(50f, chart.getAxisLeft().axisMax, 0f);

        chart.setData(new ArrayList<>(Arrays.asList(100, 0, 0, 0, 3)));
        assertEquals(100f, chart.getAxisLeft().axisMax, 0f);
    }
}
