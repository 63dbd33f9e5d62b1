/*
 * Feeds a vertical chart of per-item upvote scores to a RecyclerView: a title row, one bar row per
 * ItemScoreLabel, then a blank spacer row. computeSizes scans the list once for the largest score
 * and the widest score label, then measures column widths. Every bar row therefore shares the same
 * widths and is scaled against the same maximum. Swapping lists must go through setItems, so these
 * values are recomputed before the rebind.
 */
package com.melsanor.activity.course.data.upvote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.course.data.CourseDataActivity;
import com.melsanor.activity.course.data.common.CourseDataViewUtil;

import dalnetec.ItemScoreLabel;

import java.util.List;
import java.util.Objects;

public class CourseDataUpvoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final CourseDataActivity activity;
	public List<ItemScoreLabel> items;
	/**
	 * Largest score in items and the denominator of every bar. It is a float so the bar ratio is
	 * computed in floating point.
	 */
	public float maxLikeCount;
	public int itemWidth;
	public int labelWidth;

	public CourseDataUpvoteAdapter(CourseDataActivity activity, List<ItemScoreLabel> items) {
		this.activity = activity;
		this.items = items;
		computeSizes();
	}

	private void computeSizes() {
		// A null list keeps the previous maximum and widths.
		if (null == items) {
			return;
		}
		int maxLabelLength = 0;
		maxLikeCount = 0;
		for (ItemScoreLabel item : items) {
			maxLikeCount = Math.max(maxLikeCount, item.score);
			String label = String.valueOf(item.score);
			maxLabelLength = CourseDataViewUtil.minTextLength(maxLabelLength, label);
		}

		// Widths are measured once per list so all rows line up; itemWidth depends only on how
		// many items there are.
		itemWidth = CourseDataViewUtil.measureNumberWidth(activity, items.size());
		labelWidth = CourseDataViewUtil.measureTextWidth(activity, CourseDataViewUtil.buildNines(maxLabelLength));
	}

	@Override
	public int getItemCount() {
		int itemCount = 0;
		if (null != items) {
			itemCount = items.size();
		}
		// 增加头部以及尾部的空白
		return itemCount + 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With an empty list the count is 2: position 0 is the title, and position 1 fails the
		// middle test (1 <= 0), so it becomes the spacer.
		if (position == 0) {
			// 头部标题
			return 1;
		} else if (position <= getItemCount() - 2) {
			// 主要内容
			return 2;
		} else {
			// 尾部空白
			return 3;
		}
	}

	/**
	 * 创建各种类型的holder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
			case 1:
				View vTitle2 = LayoutInflater.from(activity).inflate(R.layout.adapter_course_data_normal_head, parent, false);
				viewHolder = new TitleViewHolder2(vTitle2);
				break;
			case 2:
				View itemView = CourseDataViewUtil.inflateChartItem(parent);
				viewHolder = new ChartItemViewHolder(itemView);
				break;
			case 3:
				View vBlank = new View(activity);
				vBlank.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelOffset(com.melsanor.support.ui.R.dimen.spacing_large)));
				viewHolder = new RecyclerView.ViewHolder(vBlank) {
				};
				break;
			default:
				break;
		}
		// An unknown view type leaves viewHolder null, so requireNonNull throws
		// NullPointerException rather than handing null to RecyclerView.
		return Objects.requireNonNull(viewHolder);
	}

	/**
	 * 绑定数据到具体类型的holder中
	 */
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		int itemType = getItemViewType(position);
		if (itemType == 2) {
			// Shift by one to skip the title row, so adapter position 1 binds items.get(0).
			bindChartItem((ChartItemViewHolder) holder, position - 1);
		}
	}

	public void setItems(List<ItemScoreLabel> items) {
		this.items = items;
		computeSizes();
		notifyDataSetChanged();
	}

	public final void bindChartItem(ChartItemViewHolder vh, int position) {
		ItemScoreLabel item = items.get(position);

		CourseDataViewUtil.bindChartItem(activity, vh, position, item, itemWidth, labelWidth);

		// 进度条
		final int maxProgress = 100;
		// Maps a score onto 1..100. With maxLikeCount 200, score 50 gives (int)(99*50/200)+1 =
		// 24+1 = 25, and the top score gives 100. If every score is 0, then 0/0 is NaN, which
		// casts to 0, so each bar shows 1.
		int progress = (int) ((float) (maxProgress - 1) * item.score / maxLikeCount) + 1;
		vh.progressBar.setProgress(progress);
		vh.progressBar.setSecondaryProgress(progress);
	}

	public static class ChartItemViewHolder extends CourseDataViewUtil.ChartItemBaseViewHolder {

		public ProgressBar progressBar;

		public ChartItemViewHolder(@NonNull View itemView) {
			super(itemView);
			// Adds the upvote bar layout into the progressLayout inherited from the base holder,
			// then looks up its bar.
			LayoutInflater.from(itemView.getContext())
					.inflate(R.layout.adapter_course_data_chart_item_upvote, progressLayout, true);
			progressBar = itemView.findViewById(R.id.v_progress);
		}
	}

	public static class TitleViewHolder2 extends RecyclerView.ViewHolder {

		public TextView titleView;

		public TitleViewHolder2(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.tv_title);
			titleView.setText(itemView.getContext().getString(com.melsanor.i18n.R.string.tiny_course_upvote_title));
		}
	}
}
