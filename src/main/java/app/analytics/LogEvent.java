/*
 * Builds one log record and turns it into query parameters. The private constructor fills
 * platform, device id, creation time, version, uid and the top activity's class name. The Builder
 * then sets level and message, and toMap flattens the record into string pairs. Most values are
 * captured once, when the record is built. User agent and network class are read fresh on each
 * toMap call. Instances come only from Builder.build().
 */
package app.analytics;

import android.app.Activity;
import android.content.ComponentName;
import android.text.TextUtils;

import app.callbacks.AppInfo2;
import app.callbacks.DeviceInfo2;
import app.http.callback.UserAgent;
import com.library.base.XApplication;
import com.library.util.DeviceInfo;
import com.library.util.NetworkUtil;
import com.sankuai.waimai.router.Router;

import java.util.HashMap;

public class LogEvent {

    /**
     * Query parameter names used by toMap; each non-empty value goes out under one of these keys.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_VER = "ver";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_REFER = "refer";
    private static final String KEY_MODULE = "module";
    private static final String KEY_MESSAGE = "msg";
    private static final String KEY_EXTRA = "ext";
    private static final String KEY_TIME = "time";
    private static final String KEY_USER_AGENT = "ua";
    private static final String KEY_NETWORK_CLASS = "network";
    private static final String KEY_DETAIL = "detail";
    private static final String KEY_ROUTE = "route";
    private static final String KEY_UID = "uid";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_STACE = "stack";
    private static final String KEY_OFFLINE = "isOffLine";

    /**
     * 是否离线打点
     */
    private String offline;

    /**
     * 平台
     */
    private String platform;

    /**
     * id
     */
    private String id;

    /**
     * 发生时间
     */
    private String time;

    /**
     * 应用版本号
     */
    private String ver;

    /**
     * 用户ID
     */
    private String uid;

    /**
     * 日志级别
     */
    private String level;

    private String refer;
    /**
     * Class name of the top activity when the event was built; stays null if there was none.
     */
    private String module;
    private String message;
    private Object extra;
    private String route;
    private String detail;
    private String stack;

    private LogEvent() {
        init();
    }

    /**
     * Skips the pair when either key or value is null or empty, so unset fields never appear as
     * blank parameters.
     */
    private void putIfNotEmpty(HashMap<String, String> hashMap, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            hashMap.put(key, value);
        }
    }

    /**
     * Builds a new map on each call; the user agent and network class come from the static helpers
     * at this moment, not from construction time.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> hashMap = new HashMap<>();
        putIfNotEmpty(hashMap, KEY_LEVEL, this.level);
        putIfNotEmpty(hashMap, KEY_PLATFORM, this.platform);
        putIfNotEmpty(hashMap, KEY_ID, this.id);
        putIfNotEmpty(hashMap, KEY_USER_AGENT, UserAgent.getUserAgent());
        putIfNotEmpty(hashMap, KEY_NETWORK_CLASS, NetworkUtil.getNetworkClass());
        putIfNotEmpty(hashMap, KEY_TIME, this.time);
        putIfNotEmpty(hashMap, KEY_VER, this.ver);
        putIfNotEmpty(hashMap, KEY_UID, this.uid);
        putIfNotEmpty(hashMap, KEY_MESSAGE, this.message);
        putIfNotEmpty(hashMap, KEY_MODULE, this.module);
        putIfNotEmpty(hashMap, KEY_REFER, this.refer);
        putIfNotEmpty(hashMap, KEY_ROUTE, this.route);
        putIfNotEmpty(hashMap, KEY_STACE, this.stack);
        putIfNotEmpty(hashMap, KEY_OFFLINE, this.offline);
        putIfNotEmpty(hashMap, KEY_STACE, this.stack);
        putIfNotEmpty(hashMap, KEY_DETAIL, this.detail);
        // extra is an Object, so it is sent as its toString text; the null check keeps toString
        // from being called on null.
        if (this.extra != null) {
            putIfNotEmpty(hashMap, KEY_EXTRA, this.extra.toString());
        }
        return hashMap;
    }

    /**
     * Runs from the constructor, so time is the creation moment in epoch milliseconds written as a
     * decimal string.
     */
    private void init() {
        this.platform = "android";
        this.id = DeviceInfo.getUUID();
        this.time = String.valueOf(System.currentTimeMillis());

        // The getService results are dereferenced without a null check.
        this.ver = Router.getService(AppInfo2.class).getName();
        this.uid = Router.getService(DeviceInfo2.class).getPackageName();

        XApplication application = XApplication.getInstance();
        Activity topActivity = application.getTopActivity();
        // Either the top activity or its component name may be absent; module then stays null and
        // toMap omits it.
        if (topActivity != null) {
            ComponentName componentName = topActivity.getComponentName();
            if (componentName != null) {
                this.module = componentName.getClassName();
            }
        }
    }

    public static class Builder {

        /**
         * Level defaults to "verbose" when level() is never called; a message never set stays null
         * and is left out of the map.
         */
        private String level = "verbose";
        private String message;

        public Builder level(String level) {
            this.level = level;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each call creates a fresh LogEvent, so time and module reflect when build() runs, not
         * when the Builder was made.
         */
        public LogEvent build() {
            LogEvent logEvent = new LogEvent();
            logEvent.level = level;
            logEvent.message = message;
            return logEvent;
        }
    }
}
