/*
 * List adapter for followed courses. View type 103 gets a FollowingCourseCardViewHolder wired to
 * the presenter callback. Any other type falls back to the base adapter's createItemViewHolder, so
 * binding is split the same way.
 */
package com.melsanor.mitaren.followingcourse;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.mitaren.followingcourse.component.FollowingCourseCardViewHolder;
import com.melsanor.widget.recycle.SimpleListPageAdapter;

import callback.Callback2;
import app.feed.FeedItemWrapper;

public class FollowingCourseAdapter extends SimpleListPageAdapter {

    public final Callback2 presenter;

    public FollowingCourseAdapter(Context context, Callback2 presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first. Course cards then receive their position and the item at
        // that position, which must be a FeedItemWrapper.
        super.onBindViewHolder(holder, position);
        if (holder instanceof FollowingCourseCardViewHolder) {
            ((FollowingCourseCardViewHolder) holder).bindData(position, (FeedItemWrapper) items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 103){
            return new FollowingCourseCardViewHolder(parent, presenter);
        }
        return createItemViewHolder(parent, viewType);
    }
}
