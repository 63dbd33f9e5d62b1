/*
 * Shows a list of teachers: each row is inflated from one layout, and TeacherHolder fills it with
 * the teacher's avatar image and user name.
 */
package com.component.homepage.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.component.homepage.fragment.bean.module.TeacherInfo;
import com.library.base.BaseActivity;
import com.library.view.roundedimageview.RoundedImageView;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.homepage.R;

import app.common.ImageLoader;

public class HomeModuleTeacherAdapter extends BaseRecyclerViewAdapter<TeacherInfo> {
    public HomeModuleTeacherAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.homepage_module_teacher_item, parent, false);
        return new TeacherHolder(view);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        TeacherHolder teacherHolder = (TeacherHolder) holder;
        // The position is used directly as the index into getItems().
        TeacherInfo item = getItems().get(position);
        teacherHolder.bindData(item);
    }

    public static class TeacherHolder extends RecyclerView.ViewHolder {
        public RoundedImageView avatarView;
        public TextView nameView;

        public TeacherHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Views are looked up once, when the holder is created, so bindData makes no findViewById
         * calls on each bind.
         */
        private void bindViews(View itemView) {
            avatarView = itemView.findViewById(R.id.iv_url);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        public void bindData(TeacherInfo item) {
            // A null entry leaves the row unchanged, so a recycled holder keeps showing the
            // previous teacher's avatar and name.
            if (item == null) {
                return;
            }
            // The placeholder drawable is passed to ImageLoader together with the avatar URL.
            ImageLoader.loadImageWithPlaceholder(avatarView, item.avatar, R.drawable.image_teacher_placeholder);
            nameView.setText(item.userName);
        }
    }
}
