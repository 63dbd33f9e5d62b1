/*
 * Shows a session's question-and-discussion comments with paging. Rows are the base header, a
 * title row and an action row, then either one empty-state row or the comments followed by a
 * load-more footer. Comment rows are created and bound by a LevelCommentAdapter that bindComments
 * builds lazily and that is given the same list, so comment-related calls do nothing until
 * bindComments runs. setItems and appendItems set the footer state from batch size, and a batch of
 * 20 or more keeps loading possible. Tapping the footer or calling loadMore moves to state 1 and
 * asks the activity to loadComments.
 */
package com.melsanor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.SessionShowQuestionAndTalkActivity;
import com.melsanor.activity.session.normal.show.SessionShowSingleListActivity;
import com.melsanor.activity.session.normal.show.comment.CommentOperateView;
import com.melsanor.model.GroupData;
import com.melsanor.model.LevelComment;
import com.melsanor.model.SessionData;

import selection.ItemCounter;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答与讨论列表
 */
public class SessionShowQuestionAndTalkAdapter extends SessionShowBaseAdapter<LevelComment> implements ItemCounter {

    //加载更多相关属性
    public View footerView;
    /**
     * These are null until the footer holder is created in onCreateViewHolder; canLoadMore and
     * updateFooterState check footerView first.
     */
    public ProgressBar footerProgressBar;
    public TextView footerText;
    public int footerState;
    /**
     * Passed on to the comment adapter when bindComments creates it.
     */
    public final ViewStub emptyStub;
    /**
     * Together with headerView, kept here so bindComments can apply it if it was set before the
     * comment adapter existed.
     */
    public String commentKeyword;
    //评论适配器
    public LevelCommentAdapter commentAdapter;
    public View headerView;

    public SessionShowQuestionAndTalkAdapter(SessionShowSingleListActivity activity, RecyclerView recyclerView, String sessionId, ViewStub emptyStub) {
        super(activity, recyclerView, sessionId);
        this.emptyStub = emptyStub;
    }

    /**
     * 列表是否为空
     *
     * @return true为空，false不为空
     */
    private boolean hasNoItems() {
        return items == null || items.isEmpty();
    }

    /**
     * 加载更多评论数据
     */
    public synchronized void loadMore() {
        if (!canLoadMore()) {
            return;
        }

        // Setting state 1 first makes canLoadMore false, so repeated taps or calls return early
        // until the state goes back to 0.
        updateFooterState(1);
        ((SessionShowQuestionAndTalkActivity) activity).loadComments(false, false, false);
    }

    public boolean canLoadMore() {
        return footerView != null && footerState == 0;
    }

    @Override
    public int getCount() {
        // 3 equals the number of rows before the first comment, the same offset onBindViewHolder
        // subtracts.
        return 3;
    }

    @Override
    public int getItemCount() {
        // Example: 5 comments give 9 rows, with positions 3 to 7 as comments and 8 as the footer;
        // no comments give 4 rows, with position 3 as the empty view and no footer.
        int count = hasNoItems()? 0 : items.size();
        //头部、标题、操作栏以及footer(或空列表提示)各占一项
        count += 4;
        return count;
    }

    // 1: 标题, 2: 操作栏, 3: 空列表提示, 4: 评论
    @Override
    public int getItemViewType(int position) {
        // Position 0 and, when comments exist, the last position go to the base logic, which
        // yields -10 and -11.
        if (position == 0 || (!hasNoItems() && position == getItemCount() - 1)) {
            return super.getItemViewType(position);
        }

        if (position == 1) {
            return 1;
        }

        if (position == 2) {
            return 2;
        }

        // With no comments, position 3 is the last row, so it shows the empty view instead of the
        // footer.
        if (position == 3 && hasNoItems()) {
            return 3;
        }

        // Remaining positions are comments, at items index position - 3.
        return 4;
    }

    @Override
    public int getHeadLayout() {
        return R.layout.adapter_session_show_head_new;
    }

