/*
 * Shows a session's questions one at a time, each with its discussion comments. The screen has a
 * header for switching questions, a bottom bar that is rebuilt as needed, sort and tag controls,
 * an account search filter and a hint for new comments. On first render and on every question
 * switch, loadQuestionDetails sends three requests: statistics, category tags and the first page
 * of comments. Their success flags gate both the parent's render and the callback. Sort, tag,
 * keyword and account changes all go through loadComments, which either refills the shared
 * comments list or appends a page through the adapter. questionIndex is moved freely by click
 * handlers and pulled back into range by getCurrentQuestionId, while main-thread EventBus events
 * adjust the comment count and the question list.
 */
package com.melsanor.activity.session.normal.show;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.comment.CommentOperateView;
import com.melsanor.activity.session.normal.show.comment.CommentTitleView;
import com.melsanor.adapter.SessionShowQuestionAndTalkAdapter;
import com.melsanor.business.common.view.user.AvatarCircleImageView;
import com.melsanor.http.api.body.ApiBannerInfo;
import com.melsanor.http.api.body.comment.ApiCommentList;
import com.melsanor.http.api.body.comment.ApiCommentVelmeNix;
import com.melsanor.model.LevelComment;
import com.melsanor.model.QuestionData;
import com.melsanor.model.SessionData;
import com.melsanor.model.assign.AssignAccount;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.ViewStyleUtil;
import com.melsanor.view.CommentNewHintLayout;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.RthView;
import com.melsanor.view.rth.bean.RthAction;
import com.melsanor.view.rth.bean.RthBean;
import com.melsanor.widget.atomic.UmuBottomLayout;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;

import app.event.LevelCommentList;
import app.event.QuestionHolder;
import app.event.TalkCommentEvent;

import app.callback3.ObjectCallback;
import app.router3.RouterHelper;
import app.ui.helper.CooperationPermission;
import app.text2.AvatarUtils;
import role.RoleNames;
import intentutil.ActivityResultHelper;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the single-list session screen with LevelComment rows. It handles sort, tag and label
 * callbacks from each CommentOperateView it registers itself on as listener.
 */
