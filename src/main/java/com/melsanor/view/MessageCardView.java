/*
 * Renders a message as a card with a title, optional content and hint lines, and a media row whose
 * children are built lazily and then reused across binds. bindMessage stores the message and a
 * MessageCardState snapshot, then refreshMedia hides every media child and shows only the ones the
 * snapshot's imgType selects. For audio cards the view works with the AudioController singleton:
 * it registers its own audioListener only while its message is the playing one, and the listener's
 * callbacks update the play or pause icon and the duration text. setData is a separate entry point
 * that fills the card from a UniversalMessageInfoCardInfo instead of a MessageObj.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.library.util.NumberUtil;
import com.library.view.roundedimageview.RoundedImageView;
import com.melsanor.R;
import com.melsanor.activity.home.msg.util.MessageViewHelper;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.model.NormalAudio;
import com.melsanor.model.msg.MessageObj;
import com.melsanor.model.msg.UniversalMessageInfoCardInfo;
import com.melsanor.model.msg.UniversalMessageInfoText;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.audio3.AudioController;
import image.glide.GlideUtil;
import app.common.ImageLoader;
import app.util.screen.DensityUtils;
import app.common.TimeFormat;

/**
 * 消息卡片组件
 */
public class MessageCardView extends FrameLayout {

    public TextView titleView;
    public TextView contentView;
    public TextView hintView;
    public RoundedImageView photoImage;
    public ImageView iconImage;
    public ElementIconView elementIcon;
    public RoundedImageView thumbImage;
    public ImageView playIcon;
    public TextView durationView;
    /**
     * Row that holds the media children; refreshMedia hides all of them on each bind, so a view
     * created for an earlier type stays attached but GONE.
     */
    public LinearLayout photoLayout;
    /**
     * Message last given to bindMessage; refreshMedia returns early and isCurrentMessage returns
     * false while it is null.
     */
    public MessageObj message;
    /**
     * 角标，显示时长
     */
    public TextView badgeView;
    /**
     * Snapshot read by refreshMedia and isAudioCard; it must be set before either runs, which
     * bindMessage does by assigning it before calling refreshMedia.
     */
    public MessageCardState cardState;
    /**
     * One listener instance per card, so refreshMedia can compare the controller's current
     * listener with it and unregister only its own. Its callbacks write to playIcon and
     * durationView, which exist only once a type 3 refresh has created them.
     */
    public final AudioController.AudioListener audioListener = new AudioController.AudioListener() {
        @Override
        public void onProgress(NormalAudio audioObj, long progress) {
            long audioDuration = audioObj.getDuration();
            // 因为存在一定延迟，progress可能会大于audioDuration
            if (progress > audioDuration) return;
            applyDuration(MessageCardView.this, progress);
        }

        @Override
        public void onPrepare(NormalAudio audioObj) {
            // Playback is starting: reset the shown time to zero and offer the pause icon.
            applyDuration(MessageCardView.this, 0L);
            applyPauseIcon(MessageCardView.this);
        }

        @Override
        public void onStop(NormalAudio audioObj) {
            // On stop the text returns to the full clip length and the icon goes back to play.
            applyDuration(MessageCardView.this, audioObj.getDuration());
            applyPlayIcon(MessageCardView.this);
        }
    };

    public MessageCardView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MessageCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MessageCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 是否为音频卡片
     */
    public boolean isAudioCard() {
        // Type 3 is the audio branch of refreshMedia; cardState must be non-null whenever message
        // is set.
        return message != null && cardState.imgType == 3;
    }

    /**
     * Static wrappers used by the listener; each only forwards to the matching instance method.
     */
    public static void applyPlayIcon(final MessageCardView cardView) {
        cardView.showPlayIcon();
    }

    public static void applyPauseIcon(MessageCardView cardView) {
        cardView.showPauseIcon();
    }

    public static void applyDuration(MessageCardView cardView, long duration) {
        cardView.showDuration(duration);
    }

    /**
     * 公共音频消息duration显示毫秒，需要展示为秒
     * @param mils 毫秒数
     */
    public final String formatSeconds(long mils) {
        // Milliseconds become whole seconds with half-up rounding before formatting; for example
        // 61500 ms gives 61.5 and rounds to 62, while 1499 ms gives 1.499 and rounds to 1.
        final int seconds = BigDecimal.valueOf(mils/1000F).setScale(0, RoundingMode
                .HALF_UP).intValue();
        return TimeFormat.formatDurationMinutes(seconds);
    }

