package com.melsanor.activity.home.msg.item;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.library.util.ColorUtil;
import com.library.util.NumberUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.home.msg.util.MessageViewHelper;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.model.UserMedal;
import com.melsanor.model.msg.MessageObj;
import com.melsanor.model.msg.UniversalMessageInfo;
import com.melsanor.model.msg.UniversalMessageInfoBtnInfo;
import com.melsanor.model.msg.UniversalMessageInfoCardInfo;
import com.melsanor.model.msg.UniversalMessageInfoFooter;
import com.melsanor.model.msg.UniversalMessageInfoText;
import com.melsanor.service.AppLinkService;
import com.melsanor.support.ui.CollapseTextView;
import com.melsanor.util.AudioDurationHelper;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.MessageCardView;
import com.melsanor.widget.atomic.UmuTextView;

import app.web.UrlOpener;
import imageload.ImageLoadCallback;
import imageload.ImageLoadRequestBuilder;
import app.span.NullSafeSpannableBuilder;
import app.source.App;
import app.util.screen.DensityUtils;
import app.common.TimeFormat;

/**
 * 通用消息 item
 */
public class MessageUniversalItem extends Item<MessageObj> {

    /** 消息的原始数据对象 */
    private MessageObj messageObj;
    /** 从 messageObj.msgInfo 解析出的通用消息数据 */
    private UniversalMessageInfo universalInfo;

    /** 头部：头像 */
    private AvatarLayout avatarLayout;
    /** 头部：名字 + 标题 */
    private TextView titleTextView;
    /** 头部：时间 */
    private TextView timeTextView;
    /** 头部：未读圆点 */
    private View dotView;

    /** 正文：正文（可折叠） */
    private CollapseTextView contentTextView;
    /** 正文：图片（可无） */
    private ImageView contentPictureView;
    /** 正文：手风琴指示器 */
    private ImageView directionImageView;

    /** 卡片：高亮卡片（可无） */
    private MessageCardView cardView;
    /** 按钮：高亮按钮（可无） */
    private TextView replyMessageTextView;

    /** 顶层：外层容器，需要在 bindBodyClick 中用到 */
    private View rootView;

    private View footerContainer;
    private ImageView footerImage;
    private UmuTextView footerTitle;
    /**
     * Measured pixel width of contentPictureView. It stays 0 until a measurement succeeds, and is
     * then kept and reused on later binds.
     */
    private int footerImageWidth;
    /**
     * Upper bound in dp for the displayed image height; loadCardImage converts it to pixels before
     * use.
     */
    private static final int SIZE_PHOTO_MAX = 310;
    public MessageUniversalItem(ViewGroup parent) {
        super(R.layout.adapter_message_normal, parent);
    }

    /** 绑定头部 */
    private void bindHeader() {
        avatarLayout.setAvatarWithLevel(messageObj.getAvatar(), messageObj.getLevel(), messageObj.isShowAchievement());
        titleTextView.setText(buildTitleText());
        MessageViewHelper.applyBackgroundStyle(
                titleTextView, 16, 12, universalInfo.getTitle());
        // A time of 0 shows no text. Otherwise msg_time is taken as seconds and scaled to
        // milliseconds, e.g. 60 becomes 60000.
        long time = NumberUtil.parseLong(messageObj.msg_time);
        timeTextView.setText(time == 0 ? "" : TimeFormat.formatTimeAgo(activity, time * 1000));
        // INVISIBLE rather than GONE, so the dot keeps its space whether or not the message is
        // read.
        dotView.setVisibility(messageObj.isRead() ? View.INVISIBLE : View.VISIBLE);
    }

    /** 绑定高亮卡片 */
    private void bindCard() {
        UniversalMessageInfoCardInfo cardInfo = universalInfo.getCardInfo();
        // Views are reused between bindings, so a hidden card must also drop the listener and
        // clickability left from an earlier message.
        if (null == cardInfo) {
            cardView.setVisibility(View.GONE);
            cardView.setOnClickListener(null);
            cardView.setClickable(false);
            return;
        }

        cardView.setVisibility(View.VISIBLE);
        cardView.setData(cardInfo);
        // The card is clickable only when it has an H5 url, even though onCardClick tries appUrl
        // first.
        boolean hasClick = !TextUtils.isEmpty(cardInfo.getUrl());
        if (hasClick) {
            cardView.setOnClickListener(this::onCardClick);
        } else {
            cardView.setOnClickListener(null);
        }
        cardView.setClickable(hasClick);
    }

