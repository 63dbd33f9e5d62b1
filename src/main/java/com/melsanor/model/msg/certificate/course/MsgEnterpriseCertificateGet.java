/*
 * Renders the notice that the user obtained an enterprise certificate. The title congratulates the
 * user on the certificate name. The card shows that name in title marks, the validity window and
 * the repeat-learning mode line. Tapping the card opens the same mobile web page keyed by
 * courseId. getCertificateName feeds both the title and the card title, so both fall back to the
 * same generic name.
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
import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.msg.MsgBase;
import com.melsanor.util.ActivityNavigator;

import java.util.Date;

import util.AiSubtitleCheck;

public class MsgEnterpriseCertificateGet extends MsgBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if(defaultInstance == null){
            synchronized (MsgEnterpriseCertificateGet.class){
                if(defaultInstance == null){
                    defaultInstance = new MsgEnterpriseCertificateGet();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(@NonNull Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // getCertificateName never needs msgInfo to be set, because it falls back to the generic
        // certificate string.
        builder.append(context.getString(R.string.congratulations_to_obtain, getCertificateName()));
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
        // Builds the same URL as the expiry notice: the host, "enterprise/certificate/", the
        // courseId or "" if empty, then objType=1. msgInfo must be non-null here.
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
        builderTitle.append(context.getString(R.string.book_title_mark, getCertificateName()));

        return builderTitle;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {
        String modes = "";
        if(msgInfo != null && msgInfo.certificateBaseInfo != null){
            // Left empty when the certificate base info is missing, leaving only a trailing
            // newline after the validity line.
            modes = AiSubtitleCheck.isRepeatMode(msgInfo.certificateBaseInfo.isRepetitiveMode) ? context.getString(R.string.repeat_learn_mode) : context.getString(R.string.not_repeat_learn_mode);
        }

        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // Effective and expiry times are in seconds, so they are multiplied by 1000L before being
        // turned into a Date. A null msgInfo yields the epoch as the start time.
        builder.append(context.getString(R.string.certificate_term_of_validity,
                TimeFormat.formatDateTimeMinute(new Date(msgInfo == null ? 0 : msgInfo.getEffectiveTs() * 1000L)),
                getExpireTime()));
        builder.append("\n");
        builder.append(modes);

        return builder;
    }

    /**
     * This method has no Context parameter, so the fallback name is read through XApplication's
     * top context.
     */
    private String getCertificateName(){
        return msgInfo != null && msgInfo.certificateBaseInfo != null ? msgInfo.certificateBaseInfo.getCertificateName() : XApplication.getTopContext().getString(R.string.enterprise_certificate);
    }

    /**
     * 0 means there is no expiry, or msgInfo is null, and is shown as permanent validity. Any
     * other value is formatted to the minute.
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
