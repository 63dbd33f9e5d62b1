/*
 * Renders the enterprise-link message for a rejected join request. The title shows a coloured
 * bracketed rejected label followed by the same join text the approved message uses. The content
 * fills a contact description with the enterprise name. All click and card behaviour comes from
 * the base class, and a single instance is created lazily.
 */
package com.melsanor.model.msg.enterpriselink;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.melsanor.i18n.R;
import com.melsanor.model.msg.MsgBase;

import app.span.NullSafeSpannableBuilder;

/**
 * 拒绝加入用户请求
 */
public class MsgEnterpriseLinkMembersRefuse extends MsgEnterpriseLinkBase {
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgEnterpriseLinkMembersRefuse.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgEnterpriseLinkMembersRefuse();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 消息列表title
     */
    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // The span covers the brackets as well, so the whole label is one colour and the rest of
        // the title is not.
        SpannableString string = new SpannableString(String.format("[%s]", context.getString(R.string.messages_ent_link_state_reject_review)));
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(string);
        builder.append(" ");
        builder.append(context.getString(R.string.messages_ent_link_apply_to_join, getEnterpriseName()));
        return builder;
    }

    /**
     * 卡片内容
     */
    @Override
    public CharSequence getContent(Context context) {
        String name = getEnterpriseName();
        // This format takes the enterprise name twice, unlike the five slots in the approved and
        // pending descriptions.
        return context.getString(R.string.messages_ent_link_refuse_apply_to_contact, name, name);
    }

}
