/*
 * RelativeLayout that inflates an avatar layout holding a circular avatar view, a medal image and
 * a level text, then sizes and fills those views. initView reads XML attributes for size mode or
 * explicit pixel size, level text size, border, background default and placeholder behaviour,
 * inflates the layout, and pushes those values into the children. An explicit avatarSize wins over
 * avatarMode. In night mode, showing the level hides the medal and showing the medal hides the
 * level; otherwise each update method hides only its own view.
 */
package com.melsanor.business.common.view.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.base.XApplication;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.LevelTextView;

import app.text2.AvatarUtils;
import app.util.screen.DensityUtils;

import image.glide.GlideUtil;

/**
 * 头像夜间模式增加的勋章显示
 * 头像尺寸可自定义值
 * 勋章的尺寸和图标需要调用者自己实现
 */
public class AvatarLayout extends RelativeLayout {

    /**
     * Preset size; updateSize reads it only when avatarSize is -1.
     */
    public AvatarMode avatarMode;
    /**
     * -1 means unset; set from XML or setAvatarSize.
     */
    public int avatarSize = -1;
    /**
     * -1 leaves the level text at its inflated size.
     */
    public int textSize = -1;

    public AvatarCircleImageView avatarView;
    public ImageView medalView;
    public LevelTextView levelView;
    public int borderColor = 0;
    public int borderWidth = 0;
    /**
     * When true, a hidden level view is made INVISIBLE, keeping its space, instead of GONE.
     */
    public boolean showPlaceholder;
    public Drawable backgroundDrawable = null;

    public AvatarLayout(@NonNull Context context) {
        this(context, null);
    }

    public AvatarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public void refreshAvatar() {
        if (null != avatarView) {
            avatarView.refresh();
        }
    }

    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Without attrs, avatarMode stays null and both sizes stay -1, so updateSize keeps the
        // inflated avatar size.
        if (null != attrs){
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.AvatarLayout, defStyleAttr, 0);
            try {
                // A missing attribute gives large's ordinal; a value that matches no ordinal
                // leaves avatarMode null.
                int value = t.getInt(R.styleable.AvatarLayout_avatar_size_mode, AvatarMode.large.ordinal());
                for (AvatarMode sm : AvatarMode.values()) {
                    if (value == sm.ordinal()) {
                        avatarMode = sm;
                        break;
                    }
                }
                this.avatarSize = t.getDimensionPixelSize(R.styleable.AvatarLayout_avatar_size, -1);
                this.textSize = t.getDimensionPixelSize(R.styleable.AvatarLayout_android_textSize, -1);

                // 必须放到avatarView的创建之前
                this.borderWidth = t.getDimensionPixelSize(R.styleable.AvatarLayout_avatar_border_width, 0);
                this.borderColor = t.getColor(R.styleable.AvatarLayout_avatar_border_color, 0);
                this.backgroundDrawable = t.getDrawable(R.styleable.AvatarLayout_avatar_background_drawable);
                this.showPlaceholder = t.getBoolean(R.styleable.AvatarLayout_level_placeholder, false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycled in finally, so the TypedArray is released even after an exception.
                t.recycle();
            }
        }
        // Inflated without attaching and then added, so a subclass can return another layout from
        // getViewResource, as long as it uses the same view ids.
        View view = LayoutInflater.from(getContext()).inflate(getViewResource(), this, false);
        avatarView = view.findViewById(com.melsanor.business.common.R.id.iv_avatar);
        medalView = view.findViewById(com.melsanor.business.common.R.id.iv_medal);
        levelView = view.findViewById(com.melsanor.business.common.R.id.tv_level);
        addView(view);
        // A 36 dp minimum width for the level text, converted to pixels.
        setLevelMinWidth(DensityUtils.dpToPx(context, 36.0F));
        if (null != avatarView) {
            avatarView.setBorderWidth(borderWidth);
            avatarView.setBorderColor(borderColor);
            // Applied only when XML gave a drawable. This sets defaultSet on the avatar view, so a
            // later position-based call such as setAvatarAndMedal throws in debug builds.
            if (null != backgroundDrawable) {
                avatarView.setDefaultDrawable(backgroundDrawable);
            }
        }

