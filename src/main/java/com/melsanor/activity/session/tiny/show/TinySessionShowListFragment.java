/*
 * Builds the comment-list part of a tiny-session detail screen: a header with play stats, a star
 * rating chart, a satisfaction ranking, listener avatars and a download record, then a
 * RecyclerView of comments under a rebuilt bottom action bar. onBindSession starts a chain of
 * requests. The satisfaction list comes first, then the download record and listener info, and
 * then loadAllData. loadAllData fires three parallel requests, and only when all three have
 * succeeded does it fill the adapter and rebuild the bottom bar. Comment and shield counts live in
 * commentCount and shieldCount and reach the title, badge and operate views only through
 * applyCommentCount and applyShieldCount, which EventBus handlers also call. A bottom operate view
 * and a lazily inflated top copy are linked to mirror each other. Scrolling toggles the top copy.
 */
package com.melsanor.activity.session.tiny.show;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.library.base.XApplication;
import com.library.util.JsonUtil;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.comment.CommentOperateView;
import com.melsanor.activity.session.normal.show.comment.CommentTitleView;
import com.melsanor.adapter.TinySessionShowAdapter;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.constants.ShareHelper;
import com.melsanor.http.EmptyArray2Object;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiBannerInfo;
import com.melsanor.http.api.body.comment.ApiCommentList;
import com.melsanor.http.api.body.comment.ApiCommentVelmeNix;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.GroupData;
import com.melsanor.model.LevelComment;
import com.melsanor.model.ListenerInfo;
import com.melsanor.model.ListenerSubInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SatisfyComment;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.model.SessionWeikeStat;
import com.melsanor.model.WeikeResult;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.CircleImageView;
import com.melsanor.support.ui.IRatingBar;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.ViewStyleUtil;
import com.melsanor.view.chart.RatingBarChart;
import com.melsanor.view.countlayout.ListenerCountLayout;
import com.melsanor.widget.atomic.UmuBottomLayout;

import org.greenrobot.eventbus.Subscribe;

import app.callback3.ObjectCallback;

import app.dialog3.ClickThrottle;

import download.DownloadRecord;
import download.SessionRequests;

import event.CommentActionEvent;
import app.event.LevelCommentList;
import app.event.ElementKeyCount;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.favorite.FavoriteManager;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.mapper.ItemMapper;
import app.mapper.StudentItem;

import note.NoteActionEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.helper.CooperationPermission;

import app.http.callback.ApiCallback2;

import role.RoleNames;

import app.router3.RouterHelper;

import app.rx.UiSchedulers;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import app.common.TimeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微课详情列表页：头部统计、满意度、听课人、下载记录，下方 RecyclerView 承载评论列表。
 */
