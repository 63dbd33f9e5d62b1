/*
 * A generic RecyclerView adapter base for rule-style rows that are either text or an image. items
 * stays null until setItems, which reports a full data change. onCreateViewHolder inflates a text
 * row for view type 1 and an image row for type 2; any other type is passed to ActivityResolver.
 * Binding is empty here, and loadImage is a helper that loads a URL top-cropped into an ImageView.
 */
package com.melsanor.business.common.ai.business.homework.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsanor.business.common.R;

import app.dialog3.ActivityResolver;
import app.source.AuthGatewayFactory;

import imageload.ImageLoadRequestBuilder;
import imageload.LoadListener;
import imageload.TopCropTransformation;

import java.util.List;

public class CommonFloatViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * These values choose the holder in onCreateViewHolder. getItemViewType is not overridden
     * here, so it returns 0 and takes the default branch unless a subclass returns 1 or 2.
     */
    public final int txtViewType = 1;
    public final int imgViewType = 2;
    /**
     * Null until setItems is called; getItemCount then reports 0.
     */
    public List<T> items;

    public CommonFloatViewAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case txtViewType:
                return new ItemTxt(inflater.inflate(R.layout.item_homework_rules_txt, parent, false));
            case imgViewType:
                return createImageHolder(parent);
            default:
                // Every other type, including the default 0, is handed to ActivityResolver with
                // the activity and 0.
                return ActivityResolver.createViewHolder(this.activity, 0);
        }
    }

    /**
     * Binds nothing, so rows show only what their inflated layouts contain unless a subclass
     * overrides this.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    public class ItemTxt extends RecyclerView.ViewHolder {
        public TextView textView;

        public ItemTxt(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
        }
    }

    public class ItemImg extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ItemImg(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_url);
        }
    }

    /**
     * A separate public method, so the image holder can be created from outside onCreateViewHolder
     * too.
     */
    public ItemImg createImageHolder(ViewGroup parent) {
        return new ItemImg(inflater.inflate(R.layout.item_homework_rules_img, parent, false));
    }

    /**
     * Top-crops the image and caches it on disk; both listener methods return false and take no
     * other action.
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        AuthGatewayFactory.create().display(
                new ImageLoadRequestBuilder()
                        .context(context)
                        .url(url)
                        .setTransformation(new TopCropTransformation())
                        .cacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new LoadListener<Drawable>() {

                            @Override
                            public boolean onFailed(Exception e, String model) {
                                return false;
                            }

                            @Override
                            public boolean onSuccess(Drawable resource, String model) {
                                return false;
                            }
                        })
                        .into(imageView)
        );
    }

    /**
     * Takes a raw List and stores it unchecked, then redraws every row; passing null makes the
     * list show empty.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
