/*
 * Binds satisfaction comments into RecyclerView rows, each showing the commenter's avatar and
 * name, a relative time, a star rating, the comment text and, optionally, a session link.
 * onCreateItemViewHolder inflates the row layout and onBindItem casts the holder before handing it
 * to bindComment. Tapping the session line opens that session through ActivityNavigator. The
 * navigator receives the adapter's current group, which is read when the tap happens.
 */
package com.melsanor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.model.GroupData;
import com.melsanor.model.SatisfyComment;
import com.melsanor.support.ui.IRatingBar;
import com.melsanor.util.ActivityNavigator;

import app.common.TimeFormat;

/**
 * 评价
 *
 */
public class SatisfyCommentAdapter extends BaseRecyclerViewAdapter<SatisfyComment> {

    /**
     * Fixed at construction; it decides for every row whether the session line is shown and made
     * clickable.
     */
    public final boolean showSession;
    /**
     * Read by SessionClickListener at click time, so a later setGroup also affects rows that are
     * already bound.
     */
    public GroupData group;

    public int selectedIndex;

    public RecyclerView.Adapter wrappedAdapter;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public SatisfyCommentAdapter(BaseActivity activity, RecyclerView recyclerView, boolean showSession, GroupData group) {
        super(activity, recyclerView);
        this.showSession = showSession;
        this.group = group;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        SatisfyComment comment = items.get(position);
        // The cast holds because onCreateItemViewHolder always returns a SatisfyCommentViewHolder.
        bindComment((SatisfyCommentViewHolder) holder, position, comment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    /**
     * A null comment leaves the recycled holder showing whatever it was last bound to.
     */
    public void bindComment(final SatisfyCommentViewHolder holder, final int position, final SatisfyComment comment) {
        if (comment != null) {
            // Only a comment whose is_anonymous is exactly "0" and that has student_info uses the
            // student's own picture and nickname, each falling back to the comment's values when
            // empty. Any other is_anonymous value, including null, takes the else branch.
            if ("0".equals(comment.is_anonymous) && comment.student_info != null) {
                holder.avatar.setAvatarWithMedal(TextUtils.isEmpty(comment.student_info.headimgurl) ? comment.getImageUrl() : comment.student_info.headimgurl,
                        NumberUtil.parseInt(comment.student_id), comment.getLevel(), comment.isShowAchievement());
                holder.name.setName(TextUtils.isEmpty(comment.student_info.nickname) ? comment.getName(activity) : comment.student_info.nickname);
            } else {
                holder.avatar.setAvatarWithMedal(comment.getImageUrl(), NumberUtil.parseInt(comment.student_id),
                        comment.getLevel(), comment.isShowAchievement());
                holder.name.setName(comment.getName(activity));
            }
            holder.name.setIconResourceIf(comment.getMedalRId(), comment.isShowAchievement());
            // create_time holds seconds and is multiplied by 1000 to get milliseconds; for example
            // "1500" becomes 1500000.
            holder.time.setText(TimeFormat.formatRelativeTime(activity, NumberUtil.parseLong(comment.create_time) * 1000));
            holder.ratingBar.setRating(NumberUtil.parseFloat(comment.star));
            holder.comment.setText(comment.extend);
            // Visibility is set on every bind because holders are reused between rows with
            // different data.
            holder.session.setVisibility(showSession ? View.VISIBLE : View.GONE);
            if (showSession) {
                holder.session.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.satisfy_comment_session_title, comment.session_index, comment.session_title));
                holder.session.setOnClickListener(new SessionClickListener(comment));
            }
        }
    }

    /**
     * One listener is created per bind and captures that row's comment, so a recycled view
     * navigates to the comment it currently displays.
     */
    public final class SessionClickListener implements View.OnClickListener {

        public final SatisfyComment comment;

        public SessionClickListener(SatisfyComment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            // session type 7 is used when the comment carries no session type
            ActivityNavigator.goSessionShowByType(activity, group,
                    comment.session_id, comment.session_type == null ? 7 : NumberUtil.parseInt(comment.session_type), false);
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is still
     * passed so the layout params resolve.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View mySatisfyCommentView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_tiny_session_satisfy_comment, parent, false);
        return new SatisfyCommentViewHolder(mySatisfyCommentView);
    }

    public static class SatisfyCommentViewHolder extends RecyclerView.ViewHolder {

        public final AvatarLayout avatar;
        public final NameLayout name;
        public final TextView time;
        public final IRatingBar ratingBar;
        public final TextView comment;
        public final TextView session;

        /**
         * Each id must exist in the row layout; the field types are inferred through
         * findViewById's generic return.
         */
        public SatisfyCommentViewHolder(View v) {
            super(v);
            avatar = v.findViewById(R.id.iv_avatar);
            name = v.findViewById(R.id.tv_name);
            time = v.findViewById(R.id.tv_time);
            ratingBar = v.findViewById(R.id.v_rating);
            comment = v.findViewById(R.id.tv_comment);
            session = v.findViewById(R.id.tv_session);
        }
    }

    /**
     * Changes the group passed to later session navigations without needing a rebind.
     */
    public void setGroup(GroupData group) {
        this.group = group;
    }

    public void setWrappedAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }
}
