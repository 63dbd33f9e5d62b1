/*
 * Shows a user's name on one line, followed by a medal image, an optional icon and a role label,
 * all inside one inner horizontal container. init reads the styled colour and sizes, then builds
 * the container and its child views through the create-once get* methods. Insertion order inside
 * the container gives name, medal, icon, role. The setters store state in name, iconResId,
 * medalEnabled and roleEnabled, then call updateVisibility, which shows or hides each child from
 * that state. An empty name hides all of them.
 */
package com.melsanor.business.common.view.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.business.common.R;
import com.melsanor.support.ui.VerticalCenterTextView;

import app.util.screen.DensityUtils;

public class NameLayout extends LinearLayout {

    @DrawableRes
    public int defaultIconRes = R.drawable.ic_medal;
    public TextView nameView;
    public ImageView iconView;
    // 粉丝牌
    public ImageView medalIcon;
    // 用户身份
    public TextView roleView;
    /**
     * Colour and pixel sizes are set once in init before the children are created; changing these
     * fields later does not restyle views that already exist.
     */
    public int textColor;
    public int textSize;
    public int iconSize;

    // 粉丝牌是否显示
    public boolean medalEnabled;
    // 用户身份是否显示
    public boolean roleEnabled;
    /**
     * updateVisibility shows the icon only when this is above zero, so 0 and -1 both mean no icon.
     */
    public int iconResId;
    /**
     * Last value given to setName; null or empty hides every child.
     */
    public String name;
    public LinearLayout container;

