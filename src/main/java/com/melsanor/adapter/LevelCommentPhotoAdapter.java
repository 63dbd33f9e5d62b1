/*
 * Comment list for a photo, reusing LevelCommentAdapter with the constructor arguments passed
 * straight through, while always reporting teacher mode and never enabling normal replies.
 */
package com.melsanor.adapter;

import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;

/**
 * 照片的评论列表
 */
public class LevelCommentPhotoAdapter extends LevelCommentAdapter {
    public LevelCommentPhotoAdapter(BaseActivity activity, RecyclerView recycleView, boolean canAnonymous, int isMaster, ViewStub viewStub) {
        super(activity, recycleView, canAnonymous, isMaster, viewStub);
    }

    @Override
    public boolean isTeacherMode() {
        return true;
    }

    /**
     * 不可正常回复
     */
    @Override
    public boolean isReplyEnabled() {
        return false;
    }
}
