/*
 * A round translucent text view that counts down once per second, one number at a time, in large
 * bold white text. start clears pending posts, marks the countdown running and shows the first
 * number. tick then either finishes at zero or posts scheduleTick one second later, and
 * scheduleTick ticks one lower and reports the previous value. stop, which also runs on detach,
 * cancels the posts and hides the view.
 */
package com.melsanor.business.common.ai.business.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melsanor.business.common.R;

/**
 * 倒计时组件
 */
public class CountDownCircleView extends AppCompatTextView {

    /**
     * A plain Handler on the constructing thread's Looper; it only carries the delayed tick posts.
     */
    public final Handler handler;
    public CountDownListener listener;
    /**
     * 倒计时是否在运行中
     */
    public boolean running;

    public CountDownCircleView(Context context) {
        this(context, null);
    }

    public CountDownCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.transparent_60_circular);
        setGravity(Gravity.CENTER);
        // 100sp
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 100);
        setTextColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.White));
        getPaint().setFakeBoldText(true);
        handler = new TickHandler();
    }

    public void start(int countDown, CountDownListener listener) {
        // Drops posts from an earlier run so a restart does not run two countdown chains.
        handler.removeCallbacksAndMessages(null);
        this.running = true;
        this.listener = listener;
        beginCountdown(countDown);
    }

    /**
     * 是否正在运行中
     */
    public boolean isRunning() {
        return running;
    }

    public final void beginCountdown(int countDown) {
        setText(String.valueOf(countDown));
        setVisibility(View.VISIBLE);
        tick(countDown);
    }

    public final void tick(int countDown) {
        if (!running) {
            return;
        }
        setText(String.valueOf(countDown));
        // Zero or negative ends at once, so start(0) finishes without any delay.
        if (countDown <= 0) {
            // 倒计时结束
            stop();
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            // Without a context no further tick is posted, and the countdown stays running.
            if (getContext() == null) {
                return;
            }
            handler.postDelayed(() -> scheduleTick(countDown), 1000);
        }
    }

    /**
     * For start(2): after one second, tick(1) shows 1, then onTick(2) fires; after two seconds,
     * tick(0) stops and calls onFinish, and only then onTick(1) fires.
     */
    public final void scheduleTick(int countDown) {
        tick(countDown - 1);
        if (listener != null) {
            listener.onTick(countDown);
        }
    }


    public void stop() {
        handler.removeCallbacksAndMessages(null);
        this.running = false;
        setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels pending ticks so none run after the view leaves the window; the listener is not
        // told.
        stop();
        super.onDetachedFromWindow();
    }

    public static class TickHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }

    public interface CountDownListener {

        /**
         * 倒计时完成
         */
        void onFinish();

        /**
         * 触发倒计时
         */
        void onTick(int leftSeconds);
    }
}
