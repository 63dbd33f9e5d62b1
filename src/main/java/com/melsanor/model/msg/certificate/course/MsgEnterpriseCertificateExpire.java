/*
 * Renders a notice that an enterprise certificate is about to expire. The title counts down the
 * remaining days from msgInfo.day. The card shows the certificate name in title marks, its
 * validity window from effective time to expiry time, and a line saying whether repeat-learning
 * mode is on. Tapping the card opens a mobile web page for the certificate's course. Timestamps in
 * msgInfo are in seconds and are multiplied by 1000 for Date. An expiry of 0 is shown as permanent
 * validity.
 */
package com.melsanor.model.msg.certificate.course;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.span.NullSafeSpannableBuilder;

import app.common.TimeFormat;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.msg.MsgBase;
import com.melsanor.util.ActivityNavigator;

import java.util.Date;

import util.AiSubtitleCheck;

public class MsgEnterpriseCertificateExpire extends MsgBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if(defaultInstance == null){
            synchronized (MsgEnterpriseCertificateExpire.class){
                if(defaultInstance == null){
                    defaultInstance = new MsgEnterpriseCertificateExpire();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(@NonNull Context context) {
        // If msgInfo is null the title stays "", and the builder returned holds an empty string.
        String title = "";
        if(msgInfo != null){
            // day is parsed as a long. A value of 3 selects the "left days" string with 3 filled
            // in. A value of 0 or below selects the "expires today" string.
            long days = NumberUtil.parseLong(msgInfo.day);
            if(days > 0){
                title = context.getString(R.string.enterprise_certificate_left_days, days);
            }else {
                title = context.getString(R.string.enterprise_certificate_will_expired_today);
            }
        }

        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(title);
        return builder;
    }

    @Override
    public CharSequence getContent(Context context) {
        return null;
    }

    @Override
    public void onItemClick(Activity activity) {

    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public void onCardClick(Activity activity) {
        // The URL is HOST_M plus "enterprise/certificate/" plus courseId, with objType=1 added by
        // appendParam. An empty courseId leaves the path ending in a slash. msgInfo must be
        // non-null here, because courseId is read from it directly.
        ActivityNavigator.openWebUrlFlags(activity,
                TeacherUtil.appendParam(HostUtil.HOST_M + "enterprise/certificate/" + (TextUtils.isEmpty(msgInfo.courseId) ? "" : msgInfo.courseId),
                        "objType", "1"),
                true, false);
    }

    @Override
    public Object getCardIconUrl() {
        return com.melsanor.R.drawable.icon_enterprise_certificate;
    }

    @Override
    public int getCardImgType() {
        return 5;
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(Context context) {
        NullSafeSpannableBuilder builderTitle = new NullSafeSpannableBuilder();
        // book_title_mark wraps the name. When msgInfo or certificateBaseInfo is missing, the
        // generic localized certificate name is used instead.
        builderTitle.append(context.getString(R.string.book_title_mark,
                msgInfo != null && msgInfo.certificateBaseInfo != null ? msgInfo.certificateBaseInfo.getCertificateName() : context.getString(R.string.enterprise_certificate)));

        return builderTitle;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {
        String modes = "";
        if(msgInfo != null && msgInfo.certificateBaseInfo != null){
            // The mode line stays empty when the base info is missing, so the card then ends with
            // a bare newline.
            modes = AiSubtitleCheck.isRepeatMode(msgInfo.certificateBaseInfo.isRepetitiveMode) ? context.getString(R.string.repeat_learn_mode) : context.getString(R.string.not_repeat_learn_mode);
        }

        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // The effective time is in seconds and is scaled to milliseconds, so 1,700,000,000 becomes
        // 1,700,000,000,000. A null msgInfo gives new Date(0), the epoch.
        builder.append(context.getString(R.string.certificate_term_of_validity,
                TimeFormat.formatDateTimeMinute(new Date(msgInfo == null ? 0 : msgInfo.getEffectiveTs() * 1000L)),
                getExpireTime()));
        builder.append("\n");
        builder.append(modes);

        return builder;
    }

    /**
     * An expiry of 0, either unset or from a null msgInfo, returns the permanent-validity text.
     * This method takes no Context, so the string is read from XApplication's top context.
     */
    private String getExpireTime(){
        long expireTime = msgInfo == null ? 0 : msgInfo.getExpireTs() * 1000L;
        if(expireTime == 0){
            return XApplication.getTopContext().getString(R.string.permanent_validity);
        }else{
            return TimeFormat.formatDateTimeMinute(new Date(expireTime));
        }
    }
}
