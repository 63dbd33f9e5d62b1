/*
 * Abstract base screen that shows one element with a header and a list. onIntentEvent reads the
 * element id, an optional group id and a cached Enroll, and finishes when there is no id. The
 * adapter calls initHeadLayout when it builds its header; that binds the shared header views, lets
 * the subclass add its own, and starts the first load. loadData sends one batched request with the
 * element detail, its stats and any requests the subclass adds, then binds the results. It also
 * fetches the submission time window separately. The screen registers with EventBus for its whole
 * life so that reload and rebind events from elsewhere reach it.
 */
package com.melsanor.activity.session.normal.show;

import app.session.host.CacheHolder;
import app.delete.DeleteErrorMessages;
import app.event.ElementKeyCount;
import app.event.ElementSetupEvent;
import app.event.SessionCounter;
import app.event.SessionFlag;
import app.event.SessionFlagR;
import app.favorite.FavoriteManager;
import app.navigation2.UmuIconFontItem;
import app.subtitle3.SubmissionManager;
import app.submission.SubmissionTimeFormatter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.element.homework.ai.AiDigitalHumanResource;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiElementStat;
import com.melsanor.model.Enroll;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionWeikeStat;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.countlayout.ElementShowCountLayout;
import com.melsanor.widget.iconfont.UmuIconFont;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import popup3.SessionPopupMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class ElementShowBaseActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        AloneRecycleViewAdapter.OnLoadMoreListener,
        ElementShowBaseAdapter.HeadListener,
        SessionPopupMenu.MoreMenuListener {
    public View headerHelpView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public IRecyclerView recyclerView;
    public ElementShowBaseAdapter adapter;
    public String elementId;
    /**
     * Taken from the intent; if that is empty, bindElementData fills it from the element's
     * parentId.
     */
    public String groupId;

    public ElementDataBean elementData;
    public SessionWeikeStat weikeStat;
    public AiDigitalHumanResource aiDigitalHumanResource;
    /**
     * Kept across configuration changes through CacheHolder under the intent's large_data_id.
     */
    public Enroll enroll;
    public View bottomView;

    public TextView titleView;
    public ElementIconView typeIconView;
    public TextView typeNameView;
    public ElementShowCountLayout countLayout;

    public ViewGroup submissionTimeColumn;
    public TextView submissionStatusView;
    public TextView submissionTimeText;
    public TextView submissionModifyView;
    /**
     * Starts as an empty bean and is replaced when the submission time request returns.
     */
    public SubmissionTimeBean submissionTime = new SubmissionTimeBean();

    /**
     * Set only once a non-empty element id is read, and gates hiding the progress bar, stopping
     * the refresh spinner and showing the list.
     */
    public boolean hasElementId;

    /**
     * Lets the anonymous click listener reach the inherited activity field.
     */
    public static BaseActivity getBaseActivity(ElementShowBaseActivity data) {
        return data.activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_element_show_homework);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));

        // 注册EventBus事件处理函数
        EventBus.getDefault().register(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        elementId = intent.getStringExtra("element_id");
        groupId = intent.getStringExtra("group_id_without_color");
        // Looks up the Enroll under the large_data_id extra, using 0 when the extra is absent.
        enroll = (Enroll) CacheHolder.getInstance().takeObject(intent.getIntExtra("large_data_id", 0));
        if (TextUtils.isEmpty(elementId)) {
            // Returns before hasElementId is set, so callbacks that arrive later skip their UI
            // work.
            finish();
            return;
        }

        hasElementId = true;
    }

    @Override
    public void initView() {
        super.initView();
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Left empty until refreshHeader sets it from the element's type name.
        toolbarBuilder.setTitle("");

        headerHelpView = findViewById(R.id.v_header_help);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        bottomView = findViewById(R.id.ll_bottom);
        bottomView.setVisibility(View.GONE);
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void initData() {
        super.initData();

        // A subclass assigns the adapter before this point; the first loadData call happens only
        // when the adapter creates its header and calls initHeadLayout.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Called from the adapter while it creates the header. The order matters: shared views are
     * bound first, then the subclass header and views, and the first load comes last so its
     * results find every view in place.
     */
    @Override
    public void initHeadLayout(View headLayout) {
        titleView = (TextView) headLayout.findViewById(R.id.tv_title);
        typeIconView = (ElementIconView) headLayout.findViewById(R.id.iv_type);
        typeNameView = (TextView) headLayout.findViewById(R.id.tv_type_name);
        countLayout = (ElementShowCountLayout) headLayout.findViewById(R.id.ll_count);
        initSubmissionTimeViews(headLayout);

        initHeadView(headLayout);
        initSubclassViews();
        loadData(true);
    }

    public final void initSubmissionTimeViews(View headLayout) {
        submissionTimeColumn = (ViewGroup) headLayout.findViewById(R.id.rl_submission_time_column);
        // Layouts without the submission column skip the lookups, and showSubmissionTime checks
        // the same null.
        if (submissionTimeColumn == null) {
            return;
        }
        // Stays hidden until a non-empty time range arrives.
        submissionTimeColumn.setVisibility(View.GONE);
        submissionStatusView = (TextView) headLayout.findViewById(R.id.tv_submission_time_status);
        submissionTimeText = (TextView) headLayout.findViewById(R.id.tv_submission_time_text);
        submissionModifyView = (TextView) headLayout.findViewById(R.id.tv_submission_time_modify);
        submissionModifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before the element has loaded are ignored.
                if (elementData == null) {
                    return;
                }
                ActivityNavigator.goSubmitTimeSetting(getBaseActivity(ElementShowBaseActivity.this), elementData.elementId, elementData.type);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Passes false so no progress bar appears, because the swipe spinner already shows
        // activity and end() stops it.
        loadData(false);
    }

    /**
     * Detail and stats always go first, and subclass requests follow. On success the results are
     * read from the detail and stat body objects, not from the callback's result.
     */
    public void loadData(boolean isFirst) {
        List apiList = new ArrayList<>();
        ApiElementGet apiBodyDetail = new ApiElementGet();
        apiBodyDetail.element.elementId = elementId;
        apiList.add(apiBodyDetail.buildApiObj());

        ApiElementStat apiBodyStat = new ApiElementStat();
        apiBodyStat.elementId = elementId;
        apiList.add(apiBodyStat.buildApiObj());

        List bodyList = buildExtraRequests();
        if (bodyList != null && !bodyList.isEmpty()) {
            apiList.addAll(bodyList);
        }

        // 加载数据
        ApiAgent.requestList(apiList, new ApiCallback() {

            @Override
            public void start() {
                if (isFirst) {
                    showProgressBar();
                }
            }

            @Override
            public void success(String flag, String msg, ApiObj result) {
                onDataLoaded(apiBodyDetail.dataResult, apiBodyStat.stat);
            }

            @Override
            public void failure(String flag, String msg, String error_msg) {

            }

            @Override
            public void end() {
                // Skipped when the screen is finishing for want of an element id.
                if (hasElementId) {
                    hideProgressBar();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        //加载开始时间和结束时间
        requestSubmissionTime(elementId);
    }

    /**
     * Subclasses can override this to handle their extra results; element data is bound before the
     * stats are stored.
     */
    public void onDataLoaded(ElementDataBean element, SessionWeikeStat stat) {
        bindElementData(element);
        setWeikeStat(stat);
    }

    public void bindElementData(ElementDataBean element) {
        // A null element leaves the previous data and header as they were.
        if (element == null) {
            return;
        }

        this.elementData = element;
        // The intent's group id wins; parentId only fills it when it is empty.
        if (TextUtils.isEmpty(groupId)) {
            this.groupId = element.parentId;
        }
        refreshHeader();
        showRecyclerView();
        // Only sets isFavorite on the element object from the map entry keyed by its id; nothing
        // is redrawn here.
        loadFavorite(element);
    }

    public final void requestSubmissionTime(String elementId) {
        new SubmissionManager().requestSubmissionTime(elementId, submissionTimeBean ->
                onParticipateStatusLoaded(submissionTimeBean));
    }

    public final void onParticipateStatusLoaded(SubmissionTimeBean submissionTimeBean) {
        UMULog.e("ElementShowBase", "requestParticipateStatus : " + submissionTimeBean.toString());
        this.submissionTime = submissionTimeBean;
        showSubmissionTime(this.submissionTime);
    }

    public void showSubmissionTime(SubmissionTimeBean bean) {
        // Returns when the screen is closing or the layout has no submission column.
        if (isFinishing() || submissionTimeColumn == null) {
            return;
        }

        String timeText = SubmissionTimeFormatter.getTimeRangeText(activity, bean);
        // An empty range text hides the whole column; otherwise the status is styled and the text
        // is shown.
        if (TextUtils.isEmpty(timeText)) {
            submissionTimeColumn.setVisibility(View.GONE);
        } else {
            submissionTimeColumn.setVisibility(View.VISIBLE);
            SubmissionTimeFormatter.applyStatusStyle(activity, bean, submissionStatusView);
            submissionTimeText.setText(timeText);
        }
    }

    public void loadFavorite(final ElementDataBean element) {
        FavoriteManager manager = new FavoriteManager(activity, 2);
        manager.queryFavoriteStatus(element.elementId, new FavoriteManager.FavoriteMapCallback() {
            @Override
            public void onFavoriteMapReceived(HashMap result) {
                element.isFavorite = (String) result.get(element.elementId);
            }
        });
    }

    public void setWeikeStat(SessionWeikeStat weikeStat) {
        this.weikeStat = weikeStat;
    }

    public void refreshHeader() {
        ElementDataBean data = elementData;
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.title) && titleView != null) {
            titleView.setText(data.title);
        }
        int type = data.type;
        if (typeIconView != null) {
            // Private elements pass type 0 to the icon view instead of their own type.
            typeIconView.setType(data.isPrivate() ? 0 : type);
        }

        String typeName = data.getDisplayTypeName(activity);

        if (typeNameView != null) {
            typeNameView.setText(typeName);
        }
        // The toolbar title comes from the type name, and invalidating the menu makes
        // onCreateOptionsMenu rebuild it.
        toolbarBuilder.setTitle(MiscUtil.getWatchText(activity, typeName));
        supportInvalidateOptionsMenu();
        // 元素统计信息
        if (countLayout != null) {
            countLayout.initItems(type);
        }
    }

    @Override
    public void onSessionFavoriteChanged(SessionData data, boolean oldFlag) {
        // Each session callback is passed on as an EventBus event so that other screens can
        // update.
        EventBus.getDefault().post(new SessionFlag(data, oldFlag));
    }

    @Override
    public void onSessionLearnStateChanged(SessionData data, boolean oldFlag) {
        EventBus.getDefault().post(new SessionFlagR(data, oldFlag));
    }

    @Override
    public void onSessionDataUpdated(SessionData data) {
        EventBus.getDefault().post(new SessionCounter(data, 1));
    }

    @Override
    public void onSessionInfoUpdated(SessionData data) {
        EventBus.getDefault().post(new SessionCounter(data, 2));
        // After an info update the event is posted first and then this screen closes.
        finish();
    }

    @Override
    public void onSessionActionSelected(SessionData data, int errCode) {
        DeleteErrorMessages.INSTANCE.getHelper().showErrorDialog(errCode, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the menu before adding the single More item, so rebuilding it does not add
        // duplicates.
        toolbarBuilder.withMenu(menu).clear();
        toolbarBuilder.addItem(
                new UmuIconFontItem(getString(com.melsanor.i18n.R.string.more), UmuIconFont.NavMore, this::onMoreClicked, 2)
        ).apply();
        return true;
    }

    private boolean onMoreClicked(MenuItem item) {
        onMoreAction();
        // Returns true to mark the click as handled.
        return true;
    }

    ////////////////////////////供子类继承//////////////////////////////////////

    public void showRecyclerView() {
        // Stays hidden for a screen that had no element id.
        if (hasElementId && recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化子类的view
     */
    public abstract void initSubclassViews();

    /**
     * 构造子类特殊的网络请求
     *
     * @return 接口请求数组
     */
    public abstract List buildExtraRequests();

    /**
     * 初始化HeadView
     */
    public abstract void initHeadView(View headLayout);

    @Override
    public void onDestroy() {
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
        // Unregisters before the base teardown so that no event reaches a destroyed screen.
        super.onDestroy();
        // On a configuration change the Enroll is stored again under the same id, so the recreated
        // screen's onIntentEvent can look it up.
        if (isChangingConfigurations() && enroll != null) {
            CacheHolder.getInstance().putObject(getIntent().getIntExtra("large_data_id", 0), enroll);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementKeyCount event) {
        ElementDataBean element = event.element;
        // Rebinds only for an event about this element whose count is 3; every other event is
        // ignored.
        if (TextUtils.isEmpty(elementId) || element == null || !elementId.equals(element.elementId) || event.count != 3) {
            return;
        }

        bindElementData(element);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onElementSetupChangeEvent(ElementSetupEvent event) {
        throw null;
    }

    /**
     * 监听活动是否需要刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionCounter counter) {
        // A start value of 1 reloads with the progress bar; other values do nothing.
        if (counter.start == 1) {
            loadData(true);
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to the More menu item.
     */
    public void onMoreAction() {
    }

}