    @Override
    public void setItems(List<LevelComment> data) {
        if (data == null) {
            // A non-null list lets appendItems add to it later.
            data = new ArrayList<>();
        }
        items = data;
        // Fewer than 20 items sets state 2. Twenty or more keeps state 0 so more can be
        // loaded. An empty list hides the footer (3).
        final int itemCount = data.size();
        final int state = itemCount == 0 ? 3 : (itemCount < 20 ? 2 : 0);
        // Before a footer holder exists, the state is only stored and is applied when the footer is created.
        if (footerView != null) {
            updateFooterState(state);
        } else {
            footerState = state;
        }

        if(commentAdapter != null){
            // The comment adapter gets the same list instance, so index position - 3 matches in
            // both.
            commentAdapter.setItems(data, false);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 4) {
            if (commentAdapter != null) {
                // Example: position 3 binds items.get(0).
                commentAdapter.bindComment((LevelCommentAdapter.CommentViewHolder) holder, position - 3, items.get(position - 3));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // The activity receives the inflated title view to fill it in.
                View infoView = inflater.inflate(R.layout.adapter_session_show_talk_info, parent, false);
                ((SessionShowQuestionAndTalkActivity) activity).initTitleView(infoView);
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclasses here
                // and below.
                holder = new RecyclerView.ViewHolder(infoView) {
                };
                break;
            case 2:
                // The inflated root must be a CommentOperateView for this cast; the activity
                // receives it as its bottom operate view.
                CommentOperateView actionView = (CommentOperateView) inflater.inflate(R.layout.adapter_session_show_talk_operate, parent, false);
                ((SessionShowQuestionAndTalkActivity) activity).setBottomOperateView(actionView);
                holder = new RecyclerView.ViewHolder(actionView) {
                };
                break;
            case 3:
                View emptyView = inflater.inflate(R.layout.adapter_session_show_talk_empty, parent, false);
                TextView emptyTitle = emptyView.findViewById(R.id.empty_speak_title_new);
                emptyTitle.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.empty_speak_title_new));
                TextView emptyContentView = emptyView.findViewById(R.id.empty_speak_title_new_content);
                emptyContentView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.empty_speak_title_new_content));
                holder = new RecyclerView.ViewHolder(emptyView) {
                };
                break;
            case -11:
                //底部footer
                footerView = inflater.inflate(com.melsanor.support.ui.R.layout.widget_footer, parent, false);
                footerProgressBar = footerView.findViewById(com.melsanor.support.ui.R.id.footer_progressbar);
                footerText = footerView.findViewById(com.melsanor.support.ui.R.id.footer_textview);
                footerText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.footer_normal_public));
                footerView.setOnClickListener(new FooterClickListener());
                // Applies the state setItems stored before the footer existed, e.g. 3 to hide it
                // or 2 for no more.
                updateFooterState(footerState);

                holder = new RecyclerView.ViewHolder(footerView) {
                };

                break;

            case 4:
                if (commentAdapter != null) {
                    holder = commentAdapter.createCommentViewHolder(parent);
                }
                break;

            default:
                // Covers -10, so the header still triggers the base class's activity callbacks.
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return holder;
    }

    public void appendItems(List<LevelComment> data) {
        if (data == null || data.isEmpty()) {
            // An empty or null page means nothing more to load.
            updateFooterState(2);
            return;
        }

        // Taken before the list grows, this is the footer's position, where the new rows go in.
        // With 20 comments the count is 24, so 20 new rows take positions 23 to 42 and the footer
        // moves to 43.
        final int pos = getItemCount() - 1;
        items.addAll(data);
        // Same rule as setItems: a page of at least 20 keeps loading open.
        updateFooterState(data.size() < 20 ? 2 : 0);
        if(commentAdapter != null){
            commentAdapter.setItems(items, false);
        }
        notifyItemRangeInserted(pos, data.size());
    }

    /**
     * 取消评论和展开的状态
     */
    public void resetCommentState() {
        if (commentAdapter != null) {
            commentAdapter.showInputDialog(false, null);
        }
    }

    public void clearAdapterState() {
        if (commentAdapter != null) {
            // Nothing to unregister if bindComments never ran.
            commentAdapter.unregisterEventBus();
        }
    }

    public void setHeaderView(View cardHeaderV2) {
        headerView = cardHeaderV2;
        if (commentAdapter != null) {
            // If the comment adapter does not exist yet, bindComments applies headerView when it
            // creates it.
            commentAdapter.setHeaderView2(headerView);
        }
    }

    // 0: 可加载更多, 1: 加载中, 2: 没有更多, 3: 隐藏footer, 4: 不处理
    public void updateFooterState(int newState) {
        // Without a footer the state is not stored, which is why setItems writes footerState
        // itself; 4 leaves everything as it is.
        if (footerView == null || newState == 4) {
            return;
        }

        footerState = newState;
        if (newState == 0) {
            footerView.setVisibility(View.VISIBLE);
            // Visibility changes at once, while the progress bar and text update are posted to run
            // later on the RecyclerView's UI message queue.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    footerProgressBar.setVisibility(View.GONE);
                    footerText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.footer_normal_public));
                }
            }, 0);
        } else if (newState == 1) {
            // Loading shows the progress bar and loading text immediately.
            footerView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.VISIBLE);
            footerText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.footer_loading_public));
        } else if (newState == 2) {
            footerView.setVisibility(View.VISIBLE);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    footerProgressBar.setVisibility(View.GONE);
                    footerText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.footer_empty_public));
                }
            }, 0);
        } else if (newState == 3) {
            // A hidden footer keeps its row in the count; only the view is GONE.
            footerView.setVisibility(View.GONE);
        }
    }

    public void filterComments(String keyword) {
        if(commentAdapter != null){
            // Only changes the highlight in the comment adapter; the item list is not filtered
            // here.
            commentAdapter.setHighlightKeyword(keyword);
        }
    }

    public void setCommentKeyword(String keyword) {
        commentKeyword = keyword;
        if (commentAdapter != null) {
            // Forwarded to setQuestionId; if no comment adapter exists, bindComments applies the
            // stored value later.
            commentAdapter.setQuestionId(commentKeyword);
        }
    }

    public void bindComments(GroupData groupData, SessionData sessionData) {
        if (commentAdapter == null) {
            // First call creates the comment adapter, points it back at this adapter, and replays
            // any headerView and commentKeyword set earlier.
            commentAdapter = new LevelCommentAdapter(activity, recyclerView, false, 0, emptyStub);
            commentAdapter.bindSessionData(groupData, sessionData);
            commentAdapter.setWrappedAdapter(SessionShowQuestionAndTalkAdapter.this);
            if (headerView != null) {
                commentAdapter.setHeaderView2(headerView);
            }

            if (commentKeyword != null) {
                commentAdapter.setQuestionId(commentKeyword);
            }
        } else {
            // Later calls only rebind session data and keep the existing comment adapter and its
            // list.
            commentAdapter.bindSessionData(groupData, sessionData);
        }
    }

    public final class FooterClickListener implements View.OnClickListener {

        public FooterClickListener() {

        }

        @Override
        public void onClick(View v) {
            // Only state 0 loads; taps while loading, finished or hidden do nothing.
            if (footerState == 0) {
                loadMore();
            }
        }
    }
}
