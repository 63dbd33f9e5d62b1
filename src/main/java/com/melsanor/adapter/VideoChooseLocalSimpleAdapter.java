/*
 * Shows local videos as a grid of square cells, with an optional header view at position 0, and
 * reports a tapped video to a VideoChooseActivity host. The videos sit in one raw list that
 * setVideos replaces and prependVideos grows at the front, both ending in a full refresh. While a
 * header is set, every content position is shifted by one.
 */
package com.melsanor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.melsanor.R;
import com.melsanor.activity.session.tiny.edit.VideoChooseActivity;
import com.melsanor.media.pick.VideoInfo2;
import com.melsanor.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.TimeFormat;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

/**
 * 本地目录  Adapter
 *  选择视频
 *
 */
public class VideoChooseLocalSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Elements are cast to VideoInfo when bound. The list is never null after construction or
	 * setVideos.
	 */
	public List videos;

    public final Activity activity;
    /**
     * Four square cells per row: on a 1080 px short side, with 4 dp equal to 12 px, each cell is
     * (1080 - 12) / 4 = 267 px.
     */
    public final int itemSize;
    public final boolean multiSelect;

	/**
	 * When non-null it adds a row at position 0 that wraps this exact view.
	 */
	public View headerView;
	/**
     * @param multiSelect 是否多选
     *
     */
	public VideoChooseLocalSimpleAdapter(Activity activity, boolean multiSelect) {
        this.activity = activity;
        this.multiSelect = multiSelect;

        //设置正方形图片
        this.itemSize = (ScreenUtil.getScreenMinSize() - DensityUtils.dpToPx(activity, 4.0F))/4;
        videos = new ArrayList<>();
    }

    public class VideoClickListener implements View.OnClickListener {

        @NonNull
        public final VideoInfo video;

        public VideoClickListener(@NonNull VideoInfo video) {
            this.video = video;
        }

        @Override
        public void onClick(View v) {
            // Hosts other than VideoChooseActivity get no reaction to taps. The selection is
            // passed as a VideoInfo2 built from the path, size, duration and name.
            if (activity instanceof VideoChooseActivity) {
                VideoInfo2 videoInfo2 = new VideoInfo2(video.data, video.size, video.duration, video.videoName);
                ((VideoChooseActivity) activity).onVideoSelected(videoInfo2);
            }
        }
    }

	@Override
	public int getItemCount() {
		// For example, 10 videos plus a header give 11 rows.
		return videos.size() + (hasHeaderView() ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		if (hasHeaderView() && position == 0) {
			return TYPE_HEADER_VIEW;
		} else {
			return TYPE_CONTENT_NORMAL;
		}
	}

    /**
     * 添加视频
     */
    public void prependVideos(List<VideoInfo> data) {
        // contains relies on VideoInfo equality, so videos already listed are skipped, while
        // duplicates inside data itself are kept. New ones go in front in data order, e.g. [B, C]
        // with data [A, B] becomes [A, B, C].
        if (videos == null) {
            videos = new ArrayList<>();
        }
        if (data == null) {
            data = new ArrayList<>();
        }

        List<VideoInfo> newData = new ArrayList<>();
        for (VideoInfo videoInfo : data) {
            boolean contains = videos.contains(videoInfo);
            if (!contains) {
                newData.add(videoInfo);
            }
        }
        videos.addAll(0, newData);
        // Passing the same list back triggers the refresh.
        setVideos(videos);
    }

	public View getHeaderView() {
		return headerView;
	}

	public boolean hasHeaderView() {
		return headerView != null;
	}

	public void setVideos(@Nullable List videos) {
		this.videos = videos == null ? new ArrayList<>() : videos;
		notifyDataSetChanged();
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		notifyDataSetChanged();
	}

	/**
	 * 绑定数据
     *
     */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		if (type == TYPE_HEADER_VIEW) {
			return;
		}

		// Removes the header offset, so with a header, position 1 maps to video 0.
		int realPos = (hasHeaderView() ? position - 1 : position);
		ContentViewHolder holder1 = ((ContentViewHolder)holder);
		// The duration is in milliseconds and is divided by 1000 before formatting, e.g. 95,500
		// becomes 95 seconds.
		VideoInfo video = (VideoInfo) videos.get(realPos);
		//显示视频时间
		holder1.durationText.setText(TimeFormat.formatDurationMinutes((int)(video.duration / 1000L)));
        // Loading through the application context ties the Glide request to the app rather than
        // the activity lifecycle. The grey shape shows while loading and on error.
        RequestBuilder builder = Glide.with(activity.getApplicationContext()).load(video.uri).centerCrop()
            .placeholder(R.drawable.shape_grey3)
            .error(R.drawable.shape_grey3);
        // 添加视频封面
        builder.into(holder1.thumbnail);
        // A new listener is attached on each bind so a recycled cell reports the video it
        // currently shows.
        holder1.rippleView.setOnClickListener(new VideoClickListener(video));
	}

    private static final int TYPE_CONTENT_NORMAL = 2;
    private static final int TYPE_HEADER_VIEW = 1;

    @NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER_VIEW) {
			return new RecyclerView.ViewHolder(headerView) {};
		}

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_choose_local_content, parent, false);
		// Forces the cell to the precomputed square size regardless of the layout XML.
		view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
		return new ContentViewHolder(view);
	}

	public static final class ContentViewHolder extends RecyclerView.ViewHolder {

		public ImageView thumbnail;
		public TextView durationText;
		public View rippleView;

		public ContentViewHolder (View itemView) {
			super(itemView);
			thumbnail =  itemView.findViewById(R.id.iv_photo);
			durationText =  itemView.findViewById(R.id.tv_duration);
			rippleView = itemView.findViewById(R.id.v_ripple);
		}
	}
}
