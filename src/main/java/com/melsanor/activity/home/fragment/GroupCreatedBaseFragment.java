/*
 * Base for fragments that list the user's created courses page by page, with a sort choice, a
 * list/card view switch, a floating month label and a header of dismissible cards. Subclasses
 * supply the adapter, the request body and whether sorting and the view switch are shown. initData
 * builds the adapter and starts the first load through setSortOrder. Swipe refresh, the adapter's
 * empty callback and sort changes all go through loadData, which lets only one request run at a
 * time through the loading flag. A successful page first gets favourite states filled in, then
 * replaces or extends the adapter's groups.
 */
package com.melsanor.activity.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseFragment;
import com.library.util.NumberUtil;
import com.library.util.SharePreferenceUtil;
import com.melsanor.R;
import com.melsanor.activity.home.group.GroupCreatedBaseAdapter;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.MultiRecyclerLayout;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.group.ApiGroupList;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupCreate;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.GroupDataCache;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.RthView;
import com.melsanor.view.rth.bean.RthAction;
import com.melsanor.view.rth.bean.RthBean;
import com.melsanor.widget.atomic.EmptyViewType;
import com.melsanor.widget.atomic.UmuTextView;
import com.melsanor.widget.atomic.button.UmuButton;

import app.common.TimeFormat;
import app.event.CountFlagPair;
import app.callback3.ObjectCallback;
import app.favorite.FavoriteManager;
import app.util.screen.DensityUtils;
import popup2.ItemListPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for popup selection, swipe refresh, refresh completion and
 * clicks, so initListener and onClick route those events back here.
 */
