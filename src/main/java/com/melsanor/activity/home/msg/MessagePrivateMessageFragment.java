/*
 * Shows a paged list of private messages and keeps it current. Reload requests from resume, the
 * first data load and FlagText events are queued into a BatchDispatcher, which later calls
 * reloadLatest. Pull-to-refresh, scroll-to-end and those reloads all go through loadMessages. It
 * picks a time cursor from the adapter's items and hands the result to the adapter by load type.
 * While a latest-page reload runs, the dispatcher is paused; it resumes once the last page is
 * handled. An optional notification-permission bar sits at the top of the body and slides away
 * when dismissed.
 */
package com.melsanor.activity.home.msg;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseFragment;
import com.library.util.OS;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.home.msg.adapter.PrivateMessageAdapter;
import com.melsanor.bean.PrivateMessage;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.api.body.message.ApiPrivateMessageList;
import com.melsanor.service.main.MainPageService;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.BatchDispatcher;
import com.melsanor.util.NotificationPermissionUtil;
import com.melsanor.util.WindowInsetsUtil;

import app.event.FlagText;

import java.util.List;

import app.dialog3.ClickThrottle;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import privatemsg.PrivateMessageHelper;

/**
 * Private-message tab with unread-triggered reloads and paged loading.
 */
public class MessagePrivateMessageFragment extends BaseFragment implements
    SwipeRefreshLayout.OnRefreshListener,
    AloneRecycleViewAdapter.OnLoadMoreListener,
    View.OnClickListener {

    public static MessagePrivateMessageFragment newInstance() {
        return new MessagePrivateMessageFragment();
    }

    private SwipeRefreshLayout refreshLayout;
    private IRecyclerView recyclerView;
    private PrivateMessageAdapter adapter;
    private LinearLayout bodyLayout;
    /**
     * The three bar fields are null until addNotificationBar inflates the bar, and are set back to
     * null when the hide animation ends; hasNotificationBar relies on this.
     */
    private LinearLayout notificationBar;
    private TextView turnOnButton;
    private View dismissButton;

    /** Collects refresh requests and triggers {@link #reloadLatest}. */
    @Nullable
    private BatchDispatcher timer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_message_message, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the recyclerView looked up in initView, so that lookup must already have run.
        WindowInsetsUtil.setRecyclerInsetsPadding(recyclerView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, FlagText events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only while shown: queues a reload and, if the bar is still present but notifications are
        // now enabled, hides it after 500 ms.
        if (isShown()) {
            refreshUnread("");
            if (hasNotificationBar() && NotificationPermissionUtil.isNotificationEnabled()) {
                OS.delayRun(this::hideNotificationBar, 500L);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();

        adapter = new PrivateMessageAdapter(activity, recyclerView, this);
        // The page size of 50 matches the 50 in handleResult that decides whether a full page came
        // back and another reload is needed.
        adapter.setPageSize(50);
        recyclerView.setAdapter(adapter);
        // The spinner stays on until the first REFRESH or RELOAD_LATEST result clears it.
        refreshLayout.setRefreshing(true);
        addNotificationBar();
        // The dispatcher exists only from here on, so refreshUnread calls made earlier are dropped
        // by its null check.
        timer = new BatchDispatcher(2000, ids -> reloadLatest((List) ids));
        // The first load goes through the dispatcher as a RELOAD_LATEST; with no items yet the
        // cursor falls back to now and the result replaces the list.
        refreshUnread("");
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        super.initView(view, bundle);
        bodyLayout = view.findViewById(R.id.ll_private_message_body);
        refreshLayout = view.findViewById(com.melsanor.homepage.R.id.public_swipe);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Turns off the change animation so rebinding an item does not cross-fade it.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Append the next page when the list reaches its end.
     */
    @Override
    public void onLoadMore() {
        loadMessages(LoadType.LOAD_NEXT);
    }

    /**
     * Reload the latest page when the dispatcher fires.
     */
    private void reloadLatest(final List ids) {
        loadMessages(LoadType.RELOAD_LATEST);
    }

    @Override
    public void onRefresh() {
        //更新角标
        Router.getService(MainPageService.class).updateUnreadMessageCount();
        // Updates the unread badge, then reloads from the current time.
        loadMessages(LoadType.REFRESH);
    }

    /**
     * Queue a reload of the latest messages.
     */
    public void refreshUnread(String param) {
        // The timer is null before initData and after onDestroy; requests in those windows are
        // ignored.
        if (null != timer) {
            timer.add(param);
        }
    }

    /**
     * Load one page of private messages.
     */
    private void loadMessages(final int loadType) {

        // The cursor is a message time; 0 means none was found and the current time is sent instead.
        long recencyId = 0;
        // Example: items with msgTime 900 first and 100 last give LOAD_NEXT the cursor "100" and
        // RELOAD_LATEST the cursor "900"; with an empty list both send the current time.
        long now = System.currentTimeMillis();
        switch (loadType) {
            case LoadType.LOAD_NEXT:
                // Load the next page from the time of the last message on screen.
                if (null != adapter) {
                    List list = adapter.getItems();
                    if (null != list && !list.isEmpty()) {
                        recencyId = ((PrivateMessage) list.get(list.size() - 1)).msgTime;
                    }
                }
                break;
            case LoadType.RELOAD_LATEST:
                // Reload latest from the time of the first message on screen.
                if (null != adapter) {
                    List list = adapter.getItems();
                    if (null != list && !list.isEmpty()) {
                        recencyId = ((PrivateMessage) list.get(0)).msgTime;
                    }
                }
                break;
            case LoadType.REFRESH:
                recencyId = now;
                break;
        }

        // Build the request around the LoadType semantics above.
        ApiPrivateMessageList request = new ApiPrivateMessageList();
        request.umuId = TeacherUtil.getEncryptAccountId();
        request.cursorId = String.valueOf(recencyId == 0 ? now : recencyId);
        // True only for RELOAD_LATEST with an item on screen, so it marks loads made relative to
        // the first item. It also gates the repeat in handleResult; a first load from an empty
        // list never repeats.
        request.fetchNext = loadType == LoadType.RELOAD_LATEST && recencyId != 0;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {
                // Pause the dispatcher while the latest page is loading.
                if (loadType == LoadType.RELOAD_LATEST && null != timer) {
                    // Matched by timer.resume in handleResult, so dispatcher requests that arrive
                    // during the load do not start overlapping reloads.
                    timer.pause();
                }
            }

            @Override
            public void success(String msg, String desc, ApiObj obj) {
                // Results that arrive after the fragment is detached are dropped.
                if (!isAdded()) return;
                // The message list is read from the request object this callback closes over.
                handleResult(request.privateMessages);
                if (loadType == LoadType.RELOAD_LATEST) {
                    Router.getService(MainPageService.class).updateUnreadMessageCount();
                }
            }

            @Override
            public void failure(String bizCode, String code, String msg) {
                if (!isAdded()) return;
                // After the error code is handled, the failure runs as a null result. That clears
                // the spinner and, for RELOAD_LATEST, resumes the dispatcher.
                PrivateMessageHelper.handleSendErrorCode(bizCode);
                handleResult(null);
            }

            @Override
            public void onToast(int alert, String toast) {
                // Toasts for codes the helper treats as blocking are suppressed.
                if(PrivateMessageHelper.isBlockingErrorCode(alert)){
                    return;
                }
                super.onToast(alert, toast);
            }

            private void handleResult(List list) {
                if (null == adapter) return;

                switch (loadType) {
                    case LoadType.REFRESH:
                        if (null != refreshLayout) refreshLayout.setRefreshing(false);
                        adapter.setItems(list);
                        break;
                    case LoadType.LOAD_NEXT:
                        adapter.appendItems(list);
                        break;
                    case LoadType.RELOAD_LATEST:
                        // Once the adapter has loaded, newer messages go on top; otherwise the
                        // result becomes the whole list.
                        if (adapter.isLoaded()) {
                            adapter.prependMessages(list);
                        } else {
                            // Nothing loaded yet: treat the result as the initial load.
                            if (null != refreshLayout) refreshLayout.setRefreshing(false);
                            adapter.setItems(list);
                        }
                        // A full page means more newer messages may remain. Example: 120 new
                        // messages load as 50, 50 and 20. The first two loads retry after 10 ms
                        // and return early, so the dispatcher stays paused. Each retry's start
                        // pauses it again, and it reads the new first item's time as its cursor.
                        // Only the 20-message load reaches resume.
                        if (request.fetchNext
                            && null != list
                            && list.size() >= 50) {
                            OS.delayRun(this::retry, 10L);
                            return;
                        }
                        break;
                    default:
                        break;
                }

                // Reached on the final page of a latest-page chain, and on failure.
                if (loadType == LoadType.RELOAD_LATEST && null != timer) {
                    timer.resume();
                }
            }

            private void retry() {
                loadMessages(LoadType.RELOAD_LATEST);
            }

            @Override
            public void end() {

            }
        });
    }

    /**
     * Shown only when the permission helper asks for the tip. The bar is inflated without
     * attaching, then added at index 0 so it sits above the list.
     */
    private void addNotificationBar(){
        if(!NotificationPermissionUtil.shouldShowNotificationBarTip()){
            return;
        }
        notificationBar = (LinearLayout) LayoutInflater.from(activity).inflate(
                R.layout.partial_bar_notification_open, bodyLayout, false);
        dismissButton = notificationBar.findViewById(R.id.iv_notification_dismiss);
        dismissButton.setOnClickListener(this);
        ((TextView) notificationBar.findViewById(R.id.tv_notification_open_bar_content))
                .setText(getString(com.melsanor.i18n.R.string.notification_open_bar_content));
        turnOnButton = notificationBar.findViewById(R.id.tv_notification_turn_on);
        turnOnButton.setText(getString(com.melsanor.i18n.R.string.turn_on));
        // The turn-on button gets its click listener only when the settings screen can be opened;
        // otherwise it is hidden.
        if(NotificationPermissionUtil.canOpenNotificationSettings(activity)){
            turnOnButton.setVisibility(View.VISIBLE);
            turnOnButton.setOnClickListener(this);
        }else {
            turnOnButton.setVisibility(View.GONE);
        }
        bodyLayout.addView(notificationBar, 0);
    }

    @Override
    public void onClick(View v) {
        // Compares against the held references, which become null once the bar is removed.
        if(v == turnOnButton){
            NotificationPermissionUtil.openNotificationSettings(activity);
        }else if(v == dismissButton){
            hideNotificationBar();
        }
    }

    private boolean hasNotificationBar(){
        return null != notificationBar;
    }

    private void hideNotificationBar(){
        // The dismissal is recorded before the throttle check, so a throttled call still marks it.
        NotificationPermissionUtil.markNotificationBarVersion();
        if(!ClickThrottle.isAllowed("dismissNotificationOpenBar")){
            return;
        }
        final View bar = notificationBar;
        if(null == bar){
            return;
        }
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
        // Slides the bar up by animating its top margin from 0 to minus its height; for a 120 px
        // bar, the margin runs from 0 to -120.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -notificationBar.getHeight());
        valueAnimator.addUpdateListener(animation -> setBarTopMargin(params, animation));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Guards against an end after the fields were already cleared. Clearing them makes
                // hasNotificationBar false, so onResume stops hiding the bar.
                if(null == notificationBar){
                    return;
                }
                bodyLayout.removeView(notificationBar);
                dismissButton = null;
                turnOnButton = null;
                notificationBar = null;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    private void setBarTopMargin(LinearLayout.LayoutParams params, ValueAnimator animation){
        params.topMargin = (int) animation.getAnimatedValue();
        // Reapplying the params makes the layout pick up the new margin on each frame.
        notificationBar.setLayoutParams(params);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and nulling the timer makes later refreshUnread calls, such as from late
        // events, no-ops.
        if(null != timer){
            timer.release();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
        if (null != adapter) adapter.unregisterListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagText event) {
        refreshUnread(event.text);
    }

    /**
     * Loading source for the fragment-local list.
     */
    private static class LoadType {
        /** Pull to refresh / manual refresh from the first page. */
        static final int REFRESH = 0;
        /** Pull older messages when scrolling to the list bottom. */
        static final int LOAD_NEXT = 1;
        /** Load messages newer than the first one shown. */
        static final int RELOAD_LATEST = 2;
    }

}
