/*
 * A white 14sp text view that shows elapsed recording time as mm:ss and refreshes it once a
 * second. startRecord stamps the start time and posts tickTask on a Handler. Each tick redraws the
 * text from the wall clock and reposts itself while the handler field is non-null. stopRecord
 * clears pending posts and drops the handler, which ends the loop; detaching from the window does
 * the same, and a later startRecord creates a new handler.
 */
package com.melsanor.support.ui.media.time;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RecordTimeTextView extends AppCompatTextView {

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates it,
     * so this view must be constructed on a thread that has one.
     */
    private static final class RecordTimeHandler extends Handler{

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Elapsed time is recomputed from startTime on every tick, so late deliveries do not add drift
     * to the shown value.
     */
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - startTime;
            setText(formatTime(elapsed));
            // This null check is what stops rescheduling once stopRecord has cleared the field.
            if (timerHandler != null) {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    private long startTime;

    /**
     * Created eagerly here; stopRecord sets it to null and scheduleTick creates a new one.
     */
    private Handler timerHandler = new RecordTimeHandler();

    public RecordTimeTextView(Context context){
        this(context, null);
    }

    public RecordTimeTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RecordTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(ContextCompat.getColor(context, R.color.White));
        setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
    }

    /**
     * Minutes do not wrap at 60: 3,725,000 ms gives 62 minutes and 3,725 − 3,720 = 5 seconds,
     * which prints as "62:05".
     */
    public static String formatTime(long millis){
        return String.format(Locale.getDefault(),"%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Any running tick loop is left in place, so the next tick rewrites the text; nothing in this
     * class sets the view visible again.
     */
    public void reset() {
        setText(formatTime(0));
        setVisibility(GONE);
    }

    /**
     * Removing the pending tick before posting keeps a single loop alive when startRecord is
     * called twice; the first post runs straight away and shows 00:00.
     */
    private void scheduleTick() {
        if (timerHandler == null) {
            timerHandler = new RecordTimeHandler();
        }else {
            timerHandler.removeCallbacks(tickTask);
        }
        timerHandler.post(tickTask);
    }

    public void startRecord(){
        Log.d("RecordTimeTextView", "startRecord");
        startTime = System.currentTimeMillis();
        scheduleTick();
    }

    public long getStartRecordTime(){
        return startTime;
    }
    public void stopRecord() {
        Log.d("RecordTimeTextView", "stopRecord");
        if (timerHandler != null) {
            // A null token removes every pending callback and message on this handler.
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    /**
     * The timer is stopped before super, so no tick is queued once the view is off the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        Log.d("RecordTimeTextView", "stopRecord");
        stopRecord();
        super.onDetachedFromWindow();
    }
}
