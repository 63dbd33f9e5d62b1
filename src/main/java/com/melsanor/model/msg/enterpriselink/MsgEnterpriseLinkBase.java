/*
 * Shared base for enterprise-link messages. It fixes a view type and card image type, leaves the
 * card title and content null, and marks the item and card as not clickable with empty click
 * handlers. Subclasses supply only the title, the content and any buttons.
 */
package com.melsanor.model.msg.enterpriselink;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.melsanor.model.msg.MsgBase;

import app.span.NullSafeSpannableBuilder;

/**
 * 企业互联相关消息的基类
 */
public abstract class MsgEnterpriseLinkBase extends MsgBase {

    @Override
    public int getViewType() {
        return 15;
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(@NonNull Context context) {
        return null;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(@NonNull Context context) {
        return null;
    }

    @Override
    public boolean itemClickable() {
        return false;
    }

    @Override
    public boolean cardClickable() {
        return false;
    }

    @Override
    public int getCardImgType() {
        return 2;
    }

    @Override
    public void onItemClick(Activity activity) {
    }

    @Override
    public void onCardClick(Activity activity) {
    }

    /**
     * 企业名称，msgInfo 为空时返回空串
     */
    public String getEnterpriseName() {
        // Guards the null msgInfo case so that subclasses can place the result straight into
        // format strings.
        if (msgInfo == null) {
            return "";
        }
        return msgInfo.enterpriseName;
    }

}