public abstract class GroupCreatedBaseFragment<T extends GroupCreatedBaseAdapter> extends BaseFragment implements ItemListPopup.OnItemSelectListener, SwipeRefreshLayout.OnRefreshListener,
        MultiRecyclerLayout.OnRefreshCompleteListener, View.OnClickListener {
    /**
     * Claimed by compareAndSet in loadData and cleared only in success or failure. While it is
     * set, further loadData calls return without sending a request.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * 当前页码
     */
    public volatile int pageIndex;

    /**
     * 排序方式 1-按更新时间排序 2-按创建时间排序
     */
    public int sortType;
    public ItemListPopup sortPopup;
    public TextView sortText;
    public MultiRecyclerLayout recyclerLayout;
    public GroupCreatedBaseAdapter adapter;
    /**
     * Null until setHeaderVisible first runs, so the first call always applies its value.
     */
    public Boolean headerVisible;
    public SwipeRefreshLayout refreshLayout;
    public View topLayout;
    public View topMonthLayout;
    public TextView topMonthView;

    public ImageView displaySwitchView;
    public RthView rthView;
    /**
     * 列表显示模式 1：列表模式 2：卡片模式
     */
    public int viewMode;
    public ViewGroup listContainer;
    /**
     * Created in initView. applyFavoriteStatusTo uses it to look up the favourite state of every
     * loaded page.
     */
    public FavoriteManager favoriteManager;

    /**
     * @return 是否显示排序及显示模式切换操作
     */
    public abstract boolean isSortSwitchEnabled();

    /**
     * Called once from initData. The returned adapter backs the list and receives the sort, the
     * view mode and the header cards.
     */
    public abstract GroupCreatedBaseAdapter createAdapter(IRecyclerView recyclerView);

    /**
     * Receives the query map from loadData, holding order, page, size and from_type, and returns
     * the request to send.
     */
    public abstract ApiGroupList.Request buildRequest(HashMap<String, String> params);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new fragment starts sorted by update time. The view mode survives restarts through
        // the course_manage_list_mode preference and defaults to 2, card mode.
        sortType = 1;
        viewMode = new SharePreferenceUtil().getParameterInt("course_manage_list_mode", 2);
        // Needed for CreateCountFlagPair-style card events handled in onEventMainThread, and
        // balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The adapter is released only if initData has created it. The fragment itself is
        // unregistered after that.
        if (adapter != null) {
            adapter.unregisterEventBus();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_create, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the bottom system inset to recyclerLayout as bottom spacing, so the last rows
        // stay clear of the system bar.
        WindowInsetsUtil.setInsetsListener(recyclerLayout, (Consumer<WindowInsetsCompat>) this::applyBottomInset);
    }

    private void applyBottomInset(WindowInsetsCompat insets) {
        recyclerLayout.setInsetsBottom(WindowInsetsUtil.getSystemInsets(insets).bottom);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        listContainer = view.findViewById(R.id.l_list);
        recyclerLayout = (MultiRecyclerLayout) view.findViewById(R.id.recyclerLayout);
        topLayout = view.findViewById(R.id.rl_top);
        sortText = (TextView) view.findViewById(R.id.tv_sort_switch);
        displaySwitchView = view.findViewById(R.id.iv_list_display_switch);
        topMonthLayout = view.findViewById(R.id.ll_top_month);
        topMonthView = view.findViewById(R.id.tv_top_month);
        // 配置排序切换的图标
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_order_descending_small);
        int size = DensityUtils.spToPx(activity, 12.0F);
        drawable.setBounds(0, 0, size, size);
        sortText.setCompoundDrawablesRelative(null, null, drawable, null);
        this.favoriteManager = new FavoriteManager(activity, 1);
    }

    @Override
    public void initListener() {
        super.initListener();
        sortText.setOnClickListener(this);
        displaySwitchView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerLayout.setOnRefreshCompleteListener(this);

        // Every scroll step re-evaluates the floating month label.
        recyclerLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateFloatingMonthHeader();
            }
        });
    }

    /**
     * 更新顶部浮层月份标签。
     */
    public void updateFloatingMonthHeader() {
        // Without a LinearLayoutManager nothing changes.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerLayout.getRecyclerView().getLayoutManager();
        if (lm == null) {
            return;
        }
        int firstPosition = lm.findFirstVisibleItemPosition();
        // When the card header is present it takes adapter position 0, so the display-item index
        // is one less. For example, adapter position 0 with a header becomes -1, which hides the
        // label below.
        if (adapter.hasHeader()) {
            firstPosition--;
        }
        List<?> displayItemsList = adapter.getDisplayItemsList();
        if (displayItemsList == null || displayItemsList.isEmpty() || firstPosition > displayItemsList.size() - 1 || firstPosition < 0) {
            topMonthView.setVisibility(View.GONE);
            return;
        }

        GroupCreate firstGroup = adapter.getGroupCreateAt(firstPosition);
        if (firstGroup == null || firstGroup.groupInfo == null) {
            // A row without group data leaves the label as it is.
            return;
        }

        // 置顶分组不显示月份浮层。
        String firstMonth = null;
        if ("1".equals(firstGroup.groupInfo.is_top)) {
            topMonthView.setVisibility(View.GONE);
        } else {
            topMonthView.setVisibility(View.VISIBLE);
            if (sortType == 2) {
                // Times are in seconds and are scaled to milliseconds, so "120" becomes 120000.
                // creat_time is used under sort 2 and update_time otherwise, so the label follows
                // the sort key.
                firstMonth = TimeFormat.formatMonthYearLocalized(NumberUtil.parseLong(firstGroup.groupInfo.creat_time) * 1000);
            } else {
                firstMonth = TimeFormat.formatMonthYearLocalized(NumberUtil.parseLong(firstGroup.groupInfo.update_time) * 1000);
            }

            // Text is set only when the month changes, instead of on every scroll event.
            if (!topMonthView.getText().toString().equals(firstMonth)) {
                topMonthView.setText(firstMonth);
            }
        }

        // The push-up below needs a visible label, a known label height and at least one laid-out
        // row.
        if (topMonthView.getVisibility() == View.GONE || lm.getChildCount() < 1) {
            return;
        }

        int floatHeight = topMonthView.getMeasuredHeight();
        if (floatHeight <= 0) {
            return;
        }

        // With no next row, or a pinned next row, the method returns and the label keeps its
        // previous translation.
        GroupCreate secondGroup = null;
        if (firstPosition < displayItemsList.size() - 1) {
            secondGroup = adapter.getGroupCreateAt(firstPosition + 1);
        }
        if (secondGroup == null || secondGroup.groupInfo == null || "1".equals(secondGroup.groupInfo.is_top)) {
            return;
        }

        String nextGroupMonth;
        if (sortType == 2) {
            nextGroupMonth = TimeFormat.formatMonthYearLocalized(NumberUtil.parseLong(secondGroup.groupInfo.creat_time) * 1000);
        } else {
            nextGroupMonth = TimeFormat.formatMonthYearLocalized(NumberUtil.parseLong(secondGroup.groupInfo.update_time) * 1000);
        }

        // 下一项月份不同时，将浮层向上推出
        float moveY = 0f;
        // When the next row starts a different month, the label is pushed up as child 1 reaches
        // it. For example, floatHeight 40 and a child top of 25 give -15, while a top of 60 gives
        // 0.
        if (!nextGroupMonth.equals(firstMonth)) {
            View secondChild = lm.getChildAt(1);
            moveY = secondChild == null ? 0 : Math.min(0, secondChild.getTop() - floatHeight);
        }
        // Neighbours in the same month reset the offset to 0 here.
        topMonthView.setTranslationY(moveY);
    }

    @Override
    public void initData() {
        super.initData();
        // Builds the empty state. Its create button goes through onClick to the course editor.
        ViewGroup empty = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.include_empty_group_create_list, null);
        UmuTextView tvEmptyTitle = empty.findViewById(R.id.tv_empty_title);
        tvEmptyTitle.setText(getString(com.melsanor.i18n.R.string.group_create_empty));
        UmuTextView tvEmptyDesc = empty.findViewById(R.id.tv_empty_desc);
        tvEmptyDesc.setText(getString(com.melsanor.i18n.R.string.my_group_list_empty_desc));
        UmuButton tvCreateGroup = empty.findViewById(R.id.tv_create_group);
        tvCreateGroup.setText(getString(com.melsanor.i18n.R.string.create_course_now));
        tvCreateGroup.setOnClickListener(this);
        ImageView emptyImage = empty.findViewById(R.id.empty_image);
        EmptyViewType emptyType = EmptyViewType.Empty6;
        emptyImage.setImageResource(emptyType.getImageId());
        emptyType.limitImageViewSize(emptyImage);

        // 配置空View
        recyclerLayout.setEmptyView(empty);
        // 禁用默认的下拉刷新布局
        recyclerLayout.setRefreshEnable(false);
        // Pull to refresh comes from the outer SwipeRefreshLayout instead, whose onRefresh calls
        // loadData(1).
        IRecyclerView recyclerView = recyclerLayout.getRecyclerView();
        recyclerView.setAutoLoadEndCount(20);
        // The adapter must exist before the calls below. setSortOrder calls adapter.setSortType
        // directly, and setupTopCards needs the adapter to attach its header.
        adapter = createAdapter(recyclerView);
        // The adapter's empty callback reloads page 1 with the loading view (type 2).
        adapter.setOnEmptyListener(this::loadNextPage);
        recyclerLayout.setAdapter(adapter);
        // Subclasses without the switch always show card mode (2). This call passes false, so the
        // saved preference is not touched.
        applyListMode(isSortSwitchEnabled() ? viewMode : 2, false);
        // 配置初始排序
        setSortOrder(sortType);
        // top感知卡片
        setupTopCards();
    }

    private void loadNextPage() {
        // 重新加载第一页
        loadData(2);
    }

    /**
     * 设置列表排序
     *
     * @param sort 排序类型 1-按更新时间排序 2-按创建时间排序
     */
    private void setSortOrder(int sort) {
        // Stored before loading, so both the order parameter and the captured requestSort use the
        // new value.
        sortType = sort;
        // If another load is still running, loadData returns here, and that load reloads page 1
        // in the new order when it ends.
        loadData(2);
        sortText.setText(getSortLabel(sort));
        adapter.setSortType(sort);
    }

    /**
     * 手势动作刷新
     */
    @Override
    public void onRefresh() {
        // Type 1 reloads page 1 without the loading view that type 2 shows.
        loadData(1);
    }

    /**
     * 刷新结束，关闭刷新状态
     */
    @Override
    public void onRefreshComplete() {
        // Registered on recyclerLayout in initListener. It turns off the outer swipe spinner.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_sort_switch) {
            // The popup is built once and reused. Its items carry fixed ids so they can be found
            // again each time it opens.
            if (sortPopup == null) {
                sortPopup = new ItemListPopup(activity, true);
                sortPopup.addTextItem(getSortLabel(1)).setId(R.id.pop_group_create_order_modify);
                sortPopup.addTextItem(getSortLabel(2)).setId(R.id.pop_group_create_order_create);
                sortPopup.setListener(this);
            }
            PopupItem modifyItem = sortPopup.findItem(R.id.pop_group_create_order_modify);
            PopupItem createItem = sortPopup.findItem(R.id.pop_group_create_order_create);

            // The active sort gets the descending icon and the other item is cleared with resource
            // 0. Any sortType other than 2 marks update time.
            if (sortType == 2) {
                modifyItem.setImageResource(0);
                createItem.setImageResource(R.drawable.ic_order_descending);
            } else {
                modifyItem.setImageResource(R.drawable.ic_order_descending);
                createItem.setImageResource(0);
            }
            sortPopup.showAtAnchorPadded(view);
        } else if (id == R.id.iv_list_display_switch) {
            // Toggles between list (1) and card (2). Any value other than 1 switches to list, and
            // passing true saves the choice.
            if (viewMode == 1) {
                applyListMode(2, true);
            } else {
                applyListMode(1, true);
            }
        } else if (id == R.id.tv_create_group) {
            // 创建互动课
            ActivityNavigator.goCourseEdit(activity);
        }
    }

    @Override
    public void onItemSelected(PopupItem popupItem, String keyword) {
        // Disabled here and enabled again only by onDataLoaded after a successful load.
        sortText.setEnabled(false);
        // The popup reports the item's text, so the text is matched against the same localized
        // labels getSortLabel put on the items. Choosing the current order still reloads page 1.
        if (getString(com.melsanor.i18n.R.string.sort_last_modify_time).equals(keyword)) {
            setSortOrder(1);
        } else if (getString(com.melsanor.i18n.R.string.sort_create_time).equals(keyword)) {
            setSortOrder(2);
        }
    }

    /**
     * 加载课程列表数据
     */
    public void loadData(final int loadType) {
        // 是否正在加载中
        if (!loading.compareAndSet(false, true)) {
            return;
        }
        // The sort in force when the request is built. If it differs when the reply arrives, the
        // reply is dropped and page 1 is requested in the new order.
        final int requestSort = sortType;
        final ApiGroupList api = new ApiGroupList();
        HashMap<String, String> map = new HashMap<>();
        // Any sortType other than 1 orders by creation time.
        map.put("order", sortType == 1 ? "update_time" : "creat_time");
        // Types 1 and 2 fetch page 1. Any other type fetches the next page: pageIndex 3 sends page
        // 4, and a failure undoes the increment.
        if (loadType == 1 || loadType == 2) {
            map.put("page", "1");
        } else {
            map.put("page", String.valueOf(++pageIndex));
        }
        // Ten groups per page.
        map.put("size", String.valueOf(10));
        map.put("from_type", "app");
        api.request = buildRequest(map);

        ApiAgent.request(api.buildApiObj(), new ApiCallback() {

            @Override
            public void end() {
                // Runs when the request finishes. The UI is touched unless the context is an
                // Activity that is finishing.
                Context context = getContext();
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    // 下拉刷新，关闭刷新状态
                    if (loadType == 1 || loadType == 2) {
                        recyclerLayout.stopRefreshing();
                    }
                }
            }

            @Override
            public void start() {
                // Only type 2 swaps the list for the loading view. Swipe refresh and next-page
                // loads keep the current rows.
                if (loadType == 2) {
                    recyclerLayout.showLoading();
                }
            }

            @Override
            public void failure(String code, String msg, String extra) {
                // The flag is released before the sort check so that the retry below can claim it.
                loading.set(false);
                Context context = getContext();
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    if (requestSort != sortType) {
                        loadData(2);
                        return;
                    }
                    // 标记加载失败状态
                    if (loadType == 2) {
                        recyclerLayout.showError();
                    } else if (loadType == 3) {
                        adapter.setLoadState(0);
                    }
                    // Rolls back the increment from loadData, so the next attempt asks for the
                    // same page again.
                    if (loadType == 3) {
                        pageIndex--;
                    }
                }
            }

            @Override
            public void success(String code, String msg, ApiObj entity) {
                loading.set(false);
                Context context = getContext();
                // Only a finishing Activity host drops the result.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                if (requestSort != sortType) {
                    loadData(2);
                    return;
                }
                List<GroupCreate> groupCreates = api.groupCreates;
                // Favourite states are filled into the groups before they reach the adapter.
                applyFavoriteStatusTo(groupCreates, o -> onDataLoaded(groupCreates, loadType, o));
            }

            // Hides the progress bar, re-enables sorting, caches each group with a refreshed
            // colour and then hands the page to the adapter.
            public final void onDataLoaded(List<GroupCreate> splits, int loadType, Object result) {
                recyclerLayout.hideProgressBar();
                // 列表加载成功后重新启用排序下拉。
                sortText.setEnabled(true);

                // 更新课程分组色
                if (splits != null) {
                    for (Object split : splits) {
                        if (split instanceof GroupCreate) {
                            GroupCreate create = (GroupCreate) split;
                            // Each group is converted to GroupData, recoloured and stored in
                            // GroupDataCache before the list shows it.
                            GroupData groupData = create.toGroupData();
                            GroupColor.refreshGroupColor(groupData);
                            GroupDataCache.cacheGroup(groupData);
                        }
                    }
                }

                switch (loadType) {
                    case 1:
                    case 2:
                        // A first-page result resets the page counter and replaces the whole list.
                        // A type 3 result is appended instead.
                        pageIndex = 1;
                        adapter.setGroups(splits);
                        break;

                    case 3:
                        adapter.addMoreGroups(splits);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    public final String getSortLabel(int sort) {
        // getString needs an attached fragment, so a detached fragment gets an empty label.
        if (getActivity() == null) {
            return "";
        }
        // Any sort other than 1 gets the creation-time label.
        return sort == 1 ? getString(com.melsanor.i18n.R.string.sort_last_modify_time) : getString(com.melsanor.i18n.R.string.sort_create_time);
    }

    public void setupTopCards() {
        // The card view is built only once. Later calls just reattach it as the header and show
        // its first card.
        if (rthView == null) {
            // 创建有顺序的列表
            List<RthBean> rthList = RthCache.getCards("2");
            // Without cached cards there is no header.
            if (rthList == null) {
                return;
            }
            List<RthBean> tmp = new ArrayList<>();
            RthBean bindPhoneBean = null;
            // The last card with action type "10" moves to the front while the rest keep their
            // order. For example, [A, B, C] where B matches becomes [B, A, C].
            for (RthBean rthBean : rthList) {
                RthAction cardAct = rthBean.card_act;
                if (cardAct != null && "10".equals(cardAct.act_type)) {
                    bindPhoneBean = rthBean;
                }
            }
            if (bindPhoneBean != null) {
                tmp.add(bindPhoneBean);
                rthList.remove(bindPhoneBean);
            }
            tmp.addAll(rthList);
            rthList.clear();
            rthList.addAll(tmp);
            // The last cards with target ids "100001" and "100002" are kept in phoneBindBean and
            // wxBindBean, so events can dismiss them later.
            for (RthBean rthBean : rthList) {
                if ("100001".equals(rthBean.target_id)) {
                    phoneBindBean = rthBean;
                }
                if ("100002".equals(rthBean.target_id)) {
                    wxBindBean = rthBean;
                }
            }
            Teacher teacher = Teacher.newInstance();
            if (null != teacher) {
                // Enterprise accounts lose both cards whether they are bound or not.
                if (null != phoneBindBean && (!TextUtils.isEmpty(teacher.bindPhone) || TeacherUtil.isEnterprise())) {
                    // 如果已经绑定了手机，则移除绑定手机的卡片
                    rthList.remove(phoneBindBean);
                }
                if (null != wxBindBean && (!TextUtils.isEmpty(teacher.bindWx) || TeacherUtil.isEnterprise())) {
                    // 如果已经绑定了微信，则移除绑定微信的卡片
                    rthList.remove(wxBindBean);
                }
            }
            // Nothing is shown when no cards remain or the adapter is not built yet. rthView stays
            // null, so the next call tries again.
            if (rthList.isEmpty() || adapter == null) {
                return;
            }
            rthView = RthView.create(activity, rthList, false, true, null);
            // When every card has been cleared, onRthCleared removes the header.
            rthView.setClearListener(this::onRthCleared);
        }
        // An adapter that already has a header keeps it, so the view is not attached twice.
        if (adapter != null && !adapter.hasHeader()) {
            adapter.setHeaderView(rthView);
        }
        rthView.addFirstCard();
    }

    /**
     * Removing the header and nulling rthView lets a later setupTopCards build a fresh set of
     * cards.
     */
    public final void onRthCleared() {
        if (adapter != null) {
            adapter.setHeaderView(null);
        }
        rthView = null;
    }

    //绑定手机
    public RthBean phoneBindBean;
    //绑定微信
    public RthBean wxBindBean;

    /**
     * Delivered on the main thread. Count 1 dismisses phoneBindBean's card and count 2 dismisses
     * wxBindBean's card. Disabled events, other counts and events that arrive before the cards
     * exist are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountFlagPair event) {
        if (event == null || !event.enabled) {
            return;
        }
        if (rthView == null) {
            return;
        }
        int type = event.count;
        if (type == 1) {
            rthView.dismissCard(phoneBindBean);
        } else if (type == 2) {
            rthView.dismissCard(wxBindBean);
        }
    }

    public void setHeaderVisible(boolean visible) {
        // A null headerVisible means no value has been set yet, and repeating the current value
        // does nothing. Both bars show only when the subclass enables the sort switch.
        if (adapter == null || (headerVisible != null && headerVisible.booleanValue() == visible)) {
            return;
        }

        headerVisible = visible;
        topLayout.setVisibility(isSortSwitchEnabled() && headerVisible ? View.VISIBLE : View.GONE);
        topMonthLayout.setVisibility(isSortSwitchEnabled() && headerVisible ? View.VISIBLE : View.GONE);
    }

    public final void applyListMode(int mode, boolean showToast) {
        viewMode = mode;
        if (adapter != null) {
            adapter.setViewMode(mode);
            adapter.notifyDataSetChanged();
        }

        // The icon is drawn into a 16sp square bitmap, which is 48 px at a scaled density of 3,
        // and that bitmap is set on the switch view.
        int size = DensityUtils.spToPx(activity, 16.0F);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable drawable = ContextCompat.getDrawable(activity, mode == 1 ? R.drawable.icon_session_list : R.drawable.icon_session_card);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        displaySwitchView.setImageBitmap(bitmap);
        // Card mode adds 4dp of top padding to the list container. List mode adds none.
        int paddingTop = mode == 1 ? 0 : DensityUtils.dpToPx(activity, 4.0F);
        listContainer.setPaddingRelative(0, paddingTop, 0, 0);
        // Only a true flag saves the mode, so the initial call from initData leaves the stored
        // preference unchanged.
        if (showToast) {
            new SharePreferenceUtil().addParameter("course_manage_list_mode", mode);
        }
    }

    public final void applyFavoriteStatusTo(List<GroupCreate> createList, ObjectCallback callback) {
        // A null list calls back at once with null.
        if (createList == null) {
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }
        // Groups are keyed by groupId for one batch lookup. Items that are not a GroupCreate get
        // an empty key.
        this.favoriteManager.queryFavoriteStatusBatch(createList, o -> {
            if (o instanceof GroupCreate) {
                return ((GroupCreate) o).toGroupData().groupInfo.groupId;
            }
            return "";
        }, statusMap -> {
            // Each group's isFavorite takes the map's value for its id, and a null map leaves the
            // groups unchanged. The callback runs in both cases.
            if (statusMap != null) {
                for (Object _xx : createList) {
                    if (_xx instanceof GroupCreate) {
                        GroupCreate create = (GroupCreate) _xx;
                        GroupInfo g = create.toGroupData().groupInfo;
                        g.isFavorite = (String) statusMap.get(g.groupId);
                    }
                }
            }
            if (callback != null) {
                callback.callback(null);
            }
        });
    }

    /** Back to the top of the list (where a course just pinned to the top now is). */
    public void scrollToTop() {
        recyclerLayout.getRecyclerView().scrollToPosition(0);
    }
}
