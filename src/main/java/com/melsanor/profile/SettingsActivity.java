/*
 * Serves the settings page's channel requests: reporting and clearing the cache size, logout, the
 * update check and font-size changes. Cache work runs off the main thread through OS.async and
 * posts its reply back with runOnUiThread. The update check races a 5-second timeout against the
 * checker's callback, and the two share a one-element boolean array so that only the first to
 * finish replies. Logout unbinds push first and then sends the HTTP logout; LogoutCallback then
 * owns the reply.
 */
package com.melsanor.profile;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import event.FontSizeChangedEvent;
import app.flutter4.ResultReplier;
import app.push.PushFacade;
import app.update.UpdateChecker;
import calratro.FlutterHostProvider;

import com.library.util.AndroidStoreHelper;
import com.library.util.FileBaseHandlerHelper;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.sankuai.waimai.router.Router;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.http.HttpRequestData;
import com.melsanor.support.framework.util.FontSizeManager;
import com.melsanor.util.MemoryStore;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends FlutterDefaultLifeRecycleProxyActivity {

    @Override
    public boolean dispatch(RequestData data, ResultReplier replier) {
        // Requests the base class handles are never matched against the names below.
        if (super.dispatch(data, replier)) {
            return true;
        }
        if ("getCacheSize".equals(data.method)) {
            getCacheSize(replier);
            return true;
        }
        if ("clearAllLocalCache".equals(data.method)) {
            clearAllLocalCache(replier);
            return true;
        }
        if ("logoutAccount".equals(data.method)) {
            logoutAccount(replier);
            return true;
        }
        if ("checkUpdate".equals(data.method)) {
            checkUpdate(replier);
            return true;
        }
        if ("fontSizeChanged".equals(data.method)) {
            onFontSizeChanged(data, replier);
            return true;
        }
        // A method name not listed here returns false, so the caller can try another handler.
        return false;
    }

    /**
     * Returns the internal cache size plus, while external storage is mounted, the external cache
     * and external files folders; for example 2 MB + 1 MB + 3 MB gives 6 MB.
     */
    public final long getCacheSizeBytes() {
        long cacheSize = FileBaseHandlerHelper.getFolderSize(getCacheDir());
        // External folders are counted only while external storage is mounted; otherwise the total
        // is the internal cache alone.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += FileBaseHandlerHelper.getFolderSize(getExternalCacheDir());
            cacheSize += FileBaseHandlerHelper.getFolderSize(getExternalFilesDir(""));
        }
        return cacheSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up the host provider through Router and adds its handler to this activity's
        // channelHandler, so this page also serves that provider's methods.
        FlutterHostProvider provider = Router.getService(FlutterHostProvider.class);
        channelHandler.registerHandler(provider.getFlutterHandler());
    }

    public final void checkUpdate(ResultReplier replier) {
        // The handler is bound to the main looper, so the timeout runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array lets both lambdas read and set the same flag; whichever path sets it
        // first sends the reply, and the other sends nothing.
        boolean[] handled = {false};
        // Replies "no new version" if the update check has not answered within 5 seconds
        Runnable timeoutRunnable = () -> {
            if (!handled[0]) {
                handled[0] = true;
                Map<String, Object> map = new HashMap<>();
                map.put("hasNewVersion", false);
                replier.replyWithData(map);
            }
        };
        handler.postDelayed(timeoutRunnable, 5000);
        // The handler, the runnable and the flag are passed on so the result path can cancel the
        // pending timeout.
        UpdateChecker.checkUpdate(SettingsActivity.this, hasNewVersion -> notifyUpdateResult(handler, timeoutRunnable, handled, replier, hasNewVersion));
    }

    public final void clearAllLocalCache(ResultReplier replier) {
        // The reply with the new size is posted later from clearCacheAndNotify.
        OS.async(() -> clearCacheAndNotify(replier));
    }

    public final void onFontSizeChanged(RequestData data, ResultReplier replier) {
        float scale = NumberUtil.parseFloat(data.args.get("scale"));
        FontSizeManager.setFontScale(scale);
        // Besides setting the scale, this stores a displayConfigChange flag and posts an event so
        // other listeners learn of the change.
        MemoryStore.getInstance().put("displayConfigChange", true);
        EventBus.getDefault().post(new FontSizeChangedEvent());
        Teacher teacher = Teacher.newInstance();
        // The Teacher record is updated only when newInstance returns one; the alias comes from
        // the FontSize that ofScale picks for the scale.
        if (teacher != null) {
            FontSizeManager.FontSize fontSize = FontSizeManager.FontSize.ofScale(scale);
            teacher.fontSize = fontSize.getAlias();
            DaoManager.INSTANCE.getDaoSession().getTeacherDao().save(teacher);
        }
        // Success is sent on the calling thread once every step has finished.
        replier.replySuccess();
    }

    public final void getCacheSize(ResultReplier replier) {
        OS.async(() -> notifyCacheSize(replier));
    }

    public final void notifyUpdateResult(Handler handler, Runnable timeoutRunnable, boolean[] handled, ResultReplier replier, boolean hasNewVersion) {
        // Removing the timeout first stops it from firing later. The flag check is still needed
        // because the timeout may already have replied: an answer at 2 s sends the checker's
        // result, while an answer at 6 s finds the flag set and sends nothing.
        handler.removeCallbacks(timeoutRunnable);
        if (!handled[0]) {
            handled[0] = true;
            // The checker's callback may arrive off the main thread, so the reply is posted to the
            // UI thread.
            runOnUiThread(() -> {
                Map<String, Object> map = new HashMap<>();
                map.put("hasNewVersion", hasNewVersion);
                replier.replyWithData(map);
            });
        }
    }

    public final void clearCacheAndNotify(ResultReplier replier) {
        AndroidStoreHelper.clearCache(this);
        // The size is measured again after clearing, so the reply reports what is left.
        long newCacheSize = getCacheSizeBytes();
        runOnUiThread(() -> {
            Map<String, Object> map = new HashMap<>();
            map.put("newCacheSize", newCacheSize);
            replier.replyWithData(map);
        });
    }

    public final void notifyCacheSize(ResultReplier replier) {
        // Measures on the background thread started by getCacheSize, and replies on the UI thread.
        long cacheSize = getCacheSizeBytes();
        runOnUiThread(() -> {
            Map<String, Object> map = new HashMap<>();
            map.put("cacheSize", cacheSize);
            replier.replyWithData(map);
        });
    }

    public final void logoutAccount(ResultReplier replier) {
        // The HTTP logout starts only after the push-unbind callback has run.
        PushFacade.unbindPushWithCallback(() -> doLogout(replier));
    }

    public final void doLogout(ResultReplier replier) {
        HttpRequestData.logout(new LogoutCallback(SettingsActivity.this, replier));
    }
}