public class SessionShowQuestionAndTalkActivity extends SessionShowSingleListActivity<LevelComment>
        implements CommentOperateView.OperateListener {
    public View questionInfoLayout;
    public TextView preQuestionView;
    public TextView nextQuestionView;

    public TextView questionCountView;
    public TextView questionTitleView;
    public CommentTitleView commentTitleView;

    public UmuBottomLayout bottomLayout;
    public TextView shareView;

    /**
     * Assigned from session.questionArr in setSession, so removals made in the QuestionHolder
     * event act on that same list.
     */
    public List<QuestionData> questionList;
    /**
     * Zero-based position in questionList. Click handlers may step it past either end, and
     * getCurrentQuestionId pulls it back into range, e.g. -1 becomes 0.
     */
    public int questionIndex;

    //用于判断问答和评论是否已经加载完毕
    public boolean velmeNixLoaded;
    public boolean commentsLoaded;
    public boolean bannerLoaded;

    /**
     * Backing list created in onIntentEvent and passed to adapter.setItems. Reset loads clear and
     * refill it in place rather than replacing it.
     */
    public List<LevelComment> comments;
    /**
     * Category tags for the current question, handed to both operate views through getVelmeNix.
     */
    public List velmeNix;
    public CommentOperateView topOperateView;
    public CommentOperateView bottomOperateView;
    /**
     * Values 1 and 2 are sent as sort_type, while 3 requests status "2" instead; see loadComments.
     */
    public int sortType;
    public boolean isHotSort;
    /**
     * Stays false until a comment load succeeds, so updateHint(true) from onStart does nothing
     * before then.
     */
    public boolean isHintEnabled;
    public TextView searchTextView;
    public ImageView searchClearView;
    public TagFlowLayout searchTagLayout;
    public TagAdapter searchTagAdapter;
    /**
     * Never null: setSelectedAccounts turns null into an empty list, and updateSearchVisibility
     * relies on that.
     */
    public List<AssignAccount> selectedAccounts = new ArrayList<>();

    /**
     * Last comment page loaded. loadComments advances it before a next-page request and steps it
     * back on failure.
     */
    public int pageIndex;
    public int commentCount;
    public CommentNewHintLayout newHintLayout;
    public String keyWord;
    public ViewGroup rootLayout;
    public ViewGroup topParentLayout;

    /**
     * Guards renderIfReady so loadQuestionDetails starts once per reload; reloadData clears it.
     */
    public boolean isInitialized;

    /**
     * Builds an order-independent key for an account selection by sorting the "type#id" strings
     * and joining them. For example, [user#5, class#2] and [class#2, user#5] both give
     * "class#2,user#5". setSelectedAccounts compares two such keys to decide whether comments must
     * reload.
     */
    public static String buildAccountKey(List<AssignAccount> accounts) {
        List<String> keys = new ArrayList<>();
        for (AssignAccount account : accounts) {
            keys.add(account.accountType + "#" + account.accountId);
        }
        Collections.sort(keys);
        return TextUtils.join(",", keys);
    }

    public final void onSearchClick(View v) {
        openSearchPage();
    }

    public final void onSearchClearClick(View v) {
        // Passing null becomes an empty selection, which reloads comments only if accounts were
        // selected before.
        setSelectedAccounts(null);
    }

    public void hideNewHint() {
        if (newHintLayout != null) {
            newHintLayout.resetCommentVersion();
        }
    }

    /**
     * Returns the id of the question at questionIndex, or null when there is no session, no
     * question list or no question info. It writes the clamped index back to the field, so with 3
     * questions an index of 3 becomes 2. That write-back is what lets onClick step the index
     * without bounds checks. Every request here depends on this id, so a null stops the loads.
     */
    public final String getCurrentQuestionId() {
        if (session == null) {
            return null;
        }
        List<QuestionData> questionArr = session.questionArr;
        if (questionArr == null || questionArr.isEmpty()) {
            return null;
        }
        questionIndex = Math.max(0, Math.min(questionArr.size() - 1, questionIndex));
        QuestionData questionData = questionArr.get(questionIndex);
        if (questionData == null || questionData.questionInfo == null) {
            return null;
        }
        return questionData.questionInfo.questionId;
    }

    @Override
    public void onSessionShared() {
        super.onSessionShared();
        if (shareView != null) {
            shareView.setText(getString(com.melsanor.i18n.R.string.share));
        }
    }

    /**
     * Tags are withheld as null while the comment list is empty, so operate views receive null
     * data until comments exist.
     */
    public final List getVelmeNix() {
        if (comments == null || comments.isEmpty()) {
            return null;
        }
        return this.velmeNix;
    }

    @Override
    public void reloadData(boolean isRefresh) {
        // Clearing the flag before the parent reloads lets renderIfReady start loadQuestionDetails
        // again.
        isInitialized = false;
        super.reloadData(isRefresh);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_session_show_discuss;
    }

    /**
     * Binds the question header and routes the previous and next buttons to onClick. The comment
     * title gets the current count and, when a setup exists, the session's configured sort type.
     */
    public void initTitleView(View headView) {
        questionInfoLayout = headView.findViewById(R.id.rl_question_info);
        preQuestionView = (TextView) headView.findViewById(R.id.tv_question_info_pre);
        preQuestionView.setText(getString(com.melsanor.i18n.R.string.pre_question));
        nextQuestionView = (TextView) headView.findViewById(R.id.tv_question_info_next);
        nextQuestionView.setText(getString(com.melsanor.i18n.R.string.next_question));
        questionCountView = (TextView) headView.findViewById(R.id.tv_question_count);
        questionTitleView = (TextView) headView.findViewById(R.id.tv_question_title);
        commentTitleView = (CommentTitleView) headView.findViewById(R.id.v_comment_title);
        commentTitleView.setSessionId(sessionId);
        commentTitleView.setCount(commentCount);
        if (session != null && session.sessionInfo != null && session.sessionInfo.setup != null) {
            commentTitleView.setSortType(session.sessionInfo.setup.comment_sort_type);
        }

        preQuestionView.setOnClickListener(this);
        nextQuestionView.setOnClickListener(this);

        initSearchView(headView);
    }

    public final void initSearchView(View headView) {
        // Account search exists only for sessionType 3.
        if (sessionType != 3) {
            return;
        }
        // When the stub can't be found, the search views stay null and the null checks in later
        // methods skip them.
        ViewStub commentSearchStub = (ViewStub) headView.findViewById(R.id.vs_talk_search);
        if (commentSearchStub == null) {
            return;
        }
        View commentSearchLayout = commentSearchStub.inflate();
        searchTextView = (TextView) commentSearchLayout.findViewById(R.id.tv_talk_search);
        searchClearView = (ImageView) commentSearchLayout.findViewById(R.id.iv_talk_search_clear);
        searchTagLayout = (TagFlowLayout) commentSearchLayout.findViewById(R.id.tag_flow_talk_search);

        searchTextView.setText(getString(com.melsanor.i18n.R.string.search_talk));
        commentSearchLayout.findViewById(R.id.rl_talk_search).setOnClickListener(this::onSearchClick);
        searchClearView.setOnClickListener(this::onSearchClearClick);

        final LayoutInflater inflater = LayoutInflater.from(activity);
        // The adapter starts on selectedAccounts; setSelectedAccounts later pushes each new list
        // with setData.
        searchTagAdapter = new TagAdapter<AssignAccount>(selectedAccounts) {
            @Override
            public View getView(FlowLayout parent, int position, AssignAccount account) {
                View view = inflater.inflate(R.layout.partial_homework_tag_with_search, parent, false);
                AvatarCircleImageView ivAvatar = (AvatarCircleImageView) view.findViewById(R.id.iv_avatar);
                ((TextView) view.findViewById(R.id.tv_tag)).setText(account.accountName);
                // Chooses the default avatar by account type: "user" uses the app default, "class"
                // a class icon and any other type a groups icon. Accounts not marked valid get no
                // avatar set at all.
                if (account.isValid) {
                    if ("user".equals(account.accountType)) {
                        ivAvatar.setDefaultDrawable(AvatarUtils.getDefaultAvatar(activity));
                    } else if ("class".equals(account.accountType)) {
                        ivAvatar.setDefaultDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_account_clazz));
                    } else {
                        ivAvatar.setDefaultDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_account_groups));
                    }
                    ivAvatar.setAvatar(account.avatarUrl);
                }
                return view;
            }
        };
        searchTagLayout.setAdapter(searchTagAdapter);
        // Sets the initial search prompt and clear button state for the current selection.
        updateSearchVisibility();
    }

    @Override
    public void initView() {
        super.initView();
        rootLayout = (ViewGroup) findViewById(R.id.root);
        topParentLayout = (ViewGroup) findViewById(R.id.vg_top_parent);
        newHintLayout = (CommentNewHintLayout) findViewById(R.id.fl_comment_new_hint);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Creates a fresh list for each intent, before setSession hands it to the adapter.
        comments = new ArrayList<>();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1113 is the request code openSearchPage passes to the router, so this branch handles the
        // search page's answer.
        if (requestCode == 1113 && data != null && resultCode == Activity.RESULT_OK) {
            Object result = ActivityResultHelper.getActivityResult(data);
            if (result instanceof Map) {
                try {
                    Map<String, Object> map = (Map<String, Object>) result;
                    // Reads the same keys openSearchPage writes ("tags", then type_id, type,
                    // avatar, name). A value of an unexpected type fails its cast and lands in the
                    // catch, which shows an operate-failed toast.
                    List<Map<String, Object>> tagList = (List<Map<String, Object>>) map.get("tags");
                    if (tagList != null) {
                        List<AssignAccount> accounts = new ArrayList<>();
                        for (Map<String, Object> tag : tagList) {
                            AssignAccount account = new AssignAccount();
                            account.accountId = (String) tag.get("type_id");
                            account.accountType = (String) tag.get("type");
                            account.avatarUrl = (String) tag.get("avatar");
                            account.accountName = (String) tag.get("name");
                            accounts.add(account);
                        }
                        // Comments reload only if the returned accounts differ, as a set, from the
                        // current ones.
                        setSelectedAccounts(accounts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showText(getString(com.melsanor.i18n.R.string.msg_operate_failed));
                }
            }
        }
    }

    @Override
    public void initHeadView(View headView) {
        super.initHeadView(headView);
        watchView.setText(getString(com.melsanor.i18n.R.string.Review_area));
        // bannerInfo is set only when the statistics request succeeds, so if it is still missing
        // here, that success handler binds the count layout later.
        if (countLayout != null && bannerInfo != null) {
            countLayout.bindData(sessionType, bannerInfo);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // Pages only while scrolling down and while the adapter reports more pages.
                    // Loading starts once the last visible row is within 10 of the end, e.g. 40
                    // items with row 30 visible.
                    if (dy > 0) {
                        SessionShowQuestionAndTalkAdapter adp = (SessionShowQuestionAndTalkAdapter) adapter;
                        if (adp.canLoadMore()) {
                            int itemCount = linearLayoutManager.getItemCount();
                            int lastItemPos = linearLayoutManager.findLastVisibleItemPosition();
                            if (lastItemPos >= itemCount - 10) {
                                adp.loadMore();
                            }
                        }
                    }
                }
                // Runs on every scroll, including upward ones, to show or hide the pinned operate
                // bar.
                updateTopOperateView();
            }
        });
        // Tapping the new-comment hint reloads page one with no progress bar and scrolls to the
        // anchor.
        newHintLayout.setOnRefreshClick(v -> loadComments(true, false, true));
    }

    @Override
    public void initData() {
        // Every later cast of adapter to SessionShowQuestionAndTalkAdapter depends on this
        // assignment.
        SessionShowQuestionAndTalkAdapter adp = new SessionShowQuestionAndTalkAdapter(
                (SessionShowSingleListActivity) activity, recyclerView, sessionId,
                (ViewStub) findViewById(R.id.vs_comment)
        );
        adapter = adp;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hint polling follows visibility: it starts here only once isHintEnabled is true, and
        // onStop resets and stops it.
        updateHint(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        updateHint(false);
    }

    @Override
    public void onDestroy() {
        // Adapter and hint state are released before the parent's teardown.
        if (adapter != null) {
            ((SessionShowQuestionAndTalkAdapter) adapter).clearAdapterState();
        }
        if (newHintLayout != null) {
            newHintLayout.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onSessionChanged() {
        // Builds the card view only while rthView is null, from cached cards. For sessionType 2 it
        // uses all "720" cards plus selected "020" cards, and for sessionType 3 selected "030"
        // cards. Adding a demo-group-only card also turns operation off while sessionInUse is
        // true. Nothing is built without a group, without matching cards or without headView. The
        // view goes to the top of headView, and addFirstCard runs on every call once it exists.
        super.onSessionChanged();
        if (rthView == null) {
            if (group == null) {
                return;
            }
            boolean isOperational = true;
            List<RthBean> rthBeans = new ArrayList<>();
            if (sessionType == 2) {
                List<RthBean> commonItems = RthCache.getCards("720");
                if (commonItems != null) {
                    rthBeans.addAll(commonItems);
                }
                commonItems = RthCache.getCards("020");
                if (commonItems != null) {
                    for (RthBean rth : commonItems) {
                        if ("0200002".equals(rth.target_id)) {
                            rthBeans.add(rth);
                            continue;
                        }
                        if (group.isDemo() && "0200001".equals(rth.target_id)) {
                            rthBeans.add(rth);
                            isOperational = !sessionInUse;
                            continue;
                        }
                        if ("0200003".equals(rth.target_id)) {
                            rthBeans.add(rth);
                            continue;
                        }
                    }
                }
            } else if (sessionType == 3) {
                List<RthBean> commonItems = RthCache.getCards("030");
                if (commonItems != null) {
                    for (RthBean rthBean : commonItems) {
                        if (group.isDemo() && "0300001".equals(rthBean.target_id)) {
                            rthBeans.add(rthBean);
                            isOperational = !sessionInUse;
                            continue;
                        }
                        if ("0300003".equals(rthBean.target_id)) {
                            rthBeans.add(rthBean);
                            continue;
                        }
                    }
                }
            }
            if (rthBeans.isEmpty()) {
                return;
            }
            if (headView == null) {
                return;
            }
            // The action callback's argument is cast to RthAction and routed to handleRthAction.
            rthView = RthView.create(activity, filterRthBeans(rthBeans), false, false, banActionCallback -> {
                handleRthAction((RthAction) banActionCallback);
            });
            rthView.setOperation(isOperational);
            headView.addView(rthView, 0);
        }
        rthView.addFirstCard();
    }

    /**
     * Only action type "11" does anything: it opens the session editor for this group and session.
     */
    public final void handleRthAction(RthAction action) {
        if (action == null || TextUtils.isEmpty(action.act_type)) {
            return;
        }
        if (action.act_type.equals("11")) {
            ActivityNavigator.goSessionEditByType(activity, group, session);
        }
    }

    @Override
    public void setSession(SessionData session) {
        // Points questionList at the new session's questions, clears the adapter's filter and
        // rebinds it. It then shows the current comments list and rebuilds the bottom bar and
        // header; keyWord is cleared last.
        super.setSession(session);
        if (session == null) {
            return;
        }
        questionList = session.questionArr;
        ((SessionShowQuestionAndTalkAdapter) adapter).filterComments(null);
        ((SessionShowQuestionAndTalkAdapter) adapter).bindComments(group, session);
        adapter.setItems(comments);
        refreshBottomLayout();
        updateQuestionInfo();
        keyWord = null;
    }

    @Override
    public void renderIfReady() {
        if (isFinishing()) {
            return;
        }
        if (session != null && !isInitialized) {
            isInitialized = true;
            if (session.sessionInfo != null && session.sessionInfo.setup != null) {
                isHotSort = "2".equals(session.sessionInfo.setup.comment_sort_type);
                sortType = isHotSort ? 2 : 1;
            }
            loadQuestionDetails(new ObjectCallback() {
                @Override
                public void callback(Object o) {
                    renderIfReady();
                    if (null != bottomOperateView) {
                        bottomOperateView.onIndexSelected(sortType);
                    }
                    if (null != topOperateView) {
                        topOperateView.onIndexSelected(sortType);
                    }
                }
            });
        }

        if (bannerLoaded && velmeNixLoaded && commentsLoaded) {
            super.renderIfReady();
        }
    }

    public final void loadQuestionDetails(ObjectCallback callback) {
        // All three flags drop first, so the parent can't render with the previous question's
        // results while new ones are in flight.
        bannerLoaded = velmeNixLoaded = commentsLoaded = false;

        // With no current question nothing is requested, onLoadFailed runs and the callback is
        // never called.
        String questionId = getCurrentQuestionId();
        if (questionId == null) {
            onLoadFailed();
            return;
        }
        //获取统计
        ApiBannerInfo bannerInfo = new ApiBannerInfo();
        bannerInfo.element_id = sessionId;
        bannerInfo.question_id = questionId;
        // The three requests run side by side. Each success sets its flag and calls
        // notifyIfAllLoaded, so whichever finishes last runs the callback. A failure calls
        // onLoadFailed and leaves its flag false, so neither the callback nor the parent render
        // happens.
        ApiAgent.request(bannerInfo.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
            }

            @Override
            public void failure(String code, String msg, String extraErrorInfo) {
                onLoadFailed();
            }

            @Override
            public void success(String code, String msg, ApiObj apiObj) {
                bannerLoaded = true;
                SessionShowQuestionAndTalkActivity.this.bannerInfo = bannerInfo;
                // A negative count from the server is stored as 0.
                SessionShowQuestionAndTalkActivity.this.commentCount = Math.max(0, bannerInfo.result_comment_normal_count);
                notifyIfAllLoaded(callback);
                if (countLayout != null) {
                    countLayout.bindData(sessionType, SessionShowQuestionAndTalkActivity.this.bannerInfo);
                }
            }
        });

        //获取分类
        ApiCommentVelmeNix words = new ApiCommentVelmeNix();
        words.parent_id = sessionId;
        words.question_id = questionId;
        ApiAgent.request(words.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {

            }

            @Override
            public void failure(String code, String msg, String extraErrorInfo) {
                onLoadFailed();
            }

            @Override
            public void success(String code, String msg, ApiObj apiObj) {
                if (isFinishing()) {
                    return;
                }
                try {
                    velmeNix = words.velmeNixItems;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                velmeNixLoaded = true;
                notifyIfAllLoaded(callback);
            }
        });

        //获取评论
        ApiCommentList list = new ApiCommentList();
        list.group_id = getGroupId();
        list.parent_id = sessionId;
        list.question_id = questionId;
        list.sort_type = isHotSort ? "2" : "1";
        list.page = 1;
        list.size = 20;
        ApiAgent.request(list.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {

            }

            @Override
            public void failure(String code, String msg, String extraErrorInfo) {
                onLoadFailed();
            }

            @Override
            public void success(String code, String msg, ApiObj apiObj) {
                if (isFinishing()) {
                    return;
                }
                // A question's initial load is always page 1 with 20 items.
                pageIndex = 1;
                try {
                    comments.clear();
                    if (list.comments != null) {
                        comments.addAll(list.comments);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                commentsLoaded = true;
                notifyIfAllLoaded(callback);
                // From here on updateHint(true) may check the question for new comments.
                isHintEnabled = true;
                updateHint(true);
            }
        });
    }

    /**
     * Acts only when all three flags are set and a callback is given. It pushes the tags to both
     * operate views before calling back with null.
     */
    public final void notifyIfAllLoaded(ObjectCallback callback) {
        if (!commentsLoaded || !velmeNixLoaded || !bannerLoaded) {
            return;
        }
        if (callback == null) {
            return;
        }
        List velmeNixList = getVelmeNix();
        if (bottomOperateView != null) {
            bottomOperateView.setData(velmeNixList);
        }
        if (topOperateView != null) {
            topOperateView.setData(velmeNixList);
        }
        callback.callback(null);
    }

    /**
     * 拉分类标签
     *
     * @param showLoading 是否展示加载的进度条
     */
    public final void loadVelmeNix(boolean showLoading, ObjectCallback callback) {
        String questionId = getCurrentQuestionId();
        if (questionId == null) {
            if (callback != null) {
                callback.callback(Boolean.FALSE);
            }
            return;
        }
        final ApiCommentVelmeNix request = new ApiCommentVelmeNix();
        request.parent_id = sessionId;
        request.question_id = questionId;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                if (showLoading) {
                    showProgressBar();
                }
            }

            @Override
            public void failure(String code, String desc, String extraErrorMsg) {
                if (callback != null) {
                    callback.callback(Boolean.FALSE);
                }
            }

            @Override
            public void success(String code, String desc, ApiObj apiObj) {
                if (isFinishing()) {
                    return;
                }
                try {
                    velmeNix = request.velmeNixItems;
                    List velmeNixList = getVelmeNix();
                    if (bottomOperateView != null) {
                        bottomOperateView.setData(velmeNixList);
                    }
                    if (topOperateView != null) {
                        topOperateView.setData(velmeNixList);
                    }
                    if (callback != null) {
                        callback.callback(Boolean.TRUE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void end() {
                // onLoadFailed runs at the end only when this call showed the progress bar.
                if (showLoading) {
                    onLoadFailed();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_watch) {
            ActivityNavigator.goReviewArea(activity, group, session);
        } else if (id == R.id.tv_share) {
            onOpenSession();
        } else if (id == R.id.tv_bottom_speak) { //讨论
            if (adapter instanceof SessionShowQuestionAndTalkAdapter) {
                ((SessionShowQuestionAndTalkAdapter) adapter).resetCommentState();
            }
        } else if (id == R.id.tv_question_info_pre) { //上一问
            questionIndex--; //无需校验 质疑index内部会处理
            switchQuestion(questionIndex, false);
        } else if (id == R.id.ll_bottom_question_pre) { //上一问
            questionIndex--; //无需校验 质疑index内部会处理
            switchQuestion(questionIndex, true);
        } else if (id == R.id.tv_question_info_next) { //下一问
            questionIndex++;
            switchQuestion(questionIndex, false);
        } else if (id == R.id.ll_bottom_question_next) { //下一问
            questionIndex++;
            switchQuestion(questionIndex, true);
        } else if (id == R.id.ll_bottom_manage_speak) {
            String sessionTitle = (session != null && session.sessionInfo != null) ? session.sessionInfo.sessionTitle : null;
            ActivityNavigator.goCommentManage(activity, getGroupId(), sessionId, getCurrentQuestionId(), sortType, keyWord, sessionTitle, false);
        }
    }

    /**
     * Clamps only the local copy; the field is clamped later by getCurrentQuestionId inside
     * loadQuestionDetails. It also sets the adapter's comment keyword to the question id and
     * resets sortType from isHotSort, so a sort chosen for one question doesn't carry over. Once
     * all three loads succeed, the callback calls onLoadFailed, resets both operate views,
     * refreshes header and bottom bar, and shows the new comments. When isSRAnchor is set it also
     * scrolls to the anchor.
     */
    public final void switchQuestion(int questionIndex, boolean isSRAnchor) {
        if (this.questionList == null || this.questionList.isEmpty()) {
            return;
        }
        questionIndex = Math.max(0, Math.min(questionList.size() - 1, questionIndex));
        QuestionData questionData = this.questionList.get(questionIndex);
        if (questionData == null || questionData.questionInfo == null) {
            return;
        }
        String questionId = questionData.questionInfo.questionId;
        ((SessionShowQuestionAndTalkAdapter) adapter).setCommentKeyword(questionId);
        sortType = isHotSort ? 2 : 1;
        showProgressBar();
        loadQuestionDetails(new ObjectCallback() {
            @Override
            public void callback(Object obj) {
                onLoadFailed();
                if (null != bottomOperateView) {
                    bottomOperateView.onIndexSelected(sortType);
                }
                if (null != topOperateView) {
                    topOperateView.onIndexSelected(sortType);
                }
                updateQuestionInfo();
                refreshBottomLayout();
                ((SessionShowQuestionAndTalkAdapter) adapter).filterComments(null);
                adapter.setItems(comments);
                if (isSRAnchor) { // 滑动到锚点
                    scrollToAnchorPosition(true);
                }
            }
        });
    }

    /**
     * Posting with no delay defers the scroll to a later pass of the handler's loop, after the
     * caller has set the new items. It scrolls to row 1 for a snap to top and row 2 otherwise,
     * with zero offset.
     */
    private void scrollToAnchorPosition(boolean isSnapTop) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(isSnapTop ? 1 : 2, 0);
                }
            }
        }, 0);
    }

    /**
     * Negative counts are stored as 0. The bar is rebuilt only when the count crosses zero,
     * because refreshBottomLayout picks a different layout for zero and non-zero counts: 0→3
     * rebuilds, while 3→4 only updates the title.
     */
    public final void setCommentCount(int count) {
        int lastCount = this.commentCount;
        this.commentCount = Math.max(0, count);
        // 评论数在零与非零之间变化时重建底部布局
        if ((lastCount == 0 && this.commentCount != 0) || (lastCount != 0 && this.commentCount == 0)) {
            refreshBottomLayout();
        }
        if (commentTitleView != null) {
            commentTitleView.setCount(this.commentCount);
        }
    }

    /**
     * Removes any previous bar; with no questions, none is added back. Otherwise it inflates one
     * of four layouts: discuss_2 or discuss_1 for a single question with or without comments,
     * discuss_3 or discuss_4 for several questions. Each control is wired only if the chosen
     * layout has it, and previous/next are disabled at the ends, e.g. index 0 of 3 disables only
     * previous. The new bar is also given to the adapter as its header view.
     */
    public final void refreshBottomLayout() {
        if (session == null) {
            return;
        }
        if (bottomLayout != null) {
            rootLayout.removeView(bottomLayout);
        }
        if (questionList == null || questionList.isEmpty()) {
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(activity);
        bottomLayout = (UmuBottomLayout) inflater.inflate(com.melsanor.support.ui.R.layout.include_bottom_root, rootLayout, false);
        boolean bHasDiscuss = commentCount > 0;
        View bottomView = inflater.inflate(questionList.size() == 1 ?
                (bHasDiscuss ? R.layout.partial_bottom_discuss_2 : R.layout.partial_bottom_discuss_1)
                : (bHasDiscuss ? R.layout.partial_bottom_discuss_3 : R.layout.partial_bottom_discuss_4),
                bottomLayout, false);
        bottomLayout.addView(bottomView);
        rootLayout.addView(bottomLayout);

        View preQuestionView = bottomView.findViewById(R.id.ll_bottom_question_pre);
        if (preQuestionView != null) {
            ((TextView) bottomView.findViewById(R.id.pre_question)).setText(getString(com.melsanor.i18n.R.string.pre_question));
            preQuestionView.setEnabled(questionIndex > 0);
            preQuestionView.setOnClickListener(this);
        }
        View nextQuestionView = bottomView.findViewById(R.id.ll_bottom_question_next);
        if (nextQuestionView != null) {
            ((TextView) bottomView.findViewById(R.id.next_question)).setText(getString(com.melsanor.i18n.R.string.next_question));
            int questionSize = questionList == null ? 0 : questionList.size();
            nextQuestionView.setEnabled(questionIndex < questionSize - 1);
            nextQuestionView.setOnClickListener(this);
        }
        View manageView = bottomView.findViewById(R.id.ll_bottom_manage_speak);
        if (manageView != null) {
            ((TextView) manageView.findViewById(R.id.manage_speak)).setText(getString(com.melsanor.i18n.R.string.manage_speak));
            manageView.setOnClickListener(this);
            // The permission helper takes four handlers, and only the last does anything here: it
            // restyles the manage button with a viewer-permission toast.
            CooperationPermission.dispatchByGroupData(
                    getGroupData(),
                    () -> {}, () -> {}, () -> {},
                    () -> showPermissionToast(manageView)
            );
        }
        shareView = (TextView) bottomView.findViewById(R.id.tv_share);
        if (shareView != null) {
            // A private session shows a menu hint in the share slot instead of "share";
            // onSessionShared switches it back.
            shareView.setText(session.sessionInfo.isPrivate() ? getString(com.melsanor.i18n.R.string.permission_set_in_menu)
                    : getString(com.melsanor.i18n.R.string.share));
            shareView.setOnClickListener(this);
        }
        TextView speakView = (TextView) bottomView.findViewById(R.id.tv_bottom_speak);
        if (speakView != null) {
            speakView.setText(getString(com.melsanor.i18n.R.string.speak));
            speakView.setOnClickListener(this);
        }
        if (adapter != null) {
            ((SessionShowQuestionAndTalkAdapter) adapter).setHeaderView(bottomLayout);
        }
    }

    public final void showPermissionToast(View view) {
        ViewStyleUtil.setViewStyle(view, getString(com.melsanor.i18n.R.string.group_user_permission_toast, RoleNames.getRoleName("viewer")));
    }

    /**
     * The header is visible only when there is more than one question. An index at or past the end
     * leaves the texts unchanged. Positions are shown one-based, e.g. index 1 of 4 shows "2.
     * title" with count 2 of 4.
     */
    public final void updateQuestionInfo() {
        if (questionCountView == null || questionList == null) {
            return;
        }
        int questionSize = questionList.size();
        questionInfoLayout.setVisibility(questionSize > 1 ? View.VISIBLE : View.GONE);
        if (questionIndex >= questionSize) {
            return;
        }
        QuestionData questionData = questionList.get(questionIndex);
        if (questionData == null || questionData.questionInfo == null) {
            return;
        }
        int displayPosition = questionIndex + 1;
        questionCountView.setText(getString(com.melsanor.i18n.R.string.question_position_count, displayPosition, questionSize));
        questionTitleView.setText(displayPosition + ". " + questionData.questionInfo.questionTitle);
        commentTitleView.setCount(commentCount);
        if (session != null && session.sessionInfo != null && session.sessionInfo.setup != null) {
            commentTitleView.setSortType(session.sessionInfo.setup.comment_sort_type);
        }

        preQuestionView.setEnabled(questionIndex > 0);
        nextQuestionView.setEnabled(questionIndex < questionSize - 1);
    }

    @Override
    public void onSortTypeChanged(boolean snapTop, int sortType) {
        if (this.sortType == sortType) {
            return;
        }
        this.sortType = sortType;
        keyWord = null;
        activity.showProgressBar();
        loadVelmeNix(false, new ObjectCallback() {
            @Override
            public void callback(Object o) {
                if (o instanceof Boolean && (Boolean) o) {
                    loadComments(true, true, snapTop);
                    return;
                }
                onLoadFailed();
            }
        });
    }

    @Override
    public void onSetLabelClicked() {
        ActivityNavigator.goSessionSettings(activity, group, session, 204);
    }

    @Override
    public void onTagSelected(boolean snapTop, String keyword) {
        // Only a repeat of the same non-null keyword is skipped; a null keyword always reloads.
        if (keyWord != null && keyWord.equals(keyword)) {
            return;
        }
        keyWord = keyword;
        loadComments(true, true, snapTop);
    }

    public void setBottomOperateView(CommentOperateView operateView) {
        // The operate view is registered in the bottom role, receives the current sort (2 when
        // hot, else 1) and gets this activity as its listener.
        this.bottomOperateView = operateView;
        operateView.setTopView(false);
        operateView.setOnOperateChangeListener(this);
        operateView.onIndexSelected(isHotSort ? 2 : 1);
        // This may be null when no comments are loaded yet (see getVelmeNix).
        operateView.setData(getVelmeNix());

        // 留言label 不显示
        CooperationPermission.dispatchByGroupData(
                getGroupData(),
                () -> {}, () -> {}, () -> {},
                this::hideBottomSpeakLabel
        );
    }

    public final void hideBottomSpeakLabel() {
        bottomOperateView.setSpeakLabelSetVisibility(false);
    }

    /**
     * A pinned copy of the operate bar shows above the list once the first visible row is 2 or
     * later, or when the list has no linear layout manager. It is created once, copies tag
     * position, selected tag, shown tags and sort from the bottom view, and the two are linked
     * both ways. It reads bottomOperateView, so that view must be set before the list scrolls that
     * far. Scrolling back to rows 0–1 hides it.
     */
    public final void updateTopOperateView() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() >= 2) {
            if (topOperateView == null) {
                final LayoutInflater inflater = LayoutInflater.from(activity);
                topOperateView = (CommentOperateView) inflater.inflate(R.layout.adapter_session_show_talk_operate, topParentLayout, false);
                topParentLayout.addView(topOperateView);
                topOperateView.setTopView(true);
                topOperateView.setOnOperateChangeListener(this);
                topOperateView.setData(getVelmeNix());
                topOperateView.setNextDisplayVelmeNixFirstPosition(bottomOperateView.getNextDisplayVelmeNixFirstPosition());
                topOperateView.onItemSelected(bottomOperateView.getSelectVelmeNixItem());
                topOperateView.setDisplayVelmeNixItems(bottomOperateView.getDisplayVelmeNixItems());
                topOperateView.onIndexSelected(bottomOperateView.getSortType());

                topOperateView.setCommentOperateInteraction(bottomOperateView);
                bottomOperateView.setCommentOperateInteraction(topOperateView);
            } else {
                topOperateView.setVisibility(View.VISIBLE);
            }
            // 顶部留言label 不显示
            CooperationPermission.dispatchByGroupData(
                    getGroupData(),
                    () -> {}, () -> {}, () -> {},
                    this::hideTopSpeakLabel
            );
        } else {
            if (null != topOperateView) {
                topOperateView.setVisibility(View.GONE);
            }
        }
    }

    public final void hideTopSpeakLabel() {
        topOperateView.setSpeakLabelSetVisibility(false);
    }

    /**
     * 拉评论列表
     *
     * @param isResetPage 是否初始化页数
     * @param showLoading 是否展示加载的进度条
     */
    public void loadComments(boolean isResetPage, boolean showLoading, boolean scrollAnchor) {
        // Reads sortType, keyWord and selectedAccounts at call time, so callers set them first;
        // without a current question nothing is sent.
        String questionId = getCurrentQuestionId();
        if (questionId == null) {
            return;
        }
        final ApiCommentList request = new ApiCommentList();
        request.group_id = getGroupId();
        request.parent_id = sessionId;
        request.question_id = questionId;
        // Sorts 1 and 2 go out as sort_type, 3 sends status "2" without a sort_type, and any other
        // value sends neither.
        switch (sortType) {
            case 1:
                request.sort_type = "1";
                break;
            case 2:
                request.sort_type = "2";
                break;
            case 3:
                request.status = "2";
                break;
        }
        request.key_word = keyWord;
        request.accounts = ApiCommentList.toAccountsJson(selectedAccounts);
        // A next-page request advances pageIndex up front, e.g. from 2 to 3, and a failure undoes
        // it. A reset asks for page 1 and sets pageIndex to 1 only on success.
        if (isResetPage) {
            request.page = 1;
        } else {
            pageIndex++;
            request.page = pageIndex;
        }
        request.size = 20;
        final ApiObj apiObj = request.buildApiObj();
        ApiAgent.request(apiObj, new ApiCallback() {
            @Override
            public void start() {
                if (showLoading) {
                    showProgressBar();
                }
                // A reset resets and stops the hint before the request; success restarts it.
                if (isResetPage) {
                    updateHint(false);
                }
            }

            @Override
            public void failure(String code, String desc, String extraErrorMsg) {
                if (!isResetPage) {
                    pageIndex--;
                }
            }

            @Override
            public void success(String code, String desc, ApiObj apiObj) {
                if (isFinishing()) {
                    return;
                }
                if (isResetPage) {
                    pageIndex = 1;
                }
                ((SessionShowQuestionAndTalkAdapter) adapter).filterComments(request.key_word);
                try {
                    List<LevelComment> newComments = request.comments;
                    if (newComments == null) {
                        newComments = new ArrayList<>();
                    }
                    if (isResetPage) {
                        comments.clear();
                        comments.addAll(newComments);
                        // A reset refills the shared list and resets the adapter's items, while a
                        // next page is appended by the adapter.
                        adapter.setItems(comments);
                    } else {
                        ((SessionShowQuestionAndTalkAdapter) adapter).appendItems(newComments);
                    }
                    if (scrollAnchor) {
                        scrollToAnchorPosition(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isHintEnabled = true;
                if (isResetPage) {
                    updateHint(true);
                }
            }

            @Override
            public void end() {
                // end calls onLoadFailed without checking showLoading.
                onLoadFailed();
            }
        });
    }

    /**
     * When active, asks the hint view to check the current question, but only once isHintEnabled
     * is true. When inactive, resets its comment version and stops it.
     */
    public final void updateHint(boolean isActive) {
        if (newHintLayout != null) {
            if (isActive) {
                if (isHintEnabled) {
                    newHintLayout.checkQuestion(getCurrentQuestionId());
                }
            } else {
                newHintLayout.resetCommentVersion();
                newHintLayout.stop();
            }
        }
    }

    public void openSearchPage() {
        // Sends type 2, the session id and the current accounts as "tags" maps to the search route
        // with request code 1113. onActivityResult reads the answer back with the same keys.
        Map<String, Object> operations = new HashMap<>();
        operations.put("type", 2);
        operations.put("elementId", sessionId);
        List<Map<String, String>> tagList = new ArrayList<>();
        for (AssignAccount account : selectedAccounts) {
            Map<String, String> tagData = new HashMap<>();
            tagData.put("type_id", account.accountId);
            tagData.put("type", account.accountType);
            tagData.put("avatar", account.avatarUrl);
            tagData.put("name", account.accountName);
            tagList.add(tagData);
        }
        operations.put("tags", tagList);
        RouterHelper.dispatchUri(activity, "umu://homework/search", operations, 1113);
    }

    /**
     * Null means clear. Equality is checked on sorted account keys before the field is replaced,
     * so picking the same accounts in another order doesn't reload. The tag adapter and the
     * search/clear visibility are updated either way.
     */
    public final void setSelectedAccounts(List<AssignAccount> accounts) {
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        boolean isSearchEqual = buildAccountKey(selectedAccounts).equals(buildAccountKey(accounts));
        selectedAccounts = accounts;
        if (searchTagAdapter != null) {
            searchTagAdapter.setData(accounts);
        }
        updateSearchVisibility();
        if (!isSearchEqual) {
            loadComments(true, true, false);
        }
    }

    public final void updateSearchVisibility() {
        // An empty selection shows the search prompt and hides the clear button; any selection
        // does the reverse.
        boolean empty = selectedAccounts.isEmpty();
        if (searchTextView != null) {
            searchTextView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (searchClearView != null) {
            searchClearView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionHolder holder) {
        // Questions not in the current list are ignored. Otherwise the question is removed and the
        // screen reloads at the same index, which is then clamped: removing the last of 3 at index
        // 2 moves to index 1.
        QuestionData questionData = holder.question;
        if (this.questionList == null || !this.questionList.contains(questionData)) {
            return;
        }
        this.questionList.remove(questionData);
        switchQuestion(this.questionIndex, true);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LevelCommentList event) {
        // Applies only to events whose title equals sessionId. Positions 10 and 3 add one, 9
        // subtracts one, 2 adds a count of the event's comments and 1 subtracts it.
        // setCommentCount runs only if the total changed.
        if (!TextUtils.isEmpty(event.title) && event.title.equals(sessionId)) {
            int newCount = commentCount;
            switch (event.position) {
                case 10:
                    ++newCount;
                    break;
                case 9:
                    --newCount;
                    break;
                case 3:
                    ++newCount;
                    break;
                case 2:
                    // Counts each listed comment plus its childCount, minus children that also
                    // appear in the list, so none is counted twice. For example, [A, B, c1], where
                    // A.childCount is 2 and A's children include c1, gives 3 + 2 - 1 = 4.
                    int size = 0;
                    if (event.comments != null) {
                        size = event.comments.size();
                        for (LevelComment comment : event.comments) {
                            size += comment.childCount;
                            int deletedSize = 0;
                            if (comment.child_list != null && !comment.child_list.isEmpty()) {
                                for (LevelComment child : comment.child_list) {
                                    if (event.comments.contains(child)) {
                                        //表明已经在event.comments里面计算过
                                        deletedSize++;
                                    }
                                }
                            }
                            size -= deletedSize;
                        }
                    }
                    newCount += size;
                    break;
                case 1:
                    int originalSize = 0;
                    if (event.comments != null) {
                        originalSize = event.comments.size();
                        for (LevelComment comment : event.comments) {
                            originalSize += comment.childCount;
                            //如果存在子列表，则需要减去二级评论
                            int deletedSize = 0;
                            if (comment.child_list != null && !comment.child_list.isEmpty()) {
                                for (LevelComment child : comment.child_list) {
                                    if (event.comments.contains(child)) {
                                        //表明已经在event.comments里面计算过
                                        deletedSize++;
                                    }
                                }
                            }
                            originalSize -= deletedSize;
                        }
                    }
                    // Removal is floored at 0 here. The single decrement of case 9 can go below 0,
                    // which setCommentCount then stores as 0.
                    newCount = Math.max(0, newCount - originalSize);
                    break;
            }
            if (newCount != commentCount) {
                setCommentCount(newCount);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TalkCommentEvent event) {
        throw null;
    }
}
