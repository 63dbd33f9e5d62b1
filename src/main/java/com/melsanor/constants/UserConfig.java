package com.melsanor.constants;

import android.text.TextUtils;

import com.melsanor.dao.Teacher;

/**
 * The signed-in user's settings under the name most callers use; the rules themselves are
 * TeacherUtil's.
 */
public abstract class UserConfig extends TeacherUtil {

    public static String getUmuId() {
        return getAccountId();
    }

    public static String getEncryptUmuId() {
        return getEncryptAccountId();
    }

    /** Shown when a shared page has no icon of its own: the enterprise logo, else the user's photo. */
    public static String getDefaultShareIcon() {
        Teacher teacher = Teacher.newInstance();
        if (teacher == null) {
            return null;
        }
        return TextUtils.isEmpty(teacher.enterpriseLogo) ? teacher.photoUrl : teacher.enterpriseLogo;
    }
}
