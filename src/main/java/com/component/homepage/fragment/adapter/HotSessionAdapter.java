/*
 * Shows a ranked list of hot sessions, where each row gets a rank badge for its position, a type
 * icon, a title, a participant count, an optional group label and an optional learning-progress
 * tag. The adapter inflates one row layout per item and passes the item and its adapter position
 * to SessionViewHolder.bind, which fills every view of the row from that item. The showGroup flag
 * is copied into each holder when it is created, so it controls the group label for every row the
 * adapter builds.
 */
package com.component.homepage.fragment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.component.homepage.fragment.bean.module.HotSessionInfo;
import com.library.adapter.SuperViewHolder;
import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.homepage.R;
import group.GroupTextFormatter;
import learning.LearningStateHelper;

public class HotSessionAdapter extends AloneRecycleViewAdapter<HotSessionInfo> {
    public SessionListener listener;

    /**
     * Read only in onCreateItemViewHolder, so changing it later affects only holders created
     * afterwards, not rows already on screen.
     */
    public boolean showGroup;

    public HotSessionAdapter(BaseActivity xActivity, RecyclerView recyclerView,
                             boolean loadMoreEnabled, boolean showGroup) {
        super(xActivity, recyclerView, loadMoreEnabled);
        this.showGroup = showGroup;
    }

    /**
     * This constructor leaves showGroup at its default false, so holders created by this adapter
     * hide the group label.
     */
    public HotSessionAdapter(BaseActivity xActivity, RecyclerView recyclerView,
                             OnLoadMoreListener listener) {
        super(xActivity, recyclerView, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.homepage_hot_session_list_item, parent, false);
        return new SessionViewHolder(itemView, showGroup);
    }

    @Override
    public void onBindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter position also serves as the rank, so position 0 gets the first rank badge.
        HotSessionInfo info = getItems().get(position);
        ((SessionViewHolder) holder).bind(info, position);
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    public static class SessionViewHolder extends SuperViewHolder {

        public ImageView rankIcon;
        public ElementIconView typeIcon;
        public TextView nameView;
        public TextView progressView;
        public TextView participateView;
        public TextView groupView;

        public boolean showGroup;

        public SessionViewHolder(@NonNull View itemView, boolean showGroup) {
            super(itemView);
            this.showGroup = showGroup;
            // Views are looked up once here so that bind can reuse them each time the holder is
            // recycled.
            findViews(itemView);
        }

        private void findViews(View rootView) {
            rankIcon = rootView.findViewById(R.id.iv_rank);
            typeIcon = rootView.findViewById(R.id.iv_type);
            nameView = rootView.findViewById(R.id.tv_name);
            progressView = rootView.findViewById(R.id.tv_learning_progress);
            participateView = rootView.findViewById(R.id.tv_participate_count);
            groupView = rootView.findViewById(R.id.tv_group);
            groupView.setEnabled(false);
        }

        public void bind(HotSessionInfo info, int position) {

            // A null item returns before any view is touched, so a recycled holder keeps showing
            // the previous item's content.
            if (info == null) {
                return;
            }

            rankIcon.setImageResource(getRankDrawable(position));
            typeIcon.setType(info.type);
            nameView.setText(info.title);

            // participateNum is converted to an int through NumberUtil before the formatter builds
            // the display string with the group view's context.
            int joinCount = NumberUtil.parseInt(info.participateNum);
            String participate = GroupTextFormatter.formatParticipateCount(groupView.getContext(), joinCount);
            participateView.setText(participate);

            HotGroupInfo groupInfo = info.groupInfo;
            // Visibility depends only on showGroup, and the text below is still set or cleared
            // when the view is hidden.
            groupView.setVisibility(showGroup ? View.VISIBLE : View.GONE);
            // Group text is set only when the title is non-empty. Otherwise groupView's text
            // is cleared.
            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.title)) {
                groupView.setText(GroupTextFormatter.formatGroupTitle(groupView.getContext(), info.groupInfo.title));
            } else {
                groupView.setText("");
            }

            // The progress tag's visibility, background and text all come from
            // LearningStateHelper, based on the same item.
            if (LearningStateHelper.shouldShowProgress(info)) {
                progressView.setVisibility(View.VISIBLE);
                progressView.setBackgroundResource(LearningStateHelper.getProgressBackground(info));
                progressView.setText(LearningStateHelper.getProgressText(info));
            } else {
                progressView.setVisibility(View.GONE);
            }

        }

        /**
         * Maps positions 0 to 9 to the ten rank badges, so position 3 gives ic_rank_4. Any other
         * position falls through to 0, which names no drawable.
         */
        public int getRankDrawable(int position) {
            switch (position) {
                case 0:
                    return R.drawable.ic_rank_1;
                case 1:
                    return R.drawable.ic_rank_2;
                case 2:
                    return R.drawable.ic_rank_3;
                case 3:
                    return R.drawable.ic_rank_4;
                case 4:
                    return R.drawable.ic_rank_5;
                case 5:
                    return R.drawable.ic_rank_6;
                case 6:
                    return R.drawable.ic_rank_7;
                case 7:
                    return R.drawable.ic_rank_8;
                case 8:
                    return R.drawable.ic_rank_9;
                case 9:
                    return R.drawable.ic_rank_10;
            }
            return 0;
        }

    }

    public interface SessionListener {

    }

}
