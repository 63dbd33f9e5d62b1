/*
 * Lays out one RecyclerView in this order: a header, one row per satisfaction score, a spacer, and
 * then, only when there are comments, a comment head, the comment rows and a "watch more" footer.
 * Comment rows are created and bound by a SatisfyCommentAdapter that this adapter owns, so here
 * they only need their positions mapped. The fragment feeds scores through setItems, comments
 * through setComments, and the total comment count through setTotalCount. That count is shown in
 * the comment head and passed on when the full comment list is opened.
 */
package com.melsanor.activity.course.data.satisfaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.course.data.CourseDataActivity;
import com.melsanor.activity.course.data.common.CourseDataViewUtil;
import com.melsanor.adapter.SatisfyCommentAdapter;
import com.melsanor.adapter.TinySessionShowAdapter;
import com.melsanor.model.GroupData;
import com.melsanor.model.SatisfyComment;
import com.melsanor.support.ui.FiveRectProgressBar;
import com.melsanor.util.NavigationUtil;

import java.util.List;
import java.util.Objects;

/**
 * 课程数据-课程满意度
 */
public class CourseDataSatisfactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final CourseDataActivity activity;
    public List items;
    public List commentItems;
    public final SatisfyCommentAdapter commentAdapter;

    /**
     * itemWidth depends on the row count. scoreWidth is the wider of the "not scored" label and a
     * string of nines derived from the scores.
     */
    public int itemWidth;
    public int scoreWidth;
    /**
     * Stays 0 until the fragment's comment request reports list_total_num.
     */
    public int totalCount;

    public CourseDataSatisfactionAdapter(CourseDataActivity activity, RecyclerView recyclerView, List items) {
        this.activity = activity;
        this.items = items;
        // The comment adapter is set up with this adapter as its wrapper before any comment row
        // exists, so comment holders can be created from onCreateViewHolder.
        this.commentAdapter = new SatisfyCommentAdapter(activity, recyclerView, true, null);
        this.commentAdapter.setSelectedIndex(1);
        this.commentAdapter.setWrappedAdapter(this);
        updateMetrics();
    }

    private void updateMetrics() {
        if (this.items == null) {
            return;
        }
        // minScore is folded across every score by minTextLength. buildNines turns the result into
        // a string of nines, and that string is measured.
        int minScore = 0;
        for (Object obj : items) {
            SatisfyScoreItem item = (SatisfyScoreItem) obj;
            minScore = CourseDataViewUtil.minTextLength(minScore,item.score);
        }
        this.itemWidth = CourseDataViewUtil.measureNumberWidth(this.activity,items.size());
        this.scoreWidth = Math.max(
                CourseDataViewUtil.measureTextWidth(this.activity, this.activity.getString(com.melsanor.i18n.R.string.data_not_scored)),
                CourseDataViewUtil.measureTextWidth(this.activity, CourseDataViewUtil.buildNines(minScore)));
    }

    @Override
    public int getItemCount() {
        int size = items == null ? 0 : items.size();
        // The header and the spacer are always counted, so an empty score list gives 2.
        size += 1 + 1; // header + foot

        int commentSize = commentItems == null || commentItems.isEmpty() ? 0 : commentItems.size();
        if (commentSize > 0) {
            // The comment section adds its head and foot around the comments. For example, 3
            // scores and 2 comments give 3 + 2 + 2 + 2 = 9 positions.
            size += commentSize + 1 + 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1; // header
        }
        // Worked layout for 3 scores and 2 comments: 0 is the header, 1–3 are scores, 4 is the
        // spacer (type 6), 5 is the comment head, 6–7 are comments, and 8 is the comment foot.
        // Without comments, position 4 is the last position and is the spacer.
        int dataSize = items == null ? 0 : items.size();
        if (position <= dataSize) {
            return 2;
        }
        int commentSize = commentItems == null ? 0 : commentItems.size();
        if (commentSize > 0) {
            if (position == 1 + dataSize + 1) {
                return 3; // comment head
            }
            if (position == 1 + dataSize + 1 + commentSize + 1) {
                return 5; // comment foot
            }
            if (position > 1 + dataSize + 1 && position < 1 + dataSize + 1 + commentSize + 1) {
                return 4; // comment
            }
        }
        return 6;
    }

    public final void bindChart(FiveRectViewHolder holder, int dataPosition) {
        SatisfyScoreItem item = (SatisfyScoreItem) items.get(dataPosition);
        CourseDataViewUtil.bindChartItem(this.activity, holder, dataPosition, item, this.itemWidth,this.scoreWidth);
        String scoreStr = item.score;
        // A null score is passed to the bar as -1.0F. Any other string goes through
        // NumberUtil.parseFloat.
        float score = scoreStr == null ? -1.0F : NumberUtil.parseFloat(scoreStr);
        holder.progressBar.setProgress(score);
    }

    public final void openAllComments(View view) {
        // Opens the full comment list only when the activity has group data with groupInfo, and
        // passes along the stored totalCount.
        GroupData groupData = activity.getGroupData();
        if (groupData != null && groupData.groupInfo != null) {
            NavigationUtil.goTinySatisfyList(activity, true, groupData, groupData.groupInfo.groupId, true, this.totalCount, 0);
        }
    }

    public void setItems(List items) {
        this.items = items;
        updateMetrics();
        notifyDataSetChanged();
    }

    public void setGroupData(GroupData groupData) {
        if (this.commentAdapter != null) {
            this.commentAdapter.setGroup(groupData);
        }
    }

    public void setComments(List comments) {
        this.commentItems = comments;
        // The comments are kept here for position math and handed to commentAdapter for binding,
        // then every row is refreshed.
        this.commentAdapter.setItems(this.commentItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                break;
            case 2:
                bindChart((FiveRectViewHolder) holder, position - 1);
                break;
            case 3: // comment head
                ((SatisfyHeadViewHolder) holder).satisfyView.setText(this.activity.getString(com.melsanor.i18n.R.string.satisfy_list_title2, NumberUtil.formatNumber(this.totalCount, LanguageUtil.isLanguageChina())));
                break;
            case 4: // comment
                int dataSize = items == null ? 0 : items.size();
                // Subtracting 3 accounts for the header, the spacer and the comment head. With 3
                // scores, position 6 gives comment 0 and position 7 gives comment 1.
                int commentPosition = position - 3 - dataSize;
                this.commentAdapter.bindComment((SatisfyCommentAdapter.SatisfyCommentViewHolder) holder, commentPosition, (SatisfyComment) commentItems.get(commentPosition));
                break;
            case 5: // comment foot
            case 6:
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new NormalHeadViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.adapter_course_data_normal_head, parent, false));
            case 2:
                return new FiveRectViewHolder(CourseDataViewUtil.inflateChartItem(parent));
            case 3: // comment head
                return new SatisfyHeadViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.adapter_tiny_course_satisfy_head, parent, false));
            case 4: // comment
                // The holder comes from commentAdapter, so bindComment later receives its own
                // holder type.
                return commentAdapter.createViewHolder(parent);
            case 5: // comment foot
                View commentFootView = LayoutInflater.from(activity).inflate(R.layout.adapter_tiny_course_satisfy_foot, parent, false);
                TextView tvWatchMore = commentFootView.findViewById(R.id.tv_watch_more);
                tvWatchMore.setText(activity.getString(com.melsanor.i18n.R.string.watch_more));
                // The whole footer view is clickable and opens the full comment list.
                commentFootView.setOnClickListener(this::openAllComments);
                return new TinySessionShowAdapter.FootViewHolder(commentFootView);
            case 6:
                View footerView = new View(this.activity);
                footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelOffset(com.melsanor.support.ui.R.dimen.spacing_large)));
                return new RecyclerView.ViewHolder(footerView) {
                };
            default:
                // An unknown view type throws NullPointerException here instead of returning null.
                return Objects.requireNonNull(null);
        }
    }

    /**
     * Does not notify the adapter. The new value appears on the next bind, which the fragment
     * triggers right after by calling setComments.
     */
    public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
    }

    public static class NormalHeadViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public NormalHeadViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            // The title is fixed when the holder is created, and case 1 of onBindViewHolder binds
            // nothing.
            this.titleView.setText(itemView.getContext().getString(com.melsanor.i18n.R.string.tiny_course_satisfaction_title));
        }
    }

    public static class FiveRectViewHolder extends CourseDataViewUtil.ChartItemBaseViewHolder {
        public FiveRectProgressBar progressBar;

        public FiveRectViewHolder(View itemView) {
            super(itemView);
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.adapter_course_data_chart_item_satisfaction, progressLayout, true);
            progressBar = itemView.findViewById(R.id.v_progress);

        }
    }

    public static class SatisfyHeadViewHolder extends RecyclerView.ViewHolder {
        public TextView satisfyView;

        public SatisfyHeadViewHolder(View itemView) {
            super(itemView);
            this.satisfyView = itemView.findViewById(R.id.tv_satisfy);
        }
    }
}
