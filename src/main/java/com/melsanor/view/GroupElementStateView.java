/*
 * Shows the state of one group element as an image. For students it shows a lock or a
 * study-progress icon. For others it shows a private icon for private or draft elements, a grey
 * dot for an element whose session is not in use, and otherwise a dot in the element type's
 * colour. setState stores all inputs in fields before getImageDrawable reads them, so that order
 * must be kept.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.library.constants.ElementType;
import com.melsanor.R;
import com.melsanor.bean.ElementDataBean;

import app.util.screen.DensityUtils;

public class GroupElementStateView extends AppCompatImageView {

    public boolean student;
    public ElementDataBean data;
    public boolean locked;
    public boolean scaled;

    public GroupElementStateView(Context context) {
        super(context);
        init(context);
    }

    public GroupElementStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupElementStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // CENTER_INSIDE keeps the dot and the icons at their intrinsic size unless they are larger
        // than the view.
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public static Drawable createDotDrawable(Context context, boolean scaled, @ColorRes int color) {
        // The dot diameter is 9dp, or 6.35dp when scaled. setSize gives the GradientDrawable that
        // intrinsic size.
        int sizePxDouble = DensityUtils.dpToPx(context, scaled? 6.35f : 9f);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(sizePxDouble, sizePxDouble);
        drawable.setColor(ContextCompat.getColor(context, color));
        return drawable;
    }

    private Drawable getImageDrawable() {
        // Without data the view shows no image.
        if (data == null) {
            return null;
        }
        int type = data.type;

        // 学生
        if (student) {
            // For students, the lock takes precedence over study progress.
            if (locked) {
                return loadDrawable(R.drawable.ic_group_student_lock);
            }

            int res;
            // The studied state is checked before the studying state, so an element reporting both
            // shows the pass icon.
            if (data.isStudied()) {
                res = R.drawable.ic_group_student_pass;
            } else if (data.isStudying()) {
                res = R.drawable.ic_group_student_studying;
            } else {
                res = R.drawable.ic_group_student_no_study;
            }
            return loadDrawable(res);
        }

        boolean isPrivateMode = data.isPrivate();

        // Private and draft elements get the private icon before the in-use check is reached.
        if (isPrivateMode || data.isDraft()) {
            return loadDrawable(R.drawable.ic_group_teacher_private);
        }

        if (!data.isSessionInUse()) {
            return createDotDrawable(getContext(), scaled, com.melsanor.support.ui.R.color.Grey1);
        }

        // The dot colour comes from the element type.
        return createDotDrawable(getContext(), scaled, ElementType.typeToColor(type));
    }

    public final Drawable loadDrawable(@DrawableRes int res) {
        // A resource id of 0 gives no drawable.
        if (res == 0) return null;
        Drawable drawable = AppCompatResources.getDrawable(getContext(), res);
        if (scaled && drawable != null) {
            // The ScaleDrawable starts at level 0, at which it draws nothing, so setState must set
            // its level afterwards.
            return new ScaleDrawable(drawable, Gravity.CENTER, 1f, 1f);
        }
        return drawable;
    }

    public void setState(boolean student, ElementDataBean data, boolean locked, boolean scaled) {
        this.student = student;
        this.data = data;
        this.locked = locked;
        this.scaled = scaled;
        setImageDrawable(getImageDrawable());

        // Only icons from loadDrawable are wrapped in a ScaleDrawable. Dots get their smaller size
        // from createDotDrawable instead.
        if (scaled) {
            Drawable drawable = getDrawable();
            if (drawable instanceof ScaleDrawable) {
                // Draw the scaled icon at 75% of its size
                drawable.setLevel(7500);
            }
        }
    }
}