    /** 绑定文本正文 */
    private void bindContent() {
        UniversalMessageInfoText text = universalInfo.getContent();
        SpannableString content = MessageViewHelper.buildColoredText(contentTextView, text);
        // A null result means there is nothing to show, so the whole body text view is hidden.
        if (null == content) {
            contentTextView.setVisibility(View.GONE);
            return;
        }
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(content);
        MessageViewHelper.applyBackgroundStyle(
                contentTextView, 15, 12, text);
    }

    /** 绑定正文图片 */
    private void bindContentImage() {
        String imgUrl = universalInfo.getImg();
        if (TextUtils.isEmpty(imgUrl)) {
            contentPictureView.setVisibility(View.GONE);
            return;
        }

        contentPictureView.setVisibility(View.VISIBLE);
        // The width is measured at most until a positive value is found; after that the cached
        // value serves every bind.
        if (footerImageWidth <= 0) {
            footerImageWidth = contentPictureView.getMeasuredWidth();
        }
        // Not yet laid out: wait for the view's next message-queue pass and measure again before
        // loading.
        if (footerImageWidth <= 0) {
            contentPictureView.post(() -> {
                footerImageWidth = contentPictureView.getMeasuredWidth();
                loadCardImage(contentPictureView, imgUrl);
            });
        } else {
            loadCardImage(contentPictureView, imgUrl);
        }
    }

    /** 加载正文图片，并按图片比例调整图片控件尺寸 */
    private void loadCardImage(ImageView imageView, String imgUrl) {
        // The tag records which url this view is currently showing; it is checked when the async
        // load returns and read by onPictureCLick.
        imageView.setTag(imgUrl);

        final ImageLoadCallback onLoadCallback = new ImageLoadCallback() {
            @Override public void onLoadStarted(Drawable placeholder) { }
            @Override public void onLoadCleared(Drawable placeholder) { }
            @Override public void onLoadFailed(Drawable errorDrawable) { }

            @Override
            public void onResourceReady(Drawable drawable) {
                // The view was rebound to another url while this load was in flight, so the result
                // is dropped.
                if (!imgUrl.equals(imageView.getTag())) {
                    return;
                }
                int originWidth = drawable.getIntrinsicWidth();
                int originHeight = drawable.getIntrinsicHeight();

                int realWidthMax = DensityUtils.dpToPx(activity, SIZE_PHOTO_MAX);

                // Height is the smallest of the dp cap, the image's own height scaled as dp, and
                // the height that fills the measured width. With width 1000 px, a 500x250 image
                // and density 3: min(930, 750, 500) = 500.
                int realHeight = Math.min(realWidthMax, Math.min(DensityUtils.dpToPx(activity, originHeight),
                        footerImageWidth * originHeight / originWidth));
                // Width follows the aspect ratio of the chosen height; in the example, 500 * 500 /
                // 250 = 1000.
                int realWidth = originWidth * realHeight / originHeight;

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Layout params are reassigned only when the size changes, which avoids a relayout
                // on every bind.
                if (layoutParams != null && (layoutParams.width != realWidth || layoutParams.height != realHeight)) {
                    layoutParams.width = realWidth;
                    layoutParams.height = realHeight;
                    imageView.setLayoutParams(layoutParams);
                }
                // Second load, at the computed size, into the view itself; the first load only
                // supplies the intrinsic size.
                App.getInstance().load(new ImageLoadRequestBuilder()
                        .with(activity)
                        .url(imgUrl)
                        .width(realWidth)
                        .height(realHeight)
                        .cacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView));
            }

            @Override public void onDestroy() { }
            @Override public void onStart() { }
            @Override public void onStop() { }
        };

