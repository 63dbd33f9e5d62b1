/*
 * Compares the font size stored on the Teacher record with the size FontSizeManager is using and,
 * for CJK languages only, queues a one-time dialog telling the user it changed. reset applies the
 * stored size instead. Both paths share the static notifiedSizes map, keyed by version type plus
 * teacher id, which holds the last size announced for that key. The dialog task runs through
 * SerialTaskQueue and calls its callback either when it gives up or when the dialog is dismissed.
 */
package app.fontsettings;

import android.app.Activity;

import app.orientation.SerialTaskQueue;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.util.VersionTypeHelper;
import com.melsanor.activity.login.AchievementActivity;
import com.melsanor.activity.login.SplashActivity;
import com.melsanor.dao.Teacher;
import com.melsanor.i18n.R;
import com.melsanor.support.framework.util.FontSizeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 字号同步工具类
 * <p>
 * 负责检测字号变化并通知用户，以及重置时恢复字号。
 * 处理 Teacher.fontSize 与 FontSizeManager 的同步逻辑。
 */
public abstract class FontSizeSync {

    /**
     * 记录已发送通知的字号，防止重复通知
     */
    public static Map notifiedSizes = new HashMap();

    /**
     * 检测字号变化并提示用户
     * <p>
     * 如果数据库中的字号与当前字号不一致，弹出提示。
     */
    public static void notifyIfChanged() {
        // Non-CJK languages never get this notice.
        if (!FontSizeManager.isCjkLanguage()) {
            return;
        }

        // 获取数据库中的字号
        FontSizeManager.FontSize dbFontSize = FontSizeSync.currentFontSize();

        // 获取当前使用的字号
        FontSizeManager.FontSize currentFontSize = FontSizeManager.getFontSize();

        // 如果没有变化，不需要通知
        if (dbFontSize == currentFontSize) {
            return;
        }

        // 防止重复通知
        Teacher teacher = Teacher.newInstance();
        if (teacher == null) {
            return;
        }

        String notifiedKey = VersionTypeHelper.getVersionType() + "_" + teacher.teacherId;
        FontSizeManager.FontSize lastNotifiedSize = (FontSizeManager.FontSize) notifiedSizes.get(notifiedKey);
        // A size already announced for this key is not announced again; a different stored size
        // gets through and replaces the entry below.
        if (lastNotifiedSize == dbFontSize) {
            return;
        }

        // 获取当前活动的 Activity
        Activity activity = XApplication.getInstance().getTopActivity();
        // No notice over the splash or achievement screens or over a finishing activity; nothing
        // is recorded, so a later call can still notify.
        if (activity == null || activity instanceof SplashActivity || activity instanceof AchievementActivity || activity.isFinishing()) {
            return;
        }

        // Recorded before queueing, so repeat calls while the task waits do not queue a second
        // dialog.
        notifiedSizes.put(notifiedKey, dbFontSize);

        // 加入队列显示提示对话框
        SerialTaskQueue.getInstance().enqueue(callback -> {
            Activity currentActivity = XApplication.getInstance().getTopActivity();
            if (currentActivity == null || currentActivity.isFinishing()) {
                // Only an entry still holding this size is dropped, so the notice can be retried
                // without erasing a newer size recorded meanwhile.
                if (notifiedSizes.get(notifiedKey) == dbFontSize) {
                    notifiedSizes.remove(notifiedKey);
                }
                ((app.callback3.VoidCallback) callback).callback();
                return;
            }

            // 显示字号变化提示对话框
            new MaterialDialog.Builder(currentActivity)
                    .title(activity.getString(R.string.note))
                    .content(activity.getString(R.string.dialog_content_font_size_changed))
                    .positiveText(activity.getString(R.string.iknow))
                    .dismissListener(dialog -> ((app.callback3.VoidCallback) callback).callback())
                    .show();
        });
    }

    public static FontSizeManager.FontSize currentFontSize() {
        Teacher teacher = Teacher.newInstance();
        // Without a Teacher record, null is what FontSize.of receives.
        String fontSize = teacher != null ? teacher.fontSize : null;
        return FontSizeManager.FontSize.of(fontSize);
    }

    /**
     * 重置字号，按 Teacher.fontSize 设置 FontSizeManager 的字号
     */
    public static void reset() {
        // 清除已通知字号记录
        notifiedSizes.clear();

        // With the map already cleared, any size may be announced again after a reset.
        FontSizeManager.FontSize dbFontSize = currentFontSize();
        FontSizeManager.setFontScale((float) dbFontSize.getScale());
    }
}
