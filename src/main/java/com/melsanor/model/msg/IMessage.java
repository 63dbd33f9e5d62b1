package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import app.callback3.ObjectCallback;
import app.span.NullSafeSpannableBuilder;

/**
 * One row in the message list. The getters supply the row's text, card and buttons, and the click
 * methods act on an Activity. itemClickable and cardClickable gate the matching click handlers,
 * and getLeftButtonEnable gates the left button's text, colour and click.
 */
public interface IMessage {

    /**
     * UI: 普通标题
     */
    NullSafeSpannableBuilder getTitle(Context context);

    /**
     * UI: 右边标题
     */
    CharSequence getLineTitle(Context context);

    /**
     * UI: 主内容
     */
    CharSequence getContent(Context context);

    /**
     * UI: 回复内容
     */
    CharSequence getLineContent(Context context);

    CharSequence getRepliedContent(Context context);

    /**
     * UI: 消息类型
     */
    int getViewType();

    int getAvatarImageResource();

    boolean isExpandTextContent();


    /**
     * UI: 气泡
     */
    boolean isShowCard();

    /**
     * UI: 有图消息
     */
    @MessageConstants.CardImgType int getCardImgType();

    /**
     * UI: 有图消息
     */
    String getCardImgUrl();


    /**
     * UI: 无图消息
     */
    Object getCardIconUrl();

    /**
     * UI: 标题
     */
    NullSafeSpannableBuilder getCardTitle(Context context);

    /**
     * UI: 内容
     */
    NullSafeSpannableBuilder getCardContent(Context context);

    boolean isShowAchievement();

    /**
     * UI: 底部提示文案
     */
    NullSafeSpannableBuilder getCardHint(Context context);

    /**
     * 交互: 整个item是否可点击
     */
    boolean itemClickable();


    /**
     * 交互: 点击整个item
     *
     * @see IMessage#itemClickable()
     */
    void onItemClick(Activity activity);


    /**
     * 交互: 气泡是否可点击
     */
    boolean cardClickable();


    /**
     * 交互: 点击气泡
     *
     * @see IMessage#cardClickable()
     */
    void onCardClick(Activity activity);

    /**
     * @see IMessage#getCardHint(Context)
     */
    void setBottomInfo(TextView textView);


    /**
     * @return 是否显示左按钮
     */
    boolean getLeftButtonEnable();


    /**
     * 左按钮文字；
     *
     * @see IMessage#getLeftButtonEnable()
     */
    String getLeftButtonText(Activity activity);

    /**
     * 左按钮文字颜色；
     *
     * @see IMessage#getLeftButtonEnable()
     */
    int getLeftButtonTextColorResId(Activity activity);

    /**
     * 右按钮文字；
     */
    String getRightButtonText(Activity activity);

    /**
     * 右按钮文字颜色；
     */
    int getRightButtonTextColorResId(Activity activity);

    /**
     * 点击左按钮；
     *
     * @see IMessage#getLeftButtonEnable()
     */
    void onLeftButtonClick(Activity activity, ObjectCallback callback);

    /**
     * 点击右按钮；
     */
    void onRightButtonClick(Activity activity, ObjectCallback callback);
}
