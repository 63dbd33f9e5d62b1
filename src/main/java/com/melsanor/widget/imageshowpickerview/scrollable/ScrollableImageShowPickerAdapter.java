/*
 * Adapter for a grid of picked images with no add cell, supporting reordering and preview taps.
 * Items come from a list the caller supplies, which moveItem reorders in place. Stable IDs derived
 * from each bean let RecyclerView keep views tied to their items across moves. onBindViewHolder
 * requests a center-cropped image through the shared loader, at a fixed size when one is set.
 * onViewRecycled clears Glide's load so that a reused cell does not receive an earlier item's
 * image.
 */
package com.melsanor.widget.imageshowpickerview.scrollable;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melsanor.R;
import com.melsanor.business.common.resource.ResourceImageBean;

import imageload.ImageLoadRequestBuilder;

import java.util.Collections;
import java.util.List;

import app.source.AuthGatewayFactory;

import scrollablepicker.ScrollablePickerListener;
import scrollablepicker.ScrollableItemClickListener;

public class ScrollableImageShowPickerAdapter extends RecyclerView.Adapter<ScrollableImageShowPickerAdapter.ViewHolder> implements ScrollableItemClickListener {

    public final List items;
    public final LayoutInflater inflater;
    public final Context context;
    public final int thumbWidth;
    /**
     * overrideWidth and overrideHeight apply to the image request and the cell height only when
     * positive.
     */
    public final int overrideWidth;
    public final int overrideHeight;

    public ScrollablePickerListener pickerListener;

    public ScrollableImageShowPickerAdapter(Context context, int oneSpanCount, int imageWidth, int imageHeight, List dataList) {
        this.context = context;
        this.thumbWidth = oneSpanCount;
        this.items = dataList;
        this.overrideWidth = imageWidth;
        this.overrideHeight = imageHeight;

        inflater = LayoutInflater.from(context);
        // Stable IDs must be enabled before the adapter is attached to a RecyclerView; getItemId
        // supplies them.
        setHasStableIds(true);
    }

    @Override
    public void onItemClick(int position) {
        // getLayoutPosition can return NO_POSITION (-1) while a cell is being removed, and this
        // range check drops that case.
        if (pickerListener != null && position >= 0 && position < items.size()) { // 防止越界
            pickerListener.onPreview(items, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        ResourceImageBean item = (ResourceImageBean) items.get(position);
        // The ID comes from resource_id first, then from localPath, as a String hash code widened
        // to long. A null entry, or a bean with neither value, gets NO_ID.
        if (item == null) return RecyclerView.NO_ID;

        // 用 resource_id 或 localPath 的 hashCode 作为稳定 ID
        if (!TextUtils.isEmpty(item.resource_id)) {
            return item.resource_id.hashCode();
        } else if (!TextUtils.isEmpty(item.localPath)) {
            return item.localPath.hashCode();
        }
        return RecyclerView.NO_ID;
    }

    /**
     * 移动图片位置
     * @param fromPosition 移动前资源的位置
     * @param toPosition 移动后资源的位置
     */
    public void moveItem(int fromPosition, int toPosition) {
        // Out-of-range or equal positions are ignored, and no notification is sent.
        if (fromPosition < 0 || toPosition < 0 ||
                fromPosition >= items.size() || toPosition >= items.size() ||
                fromPosition == toPosition) {
            return;
        }

        // 核心：将 items 中的资源移动到目标位置
        items.add(toPosition, items.remove(fromPosition));

        // 通知 RecyclerView 更新
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The context must be an Activity because of the cast for getUrl. thumbWidth holds the
        // per-row count passed to the constructor.
        ResourceImageBean resource = (ResourceImageBean) items.get(position);

        // 使用ImageLoadRequestBuilder
        ImageLoadRequestBuilder builder = new ImageLoadRequestBuilder()
                .setContext(context)
                .setTransformation(new CenterCrop())
                .setDiskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .setUrl(resource.getUrl((Activity) context, thumbWidth))
                .setTarget(holder.imageView);

        // 宽高均有效时才设置
        if (overrideWidth > 0 && overrideHeight > 0) {
            // Both sizes must be positive; otherwise no size is set on the request.
            builder.setWidth(overrideWidth).setHeight(overrideHeight);
        }

        AuthGatewayFactory.create().load(builder);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 加载子item布局
        View view = inflater.inflate(R.layout.adapter_homework_img_pick, parent, false);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && overrideHeight > 0){
            // When overrideHeight is positive, each cell's height is forced to it, whatever the
            // inflated layout specifies.
            layoutParams.height = overrideHeight;
        }

        return new ViewHolder(view, ScrollableImageShowPickerAdapter.this);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.imageView != null) {
            // Cancels any pending load into this ImageView and releases its image before the
            // holder is reused for another position.
            Glide.with(context).clear(holder.imageView);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ScrollableItemClickListener clickListener;
        public ImageView imageView;

        public ViewHolder(View view, ScrollableItemClickListener listener) {
            super(view);
            this.clickListener = listener;
            imageView = (ImageView) view.findViewById(R.id.iv_pic);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each holder reports its layout position to the adapter's onItemClick.
            clickListener.onItemClick(getLayoutPosition());
        }
    }

    public void setPickerListener(ScrollablePickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }
}
