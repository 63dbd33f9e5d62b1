package com.melsanor.util.dialog.launch.base;

import android.app.Activity;

import app.dialog.TemplateDialogPresenter;
import app.enterprise.EnterpriseInviteDialog;
import app.readlevel.ReadLevelDialog;
import bean.expire.ExpireNotifyDialog;
import com.melsanor.util.dialog.launch.dailylogin.ReadDailyLoginDialog;
import com.melsanor.util.dialog.launch.usercustom.ReadUserCustomDialog;
import medal.UserMedalDialog;

/**
 * The kinds of launch dialog that the server can queue, by the type it sends, and the dialog that
 * shows each. The value is also what is reported back as read.
 */
public enum DialogReadType {
    DAILY_LOGIN("daily_login"),
    USER_CUSTOM("user_custom"),
    EXPIRE_NOTIFY("expire_notify"),
    TEMPLATE("template"),
    INVITE_TO_JOIN_ENTERPRISE_SHOW("invite_to_join_enterprise_show"),
    READ_LEVEL("read_level"),
    USER_MEDAL("user_medal");

    public final String value;

    DialogReadType(String value) {
        this.value = value;
    }

    /** The type with this value, or null for an unknown one. */
    public static DialogReadType of(String value) {
        for (DialogReadType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }

    public LaunchDialog toDialog(Activity activity) {
        switch (this) {
            case DAILY_LOGIN:
                return new ReadDailyLoginDialog(activity);
            case USER_CUSTOM:
                return new ReadUserCustomDialog(activity);
            case EXPIRE_NOTIFY:
                return new ExpireNotifyDialog(activity);
            case TEMPLATE:
                return new TemplateDialogPresenter(activity);
            case INVITE_TO_JOIN_ENTERPRISE_SHOW:
                return new EnterpriseInviteDialog(activity);
            case READ_LEVEL:
                return new ReadLevelDialog(activity);
            default:
                return new UserMedalDialog(activity);
        }
    }
}
