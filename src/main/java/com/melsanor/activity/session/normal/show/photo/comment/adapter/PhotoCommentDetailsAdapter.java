/*
 * Extends the base adapter into a comment-details list with a header at 0 and an operate bar at 1.
 * After them comes either a single empty placeholder at 2, with no footer, or one row per comment
 * followed by the footer. Comment rows are created and bound by a LevelCommentPhotoAdapter built
 * in bindSessionData, which also receives the list, header view and highlight keyword; until it
 * exists, comment rows are neither created nor bound. setComments replaces the list and
 * appendComments adds a page. Each picks the footer state from a page size of 20: fewer means
 * nothing more to load, 20 or more means idle. loadMore moves to the loading state and asks the
 * callback for the next page.
 */
package com.melsanor.activity.session.normal.show.photo.comment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.comment.CommentOperateView;
import com.melsanor.adapter.LevelCommentAdapter;
import com.melsanor.adapter.LevelCommentPhotoAdapter;
import com.melsanor.model.GroupData;
import com.melsanor.model.LevelComment;
import com.melsanor.model.SessionData;

import selection.ItemCounter;

import java.util.ArrayList;
import java.util.List;

public class PhotoCommentDetailsAdapter extends PhotoCommentBaseAdapter<LevelComment> implements ItemCounter {
    public ViewStub viewStub;
    public LevelCommentPhotoAdapter commentAdapter;
    public View headerView;

    public PhotoCommentDetailsAdapter(PhotoCommentCallback callback, RecyclerView recyclerView, ViewStub viewStub) {
        super(callback, recyclerView);
        this.viewStub = viewStub;
    }

    private boolean isEmptyList() {
        return this.items == null || this.items.isEmpty();
    }

    @Override
    public synchronized void loadMore() {
        // The state moves to 1 before the callback runs, so repeat calls during the load fail
        // canLoadMore and request nothing more.
        if (canLoadMore()) {
            this.setLoadState(1);
            this.callback.onLoadMore();
        }
    }

    @Override
    public int getCount() {
        // Fixed at 2, matching the two rows, header and operate bar, that precede the first
        // comment.
        return 2;
    }

    @Override
    public int getItemCount() {
        // For example, 5 comments give 8 rows: header, operate bar, comments at 2 to 6, and the
        // footer at 7. An empty list gives 3 rows ending with the placeholder.
        return (this.isEmptyList() ? 0 : this.items.size()) + 3;//头部+操作栏+底部Footer（空列表时为空占位）
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is only recognised when comments exist, so an empty list never creates a
        // footer row; states set then are just stored.
        if (position == 0 || (!this.isEmptyList() && position == this.getItemCount() - 1)) {
            return super.getItemViewType(position);
        }
        if (position == 1) {
            return 1;
        }
        if (position == 2 && this.isEmptyList()) {
            return 2;
        }
        return 3;//评论Item
    }

    public void appendComments(List<LevelComment> list) {
        if (list != null && !list.isEmpty()) {
            // The footer position before the insert, where the new rows go. For example, 20
            // existing comments give a count of 23, and the new rows start at 22 while the footer
            // moves down.
            int startSize = this.getItemCount() - 1;
            this.items.addAll(list);
            // A page shorter than 20 is taken as the last one.
            if (list.size() < 20) {
                setLoadState(2);
            } else {
                setLoadState(0);
            }
            if (this.commentAdapter != null) {
                this.commentAdapter.setItems(this.items, false);
            }
            this.notifyItemRangeInserted(startSize, list.size());
            return;
        }
        // An empty or null page is treated as reaching the end.
        setLoadState(2);
    }

    public void refreshCommentList() {
        if (this.commentAdapter != null) {
            this.commentAdapter.showInputDialog(false, null);
        }
    }

    public void refreshAdapter() {
        if (this.commentAdapter != null) {
            this.commentAdapter.unregisterEventBus();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = this.getItemViewType(position);
        if (type == 3 && commentAdapter != null) {
            // Comment rows start at position 2, so position 2 maps to item 0.
            int index = position - 2;
            commentAdapter.bindComment((LevelCommentAdapter.CommentViewHolder) holder, index, this.items.get(index));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                CommentOperateView commentOperateView = (CommentOperateView) this.inflater.inflate(R.layout.adapter_session_show_talk_operate, parent, false);
                this.callback.onOperateViewCreated(commentOperateView);
                return new RecyclerView.ViewHolder(commentOperateView) {
                };
            case 2:
                View emptyView = this.inflater.inflate(R.layout.adapter_session_show_photo_empty, parent, false);
                TextView textView = emptyView.findViewById(R.id.empty_photo_speak_hint);
                textView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.empty_photo_speak_hint));
                return new RecyclerView.ViewHolder(emptyView) {
                };
            case 3:
                if (this.commentAdapter != null) {
                    return this.commentAdapter.createCommentViewHolder(parent);
                }
                return null;
            default:
                // Header and footer creation come from the base class.
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    public void setHeaderView(View v) {
        // Kept so that a helper adapter created later in bindSessionData still receives it.
        this.headerView = v;
        if (this.commentAdapter != null) {
            this.commentAdapter.setHeaderView2( v);
        }
    }

    public void setComments(List<LevelComment> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        this.items = list;
        switch (this.items.size()) {
            case 0:
                // State 3 hides the footer. With no comments the footer row does not exist yet, so
                // the state is only stored.
                setLoadState(3);
                break;
            default:
                if (this.items.size() >= 20) {
                    setLoadState(0);
                    break;
                } else {
                    setLoadState(2);
                    break;
                }
        }
        // The helper adapter gets the list only here and in appendComments; comments set before
        // bindSessionData reach it on the next of these calls.
        if (this.commentAdapter != null) {
            this.commentAdapter.setItems(this.items, false);
        }
        notifyDataSetChanged();
    }

    public void setFilterText(String filterText) {
        if (this.commentAdapter != null) {
            this.commentAdapter.setHighlightKeyword( filterText);
        }
    }

    public void bindSessionData(GroupData groupData, SessionData sessionData, String subjectId, String subjectType) {
        if (this.commentAdapter == null) {
            // Built only on the first call; later calls rebind session data but keep the first
            // subject id and type.
            this.commentAdapter = new LevelCommentPhotoAdapter(this.activity, this.recyclerView, false,  0,  viewStub);
            this.commentAdapter.bindSessionData(groupData, sessionData);
            this.commentAdapter.subjectId = subjectId;
            this.commentAdapter.subjectType = subjectType;
            this.commentAdapter.setWrappedAdapter( this);
            if (this.headerView != null) {
                this.commentAdapter.setHeaderView2( this.headerView);
            }
            return;
        }
        this.commentAdapter.bindSessionData(groupData, sessionData);
    }
}
