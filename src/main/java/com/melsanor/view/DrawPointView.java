/*
 * Draws two pose skeletons over the view: a reference key-frame pose and the live pose.
 * setPoseData converts each frame's values into points and fits them into view space through the
 * shared PointFitter. When a key frame is set, it also combines the key frame with the same values
 * before fitting. It then schedules onDraw, which draws the key frame first and the live pose on
 * top, each as circles plus dashed bone lines. updateMapping must run once the view is measured,
 * so the fitter knows both the camera size and the view size.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.melsanor.gesture.practice.analyzer.UnifyHelper;
import com.melsanor.support.ui.R;

import java.util.List;

import app.pose.PointListBuilder;

import app.geometry.Point3f;

import app.geometry.TimedFloatArray;

import app.util.screen.DensityUtils;

/**
 * 绘制姿势
 */
public class DrawPointView extends View {

    /**
     * Reference pose as passed to setKeyFrame; it is only read in setPoseData, where it is
     * combined with each incoming frame's values.
     */
    public List keyFrame;

    /**
     * Fitted key-frame points in view coordinates; null means nothing is drawn for the key frame.
     */
    public List keyFramePoints;
    /**
     * Fitted live points in view coordinates; null means nothing is drawn for the live pose.
     */
    public List actualPoints;

    /**
     * Gates setVisible(true): the view is only shown when this flag is set.
     */
    public boolean showCycle;
    public int keyFramePaintColor;
    public int actualColor;
    /**
     * Radius in pixels for every drawn joint circle, set to 8dp in initPaints.
     */
    public int cycleRadius;

    public PointFitter coordinateMapper = new PointFitter();
    public PointListBuilder pointConverter = new PointListBuilder();

    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint = new Paint();

    public DrawPointView(Context context) {
        super(context);
        initPaints();
    }

    public DrawPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DrawPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Index pairs into a fitted point list, one bone line per pair. Index 17 is the hub joined to
     * 0, 5, 6, 11 and 12. Because index 17 is read, any list passed to drawSkeleton must hold at
     * least 18 points or get() throws.
     */
    public static int[][] bonePairs = new int[][]{
            new int[]{0, 17},
            new int[]{17, 6}, new int[]{6, 8}, new int[]{8, 10},
            new int[]{17, 5}, new int[]{5, 7}, new int[]{7, 9},
            new int[]{17, 12}, new int[]{12, 14}, new int[]{14, 16},
            new int[]{17, 11}, new int[]{11, 13}, new int[]{13, 15},
    };

    /**
     * Lists are replaced with null when data is disabled, so a later draw shows nothing.
     * postInvalidate lets this be called off the UI thread.
     */
    public void setPoseData(TimedFloatArray data) {
        if (data.enabled) {
            // The live values are turned into a point list and then fitted to the view.
            actualPoints = coordinateMapper.fitPoints(pointConverter.toPoints(data.values), 192, 192);
            if (keyFrame != null) {
                // The key frame is only refitted when a live frame arrives, so calling setKeyFrame
                // alone shows nothing until the next setPoseData.
                keyFramePoints = coordinateMapper.fitPoints(UnifyHelper.unifyToList(data.values, keyFrame), 192, 192);
            }
        } else {
            if (actualPoints != null) {
                actualPoints = null;
            }
            if (keyFramePoints != null) {
                keyFramePoints = null;
            }
        }

        postInvalidate();
    }

    /**
     * Draws in two passes: joint circles first, then bone lines, so lines paint over circles. A
     * null or empty list draws nothing.
     */
    public final void drawSkeleton(List points, Canvas canvas, Paint keyPointPaint, Paint strokePaint, int keyPointRadius) {
        if (points != null && points.size() > 0) {

            for (int i = 0; i < points.size(); i++) {
                Point3f point = (Point3f) points.get(i);
                // A joint needs both a visibility score above the threshold and an allowed index
                // before a circle is drawn.
                if (isVisiblePoint(point)) {
                    if (shouldDrawPoint(i)) {
                        canvas.drawCircle(point.x, point.y, keyPointRadius, keyPointPaint);
                    }
                }
            }

            //按bonePairs连线
            for (int i = 0; i < bonePairs.length; i++) {
                int[] boneModel = bonePairs[i];
                int origIndex = boneModel[0];
                int targetIndex = boneModel[1];
                Point3f origPoint = (Point3f) points.get(origIndex);
                Point3f targetPoint = (Point3f) points.get(targetIndex);
                // A bone is drawn only when both ends pass the visibility test. Hidden indexes 1
                // to 4 are not bone ends, so they never affect lines.
                if (isVisiblePoint(origPoint) && isVisiblePoint(targetPoint)) {
                    canvas.drawLine(origPoint.x, origPoint.y, targetPoint.x, targetPoint.y, strokePaint);
                }
            }
        }
    }

    public final void initPaints() {
        // Default colors; the public setters overwrite them later.
        actualColor = getContext().getResources().getColor(R.color.BrandNormal);
        keyFramePaintColor = getContext().getResources().getColor(R.color.White);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 4f));
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // Dashes are 18px on and 8px off, with a phase of 1px.
        DashPathEffect dashedLine = new DashPathEffect(new float[]{18, 8}, 1);
        strokePaint.setPathEffect(dashedLine);

        cycleRadius = DensityUtils.dpToPx(getContext(), 8f);
    }

    public final boolean shouldDrawPoint(int index) {
        //不绘制1到4号点
        return index > 4 || index == 0;
    }

    /**
     * The z value serves as the visibility test. For example, z = 0.31 is drawn, while exactly 0.3
     * is skipped.
     */
    public final boolean isVisiblePoint(Point3f point) {
        return point.z > 0.3f;
    }


    /**
     * Reads the measured size, which is 0 before the first measure pass, so call this after
     * layout.
     */
    public void updateMapping(int cameraWidth, int cameraHeight) {
        int measuredViewWidth = getMeasuredWidth();
        int measuredViewHeight = getMeasuredHeight();
        coordinateMapper.setSize(cameraWidth, cameraHeight, measuredViewWidth, measuredViewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The two passes share one fill paint and one stroke paint, so each pass sets their color
        // just before drawing.
        fillPaint.setColor(keyFramePaintColor);
        strokePaint.setColor(keyFramePaintColor);
        drawSkeleton(keyFramePoints, canvas, fillPaint, strokePaint, cycleRadius);

        fillPaint.setColor(actualColor);
        strokePaint.setColor(actualColor);
        drawSkeleton(actualPoints, canvas, fillPaint, strokePaint, cycleRadius);
    }

    /**
     * None of these setters invalidate the view; a change appears on the next draw, such as after
     * setPoseData.
     */
    @UiThread
    public void setActualPaintColor(@ColorInt int color) {
        this.actualColor = color;
    }

    @UiThread
    public void setKeyFrame(@NonNull List<PointF> keyframe) {
        this.keyFrame = keyframe;
    }

    @UiThread
    public void setKeyFramePaintColor(@ColorInt int color) {
        this.keyFramePaintColor = color;
    }


    @UiThread
    public void setShowCycle(boolean showCycle) {
        this.showCycle = showCycle;
        // Hides the view whatever the value; it becomes visible again only through
        // setVisible(true) while showCycle is true.
        setVisibility(View.INVISIBLE);
    }

    @UiThread
    public void setVisible(boolean visible) {
        // setVisible(true) with showCycle false leaves the current visibility unchanged.
        if (!visible) {
            setVisibility(View.INVISIBLE);
            return;
        }
        if (showCycle) {
            setVisibility(View.VISIBLE);
        }
    }
}
