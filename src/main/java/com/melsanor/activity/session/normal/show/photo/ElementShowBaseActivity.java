/*
 * Shows one session's elements on a screen with a toolbar "more" menu, a bottom two-button group
 * and pull-to-refresh, and leaves data loading, head view and share toggling to subclasses. Group
 * data comes from CacheHolder under the intent's "large_data_id", and the session id and type come
 * from the same intent. bindSession stores the session and then asks FavoriteManager for the
 * favorite flag that the more-menu shows. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy. Its subscribers reload data, rebind the session or switch sharing when
 * an event names this session, and popup callbacks post events or finish.
 */
package com.melsanor.activity.session.normal.show.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.delete.DeleteErrorMessages;
import app.event.AccessPermissionEvent;
import app.event.ElementKeyCount;
import app.event.SessionCounter;
import app.event.SessionFlag;
import app.event.SessionFlagR;
import app.favorite.FavoriteManager;
import app.navigation2.UmuIconFontItem;
import popup3.SessionPopupMenu;
import app.session.host.CacheHolder;
import app.session.host.GroupDataProvider;
import app.session.host.SessionDataProvider;

import com.library.base.BaseActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.support.ui.R;
import com.melsanor.view.rth.bean.RthBean;
import com.melsanor.view.rth.bean.RthButtonAction;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;
import com.melsanor.widget.iconfont.UmuIconFont;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class ElementShowBaseActivity
        extends BaseActivity
        implements GroupDataProvider, SessionDataProvider, SwipeRefreshLayout.OnRefreshListener, SessionPopupMenu.MoreMenuListener {

    /**
     * Read from the intent's "session_id" extra; event subscribers and the favorite query match
     * against this value.
     */
    public String sessionId;

    /**
     * 群信息
     */
    public GroupData groupData;

    /**
     * session信息
     */
    public SessionData sessionData;
    /**
     * Starts from the intent's "sessionType" extra (-1 when absent) and is overwritten by
     * bindSession whenever the session carries session info.
     */
    public int sessionType;

    /**
     * Set only by bindSession; when true, filterRthBeans removes entries.
     */
    public boolean sessionInUse;

    public SwipeRefreshLayout refreshLayout;
    /**
     * Anchor view for the more-menu popup; when it is null the menu never opens.
     */
    public View headerHelpView;

    /**
     * 底部两个按钮
     */
    public Filled2ButtonGroup buttonGroup;
    /**
     * Replaced by a new FavoriteManager on every loadFavorites call.
     */
    public FavoriteManager favoriteLoader;

    /**
     * 是否收藏
     */
    public boolean favorite;
    public UmuButton leftButton;
    public UmuButton rightButton;
    /**
     * Assigned only through setFavoriteMap; the favorite query callback reads its own map argument
     * instead.
     */
    public HashMap favoriteMap;


    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the @Subscribe methods below only receive
        // events between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Id 0 when the extra is missing; onDestroy stores the group data back under this same id
        // on a configuration change, so the recreated activity finds it here.
        int id = intent.getIntExtra("large_data_id", 0);
        this.groupData = CacheHolder.getInstance().takeGroupData(id);
        sessionId = intent.getStringExtra("session_id");
        sessionType = intent.getIntExtra("sessionType", -1);

    }

    @Override
    public boolean background2Foreground() {
        return super.background2Foreground();
    }

    @Override
    public void initView() {
        installDefaultToolbar(R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is left empty; the screen relies on its own views rather than the toolbar
        // title.
        toolbarBuilder.setTitle("");

        this.headerHelpView = findViewById(com.melsanor.R.id.v_header_help);


        // 初始化底部按钮
        buttonGroup = findViewById(com.melsanor.R.id.button_group);
        leftButton = buttonGroup.getLeftButton();
        rightButton = buttonGroup.getRightButton();

        //初始化下拉刷新
        refreshLayout = findViewById(com.melsanor.R.id.swipeRefreshLayout);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder
                .attachMenu(menu)
                .clearItems();

        // Adds a single "more" icon item whose tap opens showMoreMenu.
        toolbarBuilder
                .addItem(new UmuIconFontItem(getString(com.melsanor.i18n.R.string.more), UmuIconFont.NavMore, item -> showMoreMenu(item), 2))
                .apply();
        return true;
    }

    /**
     * 更多菜单
     */
    private boolean showMoreMenu(MenuItem item) {
        // The popup needs both its anchor and group data; otherwise the tap does nothing but is
        // still reported as handled.
        if (headerHelpView != null && groupData != null) {
            SessionPopupMenu popupMenu = new SessionPopupMenu(activity, headerHelpView, groupData, sessionData, false);
            popupMenu.setListener(this);
            popupMenu.setTopEnabled(false);
            // Reflects the flag last set by the favorite query or by onSessionFavoriteChanged.
            popupMenu.setFavorite(favorite);
            popupMenu.updatePopupMenu();
        }
        return true;
    }

    public void setGroupData(GroupData groupData) {
        // Keeps the previous enroll when the new group data lacks one. For example, if a refresh
        // returns group data with enroll null, the old enroll is copied onto it before it replaces
        // the field.
        if (groupData != null && this.groupData != null && groupData.enroll == null) {
            groupData.enroll = this.groupData.enroll;
        }
        this.groupData = groupData;
    }

    @Override
    public GroupData getGroupData() {
        return groupData;
    }

    @Override
    public String getGroupId() {
        // Returns null when either the group data or its group info is missing.
        if (groupData != null) {
            GroupInfo groupInfo = groupData.groupInfo;
            if (groupInfo != null) {
                return groupInfo.groupId;
            }
        }
        return null;
    }

    @Override
    public SessionData getSession() {
        return sessionData;
    }


    /**
     * 配置变化时将群信息存回缓存
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Only on a configuration change is the group data put back into the cache, under the id
        // the recreated instance will read in onIntentEvent.
        if (isChangingConfigurations()) {
            int id = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(id, groupData);
        }
    }

    public void bindSession(SessionData sDao) {
        // A null session is ignored and leaves the previously bound one in place.
        if (sDao == null) return;
        this.sessionData = sDao;

        // In-use state and type are only updated when session info exists; otherwise the earlier
        // values stay.
        if (sessionData.sessionInfo != null) {
            sessionInUse = sessionData.sessionInfo.isSessionInUse();
            sessionType = sessionData.sessionInfo.sessionType;
        }

        // Every bind starts a new favorite query.
        loadFavorites();
    }

    public void loadFavorites() {
        favoriteLoader = new FavoriteManager(activity, 2);
        // The query is keyed by the intent's sessionId, not by any id inside sessionData.
        favoriteLoader.queryFavoriteStatus(sessionId, new FavoriteManager.FavoriteMapCallback() {
            @Override
            public void onFavoriteMapReceived(HashMap favoriteMap) {
                // The map value for this session is compared with "1": "1" marks it favorite,
                // while any other value, including null, counts as not favorite.
                String isFavorite = (String) favoriteMap.get(sessionId);

                // The raw string is also copied onto the session info so other readers of
                // sessionData see it.
                if (sessionData.sessionInfo != null) {
                    sessionData.sessionInfo.isFavorite = isFavorite;
                }
                updateFavorite(ElementShowBaseActivity.this, "1".equals(isFavorite));
            }
        });
    }


    /**
     * 记录收藏状态
     */
    public static void updateFavorite(ElementShowBaseActivity activity, boolean isFavorite) {
        // Only stores the flag; the popup picks it up the next time showMoreMenu runs.
        activity.favorite = isFavorite;
    }

    public void setFavoriteMap(HashMap favoriteMap) {
        this.favoriteMap = favoriteMap;
    }

    // 重新获取数据，子类实现业务逻辑
    public abstract void reloadData(boolean isRefresh);

    /**
     * ----------下拉刷新------------
     */
    @Override
    public void onRefresh() {
        // true marks a pull-to-refresh; event-driven reloads in this class pass false.
        reloadData(true);
    }

    /**
     * --------用户事件回调方法--------
     */
    @Override
    public void onSessionDataUpdated(SessionData sessionData) {
        // Broadcasts the update with 1 and then reloads this screen without the refresh flag.
        EventBus.getDefault().post(new SessionCounter(sessionData, 1));
        reloadData(false);
    }

    @Override
    public void onSessionInfoUpdated(SessionData sessionData) {
        // Broadcasts with 2 and closes this screen instead of reloading it.
        EventBus.getDefault().post(new SessionCounter(sessionData, 2));
        finish();
    }

    @Override
    public void onSessionActionSelected(SessionData session, int copyCount) {
        DeleteErrorMessages.INSTANCE.getHelper().showErrorDialog(copyCount, this);
    }

    @Override
    public void onSessionFavoriteChanged(SessionData session, boolean isFavorite) {
        // The local flag is updated first, so a menu opened after this already shows the new
        // state.
        this.favorite = isFavorite;
        EventBus.getDefault().post(new SessionFlag(session, isFavorite));
    }


    // session更新后重新绑定到UI，子类实现
    public abstract void onSessionUpdated();


    @Override
    public void onSessionLearnStateChanged(SessionData session, boolean showElement) {
        EventBus.getDefault().post(new SessionFlagR(session, showElement));
    }


    // 允许分享，子类实现
    public abstract void onShareEnabled();

    // 不允许分享，子类实现
    public abstract void onShareDisabled();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccessPermissionEvent event) {
        // Null events and events without a session id are ignored, as are events for other
        // sessions.
        if (event == null || TextUtils.isEmpty(event.sessionId)) {
            return;
        }
        if (event.sessionId.equals(sessionId)) {
            int shareStates = event.shareStates;
            // The share state is stored on the session info; 0 disables sharing and any other
            // value enables it.
            sessionData.sessionInfo.setShareStates(shareStates);
            if (shareStates == 0) {
                onShareDisabled();
            } else {
                onShareEnabled();
            }
        }
    }

    /**
     * -------数据刷新事件相关---------
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionCounter event) {
        // Reloads for any SessionCounter whose start is 1, whatever session it carries.
        if (event.start == 1) {
            reloadData(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementKeyCount event) {
        ElementDataBean element = event.element;
        // Only elements whose elementId equals this sessionId are handled, and only count 3 acts:
        // the element is turned into a session, rebound (which also re-queries favorites), and the
        // subclass redraws.
        if (!TextUtils.isEmpty(sessionId) && element != null && sessionId.equals(element.elementId)) {
            switch (event.count) {
                case 3:
                    bindSession(element.toSession());
                    onSessionUpdated();
                    break;
            }
        }
    }

    /**
     * ---------头部----------
     */
    public abstract void onInitHeadView(View headView);


    public List filterRthBeans(List r) {
        // When the session is not in use, or the list is null or empty, the same list object is
        // returned unchanged.
        if (!sessionInUse || r == null || r.isEmpty()) {
            return r;
        }
        // Otherwise a new list holds the beans that have no button action of type "11". For
        // example, [A with acts {5}, B with acts {11, 3}] becomes [A].
        List<RthBean> filter = new ArrayList<>();
        for (RthBean bean : (List<RthBean>) r) {
            boolean result = false;

            for (RthButtonAction action : bean.btn_acts) {
                if ("11".equals(action.act_type)) {
                    result = true;
                    break;
                }
            }

            if (!result) {
                // 只保留不含类型"11"按钮的项
                filter.add(bean);
            }
        }
        return filter;
    }
}
