/*
 * Shows a paged list of teachers in a RecyclerView; the load-more listener is handed to the base
 * adapter. Each row shows an avatar, a name, group and circle counts, an influenced-student count
 * and a follow toggle. The toggle's width is fixed once per holder to fit the wider of its two
 * labels. A tap flips the row's state and the stored TeacherInfo before sending an add or delete
 * request. The request gets a null callback, so nothing is done with its response.
 */
package com.melsanor.activity.hot.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mvp.SuccessCallback2;

import com.component.homepage.fragment.bean.module.TeacherInfo;
import com.library.base.BaseActivity;
import com.library.view.roundedimageview.RoundedImageView;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.homepage.R;
import com.melsanor.http.api.body.ApiSyriVoAdd;
import com.melsanor.http.api.body.ApiSyriVoDelete;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.common.ImageLoader;

import group.GroupTextFormatter;

public class HotTeacherAdapter extends AloneRecycleViewAdapter<TeacherInfo> {


    public HotTeacherAdapter(BaseActivity mActivity, RecyclerView recyclerView, AloneRecycleViewAdapter.OnLoadMoreListener listener) {
        super(mActivity, recyclerView, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it.
        return new TeacherHolder(inflater.inflate(R.layout.homepage_hot_teacher_list_item, viewGroup, false));
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int i) {
        // Position i is used directly as the index into getItems().
        TeacherInfo info = getItems().get(i);
        TeacherHolder holder1 = (TeacherHolder) holder;
        holder1.bind(info);
    }

    public static class TeacherHolder extends RecyclerView.ViewHolder {
        public RoundedImageView avatar;
        public TextView userName;
        public TextView groupCircleCount;
        public TextView studentCount;
        public TextView followButton;

        public TeacherHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * The width is computed once per holder, not per bind, because the label text changes on
         * every toggle. For example, if the uppercased labels measure 80.6 and 55.2 px, then
         * maxWidth = 1 + 80 = 81; with 12 px padding on each side the width becomes 105. The added
         * 1 covers the fraction lost by the int cast. The width is left alone when the view has no
         * layout params.
         */
        private void bindViews(View itemView) {
            avatar = itemView.findViewById(R.id.iv_url);
            userName = itemView.findViewById(R.id.tv_name);
            groupCircleCount = itemView.findViewById(R.id.tv_group_circle_count);
            studentCount = itemView.findViewById(R.id.tv_student_count);
            followButton = itemView.findViewById(R.id.tv_follow);

            // 根据拉丁语种、阿拉伯语与中文/英文的文字长度不同，在 Java Code 中设置按钮的长度
            // followButton.setText() 需要动态更改，这里只指定最长的文字
            Context context = followButton.getContext();
            Paint textPaint = followButton.getPaint();
            float followWidth = textPaint.measureText(context.getString(com.melsanor.i18n.R.string.following).toUpperCase());
            float followedWidth = textPaint.measureText(context.getString(com.melsanor.i18n.R.string.follow).toUpperCase());
            int maxWidth = 1 + (int) Math.max(followWidth, followedWidth);
            ViewGroup.LayoutParams lp = followButton.getLayoutParams();
            if (lp != null) {
                lp.width = maxWidth + followButton.getPaddingStart() + followButton.getPaddingEnd();
                followButton.setLayoutParams(lp);
            }
        }

        public void bind(TeacherInfo info) {
            // With null info the recycled holder keeps the previous row's text and image.
            if (info == null) {
                return;
            }
            ImageLoader.loadImageWithPlaceholder(avatar, info.avatar, R.drawable.image_teacher_placeholder);
            userName.setText(info.userName);

            Context context = itemView.getContext();
            // 圈子的文字内容拼装
            String groupCount = GroupTextFormatter.formatGroupCount(context, info.groupNum);
            String circleCount = GroupTextFormatter.formatCircleCount(context, info.circleNum);
            // Two spaces separate the group count from the circle count on one line.
            groupCircleCount.setText(groupCount + "  " + circleCount);

            // 学员数量文字内容拼装
            String studentNumberText = GroupTextFormatter.formatStudentCount(context, info.affectStudentNum);
            studentCount.setText(studentNumberText);

            // Both flags are int values; only 1 means shown or followed, and any other value means
            // hidden or not followed.
            followButton.setVisibility(info.isShowFollowBtn == 1 ? View.VISIBLE : View.GONE);
            followButton.setSelected(info.followed == 1);
            followButton.setText(context.getString(info.followed == 1 ? com.melsanor.i18n.R.string.following : com.melsanor.i18n.R.string.follow));
            // The listener is replaced on every bind so that it acts on this row's current info,
            // not on a row the holder showed before.
            followButton.setOnClickListener(view -> onFollowClicked(info, context, view));
        }

        /**
         * The new state comes from the button's selected flag, not from info.followed, and is
         * written back into info so that a later rebind shows it. For example, a selected button
         * gives newFollowed 0: the label becomes follow and a delete request is sent. The UI
         * changes before the request and is not reverted by this code.
         */
        public final void onFollowClicked(TeacherInfo info, Context context, View view) {
            int newFollowed = (followButton.isSelected()) ? 0 : 1;
            info.followed = newFollowed;
            followButton.setSelected(newFollowed == 1);
            followButton.setText(context.getString(info.followed == 1 ? com.melsanor.i18n.R.string.following : com.melsanor.i18n.R.string.follow));
            updateFollow(info.teacher_id, (newFollowed == 1), null);
        }

        /**
         * When follow is true, an ApiSyriVoAdd with teacherId is sent; when it is false, an
         * ApiSyriVoDelete with the same id in famousId is sent. The callback is optional, and each
         * hook checks it for null. Success reports null as its value.
         */
        public void updateFollow(String teacherId, boolean follow, SuccessCallback2 callback) {
            UMULog.d("updateFollowAsync: " + teacherId + " " + follow);
            if (follow) {
                ApiSyriVoAdd syriVoAdd = new ApiSyriVoAdd();
                syriVoAdd.teacherId = teacherId;
                ApiObj apiObj = syriVoAdd.buildApiObj();
                ApiAgent.request(apiObj, new ApiCallback() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void end() {
                        if (callback != null) {
                            callback.end();
                        }
                    }

                    @Override
                    public void failure(String errorCode, String errorMessage, String rawJson) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void success(String errorCode, String errorMessage, ApiObj apiObj) {
                        if (callback != null) {
                            callback.success(null);
                        }
                    }

                });
            } else {
                ApiSyriVoDelete syriVoDelete = new ApiSyriVoDelete();
                // The delete body carries the id in famousId, while the add body uses teacherId.
                syriVoDelete.famousId = teacherId;
                ApiObj apiObj = syriVoDelete.buildApiObj();
                ApiAgent.request(apiObj, new ApiCallback() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void end() {
                        if (callback != null) {
                            callback.end();
                        }
                    }

                    @Override
                    public void failure(String errorCode, String errorMessage, String rawJson) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void success(String errorCode, String errorMessage, ApiObj apiObj) {
                        if (callback != null) {
                            callback.success(null);
                        }
                    }
                });
            }
        }


    }


}
