/*
 * Base screen for showing one session: onIntentEvent reads the session id, type and group id from
 * the intent and takes the group from CacheHolder. initView finds the toolbar and refresh views,
 * and subclasses pass their header to initHeadView and their loaded data to setSession. setSession
 * fills the header, retrying every 300 ms until both header and session exist, then adds the
 * participant-limit banner and queries the favorite status. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy, and the handlers at the end reload or re-bind the
 * session. Popup menu callbacks post events back out.
 */
package com.melsanor.activity.session.normal.show;

import app.session.host.CacheHolder;
import app.session.host.GroupDataProvider;
import app.session.host.SessionDataProvider;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.constants.ShareHelper;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.api.body.ApiBannerInfo;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MiscUtil;
import com.melsanor.view.DescShowLinearLayout;
import com.melsanor.view.countlayout.SessionShowCountLayout;
import com.melsanor.view.rth.RthView;
import com.melsanor.view.rth.bean.RthBean;
import com.melsanor.view.rth.bean.RthButtonAction;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.delete.DeleteErrorMessages;

import app.event.AccessPermissionEvent;
import app.event.ElementKeyCount;
import app.event.SessionCounter;
import app.event.SessionFlag;
import app.event.SessionFlagR;

import app.favorite.FavoriteManager;

import app.navigation2.UmuIconFontItem;

import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;

import link.LinkSpanFactory;

import popup3.SessionPopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 1. 支持下拉刷新，获取 session 数据
 * 2. 支持跳转 session 等视图
 *
 */
