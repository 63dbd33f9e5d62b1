/*
 * Compares the language stored in Teacher.userLang with the app's current LanguageUtil language
 * and queues a one-time dialog about the change. applyLanguage switches the app to the stored
 * language instead. Both paths share the static notifiedLanguages map, keyed by version type plus
 * teacher id, which holds the last language announced for that key; applyLanguage empties it on
 * every call. The dialog task runs through SerialTaskQueue and calls its callback either when it
 * gives up or when the dialog is dismissed. Unlike the font size check there is no language
 * filter, and a missing Teacher record stops both paths early.
 */
package app.fontsettings;

import android.app.Activity;

import app.orientation.SerialTaskQueue;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.activity.login.AchievementActivity;
import com.melsanor.activity.login.SplashActivity;
import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 语言同步工具类
 * <p>
 * 负责检测语言变化并通知用户，以及重置时恢复语言。
 * 处理 Teacher.userLang 与 LanguageUtil 的同步逻辑。
 */
public abstract class LanguageSync {

    /**
     * 记录已发送通知的语言，防止重复通知
     */
    public static Map notifiedLanguages = new HashMap();

    /**
     * 检测语言变化并提示用户
     * <p>
     * 如果数据库中的语言与本地不一致，弹出提示。
     */
    public static void notifyIfChanged() {
        LanguageUtil.Language dbLanguage = LanguageSync.currentLanguage();
        // Null means there is no Teacher record; an equal language leaves nothing to announce.
        if (dbLanguage == null || dbLanguage == LanguageUtil.getLanguage()) {
            return;
        }

        Teacher teacher = Teacher.newInstance();
        if (teacher == null) {
            return;
        }

        String notifiedKey = VersionTypeHelper.getVersionType() + "_" + teacher.teacherId;
        LanguageUtil.Language lastNotifiedLanguage = (LanguageUtil.Language) notifiedLanguages.get(notifiedKey);
        // The same language already announced for this teacher key is skipped; a different stored
        // language passes and overwrites the entry.
        if (lastNotifiedLanguage == dbLanguage) {
            return;
        }

        // 获取当前活动的 Activity
        Activity activity = XApplication.getInstance().getTopActivity();
        // Splash, achievement or finishing screens get no dialog and nothing is recorded, so the
        // next call can try again.
        if (activity == null || activity instanceof SplashActivity || activity instanceof AchievementActivity || activity.isFinishing()) {
            return;
        }

        // Marked before queueing so that calls made while the task waits do not queue duplicates.
        notifiedLanguages.put(notifiedKey, dbLanguage);

        // 加入队列显示提示对话框
        SerialTaskQueue.getInstance().enqueue(callback -> {
            Activity currentActivity = XApplication.getInstance().getTopActivity();
            if (currentActivity == null || currentActivity.isFinishing()) {
                // Dropping the entry lets a later call retry, while the equality check keeps a
                // newer language set by another call.
                if (notifiedLanguages.get(notifiedKey) == dbLanguage) {
                    notifiedLanguages.remove(notifiedKey);
                }
                ((app.callback3.VoidCallback) callback).callback();
                return;
            }

            // 显示语言变化提示对话框
            new MaterialDialog.Builder(currentActivity)
                    .title(activity.getString(R.string.note))
                    .content(activity.getString(R.string.language_changed_hint))
                    .positiveText(activity.getString(R.string.iknow))
                    .dismissListener(dialog -> ((app.callback3.VoidCallback) callback).callback())
                    .show();
        });
    }

    public static LanguageUtil.Language currentLanguage() {
        Teacher teacher = Teacher.newInstance();
        if (teacher != null) {
            return LanguageUtil.Language.valueOf4LocaleName(teacher.userLang);
        }
        // Null when there is no Teacher record; both callers treat it as nothing to sync.
        return null;
    }

    /**
     * 重置语言，按 Teacher.userLang 恢复 LanguageUtil 的语言
     */
    public static void reset() {
        // reset always takes the autoRestart path.
        applyLanguage(true);
    }

    /**
     * The map is cleared even when the method then returns early, for example when the stored
     * language already matches the current one.
     */
    public static void applyLanguage(boolean autoRestart) {
        // 清除已通知语言记录
        notifiedLanguages.clear();

        LanguageUtil.Language dbLanguage = currentLanguage();
        if (dbLanguage == null || dbLanguage == LanguageUtil.getLanguage()) {
            return;
        }

        // 恢复数据库中的语言
        LanguageUtil.selectLanguage(XApplication.getInstance(), true, dbLanguage, null);
        // Without autoRestart only selectLanguage runs; with it,
        // HttpRequestData.httpEnterpriseContentType is also called and
        // LanguageUtil.setDefaultLocale is applied to the application.
        if (autoRestart) {
            HttpRequestData.httpEnterpriseContentType();
            LanguageUtil.setDefaultLocale(XApplication.getInstance());
        }
    }
}
