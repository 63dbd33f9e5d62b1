/*
 * Provides shared defaults for learning-circle messages, which subclasses extend, mostly by adding
 * a title. Content, card title and the web URL are read by casting msgInfo to NormalMessageInfo,
 * so these defaults need msgInfo to be that type or a ClassCastException is thrown. Taps go to the
 * message's own url when it has one, otherwise to the circle's main page built from
 * encryptedCircleId. getRoleSpan turns a numeric role into a yellow badge label, or null for any
 * other role.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.library.util.HostUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.OffsetBackgroundSpan;
import app.span.NullSafeSpannableBuilder;

import app.util.screen.DensityUtils;

/**
 * 学习圈消息基类
 */
public abstract class MsgPlanetBase extends MsgBase {

    @Override
    public CharSequence getContent(final Context context) {
        return ((NormalMessageInfo) msgInfo).content;
    }

    @Override
    public void onItemClick(Activity context) {
        // Only a null url selects the circle page; an empty url still goes to goWebUrl.
        if (((NormalMessageInfo) msgInfo).url == null) {
            onCardClick(context);
        } else {
            goWebUrl(context);
        }
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(final Context context) {
        NullSafeSpannableBuilder sb = new NullSafeSpannableBuilder();
        // memberAllCount is formatted into the localized enroll-success string, so any subclass
        // that does not override this shows the member count.
        sb.append(context.getString(R.string.message_card_content_planet_student_enroll_success, msgInfo.memberAllCount));
        return sb;
    }

    @Override
    public int getViewType() {
        return 7;
    }

    @Override
    public void onCardClick(Activity context) {
        goLearningCircleMain(context);
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(final Context context) {
        NullSafeSpannableBuilder sb = new NullSafeSpannableBuilder();
        sb.append(((NormalMessageInfo) msgInfo).title);
        return sb;
    }

    @Override
    public int getCardImgType() {
        return 1;
    }

    @Override
    public String getCardImgUrl() {
        // backgroundUrl is used when it is non-empty; otherwise coverUrl is returned, which may
        // itself be null or empty.
        return !TextUtils.isEmpty(msgInfo.backgroundUrl) ? msgInfo.backgroundUrl : msgInfo.coverUrl;
    }

    public void goWebUrl(Activity context) {
        new UmuWebActivity.WebActivityBuilder(context, ((NormalMessageInfo) msgInfo).url).open();
    }

    public void goLearningCircleMain(Activity context) {
        // Builds HOST_M + "learning-circle/<encryptedCircleId>/index/"; for example, id abc gives
        // HOST_M + "learning-circle/abc/index/". Java string concatenation turns a null id into
        // the text "null".
        String url = HostUtil.HOST_M + "learning-circle/" + msgInfo.encryptedCircleId + "/index/";
        new UmuWebActivity.WebActivityBuilder(context, url)
                .setTitle(context.getString(R.string.learning_circle_web_title)).open();
    }

    public SpannableString getRoleSpan(final Context context) {
        String role = null;
        // Roles other than 1, 2 and 3 leave role null, so the method returns null.
        switch (msgInfo.role) {
            case 1://管理员角色
                role = context.getString(R.string.learning_circle_role_manager);
                break;
            case 2://合作者角色
                role = context.getString(R.string.learning_circle_role_partner);
                break;
            case 3://嘉宾角色
                role = context.getString(R.string.learning_circle_role_guest);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(role)) {
            // 后面跟一个空格，占位角标背景
            final SpannableString sb = new SpannableString(role + " ");
            // Every size is converted from dp on each call, so the badge scales with screen
            // density. The meaning of each argument is defined by OffsetBackgroundSpan.
            final OffsetBackgroundSpan span = new OffsetBackgroundSpan(
                    DensityUtils.dpToPx(context, 13),
                    ContextCompat.getColor(context, com.melsanor.R.color.bg_tag_yellow),
                    ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1),
                    DensityUtils.dpToPx(context, 2),
                    DensityUtils.dpToPx(context, 6),
                    DensityUtils.dpToPx(context, 6),
                    DensityUtils.dpToPx(context, 3),
                    DensityUtils.dpToPx(context, 2)
            );
            span.setVerticalOffset(DensityUtils.dpToPx(context, 1));
            // The span stops one character short. For a four-character role the string has five
            // characters and is spanned over 0 to 4, leaving the trailing space outside the span.
            sb.setSpan(span,
                    0,
                    sb.length() - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            return sb;
        }
        return null;
    }
}
