/*
 * Represents a department member row with view type 102. It wraps a DepartmentMember and a key.
 * Each getter reads the member's userInfo and falls back to an empty string, zero, null or false
 * when userInfo is missing, so the row can be shown without null checks.
 */
package app.mitaren.item;

import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.mitaren.member.model.DepartmentMember;
import com.melsanor.i18n.R;
import com.melsanor.model.UserAchievement;

import listpage.BaseItem;

/**
 * 概述：成员条目
 */
public class DepartmentMemberItem extends BaseItem {

    public final String key;
    public final DepartmentMember member;

    /**
     * The member must not be null, because every getter except getKey reads from it.
     */
    public DepartmentMemberItem(String key, DepartmentMember member) {
        this.key = key;
        type = 102;
        this.member = member;
    }

    public String getAvatar() {
        DepartmentMember.DepartmentMemberInfo userInfo = member.userInfo;
        return userInfo == null ? null : userInfo.avatar;
    }

    public int getUserId() {
        DepartmentMember.DepartmentMemberInfo userInfo = member.userInfo;
        // The user id is parsed from the umuId string, and a missing userInfo gives 0.
        return userInfo == null ? 0 : NumberUtil.parseInt(userInfo.umuId);
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the first non-empty value among phone, email and login name. For example, an empty
     * phone with email "x" gives "x". If all three are empty, the result is "".
     */
    public String getContact() {
        DepartmentMember.DepartmentMemberInfo userInfo = member.userInfo;
        if (userInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(userInfo.phone)) {
            return userInfo.phone;
        } else if (!TextUtils.isEmpty(userInfo.email)) {
            return userInfo.email;
        } else if (!TextUtils.isEmpty(userInfo.loginName)) {
            return userInfo.loginName;
        } else {
            return "";
        }
    }

    public int getLevel() {
        // userInfo is read here as a UserAchievement, which the compiler accepts only because
        // DepartmentMemberInfo is a UserAchievement type.
        UserAchievement userInfo = member.userInfo;
        return userInfo == null ? 0 : userInfo.getLevel();
    }

    public int getMedalResId() {
        UserAchievement userInfo = member.userInfo;
        return userInfo == null ? 0 : userInfo.getMedalRId();
    }

    public String getDisplayName() {
        // A null or empty name falls back to the anonymous-user string from the top context's
        // resources.
        String name = TextUtils.isEmpty(member.name) ? null : member.name;
        return TextUtils.isEmpty(name) ? XApplication.getTopContext().getString(R.string.anonymous_user) : name;
    }

    public String getUmuId() {
        DepartmentMember.DepartmentMemberInfo userInfo = member.userInfo;
        return userInfo == null ? "" : userInfo.umuId;
    }

    public boolean isShowAchievement() {
        UserAchievement userInfo = member.userInfo;
        return userInfo != null && userInfo.isShowAchievement();
    }

    public boolean isCertifiedTeacher() {
        // Only the exact string "1" counts; null or any other value gives false.
        return "1".equals(member.isCertifiedTeacher);
    }
}
