/*
 * Provides helpers that run a callback when a status holder reports a change. handleEnabled
 * watches the display flag and handleReady the load flag; both clear their flag after the
 * callback, even when the callback is null. handleActive also watches the load flag but never
 * clears it. handleChangeKey runs the callback when matchesKey accepts the holder's own key, then
 * resets the key.
 */
package app.zone;

import com.melsanor.support.log.UMULog;

import app.zone.host.KeyedStatusHolder;
import app.zone.host.StatusHolder;

import app.callback3.VoidCallback;

/**
 * 容器封装基类
 *
 */
public abstract class ZoneWrapper
{
    public void handleEnabled(StatusHolder status, VoidCallback callback)
    {
        if (status.isDisplayChanged())
        {
            if (callback != null)
            {
                callback.callback();
            }

            status.resetDisplayStatus();
        }
    }

    public void handleReady(StatusHolder status, VoidCallback callback)
    {
        if (status.isLoadChanged())
        {
            if (callback != null)
            {
                callback.callback();
            }

            status.resetLoadStatus();
        }
    }

    public void handleActive(StatusHolder status, VoidCallback callback)
    {
        // Because the flag stays set, a later handleReady on the same holder still fires.
        if (status.isLoadChanged() && callback != null)
        {
            callback.callback();
        }
    }

    public void handleChangeKey(KeyedStatusHolder status, VoidCallback callback)
    {
        if (status.matchesKey(status.key)) {
            UMULog.d("CommonZoneWrapper", "is Change status.mChangeKey: " + status.key);
            if (callback != null) {
                callback.callback();
            }

            status.resetKey();
        }
    }
}
