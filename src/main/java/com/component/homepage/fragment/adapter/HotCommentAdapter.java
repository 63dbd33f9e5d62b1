/*
 * Shows hot comments in a list whose item layout is passed in by the caller, so one holder binds
 * any layout that has the expected view ids. Each bind fills in the author's avatar, name, medal
 * and role, then the relative post time, the text, the like, dislike and reply counts and the
 * title of the comment's group. The name block and the content block are each wrapped in a try, so
 * an exception in the first is printed and the second still runs.
 */
package com.component.homepage.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.TimeFormat;
import app.text2.MedalIconUtils;
import app.text2.RoleNameUtils;
import app.util.screen.DensityUtils;

import com.component.homepage.fragment.bean.module.HotCommentInfo;
import com.component.homepage.fragment.bean.module.UserInfo;
import com.component.homepage.fragment.bean.module.UserMedal;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.homepage.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.CollapseTextView;

import group.GroupTextFormatter;

public class HotCommentAdapter extends AloneRecycleViewAdapter<HotCommentInfo> {

    /**
     * Inflated for every row; it must contain each id looked up in initViews, since findViewById
     * returns null for an id that is absent.
     */
    public int layoutId;

    /**
     * The two constructors choose between a load-more callback and a fixed footer flag; both keep
     * the caller's layout.
     */
    public HotCommentAdapter(BaseActivity activity, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener, int layoutId) {
        super(activity, recyclerView, onLoadMoreListener);
        this.layoutId = layoutId;
    }

    public HotCommentAdapter(BaseActivity activity, RecyclerView recyclerView, boolean showFooter, int layoutId) {
        super(activity, recyclerView, showFooter);

        this.layoutId = layoutId;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        ((HotCommentHolder) holder).bind(position, getItems().get(position));
    }

    /**
     * 创建 viewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        return new HotCommentHolder(view);
    }


    public static class HotCommentHolder extends RecyclerView.ViewHolder {

        public AvatarLayout avatarLayout;
        public NameLayout nameLayout;
        public TextView timeView;
        public CollapseTextView contentView;
        public TextView dislikeCountView;
        public TextView likeCountView;
        public TextView replyCountView;
        public TextView groupView;


        public HotCommentHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }


        private void initViews(View itemView) {
            avatarLayout = itemView.findViewById(R.id.avatar_layout);
            nameLayout = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            dislikeCountView = itemView.findViewById(R.id.tv_dislike_count);
            likeCountView = itemView.findViewById(R.id.tv_like_count);
            replyCountView = itemView.findViewById(R.id.tv_reply_count);
            groupView = itemView.findViewById(R.id.tv_group);

            // Disabled once here and never re-enabled in bind.
            groupView.setEnabled(false);


        }

        public void bind(int position, HotCommentInfo info) {
            if (info != null) {
                UserInfo userInfo = info.userInfo;

                if (null != userInfo) {

                    // showUserLevel counts as 0 when it cannot be parsed, so only a value of 1
                    // sets the flag passed to the avatar and used as the condition for the medal
                    // icon.
                    boolean isLevel1 = NumberUtil.parseInt(userInfo.showUserLevel, 0) == 1;

                    // 头像
                    avatarLayout.setAvatarSize(DensityUtils.dpToPx(itemView.getContext(), 36.0F));
                    avatarLayout.setAvatarWithLevel(userInfo.avatar,
                            NumberUtil.parseInt(info.userInfo.userLevel), isLevel1);
                    // 名称
                    try {
                        // An empty user id marks an anonymous author, and the localized anonymous
                        // label replaces userName.
                        if (TextUtils.isEmpty(info.userInfo.id)) {
                            // 匿名
                            String learner = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.anonymous);
                            nameLayout.setTextName(learner);
                        } else {
                            nameLayout.setTextName(info.userInfo.userName);
                        }

                        nameLayout.setMedalEnabled(false);
                        // 徽章
                        int medalResId = getMedalResId(info.userInfo);
                        nameLayout.setIconResourceIf(medalResId, isLevel1);

                        String roleName = getRoleName(info.userInfo);
                        nameLayout.setRole(roleName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // 匿名
                    String learner = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.anonymous);
                    // A comment without userInfo is shown under the anonymous label.
                    nameLayout.setTextName(learner);
                }

                try {

                    Context context = contentView.getContext();

                    // createTime is in seconds and becomes milliseconds here; for example, "90"
                    // gives 90000.
                    long createTime = NumberUtil.parseLong(info.createTime) * 1000L;
                    String formatDayRelative = TimeFormat.formatDayRelative(context, createTime);
                    timeView.setText(formatDayRelative);
                    contentView.setText(info.content);
                    likeCountView.setText(info.likeNum);
                    dislikeCountView.setText(info.unlikeNum);
                    replyCountView.setText(info.replyNum);


                    if (null != info.groupInfo) {
                        groupView.setText(GroupTextFormatter.formatGroupTitle(groupView.getContext(), info.groupInfo.title));
                    } else {
                        // Cleared explicitly so a recycled row does not keep the previous
                        // comment's group title.
                        groupView.setText("");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * 获取徽章资源id
         *
         * @param userInfo 用户信息
         */
        public final int getMedalResId(UserInfo userInfo) {
            // Returns 0 with no user or no medal; otherwise the medal type and rank, both parsed
            // from strings, select the icon resource.
            if (userInfo == null || userInfo.userMedal == null) {
                return 0;
            } else {
                UserMedal userMedal = userInfo.userMedal;
                return MedalIconUtils.getMedalIconRes(NumberUtil.parseInt(userMedal.medal_type), NumberUtil.parseInt(userMedal.medal_rank));
            }
        }

        /**
         * Returns an empty string for a null user.
         */
        public final String getRoleName(UserInfo userInfo) {
            if (userInfo != null) {
                // The mapped role name and the raw role are logged at debug level before the name
                // is returned.
                String role = RoleNameUtils.getRoleName(userInfo.role);
                UMULog.d("getRoleName: " + role + " " + userInfo.role);
                return role;
            }
            return "";
        }

    }
}
