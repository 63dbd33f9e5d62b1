/*
 * Counts down a fixed number of load events, calls a listener when the count reaches zero, and
 * holds the loaded map, group and session that isReady checks.
 */
package tracking;

import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;

import java.util.HashMap;

public class LoadTracker {

    public HashMap dataMap;

    public GroupData group;

    public SessionData session;

    //  加载需要完成事件
    public volatile int pendingCount;

    public LoadTracker(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public boolean isFinished() {
        return pendingCount <= 0;
    }

    //  是否加载到数据
    public boolean isReady() {
        return dataMap != null && session != null && group != null;
    }

    //  加载结束,通知监听器
    public void decrementPending() {
        // Notifies on every decrement that leaves the count at or below zero: starting at 2, the
        // second call notifies, and any later call notifies again.
        this.pendingCount--;
        if (isFinished() && listener != null) {
            listener.onFinished();
        }
    }

    public OnFinishedListener listener;

    public void setListener(OnFinishedListener listener) {
        this.listener = listener;
    }

    public interface OnFinishedListener {

        void onFinished();
    }
}
