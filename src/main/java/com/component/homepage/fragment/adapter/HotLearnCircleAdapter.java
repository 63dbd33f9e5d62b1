/*
 * Shows learn circles as rows with a cover that has a placeholder, a title, an unread topic badge,
 * member and topic counts, and a "last update" line with a relative day. Count and time fields
 * arrive as strings and are parsed before they are formatted.
 */
package com.component.homepage.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ImageLoader;
import app.common.TimeFormat;

import com.component.homepage.fragment.bean.module.HotLearnCircleInfo;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.view.roundedimageview.RoundedImageView;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.homepage.R;

import group.GroupTextFormatter;

import badge.UnreadBadgeHelper;

public class HotLearnCircleAdapter extends AloneRecycleViewAdapter<HotLearnCircleInfo> {

    /**
     * The default row layout, kept by the load-more constructor; the other constructor replaces it
     * with the caller's layout.
     */
    public int layoutId = R.layout.homepage_hot_learncircle_list_item;

    public HotLearnCircleAdapter(BaseActivity activity, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        super(activity, recyclerView, onLoadMoreListener);
    }

    public HotLearnCircleAdapter(BaseActivity activity, RecyclerView recyclerView, boolean showFooter, int layoutId) {
        super(activity, recyclerView, showFooter);

        this.layoutId = layoutId;

    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        ((HotLearnCircleHolder) holder).bind( getItems().get(position));
    }

    /**
     * 创建 viewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        return new HotLearnCircleHolder(view);
    }


    public static class HotLearnCircleHolder extends RecyclerView.ViewHolder {


        //视图
        public View unreadContainer;
        public TextView unreadCountView;
        public RoundedImageView coverView;
        public TextView nameView;
        public TextView memberCountView;
        public TextView subjectCountView;
        public TextView updateTimeView;

        //数据
        public HotLearnCircleInfo info;


        public HotLearnCircleHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            unreadCountView = itemView.findViewById(R.id.tv_unread_count);
            unreadContainer = itemView.findViewById(R.id.l_unread_count);
            coverView = itemView.findViewById(R.id.iv_url);
            nameView = itemView.findViewById(R.id.tv_name);
            memberCountView = itemView.findViewById(R.id.tv_member_count);
            subjectCountView = itemView.findViewById(R.id.tv_subject_count);
            updateTimeView = itemView.findViewById(R.id.tv_update_time);


        }

        public void bind(HotLearnCircleInfo info) {
            this.info = info;
            if (info != null) {

                ImageLoader.loadImageWithPlaceholder(coverView, info.coverUrl, R.drawable.image_learn_circle_placeholder);

                nameView.setText(info.title);


                int topicUnreadCount = NumberUtil.parseInt(info.topicUnreadCount);                //更新未读主题数
                // The parsed count and both badge views go to UnreadBadgeHelper, which decides how
                // the badge appears.
                UnreadBadgeHelper.updateUnreadBadge(topicUnreadCount, unreadCountView, unreadContainer);


                int memberCount = NumberUtil.parseInt(info.memberAllCount);
                String memberStr = GroupTextFormatter.formatMemberCount(memberCountView.getContext(), memberCount);
                memberCountView.setText(memberStr);

                int subjectCount = NumberUtil.parseInt(info.topicAllCount);
                // Formatted with the member view's context; both views belong to the same item
                // view.
                String subjectStr = GroupTextFormatter.formatSubjectCount(memberCountView.getContext(), subjectCount);
                subjectCountView.setText(subjectStr);

                // updateTime is in seconds, and multiplying by 1000 gives the milliseconds
                // formatDayRelative takes; for example, "3600" becomes 3600000.
                long updateTime = NumberUtil.parseLong(info.updateTime) * 1000L;
                String relativeDay = TimeFormat.formatDayRelative(updateTimeView.getContext(), updateTime);
                // The label is read from the top context rather than the row's context, then
                // joined to the relative day with one space.
                String updateTimeStr = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.last_update) + " " + relativeDay;
                updateTimeView.setText(updateTimeStr);


            }
        }

    }
}
