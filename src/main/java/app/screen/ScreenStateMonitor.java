/*
 * Turns system screen broadcasts into ScreenStateEvent posts on the default EventBus. The
 * constructor builds the receiver and its filter once. register attaches them to the application
 * context from XApplication, and unregister detaches them and clears the last action. getInstance
 * returns one shared monitor, so register and unregister act on the same receiver.
 */
package app.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.library.base.XApplication;
import com.melsanor.util.ReceiverRegisterUtil;

import event.ScreenStateEvent;

import org.greenrobot.eventbus.EventBus;

public class ScreenStateMonitor {
    private BroadcastReceiver receiver;
    private IntentFilter filter;
    /**
     * Action of the most recent broadcast; unregister resets it to null.
     */
    private String lastAction;

    private Context context;

    private static ScreenStateMonitor instance;

    public ScreenStateMonitor() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lastAction = intent.getAction();
                // Event codes: 1 for screen on, 2 for screen off, 3 for user present; other
                // actions post nothing.
                if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                    EventBus.getDefault().post(new ScreenStateEvent(1));
                } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                    EventBus.getDefault().post(new ScreenStateEvent(2));
                } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                    //屏幕锁定状态下，解锁
                    EventBus.getDefault().post(new ScreenStateEvent(3));
                }
            }
        };
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context = XApplication.getInstance();
    }

    /**
     * Double-checked creation: the second null check inside the lock keeps two racing threads from
     * building two monitors.
     */
    public static ScreenStateMonitor getInstance(){
        if (null == instance) {
            synchronized (ScreenStateMonitor.class) {
                if (null == instance) {
                    instance = new ScreenStateMonitor();
                }
            }
        }
        return instance;
    }

    public void register() {
        ReceiverRegisterUtil.registerReceiver(context, receiver, filter);
    }

    public void unregister() {
        if (context != null) {
            // Unregistering a receiver that isn't registered throws IllegalArgumentException;
            // catching it means a repeated call only prints a stack trace.
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lastAction = null;
    }
}
