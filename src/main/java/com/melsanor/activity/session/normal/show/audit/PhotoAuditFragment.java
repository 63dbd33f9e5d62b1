/*
 * Lists one session's photos in a single review state and lets pending photos be approved or
 * rejected together. newInstance stores the session id and page type in the arguments; onCreate
 * reads them and registers for EventBus events. initView shows the bulk buttons only on the
 * pending page, unless the group-data check hides them, then builds the adapter and loads the
 * list. loadPhotos maps the type to a server status, fills the adapter and reports the count to
 * the host's tab badge. publishPhotos sends a decision for the joined photo ids and posts a
 * TitledCountList that every page of the same session handles in onEventMainThread, either
 * reloading or recounting. The host must be a PhotoAuditActivity, because the badge updates cast
 * to it.
 */
package com.melsanor.activity.session.normal.show.audit;

import app.session.host.GroupDataProvider;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseFragment;
import com.melsanor.R;
import com.melsanor.adapter.SessionPhotoAdapter;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.MultiRecyclerLayout;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.GroupData;
import com.melsanor.model.PhotoResult;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import app.event.TitledCountList;

import app.http.callback.ApiCallback2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.helper.CooperationPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 图片审核 Fragment
 */

public class PhotoAuditFragment extends BaseFragment {

    /**
     * Session whose photos are listed; also the key that incoming events must match.
     */
    public String sessionId;
    /**
     * 0 pending, 1 approved, 2 blocked, 3 any other argument; selects the server status, button
     * visibility and tab position.
     */
    public int type;
    public MultiRecyclerLayout recyclerLayout;
    public SessionPhotoAdapter adapter;
    /**
     * Last count sent to this page's tab badge.
     */
    public int count;

    /**
     * Keeps the values in the arguments, which Android restores with the fragment, instead of in
     * fields.
     */
    public static PhotoAuditFragment newInstance(String sessionId, int type) {
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        args.putInt("type", type);
        PhotoAuditFragment fragment = new PhotoAuditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取 GroupData
     */
    public final GroupData getAuditGroupData() {
        // Null when the host does not provide group data; the result goes to both the permission
        // check and the adapter.
        if (activity instanceof GroupDataProvider) {
            return ((GroupDataProvider) activity).getGroupData();
        }
        return null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sessionId = bundle.getString("sessionId");
            // A missing type argument reads as 0, the pending page.
            int t = bundle.getInt("type", 0);
            // 页面位置 0、1、2 对应类型 0、1、2，其他值为 3
            switch (t) {
                case 0:
                    this.type = 0;
                    break;
                case 1:
                    this.type = 1;
                    break;
                case 2:
                    this.type = 2;
                    break;
                default:
                    this.type = 3;
                    break;
            }
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_audit, container, false);
    }

