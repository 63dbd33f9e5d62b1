/*
 * Sticker message row. It resolves the image address through StickerCatalog from the message's
 * catalog, chartlet and URL, then loads it into the sticker view through a newly created image
 * gateway with disk caching turned off. Data that is not a MsgSticker is skipped.
 */
package com.melsanor.activity.im.pm.adapter.item;

import app.config.StickerCatalog;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsanor.R;
import com.melsanor.activity.im.pm.bean.MsgSticker;

import imageload.ImageLoadRequestBuilder;

import app.source.AuthGatewayFactory;

/**
 * 表情消息
 */
public class MsgStickerItem extends MsgBaseItem {

    public ImageView stickerView;

    public MsgStickerItem(RecyclerView.Adapter adapterContainer, ViewGroup viewGroup) {
        super(adapterContainer, viewGroup);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.adapter_msg_sticker;
    }

    @Override
    public void findContentViews() {
        stickerView = (ImageView) findViewById(R.id.iv_message_sticker);
    }

    @Override
    public void bindContent() {
        if (!(data instanceof MsgSticker)) {
            return;
        }

        // Each bind creates its own gateway. DiskCacheStrategy.NONE means Glide neither writes nor
        // reads a disk copy of the sticker.
        AuthGatewayFactory.create().submitTask(new ImageLoadRequestBuilder()
                .setContext(activity)
                .setUrl(StickerCatalog.getInstance().getLocalizedText(((MsgSticker) data).getCatalog(), ((MsgSticker) data).getChartlet(), ((MsgSticker) data).getUrl()))
                .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                .setTarget(stickerView));
    }
}
