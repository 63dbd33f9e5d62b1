/*
 * A tag strip that inflates a flow layout into this frame and binds it to a string adapter, so
 * callers only pass a list of labels through setData. Each label becomes its own inflated capsule
 * view holding a single TextView; the adapter is created once during construction and reused for
 * every later data change.
 */
package com.melsanor.view.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melsanor.R;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * 胶囊形灰色描边标签
 */
public class CapsuleGreyTagView extends FrameLayout {

    public TagAdapter<String> adapter;

    public CapsuleGreyTagView(Context context) {
        super(context);
        initView(context);
    }

    public CapsuleGreyTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CapsuleGreyTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this, so adapter is always set before setData can be called. The
     * inflater is kept in a local variable because the adapter's views use it later.
     */
    public final void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_homework_ai_keyword_tag, CapsuleGreyTagView.this, true);
        TagFlowLayout tvKeySection = findViewById(R.id.tfl_ai_keyword_tag);


        adapter = new TagAdapter<String>(new ArrayList<>()) {

            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                return createTagView(parent, position, tag);
            }

            public View createTagView(FlowLayout parent, int position, String tag) {
                // Inflated with attachToRoot false; the flow layout adds the returned view itself.
                final View view = layoutInflater.inflate(R.layout.partial_tag_grey_stroke_capsule, parent, false);
                TextView tvTag = view.findViewById(R.id.tv_tag);
                tvTag.setText(tag);
                return view;
            }
        };
        tvKeySection.setAdapter(adapter);
    }

    public void setData(ArrayList<String> dataList) {
        // A null list is replaced by an empty one, which clears all tags.
        adapter.setData(dataList == null ? new ArrayList<>() : dataList);
    }
}
