/*
 * Shows one paged list of a session's comments chosen by the type argument: 1 for the review
 * queue, 2 for approved and 3 for blocked, each mapped to its own status, depth and sort query
 * values. The review list adds Allow all and Disapprove all buttons that send every loaded comment
 * id in one shield request, and on success the fragment posts a LevelCommentList event. Every
 * fragment of the same session, this one included, and the hosting TalkAuditActivity receive that
 * event, refreshing lists and adjusting tab counts. onCreate must read the newInstance arguments
 * before initView builds the query from them.
 */
package com.melsanor.activity.session.normal.show.audit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.event.LevelCommentList;
import app.ui.helper.CooperationPermission;

import com.library.base.BaseActivity;
import com.library.base.BaseFragment;
import com.melsanor.R;
import com.melsanor.adapter.LevelCommentAdapter;
import com.melsanor.business.widget.recycle.NewPageRecyclerLayout;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.http.api.body.comment.ApiCommentShield;
import com.melsanor.model.GroupData;
import com.melsanor.model.LevelComment;
import com.melsanor.model.SessionData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class TalkAuditFragment extends BaseFragment {
    public GroupData groupData;
    public SessionData sessionData;
    public String groupId;
    public String sessionId;
    /**
     * 1, 2 or 3 from the arguments, defaulting to 1; it picks the query, decides whether the
     * buttons show, and is sent as the event level.
     */
    public int type;
    public NewPageRecyclerLayout pageLayout;
    public LevelCommentAdapter commentAdapter;
    public RecyclerView recyclerView;

    /**
     * Group and session travel as Serializable arguments, so a fragment re-created by the
     * framework gets the same data back.
     */
    public static TalkAuditFragment newInstance(GroupData groupData, SessionData sessionData, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupData", groupData);
        bundle.putSerializable("session", sessionData);
        bundle.putInt("type", type);
        TalkAuditFragment fragment = new TalkAuditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupData = (GroupData) bundle.getSerializable("groupData");
            sessionData = (SessionData) bundle.getSerializable("session");
            // groupId and sessionId stay null when the session or its info is missing; the query
            // then carries null ids and no event title can match.
            if (sessionData != null && sessionData.sessionInfo != null) {
                groupId = sessionData.sessionInfo.groupId;
                sessionId = sessionData.sessionInfo.sessionId;
            }
            type = bundle.getInt("type", 1);
        }
        // Registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_talk_comment, container, false);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        Filled2ButtonGroup buttonGroup = rootView.findViewById(R.id.button_group);
        // Only the review list gets the bulk action buttons.
        if (type == 1) {
            buttonGroup.setVisibility(View.VISIBLE);
            UmuButton leftButton = buttonGroup.getLeftButton();
            UmuButton rightButton = buttonGroup.getRightButton();
            leftButton.setText(getString(com.melsanor.i18n.R.string.Allow_all));
            rightButton.setText(getString(com.melsanor.i18n.R.string.Disapprove_all));
            leftButton.setOnClickListener(this::onAllowAllClick);
            rightButton.setOnClickListener(this::onDisapproveAllClick);
        } else {
            buttonGroup.setVisibility(View.GONE);
        }

        // The fourth callback hides the button group even on the review list; the other three
        // leave it as set above.
        CooperationPermission.dispatchByGroupData(groupData, () -> {}, () -> {}, () -> {}, () ->
                buttonGroup.setVisibility(View.GONE)
        );

        pageLayout = rootView.findViewById(R.id.recyclerLayout);
        recyclerView = pageLayout.getRecyclerView();
        // Without the button bar the list takes the insets padding itself and, with clipToPadding
        // false, its content can scroll into that padding.
        if (buttonGroup.getVisibility() != View.VISIBLE) {
            WindowInsetsUtil.setInsetsPaddingListener(recyclerView,false,false,false,true,true,false);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            recyclerView.setClipToPadding(false);
        }

        
        pageLayout.setUrl("v2/comment/list");
        HashMap<String, Object> map = pageLayout.getMap();
        map.put("group_id", groupId);
        map.put("parent_id", sessionId);
        // Types outside 1 to 3 leave status, depth and sort_type unset.
        switch (type) {
            case 1:
                map.put("status", 0);
                map.put("depth", 1);
                map.put("sort_type", 2);
                break;
            case 2:
                map.put("status", 1);
                map.put("depth", 2);
                map.put("sort_type", 2);
                break;
            case 3:
                map.put("status", 2);
                map.put("depth", 2);
                map.put("sort_type", 3);
                break;
            default:
        }

        map.put("parent_type", 4);
        map.put("show_parent_id", 0);
        // The timestamp is taken once, when the view is built, not for each request.
        map.put("t", System.currentTimeMillis());
        pageLayout.setClazz(LevelComment.class);
        // The response body is reduced to its list array before parsing as LevelComment; if it is
        // not JSON or has no list, the stack trace is printed and the original text passes through
        // unchanged.
        pageLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    JSONArray list = json.getJSONArray("list");
                    content = list.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }
        });
        commentAdapter = new LevelCommentAdapter(activity, recyclerView, false, type, gainStub());
        commentAdapter.bindSessionData(groupData, sessionData);
        pageLayout.setAdapter(commentAdapter);
        refreshPage(true);
    }

    /**
     * Returns null whenever getView() gives null.
     */
    @Nullable
    private ViewStub gainStub() {
        View view = getView();
        return view == null ? null : view.findViewById(R.id.vs_comment);
    }

    @Override
    public void initListener() {
        super.initListener();
        // A pull-to-refresh also reloads the host's tab counts, but only when the host is a
        // TalkAuditActivity.
        pageLayout.addRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivityForRefresh() instanceof TalkAuditActivity) {
                    ((TalkAuditActivity) getActivityForCast()).reloadCounts();
                }
            }
        });
    }

    /**
     * No-op until initView has set pageLayout. Resetting to page 0 reloads the list from its
     * start; loading false refreshes without the loading view.
     */
    public void refreshPage(boolean loading) {
        if (pageLayout != null) {
            if (loading) {
                pageLayout.showLoading();
            }
            pageLayout.setPageNum(0);
            pageLayout.requestPage(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter keeps its own event registration, which is released here along with the
        // fragment's.
        if (commentAdapter != null) {
            commentAdapter.unregisterEventBus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LevelCommentList levelCommentList) {
        if (levelCommentList == null) {
            return;
        }

        // Only events whose title equals this fragment's session id are handled.
        if (TextUtils.isEmpty(levelCommentList.title) || !levelCommentList.title.equals(sessionId)) {
            return;
        }

        // Position 1 follows Disapprove all and refreshes all three lists, quietly on approved;
        // position 2 follows Allow all and refreshes all, quietly on blocked; position 3 refreshes
        // only approved, quietly. For example, the review fragment posting position 2 reloads
        // itself with the loading view.
        switch (levelCommentList.position) {
            case 1:
                refreshPage(type != 2);
                break;
            case 2:
                refreshPage(type != 3);
                break;
            case 3:
                if (type == 2) {
                    refreshPage(false);
                }

                break;
            default:
        }
    }

    /**
     * Status 1 allows and status 2 disapproves; the id list is read from the adapter at click
     * time.
     */
    private void onAllowAllClick(View view) {
        String commentIds = getCommentIds();
        shieldComments(sessionId, commentIds, "1");
    }

    private void onDisapproveAllClick(View view) {
        String commentIds = getCommentIds();
        shieldComments(sessionId, commentIds, "2");
    }

    /**
     * Joins the ids of the comments currently in the adapter, so unloaded pages are left out: ids
     * a, b and c give "a,b,c". A null or empty list gives an empty string, which shieldComments
     * treats as nothing to send.
     */
    private String getCommentIds() {
        StringBuilder commentBuilder = new StringBuilder();
        List<LevelComment> commentList = commentAdapter.getItems();
        if (commentList != null) {
            int size = commentList.size();
            for (int i = 0; i < size; i++) {
                LevelComment comment = commentList.get(i);
                commentBuilder.append(comment.comment_id);
                if (i != size - 1) {
                    commentBuilder.append(",");
                }
            }
        }

        return commentBuilder.toString();
    }

    /**
     * parentId is sent both as query_opt_id and parent_id. Only success posts the event; failure
     * does nothing beyond hiding the progress bar in end.
     */
    private void shieldComments(final String parentId, final String commentIds, final String status) {
        // not data
        if (TextUtils.isEmpty(commentIds)) {
            return;
        }
        ApiCommentShield request = new ApiCommentShield();
        request.query_opt_id = parentId;
        request.comment_ids = commentIds;
        request.status = status;
        request.parent_id = parentId;
        ApiObj apiObj = request.buildApiObj();
        ApiAgent.request(apiObj, new ApiCallback() {
            @Override
            public void start() {
                getActivityForStart().showProgressBar();
            }

            @Override
            public void success(String url, String msg, ApiObj obj) {
                List<LevelComment> comments = new ArrayList<>();
                // Rebuilds one placeholder comment per id, holding only the id, so receivers can
                // count them: "a,b,c" posts three.
                String[] commentIdArray = commentIds.split(",");
                LevelComment comment;
                for (String commentId : commentIdArray) {
                    comment = new LevelComment();
                    comment.comment_id = commentId;
                    comments.add(comment);
                }

                // The fragment's type becomes the event level and the status picks the position:
                // "1" posts 2 and anything else posts 1, matching the handlers here and in
                // TalkAuditActivity.
                EventBus.getDefault().post(new LevelCommentList(parentId, comments, type, "1".equals(status) ? 2 : 1));
            }

            @Override
            public void failure(String errorCode, String errorMessage, String url) {

            }

            @Override
            public void end() {
                getActivityForEnd().hideProgressBar();
            }
        });
    }

    /**
     * All four getters return the same host activity field.
     */
    private BaseActivity getActivityForRefresh() {
        return activity;
    }

    private BaseActivity getActivityForCast() {
        return activity;
    }

    private BaseActivity getActivityForStart() {
        return activity;
    }

    private BaseActivity getActivityForEnd() {
        return activity;
    }
}
