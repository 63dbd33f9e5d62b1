/*
 * Draws a five-bar rating histogram with MPAndroidChart. setData(List) turns five counts into bar
 * entries, rounds a maximum for the left axis and builds barData, and showData() later hands that
 * data to the chart and animates it. init() fixes the styling while the base chart is being
 * constructed, and a posted runnable applies a few more settings after that call chain returns.
 * X-axis labels are drawn as bitmaps of a star icon plus text, the zero tick on the y-axis becomes
 * a people icon, and bar values print as whole numbers. Touches are ignored, and without an exact
 * height the view is 0.618 times as tall as it is wide.
 */
package com.melsanor.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.library.util.NumberUtil;
import com.melsanor.support.ui.R;

import app.span.NullSafeSpannableString;
import app.util.screen.DensityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RatingBarChart extends BarChart {


    /**
     * Five x-axis labels, one per bar position 0..4, filled in init().
     */
    public ArrayList starLabels;
    /**
     * Five ARGB colors in bar order. setData(List) uses them for the bars and for each bar's value
     * text, so index 0 colors the first bar and its number.
     */
    public ArrayList barColors;
    /**
     * Built by setData(List) and null until then; showData() does nothing while it is null.
     */
    public BarData barData;

    public RatingBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RatingBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingBarChart(Context context) {
        super(context);
    }

    /**
     * Must follow setData(List). It passes the prepared data to the base chart's own
     * setData(BarData) overload and animates the bars along the y-axis for 2000 ms. Calling it
     * again replays the animation with the same data.
     */
    public void showData() {
        if (barData != null) {
            setData(barData);
            animateY(2000);
        }
    }

    @Override
    public void init() {
        super.init();
        setNoDataText("");
        setDescription("");
        setDrawBarShadow(false);
        setExtraBottomOffset(6);

        int lineColor = ContextCompat.getColor(getContext(), R.color.line);
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(lineColor);
        xAxis.setAxisLineColor(lineColor);
        xAxis.setTextColor(0xff8e8e8e);
        xAxis.setDrawGridLines(false);
        // The formatter is created here, so its star icon and pixel size are fixed from the
        // context at construction time.
        xAxis.setValueFormatter(new StarAxisFormatter());


        YAxis yRight = getAxisRight();
        yRight.setAxisLineColor(lineColor);
        yRight.setDrawGridLines(false);
        yRight.setDrawLabels(false);
        yRight.U(false);

        YAxis yAxis = getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setTextSize(12f);
        yAxis.setAxisMinValue(0f);
        yAxis.setGridColor(lineColor);
        yAxis.setAxisLineColor(lineColor);
        yAxis.setTextColor(0xff8e8e8e);
        yAxis.U(false);
        // Zero digits makes every tick label a whole number. The formatter swaps the bottom "0"
        // tick for an icon.
        yAxis.setValueFormatter(new PeopleAxisFormatter(0));

        getLegend().setEnabled(false);

        barColors = new ArrayList();
        barColors.add(0xffd84928);
        barColors.add(0xffe29a12);
        barColors.add(0xff3098d8);
        barColors.add(0xff2b9977);
        barColors.add(0xff6b3ba7);

        starLabels = new ArrayList();
        // i runs from 1 to 5, giving the labels "星 1" to "星 5" for x positions 0 to 4.
        for (int i = 1; i < 6; i++) {
            starLabels.add("星 " + i);
        }
        // Runs later on the main thread, after the current call chain returns, so these settings
        // overwrite any made on the same pass right after init().
        post(new Runnable() {
            @Override
            public void run() {
                getAxisLeft().setLabelCount(6, true);
                setScaleYEnabled(false);
                setDrawGridBackground(true);
                setGridBackgroundColor(ContextCompat.getColor(getContext(), R.color.toolbar));
            }
        });
    }

    /**
     * Reads exactly five values. A shorter list is padded with zeros in place, so the caller's own
     * list grows to five, and entries past index 4 are ignored. A null list leaves barData and the
     * axis unchanged. Nothing is drawn until showData().
     */
    public void setData(List<Integer> data) {
        if (data == null) return;
        int size = data.size();
        if (size < 5) {
            for (int i = 0; i < 5 - size; i++) {
                data.add(0);
            }
        }

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Starting at 1 keeps the scale positive when every count is zero.
        int maxValue = 1;
        for (int i = 0; i < 5; i++) {
            int value = NumberUtil.parseInt(data.get(i));
            BarEntry entry = new BarEntry(value, i);
            yVals1.add(entry);
            maxValue = Math.max(maxValue, value);
        }
        // Adds 20% headroom above the tallest bar and never goes below 5. Below 50 the top rounds
        // up to a multiple of 5: a tallest bar of 37 gives 44, then 45. From 50 up it rounds down
        // to a multiple of 50 and adds 50 if the result falls below the tallest bar: 120 gives
        // 144, then 100, then 150. A tallest bar of 42 gives 50, which stays. All zeros gives 5.
        int max = Math.max((int) (maxValue * 1.2f), 5);
        if (max < 50) {
            if (max % 5 != 0) {
                max = 5 * (max / 5 + 1);
            }
        } else {
            if (max % 50 != 0) {
                max = (max / 50) * 50;
                if (max < maxValue) {
                    max = max + 50;
                }
            }
        }
        // Set on the left axis right away, before showData() supplies the bars. With the six
        // forced labels from init(), ticks fall at even fifths of this top, e.g. 0, 9, 18, 27, 36,
        // 45.
        getAxisLeft().setAxisMaxValue(max);
        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.setColors(barColors);
        set1.setValueTextColors(barColors);
        set1.setValueTextSize(12f);
        set1.setValueFormatter(new IntegerValueFormatter());
        set1.setDrawValues(true);
        set1.setBarSpacePercent(62f);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        // Labels come from starLabels, so they match the five entries by x index. Highlighting is
        // turned off on the data.
        barData = new BarData(starLabels, dataSets);
        barData.setHighlightEnabled(false);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false without calling the base handler, so the chart never reacts to touches and
        // reports each event as not consumed.
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applies only when the parent does not fix the height. The height then becomes 0.618 of
        // the measured width, e.g. 1000 px wide gives 618 px tall.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            int height = (int) (width * 0.618);
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Turns each x label into a picture. The star icon replaces the label's first character, and
     * the result is rendered into a bitmap.
     */
    public class StarAxisFormatter implements XAxisValueFormatter {

        public final ImageSpan starSpan;
        public final int starSizePx;

        public StarAxisFormatter() {
            // 11 scaled by screen density, e.g. 22 px at density 2. It sets both the icon bounds
            // and the label text size, so the two match.
            starSizePx = (int) (11 * DensityUtils.getDensity(getContext()));
            Drawable drawable = getResources().getDrawable(com.melsanor.R.drawable.icon_star_small);
            int size = starSizePx;
            drawable.setBounds(0, 0, size, size);
            // One span instance is shared by every label bitmap this formatter creates.
            starSpan = new ImageSpan(drawable,
                    ImageSpan.ALIGN_BASELINE);
        }

        @Override
        public CharSequence getXValue(String value, int index, ViewPortHandler viewPortHandler) {
            // A new bitmap is rendered on every call. One image span covers the whole label text,
            // so the axis draws the bitmap in place of the characters.
            ImageSpan span = new ImageSpan(createStarBitmap(value),
                    ImageSpan.ALIGN_BASELINE);

            NullSafeSpannableString spannableString = new NullSafeSpannableString(value);
            spannableString.setSpan(span, 0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        public BitmapDrawable createStarBitmap(String value) {
            NullSafeSpannableString spannableString = new NullSafeSpannableString(value);
            // Covers only index 0, so the label needs at least one character. The rest of the text
            // stays visible beside the icon.
            spannableString.setSpan(starSpan, 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // An off-screen TextView that is never attached. It is measured at its natural size,
            // so the bitmap is just large enough for the text.
            TextView view = new TextView(getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, starSizePx);
            view.setTextColor(0x76000000);
            view.setText(spannableString);
            // Measure and layout the text view
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.setDrawingCacheEnabled(true);
            // Copied before destroyDrawingCache(), so the returned bitmap stays valid after the
            // cache is released.
            Bitmap bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);

            // Save memory
            view.destroyDrawingCache();

            // Get BitmapDrawable from bitmap and set bounds.
            BitmapDrawable bmpDrawable = new BitmapDrawable(bitmap);
            bmpDrawable.setBounds(0, 0, bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight());
            return bmpDrawable;
        }
    }

    /**
     * Prints bar values with no decimal places. DecimalFormat rounds half-even by default, so 2.5
     * prints as 2 and 3.5 as 4.
     */
    public class IntegerValueFormatter implements ValueFormatter {

        public DecimalFormat decimalFormat;

        public IntegerValueFormatter() {

            decimalFormat = new DecimalFormat("######");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

            return decimalFormat.format(value);
        }
    }

    /**
     * Y-axis tick formatter that keeps the base number formatting but replaces the bottom tick
     * with a people icon.
     */
    public class PeopleAxisFormatter extends DefaultYAxisValueFormatter {
        public final ImageSpan peopleSpan;

        public PeopleAxisFormatter(int digits) {
            super(digits);
            Drawable peopleDraw = getResources().getDrawable(com.melsanor.R.drawable.icon_people);
            peopleDraw.setBounds(0, 0, peopleDraw.getIntrinsicWidth(), peopleDraw.getIntrinsicHeight());
            peopleSpan = new ImageSpan(peopleDraw,
                    ImageSpan.ALIGN_BASELINE);
        }

        @Override
        public CharSequence getFormattedValue(float value, YAxis yAxis) {
            CharSequence charSequence = super.getFormattedValue(value, yAxis);
            // Only a tick whose text equals "0" is replaced; init() sets the axis minimum to 0, so
            // this is the lowest tick. The placeholder text is fully covered by the icon span.
            if ("0".equals(charSequence)) {
                NullSafeSpannableString spannableString = new NullSafeSpannableString("peo");
                spannableString.setSpan(peopleSpan, 0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                charSequence = spannableString;
            }
            return charSequence;
        }
    }
}