    @Override
    public void initView(final View rootView, final Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        Filled2ButtonGroup buttonGroup = rootView.findViewById(R.id.button_group);
        // 待审页（type 0）显示"允许全部"和"全部不通过"按钮组，其他页面不显示
        if (type == 0) {
            buttonGroup.setVisibility(View.VISIBLE);
            UmuButton btnAllowAll = buttonGroup.getLeftButton();
            UmuButton btnDisauthrizeAll = buttonGroup.getRightButton();
            btnAllowAll.setText(getString(com.melsanor.i18n.R.string.Allow_all));
            btnDisauthrizeAll.setText(getString(com.melsanor.i18n.R.string.Disapprove_all));
            btnAllowAll.setOnClickListener(this::onAllowAllClicked);
            btnDisauthrizeAll.setOnClickListener(this::onDisapproveAllClicked);
        } else {
            buttonGroup.setVisibility(View.GONE);
        }

        // 根据 GroupData 分情况处理，最后一种情况隐藏按钮组
        CooperationPermission.dispatchByGroupData(
                getAuditGroupData(),
                () -> {
                },
                () -> {
                },
                () -> {
                },
                () -> buttonGroup.setVisibility(View.GONE));

        recyclerLayout = (MultiRecyclerLayout) rootView.findViewById(R.id.recyclerLayout);
        recyclerLayout.setEmptyText(getString(com.melsanor.i18n.R.string.public_hint_empty));
        recyclerLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reload passes false, so showLoading is skipped.
                loadPhotos(false);
            }
        });
        IRecyclerView recyclerView = recyclerLayout.getRecyclerView();
        adapter = new SessionPhotoAdapter(activity, recyclerView, sessionId, type, getAuditGroupData());
        recyclerLayout.setAdapter(adapter);

        // 按钮组隐藏时为列表设置内边距监听
        if (buttonGroup.getVisibility() != View.VISIBLE) {
            WindowInsetsUtil.setInsetsPaddingListener(
                    recyclerView,
                    false,
                    false,
                    false,
                    true,
                    true,
                    false);
            recyclerView.setPadding(
                    recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(),
                    recyclerView.getPaddingBottom());
            // Lets rows scroll into the padded area instead of being clipped at it.
            recyclerView.setClipToPadding(false);
        }

        // Loads again each time initView runs, with the loading view.
        loadPhotos(true);
    }

    /**
     * 加载图片列表
     *
     * @param showProgress 是否显示进度
     */
    public void loadPhotos(final boolean showProgress) {
        // 根据页面类型确定状态
        String status = "0"; // 默认待审
        // Types map to statuses 0→"0", 1→"1", 2→"3"; type 3 keeps the default "0".
        switch (type) {
            case 0: // 待审
                status = "0";
                break;
            case 1: // 已通过
                status = "1";
                break;
            case 2: // 被屏蔽
                status = "3";
                break;
            default:
                break;
        }

        HttpRequestData.httpPhotoList(activity, sessionId, status, new ApiCallback2<List<PhotoResult>>() {
            @Override
            public void onStart() {
                if (showProgress) {
                    recyclerLayout.showLoading();
                }
            }

            @Override
            public void onSuccess(final boolean cache, final List<PhotoResult> check) {
                // 更新 Tab 徽章
                int newCount = check == null ? 0 : check.size();
                count = newCount;
                int tabPosition = type;
                ((PhotoAuditActivity) activity).updateTabBadge(tabPosition, count);

                recyclerLayout.showContent();
                adapter.setItems(check);
            }

            @Override
            public void onFailure(final String error_code, final String error) {
                // The error view is shown, and onFinish still stops the refresh spinner.
                recyclerLayout.showError();
            }

            @Override
            public void onFinish() {
                recyclerLayout.stopRefreshing();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.unregisterEventBus();
        }
    }

    /**
     * 获取列表中所有图片ID
     *
     * @return 图片ID拼接字符串
     */
    public final String getPhotoIds() {
        // Ids a, b, c give "a,b,c"; an empty or null list gives "", which publishPhotos treats as
        // nothing to send.
        StringBuilder ids = new StringBuilder();
        List<PhotoResult> data = adapter.getItems();
        if (data != null) {
            int count = data.size();
            for (int i = 0; i < count; i++) {
                PhotoResult noteResult = data.get(i);
                ids.append(noteResult.id);
                if (i != count - 1) {
                    ids.append(",");
                }
            }
        }
        return ids.toString();
    }

    /**
     * 发布图片
     *
     * @param sessionId    课堂id
     * @param photoIds     图片id，多个id通过逗号隔开
     * @param photoIsLucky 是否通过 1-通过 3-不通过
     */
    public final void publishPhotos(final String sessionId, final String photoIds, final String photoIsLucky) {
        // Nothing is sent when no photo ids are given.
        if (TextUtils.isEmpty(photoIds)) {
            return;
        }

        HttpRequestData.httpPhotoPublish(activity, sessionId, photoIds, photoIsLucky, new ApiCallback2<String>() {
            @Override
            public void onStart() {
                activity.showProgressBar();
            }

            @Override
            public void onSuccess(final boolean cache, final String check) {
                ArrayList<PhotoResult> list = new ArrayList<>();
                // Rebuilds a PhotoResult holding only the id for each id in the sent list.
                String[] ids = photoIds.split(",");

                for (String arg : ids) {
                    PhotoResult result = new PhotoResult();
                    result.id = arg;
                    list.add(result);
                }

                // Allow all sends "1", giving action 2; Disapprove all sends "3", giving action 1.
                int action = "1".equals(photoIsLucky) ? 2 : 1;
                // The event carries the session id as its title, the action as its count and the
                // photos as its list.
                EventBus.getDefault().post(new TitledCountList(sessionId, action, list));
            }

            @Override
            public void onFailure(final String error_code, final String error) {

            }

            @Override
            public void onFinish() {
                // Hidden in onFinish, so it closes on both success and failure.
                activity.hideProgressBar();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitledCountList titled) {
        // Events with no session, or for another session, are ignored; every live page of this
        // session, including the sender, handles the rest.
        if (titled == null || TextUtils.isEmpty(titled.title)) {
            return;
        }
        if (!titled.title.equals(sessionId)) {
            return;
        }

        // 根据action执行不同操作
        switch (titled.count) {
            // Action 1 (from Disapprove all): every page except the approved one reloads.
            case 1:
                // 非已通过页面重新加载数据，已通过页面直接更新徽章
                if (type != 1) {
                    loadPhotos(true);
                } else {
                    // The adapter has already taken out the event's photos that this page held, so
                    // the count is what it still lists; photos from other pages leave it as it was.
                    count = adapter.getItems().size();
                    int tabPosition = type;
                    ((PhotoAuditActivity) activity).updateTabBadge(tabPosition, count);
                }
                break;

            case 2:
                // 非被屏蔽页面重新加载数据，被屏蔽页面直接更新徽章
                if (type != 2) {
                    loadPhotos(true);
                } else {
                    // On the blocked page the badge is recounted from the adapter instead of
                    // reloading.
                    count = adapter.getItems().size();
                    int tabPosition = type;
                    ((PhotoAuditActivity) activity).updateTabBadge(tabPosition, count);
                }
                break;

            // Other action values change nothing.
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive here from the host for the selected tab; before initView the adapter is
        // null and they are dropped.
        if (adapter != null) {
            adapter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 允许全部按钮点击
     */
    private void onAllowAllClicked(final View view) {
        // Sends every id in the adapter's list with the "1" decision.
        publishPhotos(sessionId, getPhotoIds(), "1");
    }

    /**
     * 全部不通过按钮点击
     */
    private void onDisapproveAllClicked(final View view) {
        // Same list of ids, sent with the "3" decision.
        publishPhotos(sessionId, getPhotoIds(), "3");
    }
}