    public final void initViews(Context context) {
        // Inflated with attachToRoot false and then added, so the card is the layout's direct
        // parent; the view fields are looked up once here and reused by every bind.
        View contentView = LayoutInflater.from(context).inflate(R.layout.partial_message_card,
                this, false);
        addView(contentView);
        photoLayout = contentView.findViewById(R.id.ll_photo);
        titleView = contentView.findViewById(R.id.tv_card_title);
        this.contentView = contentView.findViewById(R.id.tv_card_content);
        hintView = contentView.findViewById(R.id.tv_card_hint);
    }

    /**
     * 处理iconView margin计算
     */
    public final void addIconChild(View iconView) {
        // Gives an icon view a fixed 24dp square with padding of one twelfth of that size, e.g.
        // 6px when 24dp is 72px, plus 7.2dp above and below, and appends it to the media row.
        final Context context = getContext();
        final int size = DensityUtils.dpToPx(context, 24);
        final int padding = size / 12;
        int margin = DensityUtils.dpToPx(context, 7.2F);
        iconView.setPaddingRelative(padding, padding, padding, padding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.topMargin = layoutParams.bottomMargin = margin;
        photoLayout.addView(iconView, layoutParams);
    }

    public TextView getCardContentTextView() {
        return contentView;
    }

    public TextView getCardHintTextView() {
        return hintView;
    }

    public TextView getCardTitleTextView() {
        return titleView;
    }

    /**
     * 创建和使用缩放图
     */
    public final void ensureThumbImage(Context context) {
        // Creates the 50x65dp thumbnail with 2dp corners on first use; later calls only make it
        // visible again, so callers need no null check.
        if (thumbImage == null) {
            thumbImage = new RoundedImageView(context);
            int r = DensityUtils.dpToPx(context, 2);
            thumbImage.setCornerRadius(r, r, r, r);
            thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
            photoLayout.addView(thumbImage, new LinearLayout.LayoutParams(DensityUtils.dpToPx
                    (context, 50), DensityUtils.dpToPx(context, 65)));
        } else {
            thumbImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化通用封面展示图
     */
    public final void ensurePhotoImage(Context context) {
        // Always creates and appends a new 80x45dp center-cropped photo, so callers check
        // photoImage for null first to avoid adding a second one.
        photoImage = new RoundedImageView(context);
        int r = DensityUtils.dpToPx(context, 2);
        photoImage.setCornerRadius(r, r, r, r);
        photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoLayout.addView(photoImage, new LinearLayout.LayoutParams(DensityUtils.dpToPx(context,
                80), DensityUtils.dpToPx(context, 45)));
    }

    /**
     * @return 是否是当前播放在播放的数据
     */
    public final boolean isCurrentMessage(AudioController audioController) {
        // Compares by equals with the controller's playing item; false when no message is bound.
        return message != null && message.equals(audioController.getPlayingAudio());
    }

    public void attachAudioListener() {
        // Starts playback of this card's message and makes this card's listener the one that
        // receives progress, prepare and stop callbacks.
        AudioController.getInstance().prepareAndPlay(message, audioListener);
    }

    public final void showPauseIcon() {
        playIcon.setImageResource(R.drawable.ic_message_pause);
    }

    public final void showPlayIcon() {
        playIcon.setImageResource(R.drawable.ic_message_play);
    }

    /**
     * 数据直接添加到Layout的视图子视图，根据类型分别处理，否则隐藏
     */
    public final void refreshMedia() {
        // Without a bound message and its msgInfo nothing changes, so the card keeps its previous
        // media state.
        if (message == null || message.msgInfo == null) return;
        int type = cardState.imgType;
        // Type -1 hides the whole media row; every other value shows it, and a value not handled
        // below leaves it visible but empty.
        if (type == -1) {
            photoLayout.setVisibility(GONE);
            return;
        }
        photoLayout.setVisibility(VISIBLE);
        // Reset step: hide every existing child so only the views for the current type become
        // visible below.
        final int childCount = photoLayout.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++)
                photoLayout.getChildAt(i).setVisibility(GONE);
        }
        final Context context = getContext();
        // image may be an Integer, used as a drawable resource ID, or any other object whose
        // toString is loaded as an image URL.
        final Object imgUrl = cardState.image;
        switch (type) {
            // Types 1 and 4 both show the photo loaded from iconUrl; type 4 also overlays a
            // duration badge.
            case 1:
            case 4:
                if (photoImage == null) {
                    ensurePhotoImage(context);
                } else {
                    photoImage.setVisibility(VISIBLE);
                }
                ImageLoader.loadImage(photoImage, cardState.iconUrl);
                if (4 == type) {
                    if (badgeView == null) {
                        badgeView = new TextView(context);
                        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                                .getDimension(com.melsanor.support.ui.R.dimen.font_size_10));
                        badgeView.setTextColor(Color.WHITE);
                        badgeView.setBackgroundColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color
                                .transparent_40));
                        badgeView.setGravity(Gravity.CENTER);
                        final int padding = DensityUtils.dpToPx(context, 4);
                        badgeView.setPaddingRelative(padding, 0, padding, 0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                (ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx
                                        (context, 16));
                        layoutParams.gravity = Gravity.END;
                        // A negative top margin equal to the badge's 16dp height pulls it up onto
                        // the photo above it, aligned to the end edge.
                        layoutParams.topMargin = -DensityUtils.dpToPx(context, 16);
                        photoLayout.addView(badgeView, layoutParams);
                    } else
                        badgeView.setVisibility(VISIBLE);

                    // The badge text uses the same milliseconds-to-seconds rounding as
                    // formatSeconds.
                    badgeView.setText(formatSeconds(cardState.duration));
                }
                break;
            case 2:
                // 图标
                if (imgUrl != null) {
                    if (iconImage == null) {
                        iconImage = new ImageView(context);
                        addIconChild(iconImage);
                    } else
                        iconImage.setVisibility(VISIBLE);
                    if (imgUrl instanceof Integer) {
                        iconImage.setImageResource((Integer) imgUrl);
                        GlideUtil.clearImageUrlTag(iconImage);
                    } else {
                        ImageLoader.loadImage(iconImage, imgUrl.toString());
                    }
                } else {
                    if (elementIcon == null) {
                        elementIcon = new ElementIconView(context);
                        addIconChild(elementIcon);
                    } else
                        elementIcon.setVisibility(VISIBLE);
                    elementIcon.setType(NumberUtil.parseInt(message.msgInfo.sessionType));
                }
                break;
            case 3:
                // 对应音频类型
                if (playIcon == null) {
                    playIcon = new ImageView(context);
                    playIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    photoLayout.addView(playIcon, new LinearLayout.LayoutParams(DensityUtils
                            .dpToPx(context, 36), DensityUtils.dpToPx(context, 26)));
                } else { //reset if has
                    playIcon.setVisibility(VISIBLE);
                }

                if (durationView == null) {
                    durationView = new TextView(context);
                    durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                            .getDimension(com.melsanor.support.ui.R.dimen.font_size_10));
                    durationView.setTextColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text3));
                    photoLayout.addView(durationView, new LinearLayout.LayoutParams(ViewGroup
                            .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    durationView.setVisibility(VISIBLE);
                }

                AudioController audioController = AudioController.getInstance();
                // If this card's message is playing, take over the controller's listener and show
                // the live position with the pause icon, so a card bound during playback keeps
                // showing progress.
                if (isCurrentMessage(audioController)) {
                    audioController.setListener(audioListener);
                    showDuration(audioController.getPosition());
                    showPauseIcon();
                } else {
                    // Otherwise release the controller's listener only if it is this card's own,
                    // leaving another card's registration alone, then show the full length and the
                    // play icon.
                    if (audioController.getListener() != null && audioController.getListener()
                            .equals(audioListener)) {
                        audioController.setListener(null);
                    }
                    showDuration(cardState.duration);
                    showPlayIcon();
                    // Only cards whose message is not playing ask the controller to preload their
                    // voice URL.
                    AudioController.preload(cardState.voiceUrl);
                }
                break;
            case 5:
                // 对应 资源图
                if (imgUrl != null) {
                    ensureThumbImage(context);
                    if (imgUrl instanceof Integer) {
                        thumbImage.setImageResource((Integer) imgUrl);
                        GlideUtil.clearImageUrlTag(thumbImage);
                    } else {
                        ImageLoader.loadImage(thumbImage, imgUrl.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    public final void loadCardImage(UniversalMessageInfoCardInfo cardInfo) {
        final Context context = getContext();
        // Icon and photo are mutually exclusive here: the one not used is hidden if it exists, and
        // the other is created on first use and loaded from cardInfo.getImg().
        if (cardInfo.isIcon()) {
            if (photoImage != null) photoImage.setVisibility(GONE);
            if (iconImage == null) {
                iconImage = new ImageView(context);
                addIconChild(iconImage);
            } else
                iconImage.setVisibility(VISIBLE);
            ImageLoader.loadImage(iconImage, cardInfo.getImg());
        } else {
            if (iconImage != null) iconImage.setVisibility(GONE);
            if (photoImage == null) {
                ensurePhotoImage(context);
            } else
                photoImage.setVisibility(VISIBLE);
            ImageLoader.loadImage(photoImage, cardInfo.getImg());
        }
    }

    /**
     * Requires durationView, which only a type 3 refresh creates; the argument is in milliseconds.
     */
    public final void showDuration(long duration) {
        durationView.setText(formatSeconds(duration));
    }

    /**
     * 根据样式字段设置文本样式
     */
    public void setData(@NonNull UniversalMessageInfoCardInfo cardInfo) {
        loadCardImage(cardInfo);
        UniversalMessageInfoText title = cardInfo.getTitle();
        // A null title or empty text hides the title view; otherwise the text is colored and
        // styled through MessageViewHelper.
        if (title != null && !TextUtils.isEmpty(title.getText())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(MessageViewHelper.buildColoredText(titleView,title));
            MessageViewHelper.applyBackgroundStyle(titleView, 15, 12, title);
        } else {
            titleView.setVisibility(GONE);
        }
        UniversalMessageInfoText content = cardInfo.getContent();
        if (content != null && !TextUtils.isEmpty(content.getText())) {
            contentView.setVisibility(VISIBLE);
            contentView.setText(MessageViewHelper.buildColoredText(titleView,content));
            MessageViewHelper.applyBackgroundStyle(contentView, 14, 12, content);
        } else {
            contentView.setVisibility(GONE);
        }
        // 调整标题 是否需要居中
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView
                .getLayoutParams();
        // The title is centered vertically only when content and hint are both GONE; setData never
        // changes hintView, so the visibility left by the last bindMessage feeds into this check.
        if (layoutParams != null) {
            if (contentView.getVisibility() == GONE && hintView.getVisibility() == GONE) {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else {
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            }
        }
    }

    public void bindMessage(MessageObj message, @Nullable MessageCardState cardState) {
        this.message = message;
        Context context = this.getContext();
        // A null state is built from the message; a state passed in by the caller is used as is.
        this.cardState = cardState == null? new MessageCardState(message, context) : cardState;
        refreshMedia();
        titleView.setText(this.cardState.title);
        // Null or empty content and hint hide their views instead of showing a blank line.
        if (this.cardState.content != null && this.cardState.content.length() != 0) {
            contentView.setVisibility(VISIBLE);
            contentView.setText(this.cardState.content);
        } else {
            contentView.setVisibility(GONE);
        }
        if (this.cardState.hint != null && this.cardState.hint.length() != 0) {
            hintView.setVisibility(VISIBLE);
            hintView.setText(this.cardState.hint);
        } else {
            hintView.setVisibility(GONE);
        }
        // Content is capped at the state's maxLines and truncated with a trailing ellipsis.
        contentView.setMaxLines(this.cardState.maxLines);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView
                .getLayoutParams();
        // Same centering rule as setData; the rule is removed in the other case so a rebound card
        // does not keep an old centering.
        if (layoutParams != null) {
            if (
                contentView.getVisibility() == GONE
                && hintView.getVisibility() == GONE
            ) {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else {
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            }
        }
    }

    /**
     * Immutable snapshot of what a card shows; duration is in milliseconds, imgType selects the
     * refreshMedia branch, and image may be a resource ID or an object loaded by its string form.
     */
    public static class MessageCardState {
        public final CharSequence title; // 标题
        public final CharSequence content;
        public final CharSequence hint;
        public final int maxLines; // 替换content显示行数
        public final int imgType; // 展示 资源类别配置
        public final String iconUrl;
        public final Object image;
        public final long duration; // 毫秒数
        public final String voiceUrl;

        /**
         * Builds the snapshot from the message's card getters, with the context used for the
         * title, content and hint text.
         */
        public MessageCardState(MessageObj message, Context context) {
            this(message.getCardTitle(context),
                    message.getCardContent(context),
                    message.getCardHint(context),
                    message.getContentMaxLines(),
                    message.getCardImgType(),
                    message.getCardIconUrl(),
                    message.getCardImgUrl(),
                    message.getDuration(),
                    message.getVoiceUrl());
        }

        public MessageCardState(CharSequence title,
                                CharSequence content,
                                CharSequence hint,
                                int contentMaxLines,
                                int imgType,
                                Object image,
                                String iconUrl,
                                long duration,
                                String voiceUrl) {
            this.title = title;
            this.content = content;
            this.hint = hint;
            this.maxLines = contentMaxLines;
            this.imgType = imgType;
            this.image = image;
            this.iconUrl = iconUrl;
            this.duration = duration;
            this.voiceUrl = voiceUrl;
        }
    }
}
