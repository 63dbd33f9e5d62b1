/*
 * Decides whether to check for an app update and how to remind the user. A check is manual when a
 * callback is given and automatic otherwise. It must pass the guard set by init, the once-only
 * flag for automatic checks and a click throttle before update info is fetched asynchronously. The
 * first matching remind strategy then hides the update dot, sets it, or opens the dialog through
 * UpdateDialogs; automatic dialog-and-dot prompts must first pass UpdateRemindPolicy.
 */
package app.update;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.util.MemoryStore;
import com.melsanor.util.update.bean.AppUpdateBaseInfo;
import com.melsanor.util.update.bean.RemindWay;

import app.callbacks.DeviceInfo2;
import app.dialog3.ClickThrottle;
import app.remind.RemindConfig;

import java.util.List;

public abstract class UpdateChecker {
    /**
     * Stays null until init runs; while it is null, every check only clears the dot and reports
     * false.
     */
    public static UpdateGuard updateGuard;
    /**
     * Set through the wrapper on a true result; once set, automatic checks stop here, while manual
     * checks ignore it.
     */
    public static boolean checkedOnce;

    public static void init(Application application, UpdateGuard guard) {
        updateGuard = guard;
        UpdateDialogs.init(application);
    }

    public static void hideUpdateDot(UpdateCallback callback) {
        MemoryStore.getInstance().put("showAppUpdateDot", Boolean.FALSE);
        if (null != callback) {
            callback.onResult(false);
        }
    }

    public static void checkUpdate(final Activity activity) {
        checkUpdate(activity, null);
    }

    public static void checkUpdate(final Activity activity, final UpdateCallback callback) {
        final boolean manually = null != callback;
        UpdateGuard guard = updateGuard;
        if (null == guard) {
            hideUpdateDot(callback);
            return;
        }

        // When the guard refuses, the call returns without calling the callback, and so do the
        // once flag and the throttle below.
        if (!guard.canCheck(activity, manually)) {
            return;
        }

        if (!manually && checkedOnce) {
            return;
        }

        if (!ClickThrottle.isAllowed(UpdateChecker.class)) {
            return;
        }

        AppUpdateBaseInfo.fetch(info -> {
            if (null == info) {
                // 返回为null，隐藏点，不弹窗
                hideUpdateDot(callback);
                return;
            }

            if (VersionTypeHelper.isRawCn() && info.versionCode <= 6389) {
                // 线上版本号不大于 6389 时，清除本地安装包
                UpdateDialogs.clearDownloadCache();
                hideUpdateDot(callback);
                return;
            }

            List<RemindConfig> strategies = info.strategies;
            // 按企业 id 与版本号匹配第一条提醒策略
            RemindConfig remindConfig = null;
            if (null != strategies && !strategies.isEmpty()) {
                String enterpriseId = Router.getService(DeviceInfo2.class).getAppId();
                mainFor:
                for (RemindConfig config : strategies) {
                    List<String> ids = config.enterpriseIds;
                    if (!TextUtils.isEmpty(enterpriseId) && null != ids) {
                        if (!ids.contains(enterpriseId)) {
                            continue;
                        }
                    }

                    List<Integer> versionCodes = config.versionCodes;
                    if (null != versionCodes) {
                        if (!versionCodes.contains(6389)) {
                            continue;
                        }
                    }

                    remindConfig = config;
                    break mainFor;
                }
            }
            if (null == remindConfig) {
                remindConfig = RemindConfig.create();
            }

            int remindWay = remindConfig.remindWay;
            RemindWay way = RemindWay.fromValue(remindWay);
            if (way == RemindWay.NO_REMIND) {
                hideUpdateDot(callback);
                return;
            }

            // The dot flag is set only for isRawCn builds, although the dialog flow below runs for
            // all builds.
            if (VersionTypeHelper.isRawCn()) {
                MemoryStore.getInstance().put("showAppUpdateDot", Boolean.TRUE);
            }
            // An automatic check has a null callback, so returning here and below notifies nobody.
            if (!manually && way == RemindWay.ONLY_DOT) {
                return;
            }

            if (!manually && way == RemindWay.DIALOG_AND_DOT) {
                // Only automatic prompts of this kind are rate-limited; a manual check that got
                // this far always reaches the dialog.
                if (!UpdateRemindPolicy.shouldShowUpdate(info.versionCode, remindConfig)) {
                    return;
                }
            }
            // 更新强度等级
            boolean isForce = way == RemindWay.FORCE_UPDATE;
            // ！！！！进入更新流程！！！！
            UpdateDialogs.showUpdateDialog(activity, manually, isForce, info, null != callback ? new UpdateCallbackWrapper(callback) : null);
        });
    }

    public static void setCheckedOnce(boolean checked) {
        checkedOnce = checked;
    }

    public interface UpdateGuard {
        /**
         * actively receives the manual flag from checkUpdate.
         */
        boolean canCheck(Activity activity, boolean actively);
    }

    /**
     * Receives true when a dialog is about to be queued, and false when the check ends without one
     * or the 3 s timeout fires first.
     */
    public interface UpdateCallback {
        void onResult(boolean result);
    }

    /************************** 单次通知 ***********************/
    public static abstract class CallbackOnce implements UpdateCallback {
        public boolean finished = false;

        public CallbackOnce() {
            // 3s后回调false
            Handler h = new Handler(Looper.getMainLooper());
            // The timer starts on construction. For the wrapper made in checkUpdate, true arrives
            // first and sets finished, so the later timeout does nothing.
            h.postDelayed(this::onTimeout, 3000L);
        }

        public final void onTimeout() {
            if (!finished) {
                onResult(false);
            }
        }
    }

}