public abstract class SessionShowBaseActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener,
		GroupDataProvider,
		SessionDataProvider,
		SessionPopupMenu.MoreMenuListener {

	// data
	public ApiBannerInfo bannerInfo;
	/**
	 * Read from the "group_id" extra and used for theming; it can differ from getGroupId, which
	 * reads the cached group's info.
	 */
	public String groupIdExtra;
	/**
	 * Read from the "sessionName" extra; every event handler below compares it with the event's id
	 * before acting.
	 */
	public String sessionId;
	/**
	 * Starts from the "sessionType" extra, or -1 when absent, and is overwritten by
	 * refreshSessionInfo once session info arrives.
	 */
	public int sessionType;
	public SessionData session;
	/**
	 * Null when CacheHolder held nothing for the intent's id; showMoreMenu then shows no popup.
	 */
	@Nullable
	public GroupData group;

	public SwipeRefreshLayout refreshLayout; // 下拉刷新
	public ViewGroup headView;
	public ElementSetupBean setup;

	public TextView titleView;
	public DescShowLinearLayout descLayout;

	public ElementIconView typeIconView;
	public TextView typeNameView;

	public SessionShowCountLayout countLayout;
	public TextView watchView;

	public RthView rthView; // 常驻按钮

	@Nullable
	public View helpView;

	/**
	 * Set in refreshSessionInfo and read by filterRthBeans.
	 */
	public boolean sessionInUse; // 是否使用中

	/**
	 * Keeps addPeopleLimitHead from inserting the banner more than once, since both initHeadView
	 * and setSession call it.
	 */
	public boolean peopleLimitShown;

	/**
	 * The refresh gesture, the foreground return and the data events all call this with false;
	 * only a subclass's own first load can ask for the indicator.
	 */
	public abstract void reloadData(boolean showLoading);

	public FavoriteManager favoriteRequest;

	/**
	 * Written by the favorite query callback and by onSessionFavoriteChanged.
	 */
	public boolean favorite;

	/**
	 * 创建菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are cleared first because refreshSessionInfo invalidates the menu, and each
		// rebuild would otherwise add another More item.
		toolbarBuilder.setMenu(menu).clearItems();
		toolbarBuilder.addItem(new UmuIconFontItem(getString(com.melsanor.i18n.R.string.more),
						UmuIconFont.NavMore,
						this::showMoreMenu, 2))
				.apply();
		return true;
	}

	/**
	 * Returns true even when no popup is shown, so the click always counts as handled.
	 */
	private boolean showMoreMenu(MenuItem item) {
		if (helpView != null && group != null) {
			SessionPopupMenu popupMenu = new SessionPopupMenu(activity, helpView, group, session, group.isStudent());
			popupMenu.setListener(this);
			popupMenu.setTopEnabled(false);
			popupMenu.updatePopupMenu();
		}
		return true;
	}

	@Override
	public void onSessionFavoriteChanged(SessionData data, boolean isPublic) {
		this.favorite = isPublic;
		// The stored value is posted, so subscribers see the same flag the screen now holds.
		EventBus.getDefault().post(new SessionFlag(data, favorite));
	}


	@Override
	public void onSessionActionSelected(SessionData data, int moveDst) {
		DeleteErrorMessages.INSTANCE.getHelper().showErrorDialog(moveDst, this);
	}

	@CallSuper
	@Override
	public void onSessionInfoUpdated(SessionData data) {
		// Posts start value 2, which this class's SessionCounter handler ignores, and then closes
		// the screen.
		EventBus.getDefault().post(new SessionCounter(data, 2));
		finish();
	}

	@CallSuper
	@Override
	public void onSessionLearnStateChanged(SessionData data, boolean isFavorite) {
		EventBus.getDefault().post(new SessionFlagR(data, isFavorite));
	}

	@CallSuper
	@Override
	public void onSessionDataUpdated(SessionData data) {
		// Start value 1 is the one the SessionCounter handler below reloads on.
		EventBus.getDefault().post(new SessionCounter(data, 1));
		reloadData(false);
	}

	public void onOpenSession() {
		// Private sessions go to the visit screen with the intent's ids; all others, including
		// those without loaded info, go to the share page.
		if (session != null && session.sessionInfo != null && session.sessionInfo.isPrivate()) {
			ActivityNavigator.goVisitSession(activity, groupIdExtra, sessionId, sessionType);
		} else {
			openSessionPage();
		}
	}

	public void openSessionPage() {
		ShareHelper.shareSession(activity, group, session);
	}

	// 分享状态变为非私密后的回调，子类按需重写
	public void onSessionShared() {
	}

	@Override
	public boolean background2Foreground() {
		// Reloads only when the base class reports a return from background, and passes its result
		// through.
		if (super.background2Foreground()) {
			reloadData(false);
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must stay paired with the unregister in onDestroy so a finished activity stops receiving
		// events.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		// 配置变更时缓存 group 数据
		if (isChangingConfigurations()) {
			// On a configuration change the group is stored back under the same id, so that
			// onIntentEvent in the recreated activity can take it again.
			int largeDataId = getIntent().getIntExtra("large_data_id", 0);
			CacheHolder.getInstance()
					.putGroupData(largeDataId, group);
		}
	}

	@Override
	public void onIntentEvent(Intent intent) {
		super.onIntentEvent(intent);

		// Defaults to 0 when the extra is missing.
		int largeDataId = intent.getIntExtra("large_data_id", 0);
		group = CacheHolder.getInstance().takeGroupData(largeDataId);

		sessionId = intent.getStringExtra("sessionName");
		sessionType = intent.getIntExtra("sessionType", -1);
		groupIdExtra = intent.getStringExtra("group_id");

		GroupColor.installGroupTheme(this, groupIdExtra);
	}

	@Override
	public void initView() {
		installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Blank until refreshSessionInfo sets a title from the session's type name.
		toolbarBuilder.setTitle("");
		helpView = findViewById(R.id.v_header_help);
		refreshLayout = findViewById(R.id.swipeRefreshLayout);
	}

	@Override
	public void initListener() {
		// Null when the layout has no SwipeRefreshLayout, and then pull-to-refresh is simply not
		// wired.
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(this);
		}
	}

	@Override
	public void onRefresh() {
		reloadData(false);
	}

	@CallSuper
	public void setSession(SessionData session) {
		// A null session is ignored and the previous one stays shown.
		if (session == null) {
			return;
		}

		this.session = session;
		// Order matters: the header is filled first, and the banner then needs the session when
		// there is no bannerInfo.
		refreshSessionInfo();

		addPeopleLimitHead();

		loadFavoriteStatus();
	}

	@CallSuper
	public void initHeadView(@NonNull View headView) {
		// The cast requires the header to be a ViewGroup. The banner is tried here too, since the
		// header may arrive after the session.
		this.headView = (ViewGroup) headView;
		this.titleView = headView.findViewById(R.id.tv_title);
		this.descLayout = headView.findViewById(R.id.descShowLinearLayout);
		this.typeIconView = headView.findViewById(R.id.iv_type);
		this.typeNameView = headView.findViewById(R.id.tv_type_name);
		this.countLayout = headView.findViewById(R.id.ll_count);
		this.watchView = headView.findViewById(R.id.tv_watch);
		addPeopleLimitHead();
	}

	public void bindWatchClick() {
		if (watchView != null) {
			watchView.setOnClickListener(this);
		}
	}

	// 30人限制说明
	public boolean isNormalSessionType() {
		// Decides both whether the banner is added and whether refreshSessionInfo calls
		// onSessionChanged directly.
		return TeacherUtil.hasDownloadReportQuota(sessionType);
	}

	public final void addPeopleLimitHead() {
		if (!isNormalSessionType()) {
			return;
		}
		if (peopleLimitShown || headView == null) {
			return;
		}

		// With neither banner info nor session info there is no participant count yet; the flag
		// stays false so a later call can retry.
		if (bannerInfo == null && (session == null || session.sessionInfo == null)) {
			return;
		}

		peopleLimitShown = true;

		// The banner count is preferred; otherwise the session's total user count string is
		// parsed.
		int personNum = bannerInfo != null ? 
			bannerInfo.session_participator_count : NumberUtil.parseInt(session.sessionInfo.totalUserCount);
		long count = TeacherUtil.getDownloadReportLimitCount();
 		// For example, a limit of 30 with 30 participants picks the "more" layout, and 29 picks
 		// the "less" layout with a close button.
 		boolean hasLimit = personNum >= count;
		LinearLayout headLayout = headView.findViewById(R.id.ll_session_show_head);
		
		int headResId = hasLimit ?
			R.layout.partial_element_show_30_people_limit_more :
			R.layout.partial_element_show_30_people_limit_less;
		View view = LayoutInflater.from(activity)
			.inflate(headResId, headLayout, false);
		// Index 0 places the banner above the header's existing children.
		headLayout.addView(view, 0);

		TextView tv_title = view.findViewById(R.id.tv_people_limit_title);
		tv_title.setText(hasLimit ?
				getString(com.melsanor.i18n.R.string.element_30_people_limit_more_1, count) :
				getString(com.melsanor.i18n.R.string.element_30_people_limit_less_1, count));

		String contentStr1 = getString(com.melsanor.i18n.R.string.element_30_people_limit_content_1);
		String contentStr2 = getString(com.melsanor.i18n.R.string.element_30_people_limit_content_2);
		NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
		builder.append(contentStr1);
		builder.append(" ");
		NullSafeSpannableString spannableString = new NullSafeSpannableString(contentStr2);
		// The whole second string becomes a link, and the LinkMovementMethod set below is what
		// lets taps reach that span.
		spannableString.setSpan(LinkSpanFactory.create(this), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(spannableString);
		TextView tv_content = view.findViewById(R.id.tv_people_limit_content);
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		tv_content.setText(builder);

		// Only the below-limit banner can be closed. Closing it removes the view and fires
		// onSessionChanged, the only way this class triggers that for normal session types.
		if (!hasLimit) {
			view.findViewById(R.id.v_30_delete)
				.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					headLayout.removeView(view);
					onSessionChanged();
				}
			});
		}
	}

	// session 信息刷新后的回调，子类按需重写
	public void onSessionChanged() {
	}

	private void refreshSessionInfo() {
		// Stops the 300 ms retry loop once the screen is finishing.
		if (activity.isFinishing()) {
			return;
		}
		// Retries with no limit on attempts until both the header and the session are set.
		if (headView == null || session == null) {
			// 等会儿（300 毫秒）再重试
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshSessionInfo();
				}
			}, 300);
			return;
		}

		SessionInfo sessionInfo = session.sessionInfo;
		if (sessionInfo != null) {

			sessionInUse = sessionInfo.isSessionInUse();
			sessionType = sessionInfo.sessionType;
			// 类型，标题，描述，统计
			int type = sessionInfo.isPrivate() ? 0 : sessionType;
			typeIconView.setType(type);
			String typeName = session.getDisplayTypeName(activity);
			typeNameView.setText(typeName);
			toolbarBuilder.setTitle(MiscUtil.getWatchText(activity, typeName));
			// Rebuilds the menu through onCreateOptionsMenu.
			supportInvalidateOptionsMenu();

			titleView.setText(sessionInfo.sessionTitle);

			if (descLayout != null) {
				if (sessionInfo.hasDescription()) {
					descLayout.setVisibility(View.VISIBLE);
					descLayout.setData(sessionInfo, "");
				} else {
					descLayout.setVisibility(View.GONE);
				}
			}

			if (countLayout != null) {
				countLayout.bindData(sessionType, sessionInfo);
			}
		}

		// show session 之后刷新
		if (!isNormalSessionType()) {
			onSessionChanged();
		}
	}

	/**
	 * 过滤常驻按钮
	 */
	public List<RthBean> filterRthBeans(List<RthBean> bs) {
		// 是否使用中
		if (!sessionInUse || bs == null || bs.isEmpty()) {
			// When not in use, or the list is null or empty, the same list object is returned.
			return bs;
		}

		List<RthBean> newBs = new ArrayList<>();
		// The labelled continue drops a whole bean when any action has type "11": [A{"3"},
		// B{"11","2"}] becomes [A].
		RTH_ACT:
		for (RthBean b : bs) {
			for (RthButtonAction act : b.btn_acts) {
				if ("11".equals(act.act_type)) {
					continue RTH_ACT;
				}
			}
			newBs.add(b);
		}
		return newBs;
	}

	@Override
	public boolean isWhiteTheme() {
		return GroupColor.isWhiteTheme(groupIdExtra);
	}

	@Override
	public String getGroupId() {
		// Null unless both the cached group and its info exist.
		if (group != null && group.groupInfo != null) {
			return group.groupInfo.groupId;
		} else {
			return null;
		}
	}

	@Nullable
	@Override
	public GroupData getGroupData() {
		return group;
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	@Override
	public SessionData getSession() {
		return session;
	}

	/**
	 * 查询收藏状态
	 */
	public void loadFavoriteStatus() {
		// A new manager is created on each call, and the old reference is replaced.
		favoriteRequest = new FavoriteManager(activity, 2);
		favoriteRequest.queryFavoriteStatus(sessionId, new FavoriteManager.FavoriteMapCallback() {
			@Override
			public void onFavoriteMapReceived(HashMap favoriteResultMap) {
				// A missing key yields null, and the comparison with "1" below then reports not
				// favorite.
				String isFavorite = (String) favoriteResultMap.get(sessionId);
				if (session != null && session.sessionInfo != null) {
					session.sessionInfo.isFavorite = isFavorite;
				}
				setFavoriteFlag(SessionShowBaseActivity.this, "1".equals(isFavorite));
			}
		});
	}

	private static void setFavoriteFlag(SessionShowBaseActivity activity, boolean isFavorite) {
		activity.favorite = isFavorite;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SessionCounter event) {
		// Start value 1 is what onSessionDataUpdated posts; reload without the loading indicator.
		if (event.start == 1) {
			reloadData(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ElementKeyCount event) {
		ElementDataBean data = event.element;
		// Acts only on element-count events for this session with count 3, by rebuilding the
		// session and running setSession again.
		if (!TextUtils.isEmpty(sessionId)
				&& data != null
				&& sessionId.equals(data.elementId)) {
			if (event.count == 3) {
				setSession(data.toSession());
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AccessPermissionEvent event) {
		// Updates the stored share state, then shows the private icon for state 0; any other state
		// shows the session type and calls onSessionShared.
		if (event != null && !TextUtils.isEmpty(event.sessionId) && event.sessionId.equals(sessionId)) {
			// 如果分享 private->publish
			int shareState = event.shareState;
			if (session != null && session.sessionInfo != null) {
				session.sessionInfo.setShareStates(shareState);
			}

			switch (shareState) {
				case 0:
					typeIconView.setType(0); // type = 0 私密
					break;
				default:
					typeIconView.setType(sessionType);
					onSessionShared();
					break;
			}
		}
	}
}
