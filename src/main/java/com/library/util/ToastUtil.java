/*
 * Shows app-wide toasts through one shared Toast and gathers appended log fragments into one
 * delayed long toast. append adds text to a shared buffer and restarts a 2-second timer, so the
 * task shows the joined text and clears the buffer only after 2 seconds with no further append.
 * Every public show variant ends in the four-argument show, which drops a repeat of the same value
 * within one second and cancels the previous toast before building a new one.
 */
package com.library.util;

import android.view.View;
import android.widget.Toast;

import com.library.base.XApplication;

/**
 * 提供Toast相关操作
 */
public class ToastUtil {

    /**
     * The last toast built; it is cancelled before each new one is made.
     */
    private static Toast toast;

    private static StringBuilder buffer;

    public static StringBuilder getBuffer() {
        return buffer;
    }

    public static void append(String log){
        if (buffer == null){
            buffer = new StringBuilder();
        }
        buffer.append(log);
        buffer.append(" ");
        // Cancelling and rescheduling debounces the batch: appends at 0 ms and 1500 ms give one
        // toast at about 3500 ms.
        OS.cancelDelayTask(task);
        OS.delayRun(task, 2000L);
    }

    public static void setBuffer(StringBuilder buffer) {
        ToastUtil.buffer = buffer;
    }

    private static final Runnable task = new Runnable() {
        @Override
        public void run() {
            showTextLong(getBuffer().toString().trim());
            // Resetting to null makes the next append start a fresh batch.
            setBuffer(null);
        }
    };

    private static void show(Object o, View view, int duration, int gravity) {
        if (o == null) {
            return;
        }
        long timeMillis = System.currentTimeMillis();
        // Values are compared with equals, so the same text shown at 0 ms and again at 800 ms
        // appears once.
        if (o.equals(lastText) && (timeMillis - lasTimeMillis < 1000)) {
            return;
        }
        lasTimeMillis = timeMillis;
        lastText = o;

        if (toast != null) {
            toast.cancel();
        }
        XApplication xApp = XApplication.getInstance();
        if (view != null) {
            // With a custom view, o only feeds the duplicate check and the duration argument is
            // not applied.
            toast = new Toast(xApp);
            toast.setView(view);
        } else if (o instanceof Integer) {
            toast = Toast
                    .makeText(xApp, (Integer) o,
                            duration);
        } else {
            String text = String.valueOf(o);
            // Blank text leaves toast null, so nothing is shown.
            toast = null;
            if (text.trim().length() > 0) {
                toast = Toast.makeText(xApp, text,
                        duration);
            }
        }
        // Gravity 0, passed by the three-argument overload, keeps the system placement.
        if (gravity > 0 && toast != null) {
            toast.setGravity(gravity, 0, 0);
        }

        if (toast != null) {
            toast.show();
        }

    }

    private static void show(Object tips, View view, int duration) {
        show(tips, view, duration, 0);
    }

    public static void showText(Object tips) {
        show(tips, null, Toast.LENGTH_SHORT);
    }

    public static void showTextLong(Object tips) {
        show(tips, null, Toast.LENGTH_LONG);
    }

    public static void showText(Object tips, View view) {
        show(tips, view, Toast.LENGTH_SHORT);
    }

    public static void showTextLong(Object tips, View view) {
        show(tips, view, Toast.LENGTH_LONG);
    }

    public static void showText(Object tips, View view, int gravity) {
        show(tips, view, Toast.LENGTH_SHORT, gravity);
    }

    private static long lasTimeMillis;
    private static Object lastText;
}
