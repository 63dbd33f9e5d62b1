/*
 * Grid view that shows picked images with an add cell and owns the data list its adapter renders.
 * initView reads the per-row count and the maximum from XML attributes and derives cell and row
 * sizes from the screen's shorter side. It then wires an AutoMeasureGridLayoutManager and an
 * ImageShowPickerAdapter together. The public methods change the shared list or the adapter's
 * settings, then refresh the whole grid.
 */
package com.melsanor.widget.imageshowpickerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.business.common.resource.ResourceImageBean;

import java.util.ArrayList;
import java.util.List;

import picker.PickerListener;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

public class ImageShowPickerView extends RecyclerView {

    public ImageShowPickerAdapter adapter;
    //一行显示几个
    public int oneLineShowNum ;
    // 可选择的最大数目
    public int maxNum;
    public List data;

    public ImageShowPickerView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ImageShowPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ImageShowPickerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ImageShowPickerView);
        try {
            // When the attributes are absent, the defaults are 3 per row and 9 at most.
            oneLineShowNum = typedArray.getInt(R.styleable.ImageShowPickerView_one_line_show_num, 3);
            maxNum = typedArray.getInt(R.styleable.ImageShowPickerView_max_num, 9);
        } finally {
            typedArray.recycle();
        }

        setHasFixedSize(true);
        setNestedScrollingEnabled(false);

        // 计算item的实际占用区域宽度
        int screenMinSize = ScreenUtil.getScreenMinSize() - DensityUtils.dpToPx(context, 20f);
        int oneItemW = DensityUtils.dpToPx(context, 12f);
        // Each cell's width is the shorter screen side minus 20dp, less 12dp per column, divided
        // over the columns. At density 3, with a 1080px side and 3 columns, this is (1020 - 108) /
        // 3 = 304px, so rows are 304 + 30 = 334px.
        int perSpaceWidth = (int) ((screenMinSize - oneItemW * oneLineShowNum) * 1.0f / oneLineShowNum );
        int singleH = perSpaceWidth + DensityUtils.dpToPx(context, 10f);

        AutoMeasureGridLayoutManager gridLayoutManager = new AutoMeasureGridLayoutManager(context, oneLineShowNum);
        gridLayoutManager.setItemHeight(singleH);
        // Padding is read once here, so later padding changes do not reach the measured height.
        gridLayoutManager.setVerticalPadding(getPaddingTop() + getPaddingBottom());
        setLayoutManager(gridLayoutManager);

        data = new ArrayList();
        // The same list instance goes to the adapter, so addData and setData below change what it
        // shows.
        adapter = new ImageShowPickerAdapter(context, oneLineShowNum,maxNum, perSpaceWidth, data);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void addData(List dataLis) {
        if (dataLis == null) return;
        data.addAll(dataLis);
        adapter.notifyDataSetChanged();
    }

    public List<ResourceImageBean> getData() {
        return data;
    }

    public void setAddTypeShowState(boolean visible) {
        if (adapter != null) {
            adapter.setAddTypeVisible(visible);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * dataList must be non-null; unlike addData, this method does not check for null.
     */
    public void setData(List<ResourceImageBean> dataList) {
        data.clear();
        data.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The value is kept in both places because the adapter decides from its own copy whether the
     * add cell appears.
     */
    public void setMaxCount(int maxCount) {
        this.maxNum = maxCount;
        adapter.setMaxCount(maxCount);
        adapter.notifyDataSetChanged();
    }

    public void setPickerListener(PickerListener pickerListener) {
        adapter.setPickerListener(pickerListener);
    }
}
