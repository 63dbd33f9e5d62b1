/*
 * Draws a full-size gradient overlay that slides up and down forever while scanning is on. The
 * scanning flag and the animator are the shared state. startScanning and stopScanning set the
 * flag. onMeasure builds a new animator whenever the measured height changes, and starts it only
 * if the flag is set. So startScanning may be called before the first measure: the animator built
 * later in onMeasure starts at that point.
 */
package com.melsanor.activity.session.normal.show.homework.student.video.record.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.melsanor.R;

public class FaceDetectionScanningView extends RelativeLayout {

    public View scanLine;
    public ObjectAnimator animator;
    public LinearInterpolator interpolator;
    public int lastHeight;
    public boolean scanning;

    public FaceDetectionScanningView(Context context) {
        super(context);
        addScanLine(context);
    }

    public FaceDetectionScanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScanLine(context);
    }

    public FaceDetectionScanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addScanLine(context);
    }

    public final void addScanLine(Context context) {
        scanLine = new View(context);
        scanLine.setBackgroundResource(R.drawable.bg_layer_gradient);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(scanLine, layoutParams);
    }

    synchronized public void startScanning() {
        // The flag is set before the start attempt so that a later onMeasure can still start the
        // animator if it does not exist yet.
        scanning = true;
        startAnimatorIfScanning();
    }

    synchronized public void stopScanning() {
        scanning = false;
        // The animator is still null when the view has not been measured yet.
        if (animator != null) {
            animator.cancel();
        }
    }

    public final void startAnimatorIfScanning() {
        if (scanning) {
            // Returns early when there is nothing to start yet or the sweep is already running, so
            // repeated calls never restart it.
            if (animator == null || animator.isRunning()) {
                return;
            }
            animator.start();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // Skips rebuilding when the height is unchanged, so ordinary re-measures do not reset a
        // running sweep.
        if (lastHeight == height) {
            return;
        }
        lastHeight = height;
        if (animator != null) {
            // The old animator is cancelled because its start value came from the previous height.
            animator.cancel();
            animator = null;
        }
        // Sweep the scan line over the full height, back and forth
        animator = ObjectAnimator.ofFloat(scanLine, "translationY", -height, 0);
        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }
        animator.setInterpolator(interpolator);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        // Each leg lasts 6000 ms. For a height of 800 the line moves from -800 to 0 in six
        // seconds, then back again.
        animator.setDuration(6000);
        startAnimatorIfScanning();
    }
}