        // Sizes go last, once the views exist and the attributes are read.
        updateSize();
        updateTextSize();
    }

    /**
     * The fields are kept even when avatarView is missing.
     */
    public void setBorder(int color, int width) {
        this.borderColor = color;
        this.borderWidth = width;
        if (null != avatarView) {
            avatarView.setBorderWidth(width);
            avatarView.setBorderColor(color);
        }
    }

    public enum AvatarMode {
        small,
        large,
        huge
    }

    public void setAvatarMode(AvatarMode mode) {
        avatarMode = mode;
        updateSize();
    }

    public void setAvatarSize(int size) {
        this.avatarSize = size;
        updateSize();
    }

    /**
     * With avatarSize 96 the side is 96 px whatever the mode; with -1 and mode small it is the
     * avatar_small_size dimension, huge maps to avatar_large_size and large to
     * avatar_circle_size_40. Width and height are always set equal.
     */
    public final void updateSize() {
        if (avatarView != null) {
            ViewGroup.LayoutParams params = avatarView.getLayoutParams();
            float size = 0;
            if (avatarSize != -1) {
                size = avatarSize;
            } else if (avatarMode != null) {
                switch (avatarMode) {
                    case huge:
                        size = getResources().getDimension(com.melsanor.foundation.framework.R.dimen.avatar_large_size);
                        break;
                    case large:
                        size = getResources().getDimension(com.melsanor.foundation.framework.R.dimen.avatar_circle_size_40);
                        break;
                    case small:
                        size = getResources().getDimension(com.melsanor.foundation.framework.R.dimen.avatar_small_size);
                        break;
                    default:
                }
            }
            // A zero size, meaning no explicit size and no mode, leaves the layout params
            // untouched.
            if (size > 0) {
                params.width = params.height = (int) size;
                avatarView.setLayoutParams(params);
            }
        }
    }

    public void setTextSize(int size) {
        this.textSize = size;
        updateTextSize();

    }
    public final void updateTextSize() {
        // The size is taken as pixels, as it comes from getDimensionPixelSize or from setTextSize.
        if (textSize != -1) {
            if (levelView != null) {
                levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }

    /**
     * Clears the Glide url tag after setting a local resource.
     */
    public void setImageResource(int res) {
        if (avatarView != null) {
            avatarView.setImageResource(res);
            GlideUtil.clearImageUrlTag(avatarView);
        }
    }

    public void setAvatar(String url) {
        if (avatarView != null) {
            avatarView.setAvatar(url);
        }
    }

    public void setAvatarBackgroundDrawable(Drawable drawable) {
        this.backgroundDrawable = drawable;
        if (avatarView != null) {
            avatarView.setDefaultDrawable(drawable);
        }
    }

    public void setLevelMinWidth(int px) {
        if (levelView != null) {
            levelView.setMinWidth(px);
        }
    }

    public final void updateLevel(int level, boolean nightMode) {
        if (levelView == null) {
            return;
        }

        // The level shows only in night mode with a level above 0, and then the medal is hidden;
        // the max label text comes from the top context.
        if (nightMode && level > 0) {
            levelView.setLevel(level, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.read_daily_level_max));
            levelView.setVisibility(VISIBLE);
            medalView.setVisibility(GONE);
        } else {
            // Otherwise only the level view is hidden; the medal view is left as it is.
            levelView.setVisibility(showPlaceholder ? INVISIBLE : GONE);
        }
    }

    /**
     * medalView is used without a null check, so the layout must contain iv_medal.
     */
    public final void updateMedal(int medalRes, boolean nightMode) {
        if (nightMode && medalRes > 0) {
            medalView.setImageResource(medalRes);
            GlideUtil.clearImageUrlTag(medalView);
            medalView.setVisibility(VISIBLE);
            if (null != levelView) {
                levelView.setVisibility(GONE);
            }
        } else {
            medalView.setVisibility(GONE);
        }
    }

    /**
     * The medal is updated first, then the avatar. The position goes through setPositionAndAvatar,
     * which uses the global custom-avatar setting.
     */
    public void setAvatarAndMedal(String avatar, int position, int medalRes, boolean nightMode) {
        updateMedal(medalRes, nightMode);
        if (null != avatarView) {
            avatarView.setPositionAndAvatar(position, avatar);
        }

    }

    /**
     * Uses position 0 for the default drawable.
     */
    public void setAvatarWithDefault(String avatar, int medalRes, boolean nightMode) {
        setAvatarAndMedal(avatar, 0, medalRes, nightMode);
    }

    /**
     * Shows a level with position 0 by way of setAvatarWithMedal; no medal resource is set.
     */
    public void setAvatarWithLevel(String avatar, int level, boolean nightMode) {
        setAvatarWithMedal(avatar, 0, level, nightMode);
    }

    /**
     * Takes a level, not a medal resource, and routes to setAvatarInfo with the global
     * custom-avatar setting.
     */
    public void setAvatarWithMedal(String avatar, int position, int level, boolean nightMode) {
        setAvatarInfo(avatar, position, AvatarUtils.isCustomAvatarEnabled(), level, nightMode);
    }

    /**
     * Night mode is fixed to true, so any medalRes above 0 is shown.
     */
    public void setAvatarSimple(String avatar, int medalRes) {
        setAvatarWithDefault(avatar, medalRes, true);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized.
     */
    @LayoutRes
    public int getViewResource() {
        return com.melsanor.business.common.R.layout.layout_avatar;
    }

    /**
     * Unlike setAvatarAndMedal, this updates the level and passes isSaas through to choose the
     * default drawable.
     */
    public void setAvatarInfo(String avatar, int position, boolean isSaas, int level, boolean nightMode) {
        updateLevel(level, nightMode);
        if (null != avatarView) {
            avatarView.setPositionAndAvatarMode(position, isSaas, avatar);
        }
    }
}
