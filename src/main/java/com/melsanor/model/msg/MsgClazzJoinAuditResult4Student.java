/*
 * Represents the outcome of a class-join review sent to a student. It has a prefix and result text
 * but no sender name or buttons, and getDefault lazily supplies one shared instance.
 */
package com.melsanor.model.msg;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 加入班级审核结果(给学生)
 */
public class MsgClazzJoinAuditResult4Student extends MsgClazzBase {

    private static volatile MsgBase defaultInstance;

    @NonNull
    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {

        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();

        // 审核状态前缀
        boolean allow = "1".equals(msgInfo.status);
        // Only a status of exactly "1" counts as allowed; any other value, including null, selects
        // the refused prefix and the refuse title. Example: status "5" gives the refused prefix in
        // Text2, then a space, then message_title_clazz_join_audit_refuse_for_student.
        SpannableString startSpan = new SpannableString(context.getString(allow ? R.string.message_enroll_check_allowed_start : R.string.message_enroll_check_refused_start));
        startSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2)), 0, startSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(startSpan);
        builder.append(" ");
        // 审核结果
        builder.append(context.getString(allow ? R.string.message_title_clazz_join_audit_pass_for_student : R.string.message_title_clazz_join_audit_refuse_for_student));

        return builder;
    }

    /**
     * Double-checked locking on the class, together with the volatile field, keeps a single shared
     * instance.
     */
    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgClazzJoinAuditResult4Student.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgClazzJoinAuditResult4Student();
                }
            }
        }
        return defaultInstance;
    }
}
