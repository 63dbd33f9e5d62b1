/*
 * View model for followed courses. It starts from an empty FeedList, wraps each FeedData in a
 * FeedItemWrapper, and passes follow events on to the shared handling only when they concern
 * courses.
 */
package com.melsanor.mitaren.followingcourse;

import androidx.annotation.Nullable;

import com.melsanor.mitaren.common.FollowingContentViewModel;
import com.melsanor.mitaren.common.model.FollowingContentType;

import feedmodel.FeedData;
import feed.FeedList;
import app.feed.FeedItemWrapper;
import app.following.FollowingItem;

public class FollowingCourseViewModel extends FollowingContentViewModel<FeedData, FeedList, FeedItemWrapper> {

    public FollowingCourseViewModel() {
        super(new FeedList());
    }

    @Nullable
    @Override
    public FeedItemWrapper toItemModel(final FeedData data) {
        return new FeedItemWrapper(data);
    }

    @Override
    public void onFollowed(FollowingItem item) {
        // Follow events for other content types are dropped, so this list reacts only to course
        // changes.
        if (item.type == FollowingContentType.COURSE) {
            super.onFollowed(item);
        }
    }
}
