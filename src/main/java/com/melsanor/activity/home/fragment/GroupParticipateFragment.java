/*
 * Shows a paged list of groups the user takes part in, with an empty view offering access-code and
 * QR-scan entry points. initData configures the PageRecyclerLayout with the endpoint, a parse
 * token, a filter that pulls the list array out of each response, and an interceptor that loads
 * favorite status before a page is shown. Visibility from the pager hint, onResume and the parent
 * tab all pass through setVisibleForUser, which refreshes when the last first-page load is more
 * than three seconds old and starts a view-time log point. Pause, detach, losing the hint and tab
 * deselection stop that log.
 */
package com.melsanor.activity.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseFragment;
import com.library.util.HostUtil;
import com.melsanor.R;
import com.melsanor.adapter.BaseGroupAdapter;
import com.melsanor.adapter.GroupParticipateAdapter;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.http.EmptyArray2Object;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupParticipateBean;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.util.log.BizLogPoint;
import com.melsanor.widget.atomic.EmptyViewType;
import com.melsanor.widget.atomic.UmuTextView;
import com.melsanor.widget.atomic.button.UmuButton;

import app.favorite.FavoriteManager;

import java.util.List;

import app.course.collection.BatchIsFavoriteHelper;

import org.json.JSONObject;

public class GroupParticipateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public PageRecyclerLayout recyclerLayout;
    public BaseGroupAdapter adapter;
    public BizLogPoint logPoint;
    public FavoriteManager activityDelegate;

    /**
     * Mirrors the last setUserVisibleHint value; it starts false, and while it is false
     * setVisibleForUser does nothing.
     */
    public boolean visibleToUser;
    //最近一次刷新的时间
    public long lastRefreshTime;


    private void applyInsets(WindowInsetsCompat windowInsets) {
        // Only the bottom system inset is used, handed to the list layout.
        recyclerLayout.setInsetsBottom(WindowInsetsUtil.getSystemInsets(windowInsets).bottom);
    }

    public static GroupParticipateFragment newInstance() {
        return new GroupParticipateFragment();
    }

    public final void refreshIfStale() {
        // All three must hold: the view exists, a first page has loaded at least once (0 means
        // never), and more than 3000 ms have passed since. Example: last load at 10000, now 12500
        // gives 2500 ms and no refresh; now 13001 gives 3001 ms and a refresh.
        if (recyclerLayout != null
                && lastRefreshTime > 0L
                && System.currentTimeMillis() - lastRefreshTime > 3000) {
            recyclerLayout.requestPage(4);
        }
    }

    public final void startLogging() {
        // The log point is created once and reused, so its type is set only on first use.
        if (logPoint == null) {
            logPoint = new BizLogPoint();
            logPoint.setType(BizLogPoint.Type.PARTICIPATED_COURSES);
        }
        logPoint.start();
    }

    public void stopLogging() {
        if (logPoint != null) {
            logPoint.stop();
        }
    }

    /**
     * Fragment对用户可见
     */
    public void setVisibleForUser(boolean visibleForUser) {
        // Refreshes only when the pager marks this page visible and either the caller passes true
        // or the parent fragment is visible; onResumed passes false, so then the parent's
        // visibility decides.
        if (visibleToUser) {
            boolean showFromParent = visibleForUser || getParentFragment().isVisible();
            if (showFromParent) {
                refreshAndLog();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_recyclerview, container, false);
    }

    @Override
    public void initData() {
        super.initData();
        // The empty view is inflated with no parent and handed to the list layout as its empty
        // view.
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.include_empty_group_participate_list, null);
        UmuTextView emptyTitle = view.findViewById(R.id.tv_participate_course_empty);
        String message = getString(com.melsanor.i18n.R.string.participate_course_empty);
        emptyTitle.setText(message);
        UmuTextView emptyDes = view.findViewById(R.id.participate_course_empty_des);
        String desMessage = getString(com.melsanor.i18n.R.string.participate_course_empty_des);
        emptyDes.setText(desMessage);

        UmuButton accessCodeButton = view.findViewById(R.id.bt_access_code);
        String accessCodeBtnTxt = getString(com.melsanor.i18n.R.string.access_code_participate);
        accessCodeButton.setText(accessCodeBtnTxt);
        accessCodeButton.setOnClickListener(this);
        UmuButton scanButton = view.findViewById(R.id.bt_scan_qr);
        String scanBtnTxt = getString(com.melsanor.i18n.R.string.scan_qr_participate);
        scanButton.setText(scanBtnTxt);
        scanButton.setOnClickListener(this);
        ImageView imageView = view.findViewById(R.id.empty_image);
        // Empty2 supplies both the image and the size limit applied to the image view.
        EmptyViewType emptyViewType = EmptyViewType.Empty2;
        imageView.setImageResource(emptyViewType.getImageId());
        emptyViewType.limitImageViewSize(imageView);
        recyclerLayout.setEmptyView(view);

        IRecyclerView recyclerView = recyclerLayout.getRecyclerView();
        adapter = new GroupParticipateAdapter(activity, recyclerView);
        // The token tells the layout to parse each page into GroupParticipateBean items.
        recyclerLayout.setToken(new TypeToken<List<GroupParticipateBean>>() {
        });
        recyclerLayout.setHost(HostUtil.HOST_API);
        recyclerLayout.setUrl("group/getmyparticipatedgrouplist");
        // learn_status is sent as 0 with every request from this list.
        recyclerLayout.getMap().put("learn_status", "0");
        // Each response is first run through EmptyArray2Object with GroupInfo.CORRECT_PARAMS; only
        // its list array is returned as a string, and if that parse fails the whole transformed
        // string is returned instead.
        recyclerLayout.setOnRequestResultFilterListener((jsonObject) -> {
            String jsonStr = new EmptyArray2Object
                    .Builder(jsonObject, GroupInfo.CORRECT_PARAMS)
                    .transform();
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                return jsonObj.getJSONArray("list").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonStr;
        });
        // Arguments pass through by position, so the lambda's first value arrives as state and its
        // second as page; the interceptor takes over delivery of results.
        recyclerLayout.setOnRequestResultInterceptListener((page, type, result) -> handleResult(page, type, result));
        adapter.setPageLayout(recyclerLayout);
        // The adapter callback reloads the whole list from the start.
        adapter.setCallback(() -> reloadList());

        recyclerLayout.setAdapter(adapter);

        // Starts the first load once the adapter, URL, filter and interceptor are all in place.
        recyclerLayout.reload();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        recyclerLayout = view.findViewById(R.id.recyclerLayout);
        recyclerLayout.setOnRefreshListener(this);
        // Created here and dropped in onDestroy.
        activityDelegate = new FavoriteManager(activity, 1);
    }

    public final void showPage(int state, int page, List listData) {
        // Hands the rows back to the layout, which would otherwise not see them because the
        // interceptor took over delivery.
        recyclerLayout.onRequestSuccess(state, page, listData);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for page 1, so a result also resets lastRefreshTime in
        // handleResult.
        recyclerLayout.requestPage(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_scan_qr) {
            ActivityNavigator.goQrCodeScan(activity);
        } else if (id == R.id.bt_access_code) {
            ActivityNavigator.goCourseSearch(activity, null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the log point if the fragment leaves its host without a pause first.
        stopLogging();
    }

    public final void onResumed() {
        // Passing false means only the parent's visibility can trigger the refresh.
        setVisibleForUser(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends the current view-time log.
        stopLogging();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rechecks visibility, so returning to the screen can refresh a stale list and
        // restart logging.
        onResumed();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // adapter is null if initData never ran, hence the check before unregistering.
            adapter.unregisterEventBus();
        }
        activityDelegate = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WindowInsetsUtil.setInsetsListener(recyclerLayout, windowInsets -> {
            applyInsets(windowInsets);
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // visibleToUser is stored before the isAdded check, so a hint arriving before attachment
        // is still seen by later resumes.
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (!isAdded()) return;
        if (isVisibleToUser) {
            onResumed();
        } else {
            stopLogging();
        }
    }

    /**
     * 重新加载列表
     */
    public final void reloadList() {
        recyclerLayout.reload();
    }

    /**
     * 刷新并启动详细统计
     */
    public final void refreshAndLog() {
        this.refreshIfStale();
        this.startLogging();
    }

    public final void handleResult(int state, int page, List listData) {
        BatchIsFavoriteHelper favoriteHelper = new BatchIsFavoriteHelper();
        // showPage runs only in the favorite-status callback, so each page appears after its
        // favorite flags have loaded.
        favoriteHelper.loadFavoriteStatus(listData, () -> showPage(state, page, listData));
        // lastRefreshTime is stamped when the page 1 result arrives, before the favorite callback
        // shows it; later pages leave it unchanged.
        if (page == 1) {
            lastRefreshTime = System.currentTimeMillis();
        }
    }
}
