/*
 * Shows one entry with an element-type icon and a single line of text: the type title, then a
 * participant count, with a people image tag placed between them. init builds the icon and the
 * text view once, and bindCount rewrites both for each binding.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.library.constants.ElementType;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.business.widget.ElementIconView;
import com.view.text.TextTagUtil;
import com.view.text.config.Align;
import com.view.text.config.Type;

import app.util.screen.DensityUtils;

import app.tag.TagConfig;

class GroupCreateParticipateItem extends LinearLayout {

    public ElementIconView iconView;
    public AppCompatTextView textView;

    public GroupCreateParticipateItem(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The icon is sized in sp, so it is 18sp square and scales with the user's font setting as
        // the text does.
        int sizePx = DensityUtils.spToPx(context, 18f);
        // The size is read as pixels, so setTextSize uses COMPLEX_UNIT_PX to avoid scaling it a
        // second time.
        int textSizePx = context.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.font_size_14);

        ElementIconView iconView = new ElementIconView(context);
        addView(iconView, new LinearLayout.LayoutParams(sizePx, sizePx));
        this.iconView = iconView;

        AppCompatTextView textView = new AppCompatTextView(context);
        textView.setTextColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 4));
        textView.setSingleLine();
        // The text view height is fixed at 20sp, and the view sits 4sp after the icon.
        MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.spToPx(context, 20f));
        layoutParams.setMarginStart(DensityUtils.spToPx(context, 4f));
        addView(textView, layoutParams);
        this.textView = textView;
    }

    public void bindCount(int type, int count) {
        iconView.setType(type);

        Context context = getContext();
        String typeInfo = ElementType.typeToTitle(context, type);
        // The text is the type title directly followed by the formatted count, with no separator.
        textView.setText(typeInfo + NumberUtil.formatNumber(count, false));

        TagConfig tagConfig = new TagConfig(Type.IMAGE);
        tagConfig.setImageResource(R.drawable.ic_participate_people_num);
        // The image tag is placed at the title's length, which puts it between the title and the
        // count. For a 4-character title it is inserted at index 4.
        tagConfig.setPosition(typeInfo.length());
        // The tag image is 14sp square. Its height and top padding use the dpToPx overload that
        // takes no Context.
        tagConfig.setImageWidth(DensityUtils.spToPx(context, 14f));
        tagConfig.setImageHeight(DensityUtils.spToPx(context, 14f));

        tagConfig.setHeight(DensityUtils.dpToPx(10));
        tagConfig.setPaddingTop(DensityUtils.dpToPx(4));
        tagConfig.setAlign(Align.CENTER);
        TextTagUtil.applyTagConfig(textView, tagConfig);
    }

    public GroupCreateParticipateItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupCreateParticipateItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
