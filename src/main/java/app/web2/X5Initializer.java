/*
 * Sets up the X5 web kernel in the activity process only. It gives WebView data a per-process
 * directory suffix, enables the speedy class loader and the dex loader service, allows core
 * download without Wi-Fi, sets a minimum core version, and registers listeners that log and report
 * download, install and view-init results. It then starts environment init. initAsync skips
 * everything once initialized is set and otherwise passes initX5 to SafeExecutor.
 */
package app.web2;

import android.content.Context;
import android.util.Log;

import com.library.util.ProcessUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;
import com.melsanor.business.SafeExecutor;

import app.report.ReportLogger;

import java.util.HashMap;

/**
 * x5初始化类
 *
 */
public abstract class X5Initializer {

    public static boolean initialized = false;

    public static void initX5(Context context) {
        // Returns before initialized is set, so in other processes every initAsync call repeats
        // this check.
        if (!ProcessUtil.isActivityProcess(context)) {
            return;
        }

        // 在调用TBS初始化、创建WebView之前进行如下配置

        // 为当前进程设置WebView数据目录后缀
        setProcessDataSuffix(context);

        HashMap<String, Object> map = new HashMap<>();
        // 设置 use_speedy_classloader 和 use_dexloader_service 为 true
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // 允许在非wifi环境下下载内核
        QbSdk.setDownloadWithoutWifi(true);
        // 设置x5最低内核版本号
        QbSdk.setCoreMinVersion(45912);
        // Download and install state codes are both logged and reported; download progress is only
        // logged.
        QbSdk.setTbsListener(new TbsListener() {
            // 内核下载过程监听回调
            @Override
            public void onDownloadFinish(int state) {
                Log.i("X5Init", "onDownloadFinished: " + state);
                ReportLogger.reportLog("X5WebView", "X5Init", "onDownloadFinish stateCode : " + state, "info");
            }

            @Override
            public void onInstallFinish(int state) {
                Log.i("X5Init", "onInstallFinished: " + state);
                ReportLogger.reportLog("X5WebView", "X5Init", "onInstallFinish stateCode : " + state, "info");
            }

            @Override
            public void onDownloadProgress(int state) {
                Log.i("X5Init", "Core Downloading: " + state);
            }
        });

        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                // x5内核初始化结束回调接口，初始化x5结果回调
                Log.i("X5Init", "onViewInitFinished: " + isX5);
                ReportLogger.reportLog("X5WebView", "X5Init", "onViewInitFinished isX5 : " + isX5, "info");
            }
        };
        //初始化x5环境
        QbSdk.initX5Environment(context, callback);
        // Set once initX5Environment has been called, without waiting for its callbacks; initAsync
        // checks this flag.
        initialized = true;
    }

    public static void initAsync(Context context) {
        if (initialized) {
            return;
        }
        SafeExecutor.runSafely(() -> initX5(context), "X5Init");
    }

    /**
     * Uses the process name as the suffix so each process keeps separate WebView data; Android
     * requires this before any WebView is created in the process.
     */
    public static void setProcessDataSuffix(Context ctx) {
        String process = QbSdk.getCurrentProcessName(ctx);
        WebView.setDataDirectorySuffix(process);
        Log.i("X5Init", "setDataDirectorySuffix : " + process);
    }
}