    public NameLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Styled attributes must be read before the child views are built, because the name view takes
     * textColor and textSize and the icons take iconSize when created. Without attrs these three
     * take the same defaults used for missing attributes.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {

        if (attrs != null) {
            // The NameLayout styleable is read with defStyleAttr as the default style; recycle
            // sits in finally so the TypedArray is released even if a lookup throws.
            TypedArray ta = context.obtainStyledAttributes(attrs, com.melsanor.foundation.framework.R.styleable.NameLayout, defStyleAttr, 0);
            try {
                textColor = ta.getColor(com.melsanor.foundation.framework.R.styleable.NameLayout_android_textColor, ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1));
                textSize = ta.getDimensionPixelSize(com.melsanor.foundation.framework.R.styleable.NameLayout_android_textSize, context.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.font_size_17));
                iconSize = ta.getDimensionPixelSize(com.melsanor.foundation.framework.R.styleable.NameLayout_icon_size, DensityUtils.dpToPx(context, 20.0F));
            } finally {
                ta.recycle();
            }
        } else {
            textColor = ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1);
            textSize = context.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.font_size_17);
            iconSize = DensityUtils.dpToPx(context, 20.0F);
        }

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // 增加用户身份区域
        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Index 0 puts the container first among this layout's children.
        addView(container, 0, lp);

        // The name view is inserted at index 0 and the others are appended, so this call order
        // fixes the row as name, medal, icon, role.
        getNameView(context);
        getMedalIcon(context);
        getIconView(context);
        getRoleView(context);
    }

    /**
     * Creates the medal view on the first call, with a fixed drawable, a square of iconSize and a
     * 4 dp start margin, and appends it to the container. Later calls return the same view, so a
     * view recreated after others ends up after them.
     */
    public ImageView getMedalIcon(Context context) {
        if (this.medalIcon == null) {
            this.medalIcon = new ImageView(context);
            this.medalIcon.setImageResource(R.drawable.ic_medal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    iconSize,
                    iconSize);
            layoutParams.setMarginStart(DensityUtils.dpToPx(context, 4.0F));
            container.addView(medalIcon, layoutParams);
        }
        return medalIcon;
    }

    /**
     * Uses the same create-once pattern as getMedalIcon, but with no image and a 6 dp start
     * margin; setIconResource supplies the drawable.
     */
    public ImageView getIconView(Context context) {
        if (this.iconView == null) {
            this.iconView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    iconSize,
                    iconSize);
            layoutParams.setMarginStart(DensityUtils.dpToPx(context, 6.0F));
            container.addView(iconView, layoutParams);
        }

        return iconView;
    }

    public TextView getNameView(Context context) {
        if (nameView == null) {
            nameView = new TextView(context);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setSingleLine();
            nameView.setTextColor(textColor);
            // textSize already holds pixels from getDimensionPixelSize, so it is applied in px
            // rather than sp.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Zero width with weight 1 gives the name whatever width the fixed-size icons and role
            // label leave, so a long name is cut with an ellipsis instead of pushing them out.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            container.addView(nameView, 0, lp);
        }
        return nameView;
    }

    /**
     * The role label starts at 14 sp; setRole changes it to 13 sp whenever it sets text.
     */
    public TextView getRoleView(Context context) {
        if (roleView == null) {
            roleView = new VerticalCenterTextView(context);
            roleView.setBackgroundResource(R.drawable.bg_name_role);
            roleView.setTextColor(context.getResources().getColor(R.color.text_role));
            roleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            roleView.setMinHeight(DensityUtils.dpToPx(context, 20.0F));
            roleView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart(DensityUtils.dpToPx(context, 4.0F));
            container.addView(roleView, layoutParams);
        }

        return roleView;
    }

    /**
     * Needs nameView, which init always creates. For example, name "Ann" with iconResId 0,
     * medalEnabled true and roleEnabled false shows the name and medal and hides the icon and
     * role. A view found null is created here and is visible by default.
     */
    public final void updateVisibility() {
        boolean emptyName = TextUtils.isEmpty(name);
        nameView.setVisibility(emptyName ? GONE : VISIBLE);
        if (emptyName || iconResId <= 0) {
            if (iconView != null) {
                iconView.setVisibility(GONE);
            }
        } else {
            if (iconView != null) {
                iconView.setVisibility(VISIBLE);
            } else {
                getIconView(getContext());
            }
        }

        if (emptyName || !medalEnabled) {
            if (medalIcon != null) {
                medalIcon.setVisibility(GONE);
            }
        } else {
            if (medalIcon != null) {
                medalIcon.setVisibility(VISIBLE);
            } else {
                getMedalIcon(getContext());
            }
        }

        if (emptyName || !roleEnabled) {
            if (roleView != null) {
                roleView.setVisibility(GONE);
            }
        } else {
            if (roleView != null) {
                roleView.setVisibility(VISIBLE);
            } else {
                getRoleView(getContext());
            }
        }
    }

    /**
     * updateVisibility runs first so iconView exists before the drawable is set; for resId 0 or
     * below the current image is kept but the view is hidden.
     */
    public NameLayout setIconResource(@DrawableRes int resId) {
        this.iconResId = resId;
        updateVisibility();
        if (resId > 0) {
            iconView.setImageResource(resId);
        }
        return this;
    }

    public String getName() {
        return name;
    }

    /**
     * show false passes 0, which hides the icon.
     */
    public NameLayout setIconResourceIf(int resId, boolean show) {
        return setIconResource(show ? resId : 0);
    }

    /**
     * A null or empty role hides the label but leaves its old text in place; a non-empty role
     * shows it and sets the text at 13 sp.
     */
    public NameLayout setRole(String role) {
        this.roleEnabled = !TextUtils.isEmpty(role);
        updateVisibility();
        if (!TextUtils.isEmpty(role)) {
            if (roleView == null) {
                getRoleView(getContext());
            }
            roleView.setText(role);
            roleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        return this;
    }

    public NameLayout setName(String name) {
        // Stored before updateVisibility, which checks this field rather than the view's text.
        this.name = name;
        boolean changed = false;
        // changed is true only when the view already showed some text, so the first name set skips
        // the layout-params refresh.
        CharSequence text = this.nameView.getText();
        if (text != null && text.length() > 0) {
            changed = true;
        }
        this.nameView.setText(name);
        updateVisibility();
        if (changed) {
            // Each setLayoutParams call requests a new layout; the same params object is passed
            // both times, so the view ends at width 0 and weight 1, as in getNameView.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.nameView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                this.nameView.setLayoutParams(layoutParams);
                layoutParams.width = 0;
                layoutParams.weight = 1;
                this.nameView.setLayoutParams(layoutParams);
            }
        }
        return this;
    }

    /**
     * resId shows as the icon only when medal is true; the medal image itself is always turned off
     * here.
     */
    public void setNameWithIcon(String name, int resId, boolean medal) {
        applyName(name, resId, medal, false);
    }

    /**
     * enable false passes -1 so the icon hides; showMedal alone decides the medal image.
     */
    public final void applyName(String name, int resId, boolean enable, boolean showMedal) {
        setName(name);
        setIconResource(enable ? resId : -1);
        setMedalEnabled(showMedal);
    }

    public NameLayout setMedalEnabled(boolean enabled) {
        this.medalEnabled = enabled;
        updateVisibility();
        return this;
    }

    public void setMaxWidth(int width) {
        this.nameView.setMaxWidth(width);
    }

    public void setOnNameClickListener(@Nullable OnClickListener listener) {
        this.nameView.setOnClickListener(listener);
    }

    public void setTextColor(int color) {
        if (nameView != null) {
            nameView.setTextColor(color);
        }
    }

    /**
     * Shows only the name: the icon and medal are turned off, while the role keeps its current
     * state.
     */
    public void setTextName(String name) {
        applyName(name, -1, false, false);
    }
}
