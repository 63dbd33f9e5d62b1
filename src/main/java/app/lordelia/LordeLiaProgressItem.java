/*
 * List row model for one student's task completion progress, shown with a label. It turns the
 * progress record and its optional user info into display values. When the user info is absent it
 * falls back to an anonymous name, a null avatar, an empty id or zero.
 */
package app.lordelia;

import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.mitaren.learnertaskmanagement.list.model.LordeLiaStudentCompletionProgress;
import com.melsanor.i18n.R;
import com.melsanor.model.UserAchievement;

import java.text.NumberFormat;
import java.util.Locale;

import listpage.BaseItem;

public class LordeLiaProgressItem extends BaseItem {
    public final String label;
    public final LordeLiaStudentCompletionProgress progress;

    public LordeLiaProgressItem(String label, LordeLiaStudentCompletionProgress progress) {
        type = 102;
        this.label = label;
        this.progress = progress;
    }
    public String getLabel() {
        return label;
    }
    public String getDisplayName() {
        LordeLiaStudentCompletionProgress.LordeLiaStudentInfo userInfo = progress.userInfo;
        // An empty userName is treated like a missing one, so both show the localized anonymous
        // label.
        String userName = userInfo != null && !TextUtils.isEmpty(userInfo.userName) ? userInfo.userName : null;
        return TextUtils.isEmpty(userName) ? XApplication.getTopContext().getString(R.string.anonymous_user) : userName;
    }
    public String getAvatarUrl() {
        LordeLiaStudentCompletionProgress.LordeLiaStudentInfo userInfo = progress.userInfo;
        if (userInfo == null) {
            return null;
        }
        return userInfo.avatar;
    }
    public String getUserId() {
        LordeLiaStudentCompletionProgress.LordeLiaStudentInfo userInfo = progress.userInfo;
        if (userInfo == null) {
            return "";
        }
        return userInfo.id;
    }
    public int getUserIdNum() {
        LordeLiaStudentCompletionProgress.LordeLiaStudentInfo userInfo = progress.userInfo;
        if (userInfo == null) {
            return 0;
        }
        // Converts the string id with NumberUtil for callers that need a number.
        return NumberUtil.parseInt(userInfo.id);
    }
    public int getLevel() {
        // The student info is used here as a UserAchievement, a type it must extend or implement
        // for this assignment to compile.
        UserAchievement userInfo = progress.userInfo;
        if (userInfo == null) {
            return 0;
        }
        return userInfo.getLevel();
    }
    public boolean isAchievementShown() {
        UserAchievement userInfo = progress.userInfo;
        return userInfo != null && userInfo.isShowAchievement();
    }
    public int getMedalResId() {
        UserAchievement userInfo = progress.userInfo;
        if (userInfo == null) {
            return 0;
        }
        return userInfo.getMedalRId();
    }
    public String getTaskCountText() {
        // Format: 2/4
        return progress.completedTaskCount + "/" + progress.totalTaskCount;
    }
    public float getCompletionPercent() {
        float v = progress.completionRate;
        // Rates outside 0 to 1, and NaN, read as zero: 0.5 gives 50, while 1.2 gives 0.
        if (v >= 0f && v <= 1f) {
            return v * 100f;
        }
        return 0f;
    }
    public String getCompletionPercentText() {
        // The English locale keeps a dot as the decimal separator whatever the device language. Up
        // to two decimals are kept, so a rate of 0.3333 shows as "33.33%" and 0.5 as "50%".
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format(getCompletionPercent()) + "%";
    }
}
