/*
 * Keeps the shared request headers current. init creates one EventBus-registered handler and
 * passes a NetworkConfigProvider and the UI callback to CommonHeaders. After that, language-change
 * events refresh the language header and enabled FlagHolder events refresh the network type, both
 * on the main thread.
 */
package app.http.callback;

import android.text.TextUtils;

import com.library.util.LanguageUtil;

import app.network.CommonHeaders;
import app.network.NetworkUiCallback;
import app.util.flag.FlagHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppEventHandler {
    public static AppEventHandler instance = null;

    public AppEventHandler() {
        // Each new instance registers itself; init creates only one, using double-checked locking.
        EventBus.getDefault().register(this);
    }

    public static void init(NetworkUiCallback callback) {
        if (AppEventHandler.instance == null) {
            synchronized (AppEventHandler.class) {
                if (AppEventHandler.instance == null) {
                    AppEventHandler.instance = new AppEventHandler();
                }
            }
        }
        // Runs on every init call, even when the handler already exists.
        CommonHeaders.init(new NetworkConfigProvider(), callback);
    }

    public static Map buildCommonParams(String key, String value) {
        // Copying keeps the extra pair out of the shared header map; a null or empty key or value
        // adds nothing.
        Map params = new HashMap<>(CommonHeaders.getHeaderMap());
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
        return params;
    }

    /**
     * 语言切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageUtil.LanguageChangeEvent event) {
        CommonHeaders.refreshLanguage();
    }

    /**
     * 标志开启时刷新请求头
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder mode) {
        if (mode.enabled) {
            CommonHeaders.refreshNetworkType();
        }
    }
}
