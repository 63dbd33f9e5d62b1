/*
 * Builds a tab row in code: a single-line label that shrinks toward a minimum size and ellipsizes
 * at the end, followed by a drop-down arrow at the end edge. Every constructor runs initView, so
 * both children exist before setText, which only forwards to the label.
 */
package com.melsanor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.R;
import com.melsanor.support.ui.SizeAdjustingTextView;
import com.melsanor.util.MiscUtil;

import app.util.screen.DensityUtils;

public class DropDownTabView extends LinearLayout {
    public ImageView arrowView;
    public TextView textView;

    public DropDownTabView(Context context) {
        super(context);
        initView(context);
    }

    public DropDownTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DropDownTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Gives the whole row the touch feedback background from MiscUtil.
        setBackgroundResource(MiscUtil.getSelectableBackground(context));

        // Created as SizeAdjustingTextView so the minimum text size below can be set, with 10dp
        // converted to pixels.
        textView = new SizeAdjustingTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        ((SizeAdjustingTextView) textView).setMinTextSize(DensityUtils.dpToPx(context, 10f));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // Width 0 with weight 1 lets the label take all space the arrow leaves, so long text
        // ellipsizes instead of pushing the arrow out.
        LayoutParams textViewLp = new LayoutParams(0, DensityUtils.dpToPx(context, 22f));
        textViewLp.weight = 1;
        textViewLp.setMarginStart(DensityUtils.dpToPx(context, 10f));

        addView(textView, textViewLp);

        // Added after the label, so it sits at the end side with 4dp before it and 10dp after it.
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.ic_drop_down_arrow);
        LayoutParams arrowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLp.setMarginStart(DensityUtils.dpToPx(context, 4f));
        arrowLp.setMarginEnd(DensityUtils.dpToPx(context, 10f));
        addView(arrowView, arrowLp);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
