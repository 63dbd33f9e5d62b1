/*
 * Describes a check-in task notice. It has a fixed localized title and a card built from taskName
 * and taskDesc, with logoUrl as the card icon. Taps open the message's url, which is read by
 * casting to NormalMessageInfo, so msgInfo must be of that type. Body content is null and
 * isShowAchievement returns false.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 打卡任务通知
 */
public class MsgPlanetCheckInTaskNotice extends MsgBase {

    /**
     * Lazily created shared instance, volatile for the double-checked lock in getDefault.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetCheckInTaskNotice.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetCheckInTaskNotice();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public CharSequence getContent(final Context context) {
        return null;
    }

    @Override
    public void onItemClick(Activity context) {
        final String url = ((NormalMessageInfo) msgInfo).url;
        // A null or empty url makes both item and card taps do nothing.
        if (!TextUtils.isEmpty(url)) {
            new UmuWebActivity.WebActivityBuilder(context, url).open();
        }
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(final Context context) {
        return new NullSafeSpannableBuilder(msgInfo.taskDesc);
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public void onCardClick(Activity context) {
        // Card taps reuse the url route and its empty check.
        onItemClick(context);
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(final Context context) {
        return new NullSafeSpannableBuilder(msgInfo.taskName);
    }

    @Override
    public int getCardImgType() {
        return 2;
    }

    @Override
    public Object getCardIconUrl() {
        // Supplies logoUrl as the card icon. The return type is Object, so callers get it untyped.
        return msgInfo.logoUrl;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(final Context context) {
        return new NullSafeSpannableBuilder(context.getString(R.string.check_in_notice));
    }

    @Override
    public boolean isShowAchievement() {
        return false;
    }
}
