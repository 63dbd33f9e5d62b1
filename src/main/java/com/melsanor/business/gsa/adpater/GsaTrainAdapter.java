/*
 * Shows training rule entries as text rows or image rows on top of CommonFloatViewAdapter, with
 * image thumbnails forced to 16:9. Tapping an image, at most once per second, turns every image
 * entry into an ImageInfo in list order and opens them in the controller's preview at the tapped
 * entry while hiding the bottom area. The camera view is always shrunk in portrait and toggled
 * between normal and small in landscape.
 */
package com.melsanor.business.gsa.adpater;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.business.common.ai.business.homework.adapter.CommonFloatViewAdapter;
import com.melsanor.business.common.ai.business.homework.bean.ImageInfo;
import com.melsanor.business.gsa.bean.GsaTranRulesBean;
import com.melsanor.support.log.UMULog;
import app.dialog3.ActivityResolver;
import app.dialog3.ClickThrottle;
import countdown.CountDownContainer;
import app.util.screen.ScreenUtil;

import java.util.ArrayList;

public class GsaTrainAdapter extends CommonFloatViewAdapter<GsaTranRulesBean> {
    /**
     * Holds the screen's status objects (bottom area, preview, cancel button, camera zone) that
     * the image click handler updates.
     */
    private CountDownContainer controller;

    public GsaTrainAdapter(Activity activity, CountDownContainer controller) {
        super(activity);
        this.controller = controller;
    }

    @Override
    public int getItemViewType(int position) {
        // itemType 1 and 2 are passed through as view types; any other value yields -1, which
        // onBindViewHolder leaves unbound.
        GsaTranRulesBean item = items.get(position);
        // 1: 文本, 2: 图片
        switch (item.itemType) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
        }

        return -1;
    }

    @Override
    public ItemImg createImageHolder(ViewGroup parent) {
        ItemImg holder = super.createImageHolder(parent);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.imageView.getLayoutParams();
        // Forces the thumbnail to a 16:9 box regardless of the inherited layout.
        layoutParams.dimensionRatio = "16:9";
        holder.imageView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GsaTranRulesBean bean = items.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case 1: {
                ItemTxt h = (ItemTxt) holder;
                // A null text still sets an empty string so a recycled row doesn't keep the
                // previous entry's text.
                if (bean.txt != null) {
                    h.textView.setText(bean.txt);
                } else {
                    h.textView.setText("");
                }
                break;
            }
            case 2: {
                ItemImg h = (ItemImg) holder;
                // A non-null imgUrl enables both loading the thumbnail URL and the preview click
                // handler.
                if (bean.imgUrl != null) {
                    loadImage(activity, bean.imgThumbUrl, h.imageView);
                    h.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps less than 1000ms apart are dropped and only logged.
                            if (!ClickThrottle.canClick(this, 1000)) {
                                UMULog.d("!ReClickMonitor.canClick(this, 1000)");
                                return;
                            }
                            ArrayList imgDatas = collectImageInfos();
                            // The index is found with indexOf on a freshly built ImageInfo, so it
                            // matches only through ImageInfo's equals; the list holds image
                            // entries only, so it can differ from the adapter position.
                            int index = imgDatas.indexOf(toImageInfo(bean));
                            if (ScreenUtil.isPortrait(ActivityResolver.getActivity(holder.itemView.getContext()))) {
                                // 竖屏
                                controller.bottomStatus.setVisibility("gone");
                                controller.previewStatus.show(imgDatas, index, false);
                                controller.cancelStatus.setVisible(true);
                                // The portrait preview always shrinks the camera to its small corner view.
                                controller.mediaZoneStatus.setScaleToSmall();
                            } else {
                                controller.bottomStatus.setVisibility("gone");
                                controller.previewStatus.show(imgDatas, index, false);
                                // Landscape toggles the camera between its normal and its small
                                // corner view.
                                if (controller.mediaZoneStatus.isScaleToNormal()) {
                                    controller.mediaZoneStatus.setScaleToSmall();
                                } else {
                                    controller.mediaZoneStatus.setScaleToNormal();
                                }
                            }
                        }
                    });
                } else {
                    // Clears the image and the handler so a recycled row shows nothing and ignores
                    // taps.
                    h.imageView.setImageDrawable(null);
                    h.imageView.setOnClickListener(null);
                }
                break;
            }
        }
    }

    private ArrayList collectImageInfos() {
        ArrayList<ImageInfo> imgDatas = new ArrayList<ImageInfo>();
        for (GsaTranRulesBean sampleBean : items) {
            // Only image entries, in adapter order, go into the preview list.
            if (sampleBean.itemType == 2) {
                imgDatas.add(toImageInfo(sampleBean));
            }
        }
        return imgDatas;
    }

    public final ImageInfo toImageInfo(GsaTranRulesBean bean) {
        ImageInfo info = new ImageInfo();
        // A null bean yields an ImageInfo with no URLs set and showRaw left at its default.
        if (bean != null) {
            info.setRawUrl(bean.imgUrl);
            info.setThumbUrl(bean.imgThumbUrl);
            // Asks the preview to show the full-size image rather than the thumbnail.
            info.showRaw = true;
        }
        return info;
    }
}
