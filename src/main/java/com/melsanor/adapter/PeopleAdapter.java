/*
 * Binds People entries into rows: an avatar with a medal, a name with an optional icon, an
 * optional time, and an optional arrow with click handling. Two final flags set at construction
 * decide, for every row, whether the time is shown and whether rows are clickable. Clicks go to
 * the ItemClickListener given through setListener. The items list and the activity come from
 * BaseRecyclerViewAdapter.
 */
package com.melsanor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.model.People;

/**
 * 说明：人员列表适配器
 */
public class PeopleAdapter extends BaseRecyclerViewAdapter<People> {

    public final boolean showTime;
    public final boolean clickable;
    public ItemClickListener listener;

    public PeopleAdapter(BaseActivity activity, RecyclerView recyclerView, boolean showTime) {
        // Rows are not clickable unless the four-argument constructor asks for it.
        this(activity, recyclerView, showTime, false);
    }

    public PeopleAdapter(BaseActivity activity, RecyclerView recyclerView, boolean showTime, boolean clickable) {
        super(activity, recyclerView);
        this.showTime = showTime;
        this.clickable = clickable;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
        People people = items.get(position);

        // A null entry returns before any view of the row is touched.
        if (people == null) return;

        // 头像
        resultViewHolder.avatarLayout.setAvatarWithMedal(people.getAvatar(activity), NumberUtil.parseInt(people.getStudentId()), people.getLevel(), people.isShowAchievement());
        // 姓名
        resultViewHolder.nameLayout.setName(people.getName(activity));
        resultViewHolder.nameLayout.setIconResourceIf(people.getMedalRId(),people.isShowAchievement());
        // 时间
        if (showTime) {
            // With showTime on, an empty time makes the view INVISIBLE, so it still takes its
            // space. With showTime off, the view is GONE and takes no space.
            String time = people.getTime(activity);
            if (TextUtils.isEmpty(time)) {
                resultViewHolder.timeView.setVisibility(View.INVISIBLE);
            } else {
                resultViewHolder.timeView.setVisibility(View.VISIBLE);
                resultViewHolder.timeView.setText(time);
            }
        } else {
            resultViewHolder.timeView.setVisibility(View.GONE);
        }

        // 是否可点击
        if (clickable) {
            // Each bind sets a new click listener that holds this position and person. The
            // adapter's listener field is read only at click time, so setListener may be called
            // after binding.
            resultViewHolder.arrowView.setVisibility(View.VISIBLE);
            resultViewHolder.itemView.setEnabled(true);
            resultViewHolder.itemView.setOnClickListener(new PeopleClickListener(position, people));
        } else {
            resultViewHolder.arrowView.setVisibility(View.GONE);
            // Rows that are not clickable are disabled and show no arrow.
            resultViewHolder.itemView.setEnabled(false);
        }

    }

    /**
     * 设置点击监听
     */
    public void setListener(ItemClickListener l) {
        this.listener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_people, parent, false);
        return new ResultViewHolder(view);
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder {

        public AvatarLayout avatarLayout;
        public NameLayout nameLayout;
        public TextView timeView;
        public ImageView arrowView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            avatarLayout = itemView.findViewById(R.id.iv_avatar);
            nameLayout = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            arrowView = itemView.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * A non-static inner class, so it reads the adapter's current listener. Its position is the
     * one from the last bind.
     */
    public class PeopleClickListener implements View.OnClickListener {

        public final int position;
        public final People people;

        public PeopleClickListener(int position, People people) {
            this.position = position;
            this.people = people;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a click does nothing.
            if (listener != null) {
                listener.onItemClick(position, people);
            }
        }
    }

    public interface ItemClickListener {
        /**
         * 点击选项
         *  @param position 位置序号
         * @param p        人员
         */
        void onItemClick(int position, People p);
    }
}
