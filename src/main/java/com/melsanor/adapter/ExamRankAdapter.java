/*
 * Shows exam rankings, one row per ExamRankItem with rank, avatar, name, time and score.
 * onCreateItemViewHolder inflates a single row layout whatever the view type, and ResultViewHolder
 * looks up its views once. onBindItem copies an item's values into those views, reading avatar,
 * name and time through the activity.
 */
package com.melsanor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.bean.ExamRankItem;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.view.RankView;

public class ExamRankAdapter extends BaseRecyclerViewAdapter<ExamRankItem> {

    public ExamRankAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, int position) {
        ResultViewHolder holder = (ResultViewHolder) viewHolder;
        // position indexes items directly; a null entry returns before any view is touched.
        ExamRankItem item = items.get(position);
        if (item == null) {
            return;
        }
        holder.rankView.setRank(item.getRank());
        // The student id string is parsed to an int for the avatar view.
        holder.avatarView.setAvatarWithMedal(item.getAvatar(activity), NumberUtil.parseInt(item.getStudentId()), item.getLevel(), item.isShowAchievement());
        holder.nameView.setName(item.getName(activity));
        holder.nameView.setIconResourceIf(item.getMedalRId(), item.isShowAchievement());
        String time = item.getTime(activity);
        // An empty time makes the view INVISIBLE rather than GONE, so it still takes up its space
        // and the row keeps the same layout.
        if (TextUtils.isEmpty(time)) {
            holder.timeView.setVisibility(View.INVISIBLE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(time);
        }
        holder.scoreView.setText(item.getScore());
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_exam_rank, viewGroup, false);
        return new ResultViewHolder(view);
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        /**
         * 排名
         */
        public RankView rankView;
        /**
         * 头像
         */
        public AvatarLayout avatarView;
        /**
         * 用户名
         */
        public NameLayout nameView;
        /**
         * 时间
         */
        public TextView timeView;
        /**
         * 成绩
         */
        public TextView scoreView;

        /**
         * Views are looked up once here, so onBindItem only sets their values.
         */
        public ResultViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.rv_number);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            scoreView = itemView.findViewById(R.id.tv_score);
        }
    }
}