        // Fetches the drawable first so its intrinsic size is known before the view is sized.
        App.getInstance().loadImageWithCallback(new ImageLoadRequestBuilder()
                .with(activity)
                .url(imgUrl)
                .cacheStrategy(DiskCacheStrategy.ALL), onLoadCallback);
    }

    /** 绑定按钮 */
    private void bindButton() {
        UniversalMessageInfoBtnInfo btnInfo = universalInfo.getBtnInfo();
        // Without button text the button stays hidden, even if it has a url.
        if (null == btnInfo || TextUtils.isEmpty(btnInfo.getText())) {
            replyMessageTextView.setVisibility(View.GONE);
            replyMessageTextView.setOnClickListener(null);
            replyMessageTextView.setClickable(false);

        } else {
            replyMessageTextView.setVisibility(View.VISIBLE);
            replyMessageTextView.setText(btnInfo.getText());
            boolean hasClick = !TextUtils.isEmpty(btnInfo.getUrl());
            if (hasClick) {
                replyMessageTextView.setOnClickListener(this::onButtonClick);
            } else {
                replyMessageTextView.setOnClickListener(null);
            }
            replyMessageTextView.setClickable(hasClick);
        }
        // 卡片和按钮之间的间隔，卡片隐藏时由按钮自己贴到内容下方
        LinearLayout.LayoutParams replyParams = (LinearLayout.LayoutParams) replyMessageTextView.getLayoutParams();
        // This reads the card's visibility, so bindCard must run before bindButton.
        replyParams.topMargin = cardView.getVisibility() == View.VISIBLE || replyMessageTextView.getVisibility() == View.GONE
                ? DensityUtils.dpToPx(activity, 10) : 0;
    }

    /** 背景区域的整体点击（跳转 url） */
    private void bindBodyClick() {
        boolean hasUrl = !TextUtils.isEmpty(universalInfo.getUrl());
        if (hasUrl) {
            rootView.setOnClickListener(this::onBodyClick);
        } else {
            rootView.setOnClickListener(null);
        }
        rootView.setClickable(hasUrl);
    }

    /** 绑定底部区域 */
    private void bindFooter() {
        // Without footer text the whole footer is hidden, even if an icon url is set.
        UniversalMessageInfoFooter footerInfo = universalInfo.footerInfo;
        if (footerInfo == null || TextUtils.isEmpty(footerInfo.text)) {
            footerContainer.setVisibility(View.GONE);
            return;
        }

        footerContainer.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(universalInfo.footerInfo.url)) {
            footerImage.setVisibility(View.GONE);
        } else {
            footerImage.setVisibility(View.VISIBLE);
            App.getInstance().loadImage(footerImage.getContext(), universalInfo.footerInfo.url, footerImage);
        }
        footerTitle.setText(universalInfo.footerInfo.text);
        // With no color given, the Text2 theme color is used.
        if (TextUtils.isEmpty(universalInfo.footerInfo.color)) {
            footerTitle.setTextColor(ContextCompat.getColor(footerTitle.getContext(),
                    com.melsanor.support.ui.R.color.Text2));
        } else {
            footerTitle.setTextColor(ColorUtil.getColor(footerTitle.getContext(), universalInfo.footerInfo.color));
        }
    }

    // ===================================================================
    // 文本富文本拼接
    //
    // 用 NullSafeSpannableBuilder 拼出 "名字 + 标题" 的一条富文本，名字加粗并带勋章。
    // ===================================================================

    /** 头部标题: 名字 + title */
    private NullSafeSpannableBuilder buildTitleText() {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        NullSafeSpannableBuilder nameSpan = buildNameSpan();
        if (nameSpan != null) {
            builder.append(nameSpan);
        }
        SpannableString spannable = MessageViewHelper.buildColoredText(titleTextView, universalInfo.getTitle());
        if (spannable != null) {
            builder.append(spannable);
        }
        return builder;
    }

    /**
     * 名字 span：加粗的名字（含勋章），名字为空时返回 null。
     * 用空格是为了跟后面的标题文字分开
     */
    private NullSafeSpannableBuilder buildNameSpan() {
        String nameStr = messageObj.name;
        if (TextUtils.isEmpty(nameStr)) {
            return null;
        }
        nameStr = AudioDurationHelper.ellipsize(nameStr);
        NullSafeSpannableBuilder nameBuilder;

        nameBuilder = new NullSafeSpannableBuilder(nameStr + " ");
        // The bold span stops one character short, so the separating space is not bold, e.g. "Ann
        // " gets bold on 0..3.
        nameBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, nameBuilder.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The medal goes after the space, following the name.
        nameBuilder.append(UserMedal.getSpannableString(activity, messageObj.user_medal, true));

        return nameBuilder;
    }

    // ===================================================================
    // action
    // ===================================================================

    private void onPictureCLick(View view) {
        NavigationUtil.goPhotoBrowseSingle(activity, (String) view.getTag());
    }

    private void onDirectionArrowClick(View view) {
        boolean isCallapse = contentTextView.isCollapsed();
        contentTextView.setCollapsed(!isCallapse);
    }

    private void onButtonClick(View view) {
        UniversalMessageInfoBtnInfo btnInfo = universalInfo.getBtnInfo();
        if (null == btnInfo) {
            return;
        }
        openUrl(btnInfo.getAppUrl(), btnInfo.getUrl());
    }

    private void onCardClick(View view) {
        UniversalMessageInfoCardInfo cardInfo = universalInfo.getCardInfo();
        // Both stay null when there is no card, so openUrl falls through to the web page.
        String appUrl = null, h5url = null;
        if (null != cardInfo) {
            appUrl = cardInfo.getAppUrl();
            h5url = cardInfo.getUrl();
        }
        openUrl(appUrl, h5url);
    }

    private void onBodyClick(View view) {
        openDefaultAction();
    }

    // ===================================================================
    // 跳转逻辑
    // ===================================================================

    private void openDefaultAction() {
        openUrl(universalInfo.getAppUrl(), universalInfo.getUrl());
    }

    /**
     * 统一的跳转：优先由应用内服务处理 appUrl，无法处理时打开 H5 地址 url。
     */
    private void openUrl(String appUrl, String url) {
        // Order: AppLinkService first, then UrlOpener, and only if neither accepts appUrl (or it
        // is empty) the H5 url is opened.
        if (!TextUtils.isEmpty(appUrl)) {
            AppLinkService appLinkService = Router.getService(AppLinkService.class);
            if (appLinkService.canConsume(appUrl)) {
                appLinkService.consume(activity, appUrl);
                return;
            }
            UrlOpener urlOpener = Router.getService(UrlOpener.class);
            if (urlOpener.canHandle(appUrl)) {
                urlOpener.handleUrl(activity, appUrl);
                return;
            }
        }
        new UmuWebActivity.WebActivityBuilder(activity, url).open();
    }

    // ===================================================================
    // Item / ItemListener
    // ===================================================================

    @Override
    public void bindData(int position, MessageObj data) {
        // Other message types return without binding, so fields and views keep their previous
        // state.
        if (!(data.msgInfo instanceof UniversalMessageInfo)) {
            return;
        }
        messageObj = data;
        universalInfo = (UniversalMessageInfo) data.msgInfo;

        // Order matters: bindButton depends on the card visibility set by bindCard.
        bindHeader();
        bindContent();
        bindContentImage();
        bindCard();
        bindButton();
        bindBodyClick();
        bindFooter();
    }

    @Override
    public void bindListeners(Context context) {
        // The collapse view drives both the arrow icon and whether the arrow is shown at all.
        contentTextView.setOnArrowShowListener(new CollapseTextView.OnArrowShowListener() {
            @Override
            public void onCollapsedChanged(boolean collapse) {
                directionImageView.setImageResource(
                        collapse ? R.drawable.ic_comment_arrow_down : R.drawable.ic_comment_arrow_up);
            }

            @Override
            public void onArrowVisibilityChanged(boolean visible) {
                directionImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
        directionImageView.setOnClickListener(this::onDirectionArrowClick);
    }

    @Override
    public void initViews() {
        initHeaderViews();
        initContentViews();
        initContentImageView();
        initCardView();
        initButtonView();
        initBodyView();
        initFooterViews();
    }

    private void initHeaderViews() {
        avatarLayout = (AvatarLayout) findViewById(R.id.iv_avatar);
        titleTextView = (TextView) findViewById(R.id.tv_message_title);
        // The title is limited to two lines, ending with an ellipsis.
        titleTextView.setMaxLines(2);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        timeTextView = (TextView) findViewById(R.id.tv_time);
        dotView = findViewById(R.id.v_dot);
    }

    private void initContentViews() {
        contentTextView = (CollapseTextView) findViewById(R.id.tv_content);
        directionImageView = (ImageView) findViewById(R.id.iv_content_arrow);
    }

    private void initContentImageView() {
        contentPictureView = (ImageView) findViewById(R.id.iv_photo);
        contentPictureView.setOnClickListener(this::onPictureCLick);
    }

    private void initCardView() {
        cardView = (MessageCardView) findViewById(R.id.fl_card);
        TextView titleView = cardView.getCardTitleTextView();
        titleView.setMaxLines(4);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        TextView bodyView = cardView.getCardContentTextView();
        // Card body text is never truncated, the card title is capped at four lines and the hint
        // is always hidden.
        bodyView.setMaxLines(Integer.MAX_VALUE);
        cardView.getCardHintTextView().setVisibility(View.GONE);
    }

    private void initButtonView() {
        replyMessageTextView = (TextView) findViewById(R.id.tv_button);
    }

    private void initBodyView() {
        rootView = findViewById(R.id.fl_body);
    }

    private void initFooterViews() {
        footerContainer = findViewById(R.id.footer_container);
        footerImage = (ImageView) findViewById(R.id.footer_image);
        footerTitle = (UmuTextView) findViewById(R.id.footer_title);
    }
}