public abstract class TinySessionShowListFragment extends TinySessionShowBaseFragment
        implements SessionShowView, CommentOperateView.OperateListener {

    /**
     * Set up in initView with a LinearLayoutManager; updateTopOperateView, scrollToLastItem and
     * the scroll listener only act when the layout manager is a LinearLayoutManager.
     */
    public RecyclerView recyclerView;
    /**
     * Created in onAttach and then cleared and refilled in place on each first-page load, so it
     * holds only page one. Later pages go straight to the adapter. getVisibleComments checks it
     * for emptiness.
     */
    public List comments;
    // 分词数据
    public List displayComments;

    /**
     * Bottom operate view, assigned in setBottomOperateView; its selection, position and sort
     * state are copied into the top view when that view is first inflated.
     */
    public CommentOperateView operateView;
    /**
     * Null until the first scroll reaches the last adapter item and updateTopOperateView inflates
     * it into topParentLayout, so every use checks for null.
     */
    public CommentOperateView topOperateView;

    /**
     * Replaced on each rebuildBottomLayout; the previous instance is removed from bodyLayout
     * before a new one is inflated.
     */
    public UmuBottomLayout bottomLayout;
    /**
     * Created in initData; callbacks that can arrive earlier check it for null and store their
     * data in fields for initData to pick up.
     */
    public TinySessionShowAdapter commentAdapter;

    public ViewGroup topParentLayout;
    public ViewGroup bodyLayout;

    /**
     * Inflated at most once by updateCloseHint; after that closeHintView is shown or hidden
     * instead.
     */
    public ViewStub closeHintStub;
    public View closeHintView;

    // 三个初始化接口是否已返回
    public boolean isInfoLoaded;
    /**
     * Together with isInfoLoaded and isListLoaded, reset at the start of each loadAllData round
     * and set by that request's success; a failed or dropped request leaves its flag false, so
     * that round's callback never runs.
     */
    public boolean isWordsLoaded;
    public boolean isListLoaded;

    // 评论总数
    public int commentCount;
    /**
     * Parsed from page_info.list_total_num of the star response; shown in the satisfaction title
     * and passed on to the full satisfaction list screen.
     */
    public int satisfyTotal; // 满意榜单总数
    /**
     * Replaced on every star response with at most five entries; initData hands it to the adapter
     * when the response arrived before the adapter existed.
     */
    public List satisfyComments; // 满意榜单
    /**
     * Starts as "0" and takes the first question's id when one exists; sent with the listener info
     * request and to the listener screens opened from the avatar rows.
     */
    public String questionId;
    /**
     * Last fetched record, kept so bindViews2 can render it when the views are bound after the
     * response arrives.
     */
    public DownloadRecord downloadRecord;
    public ViewGroup rootView;
    // 评论屏蔽数
    public int shieldCount;

    // 排序方式
    public int currentPage;
    /**
     * Set to 1 or 2 from the setup in applySession, or to whatever onSortTypeChanged receives. The
     * value 3 makes loadComments send status "2" instead of a sort_type, sets the adapter's
     * session type to 3 and makes getVisibleComments return null.
     */
    public int commentSortType;
    /**
     * 评论设置中的排序类型是否为 "2"
     */
    public boolean isCommentSortDesc;
    /**
     * Tag filter sent as key_word by loadComments; cleared on a sort change and after a full
     * reload, and onTagSelected skips a request when the same key is chosen again.
     */
    public String keyWord;
    public FavoriteManager favoriteManager;

    public RatingBarChart ratingChart;
    public TextView satisfyTitleText;
    public TextView satisfyLevelText;
    public IRatingBar ratingBar;

    public LinearLayout likeRootView;
    public LinearLayout listenedRootView;
    public LinearLayout listeningRootView;

    public TextView likeText;
    public TextView listenedText;
    public TextView listeningText;
    public TextView watchMoreView;
    public TextView downloadTitle;
    public TextView downloadEmpty;
    public TextView downloadTimeSlot;
    public TextView studentEmptyText;
    public LinearLayout downloadInfo;
    public LinearLayout downloadArea;
    public LinearLayout downloadStudents;

    public LinearLayout likeContainer;
    public LinearLayout listeningContainer;
    public LinearLayout listenedContainer;
    /**
     * 6dp in pixels, set in bindViews2; used as the start margin of every avatar after the first
     * in a row and subtracted five times when sizing the avatar cells.
     */
    public int avatarMargin; // 头像的间距
    /**
     * Cell width from bindViews2 minus twice CircleImageView.defaultBorderWidth; the layout width
     * of each avatar added by fillAvatars.
     */
    public int avatarWidth;

    /**
     * likeCount, listenedCount and listeningCount are parsed in updateListenerViews and passed as
     * the total when a listener row is clicked.
     */
    public int likeCount;
    public int listenedCount;
    public int listeningCount;

    public ListenerCountLayout listenerCountLayout;
    /**
     * Badge inside the current bottom layout; re-pointed on every rebuild so applyCommentCount can
     * update the text without inflating again.
     */
    public TextView learnNotesCountText;

    // 视图是否已初始化
    public boolean isViewReady;

    /**
     * Last listener response. updateListenerViews defers rendering it until isViewReady, and
     * bindViews2 renders it once the views exist.
     */
    public ListenerInfo listenerInfo;

    public ApiBannerInfo bannerInfo;

    public TextView shareView;

    public CommentTitleView commentTitleView;

    /**
     * Sends the banner, VelmeNix and first-page comment requests in parallel. Each success sets
     * its own flag and calls notifyIfAllLoaded, so responses may arrive in any order and only the
     * last one triggers the callback. A failure in any of them only hides the loading indicator.
     */
    private void loadAllData(final ObjectCallback objectCallback) {

        // Clearing the flags first keeps requests from an earlier round from counting toward this
        // one.
        isInfoLoaded = false;
        isWordsLoaded = false;
        isListLoaded = false;
        // The request object doubles as the result holder: success reads its result_ fields and
        // stores the same object in the bannerInfo field.
        final ApiBannerInfo bannerInfo = new ApiBannerInfo();
        bannerInfo.element_id = sessionId;
        ApiAgent.request(bannerInfo.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {

            }

            @Override
            public void failure(String apiObjName, String errorCode, String errorMessage) {
                hideLoading();
            }

            @Override
            public void start() {

            }

            @Override
            public void success(String apiObjName, String errorCode, ApiObj apiObj) {
                isInfoLoaded = true;

                TinySessionShowListFragment.this.bannerInfo = bannerInfo;

                int n = bannerInfo.result_comment_normal_count;
                // Negative counts are clamped, e.g. -1 becomes 0 and 7 stays 7; shieldCount is
                // stored as received and only clamped later by applyShieldCount.
                commentCount = Math.max(0, n);

                shieldCount = bannerInfo.result_comment_shield_count;

                notifyIfAllLoaded(objectCallback);
            }
        });

        // 分词数据
        final ApiCommentVelmeNix apiCommentVelmeNix = new ApiCommentVelmeNix();
        apiCommentVelmeNix.parent_id = sessionId;
        ApiAgent.request(apiCommentVelmeNix.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {

            }

            @Override
            public void failure(String apiObjName, String errorCode, String errorMessage) {
                hideLoading();
            }

            @Override
            public void start() {

            }

            @Override
            public void success(String apiObjName, String errorCode, ApiObj apiObj) {
                // A response arriving while the activity finishes is dropped without setting
                // isWordsLoaded, so the round never completes.
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    displayComments = apiCommentVelmeNix.velmeNixItems;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                isWordsLoaded = true;

                notifyIfAllLoaded(objectCallback);
            }
        });


        // 查询第一页评论
        final ApiCommentList list = new ApiCommentList();
        list.group_id = getGroupIdFromActivity();
        list.parent_id = sessionId;
        list.question_id = null;
        // The first page's sort comes from the setup flag ("2" when isCommentSortDesc, otherwise
        // "1"), not from commentSortType, and no keyword or status is sent here, unlike
        // loadComments.
        list.sort_type = isCommentSortDesc ? "2" : "1";
        list.page = 1;
        // Page size 20 matches loadComments, so page numbering continues consistently when more
        // pages are requested.
        list.size = 20;
        ApiAgent.request(list.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {

            }

            @Override
            public void failure(String apiObjName, String errorCode, String errorMessage) {
                hideLoading();
            }

            @Override
            public void start() {

            }

            @Override
            public void success(String apiObjName, String errorCode, ApiObj apiObj) {
                if (activity.isFinishing()) {
                    return;
                }
                // Resetting to 1 makes the next loadComments(false, ...) request page 2.
                currentPage = 1;
                try {
                    // Clearing and refilling keeps the list instance created in onAttach; a null
                    // result leaves it empty rather than null.
                    comments.clear();
                    if (list.comments != null) {
                        comments.addAll(list.comments);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                isListLoaded = true;

                notifyIfAllLoaded(objectCallback);
            }

        });
    }


    // 三个接口全部返回后才触发回调
    private void notifyIfAllLoaded(ObjectCallback objectCallback) {
        // Runs its body only on the call where all three flags are true and a callback was given;
        // the two operate views receive the same list.
        if (isInfoLoaded && isWordsLoaded && isListLoaded && objectCallback != null) {
            // 分词列表
            final List list = getVisibleComments();

            if (operateView != null) {
                operateView.setData(list);
            }

            if (topOperateView != null) {
                topOperateView.setData(list);
            }

            // The callback gets null; the reload callback in onBindSession ignores its argument.
            objectCallback.callback(null);
        }
    }

    /**
     * 当前排序不是类型 3 且已有评论时返回分词数据
     */
    private List getVisibleComments() {
        // Returns displayComments only when the sort isn't 3 and at least one comment is loaded;
        // otherwise null, e.g. sort 3 or an empty first page both give null to the operate views.
        if (commentSortType != 3) {
            if (comments != null && !comments.isEmpty()) {
                return displayComments;
            }
        }
        return null;
    }

    /**
     * 拉取分词数据
     * 参数为false 不显示对话框
     *
     * @param isShowProgress
     */
    private void loadVelmeNix(final boolean isShowProgress, final ObjectCallback objectCallback) {
        // 分词列表
        final ApiCommentVelmeNix apiCommentVelmeNix = new ApiCommentVelmeNix();
        apiCommentVelmeNix.parent_id = sessionId;
        // Refreshes the VelmeNix data alone and reports true after pushing it to both operate
        // views, or false on failure. onSortTypeChanged loads comments only on true. A response
        // dropped because the activity is finishing, or an exception in the try block, reports
        // nothing. With isShowProgress false, start and end leave the progress bar alone.
        ApiAgent.request(apiCommentVelmeNix.buildApiObj(), new ApiCallback() {
            @Override
            public void failure(String apiObjName, String errorCode, String errorMessage) {
                if (objectCallback != null) {
                    objectCallback.callback(false);
                }
            }

            @Override
            public void start() {
                if (isShowProgress) {
                    activity.showProgressBar();
                }
            }

            @Override
            public void end() {
                if (isShowProgress) {
                    hideLoading();
                }
            }

            @Override
            public void success(String apiObjName, String errorCode, ApiObj apiObj) {
                if (activity.isFinishing()) {
                    return;
                }

                try {
                    displayComments = apiCommentVelmeNix.velmeNixItems;

                    final List list = getVisibleComments();

                    if (operateView != null) {
                        operateView.setData(list);
                    }

                    if (topOperateView != null) {
                        topOperateView.setData(list);
                    }

                    if (objectCallback != null) {
                        objectCallback.callback(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 重新构建底部操作根布局
     */
    private void rebuildBottomLayout() {
        // Does nothing before sessionData is set. The whole bar is re-inflated because the chosen
        // sub-layout depends on commentCount being above zero; applyCommentCount calls this only
        // when the count crosses zero.
        if (sessionData != null) {
            if (bottomLayout != null) {
                bodyLayout.removeView(bottomLayout);
            }
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated without attaching so the sub-view can be filled first; it is attached to
            // bodyLayout near the end.
            bottomLayout = (UmuBottomLayout) inflater.inflate(com.melsanor.support.ui.R.layout.include_bottom_root, bodyLayout, false);

            // 有评论时使用带管理笔记入口的布局
            boolean notGreater = this.commentCount > 0;

            // Picks partial_bottom_discuss_6 when there are comments, otherwise
            // partial_bottom_discuss_5; only the former path looks up and wires the manage-note
            // entry.
            View subView = inflater.inflate(notGreater ? R.layout.partial_bottom_discuss_6 : R.layout.partial_bottom_discuss_5, bottomLayout, false);

            // 笔记小红点
            TextView countText = subView.findViewById(R.id.tv_learn_notes_red_count);
            // A placeholder text, overwritten below with the formatted count once
            // learnNotesCountText is stored.
            countText.setText(com.melsanor.i18n.R.string.learn_notes_short);

            if (notGreater) {
                // 管理笔记
                TextView textView = subView.findViewById(R.id.manage_note_tv);
                textView.setText(com.melsanor.i18n.R.string.manage_note);
                View manage = subView.findViewById(R.id.ll_bottom_manage_note);
                manage.setOnClickListener(this);
                // Only the last of the four branches acts here, restyling the manage-note entry
                // with a permission toast naming the "viewer" role; the first three are empty.
                CooperationPermission.dispatchByGroupData(getGroupData(), () -> {
                }, () -> {
                }, () -> {
                }, () -> {
                    ViewStyleUtil.setViewStyle(manage, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.group_user_permission_toast
                            , RoleNames.getName("viewer")));
                });
            }

            // 分享
            TextView topTextView = subView.findViewById(R.id.tv_share);
            topTextView.setText(com.melsanor.i18n.R.string.share);

            // 写笔记
            TextView bottomTextView = subView.findViewById(R.id.tv_bottom_note);
            bottomTextView.setText(com.melsanor.i18n.R.string.take_notes);

            bottomLayout.addView(subView);

            bodyLayout.addView(bottomLayout);

            // Kept so applyCommentCount can update the badge without another rebuild.
            learnNotesCountText = countText;

            int middleLearnNotesCount = this.commentCount;

            final String result;

            // Caps the badge text, e.g. 150 gives "99+", 42 gives "42" and 0 gives "0";
            // applyCommentCount repeats the same rule.
            if (middleLearnNotesCount > 99) {
                result = "99+";
            } else {
                result = String.valueOf(middleLearnNotesCount);
            }

            countText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.learn_notes_short_placeholder, result));

            /**
             * 笔记入口，点击滚动到列表末尾
             */
            subView.findViewById(R.id.ll_bottom_learn_notes).setOnClickListener(this);

            /**
             * 底部分享按钮，私有课程显示权限设置文案
             */
            shareView = subView.findViewById(R.id.tv_share);
            if (shareView != null) {
                // A private session shows the permission label, and openShare then routes the
                // click to the visit settings instead of sharing.
                shareView.setText(sessionData.sessionInfo.isPrivate() ? com.melsanor.i18n.R.string.permission_set_in_menu : com.melsanor.i18n.R.string.share);
                shareView.setOnClickListener(this);
            }

            // 写笔记
            View highlightTextView = subView.findViewById(R.id.tv_bottom_note);
            if (highlightTextView != null) {
                highlightTextView.setOnClickListener(this);
            }

            if (commentAdapter != null) {
                // Hands the freshly built layout to the adapter as its extra header; skipped when
                // initData hasn't created the adapter yet.
                commentAdapter.setExtraHeader(bottomLayout);
            }
        }
    }


    @Override
    public void onViewBound(View root) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here, before any view or request exists, so the load callbacks can clear and
        // refill it without null checks.
        comments = new ArrayList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentAdapter != null) {
            // Lets the adapter end its load state when the fragment is destroyed.
            commentAdapter.finishLoad();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementKeyCount event) {
        ElementDataBean tmpData = event.element;
        // Reapplies session data only when the event carries this session's id and its count is
        // exactly 3; any other count, an empty sessionId or a null element is ignored.
        if (!TextUtils.isEmpty(sessionId) && tmpData != null && sessionId.equals(tmpData.elementId) && event.count == 3) {
            applySession(tmpData.toSession());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LevelCommentList event) {
        if (event == null) {
            return;
        }
        // The event's title field is compared with sessionId, so events for other sessions are
        // skipped.
        if (TextUtils.isEmpty(event.title) || !event.title.equals(sessionId)) {
            return;
        }
        switch (event.position) {
            case 1: // 屏蔽评论
            case 2: // 取消屏蔽
                List comments = event.comments;
                int changedCount = 0;
                if (comments != null) {
                    // Counts affected items as top-level entries plus their childCount, minus
                    // children listed in the event themselves. For example, A with childCount 3
                    // whose child_list holds B, plus B with childCount 0, gives 2 + 3 + 0 − 1 = 4.
                    changedCount = comments.size();
                    // 子评论校正：已在列表中的子评论不重复计数
                    for (Object item : comments) {
                        LevelComment levelComment = (LevelComment) item;
                        changedCount += levelComment.childCount;
                        ArrayList<LevelComment> childs = levelComment.child_list;
                        if (childs != null && !childs.isEmpty()) {
                            int repeatCount = 0;
                            for (LevelComment child : childs) {
                                if (comments.contains(child)) {
                                    repeatCount++;
                                }
                            }
                            changedCount -= repeatCount;
                        }
                    }
                }

                // Position 2 moves changedCount from the shield count to the normal count, and
                // position 1 moves it the other way; both setters clamp at zero.
                if (event.position == 2) {
                    applyCommentCount(commentCount + changedCount);
                    applyShieldCount(shieldCount - changedCount);
                } else {
                    applyCommentCount(commentCount - changedCount);
                    applyShieldCount(shieldCount + changedCount);
                }
                break;
            // Position 9 lowers the count by one, and positions 3 and 10 raise it by one; other
            // positions leave the counts unchanged.
            case 9:
                applyCommentCount(commentCount - 1);
                break;
            case 3:
            case 10:
                applyCommentCount(commentCount + 1);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentActionEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoteActionEvent event) {
        throw null;
    }

    /**
     * 根据滚动位置显示或隐藏顶部操作条
     */
    private void updateTopOperateView() {
        // Called on every scroll. While the first visible position is before the adapter's last
        // item the top bar is hidden, e.g. with a count of 12, position 10 hides it and position
        // 11 shows it.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int currentIndex = linearLayoutManager.findFirstVisibleItemPosition();
            if (currentIndex < commentAdapter.getCount() - 1) {
                if (topOperateView != null) {
                    topOperateView.setVisibility(View.GONE);
                }
                return;
            }
        }

        if (topOperateView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // On first creation the top view copies the bottom view's data, next position,
            // selected item, displayed items and sort. The two views are then linked to each
            // other, and the shield count is pushed again now that the top view exists.
            topOperateView = (CommentOperateView) inflater.inflate(R.layout.adapter_session_show_tiny_operate, topParentLayout, false);
            topParentLayout.addView(topOperateView);

            topOperateView.setTopView(true);
            topOperateView.setOnOperateChangeListener(this);
            topOperateView.setData(getVisibleComments());
            topOperateView.setNextDisplayVelmeNixFirstPosition(operateView.getNextDisplayVelmeNixFirstPosition());
            topOperateView.onItemSelected(operateView.getSelectVelmeNixItem());
            topOperateView.setDisplayVelmeNixItems(operateView.getDisplayVelmeNixItems());
            topOperateView.onIndexSelected(operateView.getSortType());
            topOperateView.setCommentOperateInteraction(operateView);
            operateView.setCommentOperateInteraction(topOperateView);
            applyShieldCount(shieldCount);

        } else {
            topOperateView.setVisibility(View.VISIBLE);
        }
        // Runs each time the bar is shown, not only on creation; only the last of the four
        // branches acts, hiding the top view's speak-label entry.
        CooperationPermission.dispatchByGroupData(getGroupData(), () -> {
        }, () -> {
        }, () -> {
        }, () -> {
            hideTopSpeakLabel();
        });
    }

    /**
     * 隐藏底部操作条的标签设置入口
     */
    private void hideBottomSpeakLabel() {
        // Reached only from setBottomOperateView, after operateView has been assigned.
        operateView.setSpeakLabelSetVisibility(false);
    }

    /**
     * 隐藏顶部操作条的标签设置入口
     */
    private void hideTopSpeakLabel() {
        // Reached only from updateTopOperateView, after topOperateView has been created.
        topOperateView.setSpeakLabelSetVisibility(false);
    }

    /**
     * 更新标签是否可见
     *
     * @param bVisibility    是否显示
     */
    private void updateSpeakLabelVisibility(boolean bVisibility) {
        // Touches only the bottom view and is skipped while it is unset; setBottomOperateView
        // reapplies the setup's close state when the view arrives.
        if (operateView != null) {
            operateView.setSpeakLabelSetVisibility(bVisibility);
        }
    }

    /**
     * 打开分享，私有课程跳转到访问设置
     */
    private void openShare() {
        // A private session opens the visit settings for this session instead of the share sheet.
        if (sessionData != null && sessionData.sessionInfo != null && sessionData.sessionInfo.isPrivate()) {
            ActivityNavigator.goVisitSession(activity, getGroupIdFromActivity(), sessionId, sessionType);
            return;
        }
        ShareHelper.shareSession(activity, getGroupData(), sessionData);
    }

    /**
     * 应用 评论总数
     *
     * @param newCount 新的评论总数
     */
    private void applyCommentCount(int newCount) {
        // Clamps the new total at zero, e.g. -1 becomes 0, and pushes it to the title and badge.
        int oldCount = commentCount;
        commentCount = Math.max(0, newCount);
        // Rebuilds the bottom bar only when the count crosses zero, e.g. 0→1 or 3→0, because only
        // then does the sub-layout choice change; 3→4 just updates text.
        if (oldCount == 0 && commentCount != 0 || oldCount != 0 && commentCount == 0) {
            rebuildBottomLayout();
        }

        if (commentTitleView != null) {
            commentTitleView.setCount(commentCount);
        }

        if (learnNotesCountText != null) {
            int middleLearnNotesCount = commentCount;

            final String result;

            if (middleLearnNotesCount > 99) {
                result = "99+";
            } else {
                result = String.valueOf(middleLearnNotesCount);
            }

            learnNotesCountText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.learn_notes_short_placeholder, result));
        }
    }

    /**
     * 应用 评论屏蔽数
     *
     * @param newCount 新的屏蔽数
     */
    public final void applyShieldCount(int newCount) {
        // Clamps at zero, e.g. -2 becomes 0, stores the result in shieldCount and pushes it to
        // whichever operate views exist.
        int count = shieldCount = Math.max(0, newCount);
        if (operateView != null) {
            operateView.setShieldCount(count);
        }
        if (topOperateView != null) {
            topOperateView.setShieldCount(shieldCount);
        }
    }

    /**
     * Starts the load chain by requesting page 1 of the star list with five items. Its success
     * parses the list and then requests the download record and listener info. The listener
     * success then runs loadAllData. Any failure along the chain only hides loading. The final
     * callback binds the parameter sessionData to the adapter, while the question id and the
     * sessionInfo check read the sessionData field.
     */
    @Override
    public void onBindSession(final SessionData sessionData) {
        // 满意度榜单
        HttpRequestData.getStarBySessionId(activity, this.sessionId, 1, 5, 0, new ApiCallback2() {


            // A JSONException leaves starList null, so satisfyComments becomes empty and the title
            // is hidden, but processing continues to the listener request.
            public void handleStarList(boolean success, String obj) {
                List starList = null;

                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(obj);
                    final String listBodyString = jsonObject.getJSONArray("list").toString();
                    // The raw list text is passed through EmptyArray2Object with
                    // SatisfyComment.CORRECT_PARAMS before Gson maps it to SatisfyComment objects.
                    starList = JsonUtil.Json2Object(new EmptyArray2Object.Builder(listBodyString, SatisfyComment.CORRECT_PARAMS).transform(), new TypeToken<List<SatisfyComment>>() {
                    });

                    final org.json.JSONObject pageObject = jsonObject.getJSONObject("page_info");
                    satisfyTotal = NumberUtil.parseInt(pageObject.getString("list_total_num"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                satisfyComments = new ArrayList();
                if (starList != null) {
                    // Keeps at most five entries, e.g. 8 parsed entries give 5 and 3 give 3.
                    for (int i = 0, n = Math.min(5, starList.size()); i < n; i++) {
                        SatisfyComment comment = (SatisfyComment) starList.get(i);
                        satisfyComments.add(comment);
                    }
                }
                if (commentAdapter != null) {
                    commentAdapter.setSatisfyComments(satisfyComments);
                }
                if (satisfyTitleText != null) {
                    if (satisfyComments != null && !satisfyComments.isEmpty()) {
                        satisfyTitleText.setVisibility(View.VISIBLE);
                        satisfyTitleText.setText(
                                XApplication.getTopContext().
                                        getString(com.melsanor.i18n.R.string.satisfy_list_title2,
                                                NumberUtil.formatNumber(satisfyTotal, LanguageUtil.isLanguageChina())));

                    } else {
                        satisfyTitleText.setVisibility(View.GONE);
                    }
                }

                // Reset on each response; it stays "0" when there are no questions or the first
                // one has no info.
                questionId = "0";
                final List<QuestionData> questionDatas = TinySessionShowListFragment.this.sessionData.questionArr;
                if (questionDatas != null && !questionDatas.isEmpty()) {
                    QuestionData questionData = questionDatas.get(0);
                    if (questionData != null && questionData.questionInfo != null) {
                        questionId = questionData.questionInfo.questionId;
                    }
                }

                // region 获取下载记录
                fetchDownloadRecord();
                // endregion

                // region 获取听课人信息
                HttpRequestData.getWeikeListenerInfo(TinySessionShowListFragment.this.activity, TinySessionShowListFragment.this.sessionId,
                        TinySessionShowListFragment.this.questionId, 0, new ApiCallback2() {

                            // Skipped when the fragment is detached. When the session has no info
                            // the chain stops after hiding loading, so loadAllData runs only for
                            // sessions with info.
                            public void handleListenerInfo(boolean success, ListenerInfo listenerInfo) {

                                if (!isAdded()) {
                                    return;
                                }
                                TinySessionShowListFragment.this.listenerInfo = listenerInfo;

                                updateListenerViews();

                                if (TinySessionShowListFragment.this.sessionData.sessionInfo == null) {
                                    hideLoading();
                                    return;
                                }

                                // 横幅信息、分词与评论全部返回后刷新列表
                                loadAllData(new ObjectCallback() {
                                    // Runs once all three loadAllData requests succeed. It resets
                                    // the adapter keyword and session type, binds the session and
                                    // comments, and then refreshes the counts. Finally it rebuilds
                                    // the bottom bar and syncs the sort shown on both operate
                                    // views.
                                    @Override
                                    public void callback(Object obj) {
                                        hideLoading();

                                        if (commentAdapter != null) {
                                            commentAdapter.setKeyword(null);
                                            commentAdapter.setSessionType(commentSortType != 3 ? 0 : 3);
                                            commentAdapter.bindData(getGroupData(), sessionData);
                                            commentAdapter.setLevelComments(comments);
                                        }

                                        // Old and new values are equal here, so applyCommentCount
                                        // never rebuilds; it only refreshes the title and badge,
                                        // which is why rebuildBottomLayout is called explicitly
                                        // below.
                                        applyCommentCount(commentCount);

                                        applyShieldCount(shieldCount);

                                        rebuildBottomLayout();
                                        if (operateView != null) {
                                            // 顶部和底部排序需一致
                                            operateView.onIndexSelected(commentSortType);
                                        }
                                        if (topOperateView != null) {
                                            topOperateView.onIndexSelected(commentSortType);
                                        }

                                        keyWord = null;

                                    }
                                });
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onSuccess(boolean success, Object obj) {
                                handleListenerInfo(success, (ListenerInfo) obj);
                            }

                            @Override
                            public void onFailure(String apiObjName, String errorMessage) {
                                hideLoading();
                            }
                        });
                // endregion
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(boolean success, Object obj) {
                handleStarList(success, (String) obj);
            }

            @Override
            public void onFailure(String apiObjName, String errorMessage) {
                hideLoading();
            }

        });
    }

    /**
     * A repeat of the current sort is ignored. Any other sort except 3 refreshes the VelmeNix data
     * first and loads page 1 only if that succeeds. Sort 3 clears the adapter keyword, pushes null
     * to the operate views and loads page 1 directly.
     */
    @Override
    public void onSortTypeChanged(final boolean isScrollToLast, int sortType) {
        if (commentSortType == sortType) {
            return;
        }
        commentSortType = sortType;
        keyWord = null;

        activity.showProgressBar();
        if (commentSortType != 3) {
            // 先刷新分词数据，再加载评论
            loadVelmeNix(false, new ObjectCallback() {
                @Override
                public void callback(Object obj) {
                    // Only an explicit true from loadVelmeNix continues; false from a failure
                    // hides loading and keeps the old comments.
                    if (obj instanceof Boolean && ((Boolean) obj)) {
                        loadComments(true, true, isScrollToLast);
                    } else {
                        hideLoading();
                    }
                }
            });
        } else {
            // 清空原先 搜索的结果
            if (commentAdapter != null) {
                commentAdapter.setKeyword(null);
            }

            // 分词列表
            final List list = getVisibleComments();

            if (operateView != null) {
                operateView.setData(list);
            }

            if (topOperateView != null) {
                topOperateView.setData(list);
            }

            loadComments(true, true, isScrollToLast);
        }
    }

    public final void renderDownloadRecord(DownloadRecord tmpRecord) {
        // Renders only for sessionType 14 with both a record and bound views; a record that
        // disallows history hides the whole area.
        if (tmpRecord != null && downloadStudents != null && this.sessionType == 14) {
            if (!tmpRecord.isAllowDownloadHistory()) {
                downloadArea.setVisibility(View.GONE);
                return;
            }
            downloadArea.setVisibility(View.VISIBLE);
            List<StudentItem> downloadStudentItems = ItemMapper.toItems(tmpRecord);
            if (downloadStudentItems.isEmpty()) {
                downloadEmpty.setVisibility(View.VISIBLE);
                downloadStudents.setVisibility(View.GONE);
                downloadTitle.setText(com.melsanor.i18n.R.string.download_record);
            } else {
                downloadEmpty.setVisibility(View.GONE);
                downloadStudents.setVisibility(View.VISIBLE);
                fillAvatars(downloadStudents, downloadStudentItems);

                final String highLightText;
                highLightText = String.valueOf(tmpRecord.getTotalCount());
                final String normalText = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.download_record);
                // A non-empty record shows its total after the title, e.g. a total of 12 is
                // formatted with the parentheses resource and appended to the download-record
                // text.
                final String result = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.parentheses, highLightText);
                downloadTitle.setText(normalText + result);
            }

            // 有开始时间时展示可查询的时间范围
            long rt = tmpRecord.getRecordStartTime();

            // The start time arrives in seconds and is multiplied by 1000 for the formatter; zero
            // or a negative value hides the time line.
            if (rt > 0) {
                downloadTimeSlot.setVisibility(View.VISIBLE);
                final String sd = TimeFormat.formatDateOf(rt * 1000);
                downloadTimeSlot.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.download_query_supported, sd));
            } else {
                downloadTimeSlot.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Requests page 1 with size 10 for sessionType 14 only. The work runs on the io scheduler and
     * is delivered on the main thread. It is bound until DESTROY_VIEW, so no result arrives after
     * the view is gone. The record is stored before rendering so bindViews2 can render it later.
     */
    public final void fetchDownloadRecord() {
        // 仅类型 14 的课程查询下载记录
        if (sessionType != 14) {
            return;
        }
        SessionRequests.fetchSession(this.sessionId, 1, 10)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new NoOpConsumer() {
                    public void handleRecord(DownloadRecord tmpRecord) {
                        UMULog.d("getDownloadRecord", "Success : " + tmpRecord);
                        downloadRecord = tmpRecord;
                        renderDownloadRecord(tmpRecord);
                    }

                    @Override
                    public void accept(Object obj) {
                        handleRecord((DownloadRecord) obj);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        UMULog.e("getDownloadRecord", "Failure : " + errorInfoBean);
                        // Logs the error and defers to the default handling of FailureConsumer.
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }

    /**
     * Stores the data and applies the favourite state, sort, comment-close state and adapter
     * binding. Play-card stats and question data are applied only while attached. Missing
     * sessionData or sessionInfo stops it right after the super call.
     */
    @Override
    public void applySession(SessionData sessionData) {
        super.applySession(sessionData);
        if (sessionData == null) {
            return;
        }
        this.sessionData = sessionData;

        final SessionInfo sessionInfo = sessionData.sessionInfo;
        if (sessionInfo == null) {
            return;
        }

        // region 收藏
        // 显示收藏
        loadFavoriteState(sessionData);
        // endregion

        // region 评论排序方式
        final SessionSetupBean setup = sessionInfo.setup;
        if (setup != null) {
            // A setup value of "2" gives sort 2 and anything else gives 1, overwriting a sort
            // chosen earlier through onSortTypeChanged.
            isCommentSortDesc = "2".equals(setup.comment_sort_type);
            commentSortType = isCommentSortDesc ? 2 : 1;
        }
        // endregion

        // region 评论关闭状态
        if (setup != null) {
            // A closed comment setup hides the bottom speak-label entry and shows the close hint.
            boolean isClose = setup.isCloseComment();
            updateSpeakLabelVisibility(!isClose);
            updateCloseHint(isClose);
        }
        // endregion

        // region 更新列表数据
        if (commentAdapter != null) {
            commentAdapter.bindData(getGroupData(), sessionData);
        }
        // endregion

        recyclerView.setVisibility(View.VISIBLE);

        // The steps before this run even when detached; the play card, rating and question-based
        // counts below need the fragment attached.
        if (!isAdded()) {
            return;
        }

        // region 播放卡片
        final SessionWeikeStat statsObj = sessionInfo.totalStat;

        if (statsObj != null) {
            final String participate = statsObj.participate;
            listenerCountLayout.setParticipateText(participate);

            final String finish = statsObj.finish;

            listenerCountLayout.setFinishText(finish);

            // 显示课程笔记
            final String commentTotal = statsObj.commentTotal;

            listenerCountLayout.setNoteText(commentTotal);

            // Play and like counts are shown here only for playable types; question results below
            // can overwrite them.
            if (isPlayableType()) {

                listenerCountLayout.setPlayText(statsObj.totalPlayCount);

                listenerCountLayout.setLikeText(statsObj.totalLikeCount);
            }

            if (commentTitleView != null) {
                commentTitleView.setCount(commentCount);
                if (setup != null) {
                    commentTitleView.setSortType(setup.comment_sort_type);
                }
            }

            // 满意度区域
            String avg = statsObj.averageStar;

            final float avgF;
            // An empty average becomes 0; otherwise it is converted with precision argument 1 and
            // used both in the text and as the bar's rating.
            if (TextUtils.isEmpty(avg)) {
                avgF = 0;
            } else {
                avgF = NumberUtil.floatToBigDecimalF(avg, 1);
            }

            int peopleCount = NumberUtil.parseInt(statsObj.peopleCount);
            final String commentText;
            // Zero raters show the empty text instead of the average-and-count text.
            if (peopleCount == 0) {
                commentText = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.tiny_satisfy_empty);
            } else {
                commentText = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.tiny_satisfy_level,
                        String.valueOf(avgF), peopleCount);
            }

            satisfyLevelText.setText(commentText);
            ratingBar.setRating(avgF);

            // 一星到五星图表
            List<Integer> datas = new ArrayList<>();

            final List<SessionWeikeStat.DistribStar> distribStarList = statsObj.distribStar;

            if (distribStarList != null) {
                // Sorted by the items' own ordering so the chart receives the counts in that
                // order; null entries are skipped, so the chart can receive fewer than five
                // values.
                Collections.sort(distribStarList);
                for (int i = 0, n = distribStarList.size(); i < n; i++) {
                    final SessionWeikeStat.DistribStar distribStar = distribStarList.get(i);
                    if (distribStar == null) {
                        continue;
                    }
                    datas.add(NumberUtil.parseInt(distribStar.count));
                }

                ratingChart.setData(datas);

                ratingChart.showData();
            }

        }


        // Only the first question is read; a null first entry ends the method.
        final List<QuestionData> questionDatas = sessionData.questionArr;
        if (questionDatas != null && !questionDatas.isEmpty()) {

            QuestionData questionData = questionDatas.get(0);

            if (questionData == null) {
                return;
            }
            QuestionInfo questionInfo = questionData.questionInfo;
            if (questionInfo != null) {
                final ExtendBean extendBean = questionInfo.extend;
                if (extendBean != null) {
                    // 描述为空时使用 extend 中的描述
                    if (!sessionInfo.isRichText() && TextUtils.isEmpty(sessionInfo.desc)) {
                        sessionInfo.desc = extendBean.description;
                    }
                }

                final WeikeResult weikeResult;
                // Session types 11 and 12 read the video result and the others read weikeResult;
                // either one overwrites the play and like counts set from the stats.
                if (sessionType == 11 || sessionType == 12) {
                    weikeResult = questionInfo.weikeVideoResult;
                } else {
                    weikeResult = questionInfo.weikeResult;
                }
                if (weikeResult != null) {
                    listenerCountLayout.setPlayText(weikeResult.totalPlayCount);
                    listenerCountLayout.setLikeText(weikeResult.totalLikeCount);
                }

            }
        }
        // endregion
    }

    /**
     * Assumes the host activity is a TinySessionShowActivity; getGroupIdFromActivity makes the
     * same cast.
     */
    public GroupData getGroupData() {
        final TinySessionShowActivity activity = (TinySessionShowActivity) this.activity;
        return activity.getGroupData();
    }

    private String getGroupIdFromActivity() {
        final TinySessionShowActivity activity = (TinySessionShowActivity) this.activity;
        return activity.getGroupId();
    }

    /**
     * A pull-down requests page 1 and replaces the comments. Otherwise currentPage is advanced
     * before sending and rolled back on failure, e.g. 2 becomes 3 for the request and returns to 2
     * if it fails. Sort 3 sends status "2" and no sort_type.
     */
    public void loadComments(final boolean isPullDown, final boolean isShowProgress, final boolean isScrollToLast) {
        final ApiCommentList list = new ApiCommentList();
        list.group_id = this.getGroupIdFromActivity();
        list.parent_id = sessionId;

        switch (commentSortType) {
            case 3:
                list.status = "2";
                break;
            case 2:
                list.sort_type = "2";
                break;
            case 1:
                list.sort_type = "1";
                break;
            default:
                break;
        }

        list.key_word = keyWord;
        int page = 1;
        if (!isPullDown) {
            page = currentPage + 1;
            currentPage = page;
        }
        list.page = page;
        list.size = 20;
        ApiAgent.request(list.buildApiObj(), new ApiCallback() {
            @Override
            public void failure(String apiObjName, String errorCode, String errorMessage) {
                if (!isPullDown) {
                    currentPage = currentPage - 1;
                }
            }

            @Override
            public void start() {
                if (isShowProgress) {
                    activity.showProgressBar();
                }
            }

            @Override
            public void end() {
                // Loading is hidden when the request ends, whatever isShowProgress was.
                hideLoading();
            }

            @Override
            public void success(String apiObjName, String errorCode, ApiObj apiObj) {
                if (activity.isFinishing()) {
                    return;
                }
                // Only a pull-down resets the page; a later page keeps the number already advanced
                // before the request.
                if (isPullDown) {
                    currentPage = 1;
                }
                // The adapter gets the keyword and session type that this request actually used.
                commentAdapter.setKeyword(list.key_word);
                commentAdapter.setSessionType(commentSortType != 3 ? 0 : 3);
                try {
                    List<LevelComment> comments = list.comments;
                    if (comments == null) {
                        comments = new ArrayList<LevelComment>();
                    }

                    // A pull-down replaces the fragment's list and rebinds it; a later page is
                    // appended only inside the adapter, so the fragment's list keeps just page
                    // one.
                    if (isPullDown) {
                        TinySessionShowListFragment.this.comments.clear();
                        TinySessionShowListFragment.this.comments.addAll(comments);
                        commentAdapter.setLevelComments(TinySessionShowListFragment.this.comments);
                    } else {
                        commentAdapter.appendLevelComments(comments);
                    }
                    if (isScrollToLast) {
                        scrollToLastItem();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new FavoriteManager with argument 2 and writes the returned status into both the
     * session info and elementData; a map without this session's key yields null.
     */
    public void loadFavoriteState(final SessionData sessionData) {
        // 显示收藏
        favoriteManager = new FavoriteManager(activity, 2);
        favoriteManager.queryFavoriteStatus(sessionId, new FavoriteManager.FavoriteMapCallback() {
            @Override
            public void onFavoriteMapReceived(HashMap favoriteMap) {
                final String isFavorite = (String) favoriteMap.get(sessionId);
                if (sessionData != null && sessionData.sessionInfo != null) {
                    sessionData.sessionInfo.isFavorite = isFavorite;
                }
                if (elementData != null) {
                    elementData.isFavorite = isFavorite;
                }
            }
        });
    }


    /**
     * Shows up to six avatars, adding AvatarLayout views until there are enough, reusing existing
     * ones and hiding extras. With 4 existing children and 2 items, none are added, two are filled
     * and two hidden. With none existing and 9 items, six are added and filled.
     */
    public final void fillAvatars(ViewGroup container, List<StudentItem> items) {
        if (container == null) {
            return;
        }
        int realChildCount = container.getChildCount();
        // 最大总数
        int index;
        final int count = Math.min(6, items.size());
        index = count - realChildCount;

        if (index > 0) {

            for (int i = 0; i < index; i++) {
                AvatarLayout subContainer = new AvatarLayout(activity);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Only avatars after the first get the start margin, matching the five gaps used
                // when sizing the cells.
                if (container.getChildCount() > 0) {
                    params.setMarginStart(avatarMargin);
                }

                container.addView(subContainer, params);
            }
        }

        // The loop covers all children when there are more than items, so leftover avatars from an
        // earlier, longer list are hidden.
        realChildCount = Math.max(realChildCount, count);

        for (int i = 0; i < realChildCount; i++) {

            AvatarLayout subContainer = (AvatarLayout) container.getChildAt(i);

            if (subContainer != null) {
                if (i < count) {
                    StudentItem item = items.get(i);
                    subContainer.setAvatarAndMedal(item.getAvatarUrl(), item.getUserId(), item.getMedalUrl(), item.getMedalType());
                    subContainer.setVisibility(View.VISIBLE);
                } else {
                    // 多余的头像隐藏
                    subContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onSetLabelClicked() {
        // Opens the session settings with the group and session data and the value 204.
        ActivityNavigator.goSessionSettings(activity, getGroupData(), sessionData, 204);
    }


    /**
     * 更新学员 听课人信息相关
     */
    public final void updateListenerViews() {
        // Returns while detached. Listener data that arrives before bindViews2 waits for it, but
        // with no data the rows are hidden and the empty text shown right away.
        if (!isAdded()) {
            return;
        }
        // 未初始化好
        if (listenerInfo != null && !isViewReady) {
            return;
        }

        // 顺序：赞 -> 听过 -> 正在听
        final boolean isLikeExist;
        final boolean isHistoryExist;
        final boolean isCurrentExist;
        if (listenerInfo == null) {
            isLikeExist = false;
            isHistoryExist = false;
            isCurrentExist = false;
        } else {

            ListenerSubInfo like = listenerInfo.like;

            if (like != null) {
                likeCount = NumberUtil.parseInt(like.count);
                // The like count also overwrites the like figure on the count layout.
                listenerCountLayout.setLikeText(String.valueOf(likeCount));
                likeText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.tiny_listener_like,
                        NumberUtil.formatNumber(likeCount, LanguageUtil.isLanguageChina())));

                // Each row is shown when its avatar list has entries, not when its count is
                // positive, e.g. a count of 5 with an empty list hides the row.
                isLikeExist = like.list != null && !like.list.isEmpty();
                fillAvatars(likeContainer, ItemMapper.toStudentItems(like.list));
            } else {
                isLikeExist = false;
            }

            final ListenerSubInfo listened = listenerInfo.listened;

            if (listened != null) {
                listenedCount = NumberUtil.parseInt(listened.count);
                listenedText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.tiny_listener_listened,
                        NumberUtil.formatNumber(listenedCount, LanguageUtil.isLanguageChina())));
                isHistoryExist = listened.list != null && !listened.list.isEmpty();
                fillAvatars(listenedContainer, ItemMapper.toStudentItems(listened.list));
            } else {
                isHistoryExist = false;
            }

            final ListenerSubInfo listening = listenerInfo.listening;

            if (listening != null) {
                listeningCount = NumberUtil.parseInt(listening.count);
                listeningText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.tiny_listener_listening,
                        NumberUtil.formatNumber(listeningCount, LanguageUtil.isLanguageChina())));
                isCurrentExist = listening.list != null && !listening.list.isEmpty();
                fillAvatars(listeningContainer, ItemMapper.toStudentItems(listening.list));
            } else {
                isCurrentExist = false;
            }
        }


        if (likeRootView != null) {
            likeRootView.setVisibility(isLikeExist ? View.VISIBLE : View.GONE);
        }

        if (listenedRootView != null) {
            listenedRootView.setVisibility(isHistoryExist ? View.VISIBLE : View.GONE);
        }

        if (listeningRootView != null) {
            listeningRootView.setVisibility(isCurrentExist ? View.VISIBLE : View.GONE);
        }

        if (studentEmptyText != null) {
            // The empty text appears only when none of the three rows has avatars.
            studentEmptyText.setVisibility(isLikeExist || isHistoryExist || isCurrentExist ? View.GONE : View.VISIBLE);
        }
    }

    public void setBottomOperateView(CommentOperateView commentOperateView) {
        // Assigned first so hideBottomSpeakLabel and applyShieldCount below reach this view; its
        // initial sort follows the setup flag.
        operateView = commentOperateView;

        commentOperateView.setTopView(false);
        commentOperateView.setOnOperateChangeListener(this);
        if (sessionData != null && sessionData.sessionInfo != null
                && sessionData.sessionInfo.setup != null) {
            updateSpeakLabelVisibility(!sessionData.sessionInfo.setup.isCloseComment());
        }
        commentOperateView.onIndexSelected(isCommentSortDesc ? 2 : 1);
        commentOperateView.setData(getVisibleComments());
        CooperationPermission.dispatchByGroupData(getGroupData(), () -> {
        }, () -> {
        }, () -> {
        }, () -> {
            hideBottomSpeakLabel();
        });
        applyShieldCount(shieldCount);
    }

    @Override
    public void onTagSelected(boolean isScrollToLast, String key) {
        // Re-selecting the current key does nothing; any key while keyWord is null reloads page 1.
        if (keyWord != null && keyWord.equals(key)) {
            return;
        }
        keyWord = key;
        loadComments(true, true, isScrollToLast);
    }

    /**
     * 滚动到最后一项
     */
    public final void scrollToLastItem() {
        // Posted to the activity's handler with zero delay, so it runs on a later turn of the
        // queue; it scrolls so the adapter's last item sits at the top.
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(commentAdapter.getCount() - 1, 0);
                }
            }
        }, 0L);
    }


    @Override
    public void initData() {
        super.initData();
        activity.showProgressBar();
        final View rootView = getView();
        final ViewStub closeStub = rootView == null ? null : rootView.findViewById(R.id.vs_comment);
        commentAdapter = new TinySessionShowAdapter(activity, recyclerView, this, closeStub, 0, sessionType);
        if (satisfyComments != null) {
            commentAdapter.setSatisfyComments(satisfyComments);
        }

        if (satisfyTitleText != null) {
            if (satisfyComments != null && !satisfyComments.isEmpty()) {
                satisfyTitleText.setVisibility(View.VISIBLE);
                satisfyTitleText.setText(
                        XApplication.getTopContext().
                                getString(com.melsanor.i18n.R.string.satisfy_list_title2,
                                        NumberUtil.formatNumber(satisfyTotal, LanguageUtil.isLanguageChina())));

            } else {
                satisfyTitleText.setVisibility(View.GONE);
            }
        }

        if (comments != null) {
            commentAdapter.setLevelComments(comments);
        }
        recyclerView.setAdapter(commentAdapter);
    }

    @Override
    public void initHeadView(View view) {
        rootView = (ViewGroup) view;
        // Binds the play card's own views through the base class.
        bindViews(view.findViewById(R.id.ll_play_card));
        satisfyTitleText = view.findViewById(R.id.tv_satisfy_head);
        listenerCountLayout = view.findViewById(R.id.listenerCountLayout);
        ratingBar = view.findViewById(R.id.ratingBar);
        ratingChart = view.findViewById(R.id.ratingBarChart);
        satisfyLevelText = view.findViewById(R.id.tv_satisfy_level);
    }

    @Override
    public void initListener() {
        super.initListener();

        // Paging triggers only on downward scrolls, when the adapter can load more and the last
        // visible position is within 10 of the end, e.g. 40 items and position 30 loads the next
        // page. The top bar is re-evaluated on every scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof LinearLayoutManager) {

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                    if (dy > 0) {
                        boolean flag = commentAdapter.canLoadMore();

                        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                        int totalItemCount = linearLayoutManager.getItemCount();

                        if (flag && (lastVisibleItem >= totalItemCount - 10)) {
                            commentAdapter.loadNextPage();
                        }
                    }
                }

                updateTopOperateView();
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        bodyLayout = view.findViewById(R.id.ll_body);
        topParentLayout = view.findViewById(R.id.vg_top_parent);
    }

    /**
     * 更新关闭评论提示
     *
     * @param tmpClose
     */
    public final void updateCloseHint(boolean tmpClose) {
        // The first true inflates the stub, which shows the hint; later calls toggle the inflated
        // view, and false before any inflation does nothing.
        if (tmpClose) {
            if (closeHintView != null) {
                closeHintView.setVisibility(View.VISIBLE);
            } else if (closeHintStub != null) {
                closeHintView = closeHintStub.inflate();
            }
        } else if (closeHintView != null) {
            closeHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindClickListeners(View view) {
        likeRootView.setOnClickListener(this);
        listeningRootView.setOnClickListener(this);
        listenedRootView.setOnClickListener(this);
    }

    public final void onDownloadInfoClick(View view) {
        // Throttled so repeated taps do not open the download-record route more than once.
        if (ClickThrottle.isClickable()) {

            Map<String, Object> params = new HashMap<>();
            params.put("elementId", this.sessionId);
            RouterHelper.openUriWithParams(activity, "umu://element/download_record", params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tiny_show, container, false);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        // Each listener row opens the listener screen with its own type value and count, plus the
        // session and question ids.
        if (viewId == R.id.ll_root_like) {
            ActivityNavigator.goTinyListener(activity, 1, likeCount, this.sessionId, questionId);
        } else if (viewId == R.id.ll_root_listening) {
            ActivityNavigator.goTinyListener(activity, 3, listeningCount, this.sessionId, questionId);
        } else if (viewId == R.id.ll_root_listened) {
            ActivityNavigator.goTinyListener(activity, 2, listenedCount, this.sessionId, questionId);
        } else if (viewId == R.id.tv_watch_more) {
            GroupData groupData = getGroupData();
            // Acts only when the click came from the stored watch-more view.
            if (view == watchMoreView) {
                ActivityNavigator.goTinySatisfyList(activity, false, groupData, this.sessionId, false, satisfyTotal, 0);
            }
        } else if (viewId == R.id.ll_bottom_learn_notes) {
            scrollToLastItem();
        } else if (viewId == R.id.ll_bottom_manage_note) {
            // 管理笔记
            String sessionTitle = null;
            if (sessionData != null && sessionData.sessionInfo != null) {
                sessionTitle = sessionData.sessionInfo.sessionTitle;
            }
            // Passes the current sort and keyword so the manage screen starts from the same
            // filter.
            ActivityNavigator.goCommentManage(activity, getGroupIdFromActivity(), sessionId, null, commentSortType, keyWord, sessionTitle, true);
        } else if (viewId == R.id.tv_share) {
            // 分享
            openShare();
        } else if (viewId == R.id.tv_bottom_note) {
            // 写笔记
            commentAdapter.resetLevelComments();
        }
    }

    @Override
    public void bindWatchMore(View view) {
        // Stores the watch-more view, sets its text and routes its clicks to onClick.
        watchMoreView = view.findViewById(R.id.tv_watch_more);
        View watchMoreText = view.findViewById(R.id.tv_watch_more);
        ((TextView) watchMoreText).setText(com.melsanor.i18n.R.string.watch_more);
        watchMoreView.setOnClickListener(this);
    }

    /**
     * Binds the listener rows, comment title, download area and close-hint stub, sizes the avatar
     * rows, then marks the views ready. Listener info and a download record that arrived earlier
     * are rendered here.
     */
    @Override
    public void bindViews2(View view) {
        studentEmptyText = view.findViewById(R.id.tv_student_empty);
        likeText = view.findViewById(R.id.tv_like);
        listenedText = view.findViewById(R.id.tv_listened);
        listeningText = view.findViewById(R.id.tv_listening);

        likeContainer = view.findViewById(R.id.ll_like);
        listenedContainer = view.findViewById(R.id.ll_listened);
        listeningContainer = view.findViewById(R.id.ll_listening);

        likeRootView = view.findViewById(R.id.ll_root_like);
        listenedRootView = view.findViewById(R.id.ll_root_listened);
        listeningRootView = view.findViewById(R.id.ll_root_listening);

        commentTitleView = view.findViewById(R.id.v_comment_title);

        commentTitleView.setSessionId(sessionId);
        commentTitleView.setCount(commentCount);

        // 下载记录
        downloadArea = view.findViewById(R.id.ll_download_area);
        downloadTitle = view.findViewById(R.id.tv_download_title);
        downloadEmpty = view.findViewById(R.id.tv_download_empty);

        downloadInfo = view.findViewById(R.id.ll_download_info);
        // Clicks on the download info go to onDownloadInfoClick instead of onClick.
        downloadInfo.setOnClickListener(this::onDownloadInfoClick);
        downloadTimeSlot = view.findViewById(R.id.ll_download_time_slot);
        downloadStudents = view.findViewById(R.id.ll_download_student);

        if (sessionData != null && sessionData.sessionInfo != null && sessionData.sessionInfo.setup != null) {
            commentTitleView.setSortType(sessionData.sessionInfo.setup.comment_sort_type);
        }

        // The stub must be found before updateCloseHint can inflate it.
        closeHintStub = view.findViewById(R.id.vs_comment_close_hint);

        if (sessionData != null && sessionData.sessionInfo != null && sessionData.sessionInfo.setup != null) {
            updateCloseHint(sessionData.sessionInfo.setup.isCloseComment());
        }

        // 平分
        int realWidth = ScreenUtil.getScreenWidth(activity);
        // 左右区间
        float spacing = getResources().getDimension(com.melsanor.support.ui.R.dimen.spacing_normal);
        // 内部间距

        avatarMargin = DensityUtils.dpToPx(activity, 6f);

        // 内部总共6个item
        int itemWidth = (int) ((realWidth - spacing * 2 - avatarMargin * 5) / 6f + 0.5);

        // Each row's height equals one avatar cell: the screen width minus two spacing margins and
        // five gaps, divided by 6, plus 0.5 and truncated, e.g. (1080 − 96 − 90) / 6 = 149.
        ViewGroup.LayoutParams likeParams = likeContainer.getLayoutParams();
        ViewGroup.LayoutParams currentParams = listeningContainer.getLayoutParams();
        ViewGroup.LayoutParams historyParams = listenedContainer.getLayoutParams();

        historyParams.height = itemWidth;
        currentParams.height = itemWidth;
        likeParams.height = itemWidth;

        avatarWidth = itemWidth - CircleImageView.defaultBorderWidth * 2;

        // Set before updateListenerViews so that call no longer defers stored listener info.
        isViewReady = true;

        updateListenerViews();

        renderDownloadRecord(downloadRecord);
    }
}
