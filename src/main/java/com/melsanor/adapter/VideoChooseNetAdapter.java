/*
 * Lists server video resources for a search screen on top of BaseSearchAdapter, whose items,
 * keyword, highlightColor, inflater and activity fields are used here. This class inflates the row
 * layout and fills the name, creation time and duration for each item.
 */
package com.melsanor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.melsanor.R;
import com.melsanor.bean.ResourceVideoBean;

public class VideoChooseNetAdapter extends BaseSearchAdapter<ResourceVideoBean> {

    public VideoChooseNetAdapter(BaseActivity activity, RecyclerView view) {
        super(activity, view);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Items are cast to ResourceVideoBean, so the base list must hold only that type.
        ResourceVideoBean video = (ResourceVideoBean) items.get(position);

        VideoViewHolder videoHolder = (VideoViewHolder) holder;

        String title = video.getWholeName();
        // With an empty or null keyword the title is shown plainly. Otherwise EditTextUtil marks
        // the keyword in the title with highlightColor.
        if (TextUtils.isEmpty(keyword)) {
            videoHolder.nameView.setText(title);
        } else {
            EditTextUtil.setKeyWordLink(videoHolder.nameView, title, keyword, highlightColor);
        }

        // Creation time formatting is delegated to the bean, which receives the activity for the
        // conversion.
        videoHolder.timeView.setText(video.getFormatCreateTime(activity));
        videoHolder.durationView.setText(video.getDuration());
    }

    /**
     * 网络视频
     *
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public final TextView timeView;
        public final TextView nameView;
        public final TextView durationView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            durationView = itemView.findViewById(R.id.tv_duration);
        }
    }
}
