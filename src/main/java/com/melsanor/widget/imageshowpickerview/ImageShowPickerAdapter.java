/*
 * Adapter for a grid of picked images followed by an optional add cell, backed by a list that the
 * owning view changes. getItemCount and getItemViewType decide whether the trailing cell exists
 * and which layout each position gets. onCreateViewHolder forces every cell to itemHeight, and
 * onBindViewHolder loads images only into photo cells. Each ViewHolder sends its taps back to
 * onItemClick, which tells PickerListener whether the add cell or a photo was hit, along with a
 * count it derives from maxCount and the list size.
 */
package com.melsanor.widget.imageshowpickerview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melsanor.R;
import com.melsanor.business.common.resource.ResourceImageBean;

import imageload.ImageLoadRequestBuilder;

import java.util.List;

import app.source.AuthGatewayFactory;

import picker.PickerListener;
import picker.ItemClickListener;

public class ImageShowPickerAdapter extends RecyclerView.Adapter<ImageShowPickerAdapter.ViewHolder> implements ItemClickListener {

    /**
     * The owning view shares this list and adds or clears entries in it; its elements are cast to
     * ResourceImageBean when bound.
     */
    public final List items;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Receives the per-row span count from the constructor and is passed to getUrl as its size
     * argument.
     */
    public final int thumbWidth;
    public final int itemHeight;
    public int maxCount;
    public boolean addTypeVisible = true;

    public PickerListener pickerListener;

    public ImageShowPickerAdapter(Context context, int oneSpanCount, int maxCount,int imageHeight, List dataList) {
        this.context = context;
        this.thumbWidth = oneSpanCount;
        this.maxCount = maxCount;
        this.items = dataList;
        this.itemHeight = imageHeight;

        inflater = LayoutInflater.from(context);
    }


    @Override
    public void onItemClick(int position) {
        // A position equal to items.size() is the trailing add cell. With maxCount 9 and 3 items,
        // onAddClick receives 9 - 3 - 1 = 5.
        if (position == items.size()) {
            // 点击的是添加按钮
            if (pickerListener != null) {
                pickerListener.onAddClick(maxCount - position - 1, items);
            }
        } else if (pickerListener != null) {
            // 点击的是已选择的
            int extra = 1;
            // With maxCount 9 and 4 items, extra is 4. Once the list reaches maxCount, extra is 0
            // if the entry at maxCount - 1 is non-null; otherwise it stays 1.
            if (maxCount > items.size()) {
                extra = maxCount - items.size() - 1;
            } else if (items.get(maxCount - 1) != null) {
                extra = 0;
            }

            pickerListener.onPhotoClick(items, position, extra);
        }
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        // The add cell is appended only while there are fewer than maxCount items and it is not
        // hidden, so a full or hidden-add grid shows photos only.
        if (count < maxCount && addTypeVisible) {
            return count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add layout and type 2 a photo. An empty list yields type 1 for every
        // position.
        return items.isEmpty() || items.size() == position ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Add cells need no binding. The context must be an Activity because of the cast for
        // getUrl. Photo cells are disabled whenever the add cell is hidden.
        if (viewType == 2) {
            ResourceImageBean resource = (ResourceImageBean) items.get(position);
            ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder().setContext(context)
                    .setTransformation(new CenterCrop())
                    .setUrl(resource.getUrl((Activity) context, thumbWidth))
                    .setTarget(holder.imageView);
            AuthGatewayFactory.create().load(builder);
            holder.itemView.setEnabled(addTypeVisible);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.adapter_homework_create_img_pick_add, parent, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.adapter_homework_create_img_pick_pic, parent, false);
                break;
        }

        // Cells take the constructor's image height instead of the inflated layout's own height.
        // If the view has no layout params, nothing is changed.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null){
            layoutParams.height = itemHeight;
        }

        return new ViewHolder(view, ImageShowPickerAdapter.this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ItemClickListener clickListener;
        public ImageView imageView;

        public ViewHolder(View view, ItemClickListener listener) {
            super(view);
            this.clickListener = listener;
            imageView = (ImageView) view.findViewById(R.id.iv_pic);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is passed on, and onItemClick compares it with the current list
            // size.
            clickListener.onItemClick(getLayoutPosition());
        }
    }

    /**
     * 设置添加按钮可见状态
     */
    public void setAddTypeVisible(boolean visible) {
        addTypeVisible = visible;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
    public void setPickerListener(PickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }
}
