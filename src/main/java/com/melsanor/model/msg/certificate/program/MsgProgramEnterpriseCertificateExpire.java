/*
 * Builds the message-list entry and large card shown when an enterprise certificate is about to
 * expire, reading every value from the inherited msgInfo. The title counts down the remaining
 * days, and the card shows the certificate name plus its validity range. Tapping the card opens a
 * web page for the certificate's course. getDefault hands out one lazily created instance per
 * class, so the list shares a single renderer for this message type.
 */
package com.melsanor.model.msg.certificate.program;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.melsanor.constants.UserConfig;
import com.melsanor.i18n.R;
import com.melsanor.model.msg.MsgBase;
import com.melsanor.util.NavigationUtil;

import java.util.Date;

import app.span.NullSafeSpannableBuilder;

import app.common.TimeFormat;

/**
 * 新的企业证书即将到期
 */
public class MsgProgramEnterpriseCertificateExpire extends MsgBase {

    /**
     * Volatile so that a thread reading it outside the lock in getDefault sees a fully constructed
     * object; the check, lock, check sequence creates at most one instance.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgProgramEnterpriseCertificateExpire.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgProgramEnterpriseCertificateExpire();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public void onItemClick(Activity activity) {
    }

    @Override
    public void onCardClick(Activity activity) {
        // An empty courseId leaves the URL ending in the bare path segment; objType=2 is then
        // added as a query parameter before the page is opened.
        String url = HostUtil.HOST_M + "enterprise/certificate/" + (TextUtils.isEmpty(msgInfo.courseId) ? "" : msgInfo.courseId);
        url = UserConfig.appendParam(url, "objType", "2");
        NavigationUtil.openWebUrlFlags(activity, url, true, false);
    }

    /**
     * 消息列表title
     */
    @Override
    public NullSafeSpannableBuilder getTitle(@NonNull Context context) {
        String text = "";
        if (msgInfo != null) {
            // The day count arrives as text. Only a positive value picks the countdown string, for
            // example "3" gives the left-days text with 3. Any other result falls to the
            // expires-today text, and a null msgInfo leaves the title empty.
            long day = NumberUtil.parseLong(msgInfo.day);
            if (day > 0) {
                text = context.getString(R.string.enterprise_certificate_left_days, day);
            } else {
                text = context.getString(R.string.enterprise_certificate_will_expired_today);
            }
        }
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(text);
        return builder;
    }

    @Override
    public CharSequence getContent(Context context) {
        return null;
    }

    @Override
    public Object getCardIconUrl() {
        return com.melsanor.R.drawable.icon_enterprise_certificate;
    }

    /**
     * 卡片类型，大卡片样式还是小卡片样式
     */
    @Override
    public int getCardImgType() {
        return 5;
    }

    /**
     * 大卡片样式：卡片标题
     */
    @Override
    public NullSafeSpannableBuilder getCardTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // The resource name is only a fallback; it is replaced whenever certificateBaseInfo is
        // present, and the chosen name is then wrapped by the book_title_mark format.
        String name = context.getString(R.string.enterprise_certificate);
        if (msgInfo != null && msgInfo.certificateBaseInfo != null) {
            name = msgInfo.certificateBaseInfo.getCertificateName();
        }
        builder.append(context.getString(R.string.book_title_mark, name));
        return builder;
    }

    /**
     * 大卡片样式：卡片内容
     */
    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {
        String learningProgram = context.getString(R.string.learning_program_enterprise_certificate);
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // The effective timestamp is in seconds and is scaled to milliseconds, so 60 becomes
        // 60000. A null msgInfo formats epoch zero instead of failing. The end of the range comes
        // from getExpireTime.
        builder.append(context.getString(R.string.certificate_term_of_validity,
                TimeFormat.formatDateTimeMinute(new Date((msgInfo == null ? 0L : msgInfo.getEffectiveTs() * 1000L))),
                getExpireTime()));
        builder.append("\n");
        builder.append(learningProgram);
        return builder;
    }

    private String getExpireTime() {
        // An expiry of 0 means there is no end date, so the permanent-validity text is used
        // instead of a date. That text is read through the top context because no Context is
        // passed in.
        long expireTs = msgInfo == null ? 0L : msgInfo.getExpireTs() * 1000L;
        if (expireTs != 0) {
            return TimeFormat.formatDateTimeMinute(new Date(expireTs));
        } else {
            return XApplication.getTopContext().getString(R.string.permanent_validity);
        }
    }

}
