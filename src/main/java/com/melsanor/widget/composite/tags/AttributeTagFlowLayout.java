/*
 * Shows up to three tags in a flow layout, each inflated as a solid or hollow tag view depending
 * on the class of its style object. setData trims the list, removes every current child and then
 * calls addTagView once per kept item, so each call fully replaces the previous tags.
 */
package com.melsanor.widget.composite.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.melsanor.support.ui.R;
import com.melsanor.widget.atomic.tag.HollowTag;
import com.melsanor.widget.atomic.tag.HollowTagStyle;
import com.melsanor.widget.atomic.tag.SolidTag;
import com.melsanor.widget.atomic.tag.SolidTagStyle;
import com.melsanor.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AttributeTagFlowLayout extends FlowLayout {

    public List<TagItem> tags;


    public AttributeTagFlowLayout(Context context) {
        this(context, null);
    }

    public AttributeTagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttributeTagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {

    }

    @UiThread
    public void setData(@NonNull List<TagItem> tagItems) {
        // Keeps at most the first three items: with five items this is a subList view backed by
        // the caller's list, while three or fewer are copied into a new list.
        this.tags = tagItems.size() > 3 ? tagItems.subList(0, 3) : new ArrayList<>(tagItems);

        removeAllViews();

        for (TagItem tag : this.tags) {
            addTagView(tag);
        }
    }

    /**
     * A style that is neither SolidTagStyle nor HollowTagStyle, or a null style, adds no view.
     * Inflating with attachToRoot false gives the tag layout params from this parent, and addView
     * then attaches it.
     */
    public final void addTagView(TagItem tag) {
        Context context = getContext();
        if (tag.style instanceof SolidTagStyle) {

            SolidTag solidTag = (SolidTag) LayoutInflater.from(context)
                    .inflate(R.layout.attribute_tag_flow_solid_tag, this, false);

            solidTag.setText(tag.text);
            solidTag.setStyle((SolidTagStyle) tag.style);

            addView(solidTag);

        } else if (tag.style instanceof HollowTagStyle) {

            HollowTag hollowTag = (HollowTag) LayoutInflater.from(context)
                    .inflate(R.layout.attribute_tag_flow_hollow_tag, this, false);

            hollowTag.setText(tag.text);
            hollowTag.setStyle((HollowTagStyle) tag.style);

            addView(hollowTag);
        }
    }

    public static class TagItem {
        public final String text;

        /**
         * @see SolidTagStyle
         * @see HollowTagStyle
         */
        public final Object style;

        public TagItem(String text, Object style) {
            this.text = text;
            this.style = style;
        }
    }
}
