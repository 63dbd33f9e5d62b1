/*
 * Shows a countdown in whole seconds, calls a CountdownListener on each tick, and hides itself
 * when finished or stopped. start4 replaces any running timer, makes the view visible and starts a
 * CountDownTimer over duration with a 1000 ms interval. onFinish and stop both call reset, which
 * hides the view and shows the full duration again. Detaching from the window stops the countdown.
 */
package com.melsanor.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

public class CountDownTextView extends AppCompatTextView {

    /**
     * In milliseconds; 3000 by default, shown as "3" after a reset.
     */
    public long duration = 3 * 1000;
    public CountDownTimer timer;
    public boolean running;

    public CountDownTextView(@NonNull Context context) {
        super(context);
    }

    public CountDownTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 设置时长，最低1秒
     */
    @UiThread
    public void setDuration(long duration) {
        // Values below 1000 throw; exactly 1000 is accepted.
        if (duration < 1000) {
            throw new RuntimeException("duration mast > 1000");
        }
        this.duration = duration;
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * 停止
     */
    public void stop() {
        cancelTimer();
        reset();
    }


    /**
     * 开始倒计时
     */
    public void start4(CountdownListener listener) {
        // Any previous timer is cancelled, so only one counts down at a time.
        cancelTimer();
        setVisibility(View.VISIBLE);
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick2(millisUntilFinished);
                updateText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // running turns false only in reset, after the listener has been called.
                listener.onFinish();
                reset();
            }
        };
        timer.start();
        running = true;
    }

    private void reset() {
        setVisibility(View.GONE);
        updateText(duration);
        running = false;
    }

    public final void updateText(long millisUntilFinished) {
        // Rounds up to whole seconds with a floor of 1. Example: 2400 ms gives 3, 300 ms gives 1,
        // and 0 also gives 1.
        setText(String.valueOf(Math.max((int) Math.ceil(millisUntilFinished * 1.0f / 1000), 1)));
    }



    @Override
    public void onDetachedFromWindow() {
        // Cancels the timer so it stops calling the listener once the view is detached.
        stop();
        super.onDetachedFromWindow();
    }


    public interface CountdownListener {
        void onTick2(long millisUntilFinished);


        /**
         * Optional; onTick2 is the only method implementers must supply.
         */
        default void onFinish() {
        }
    }
}
