/*
 * Shows one photo card with its comment list below it and keeps that card in step with other
 * screens through EventBus. onIntentEvent takes the group, session and card data from CacheHolder
 * under the "large_data_id" key, and it closes the page if no session is found. onCreate then
 * builds a CommentPresenter, which loads comment pages and calls back setItems, appendItems and
 * notifyDataChanged. The adapter draws the header card and the comments, and it hands back the tag
 * and sort bar (operateView) and the card's view holder. Once the list scrolls past its first two
 * rows, a floating copy of that bar is pinned in topContainer. The page posts
 * ElementPhotoPageData, ElementPhotoCartHolder and ElementPhotoCartSelection events, and it
 * listens for ElementPhotoPageData and LevelCommentList events.
 */
package com.melsanor.activity.session.normal.show.photo.comment;

import comment.page.CommentListView;
import comment.page.CommentPresenter;

import app.session.host.CacheHolder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.comment.CommentOperateView;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.activity.session.normal.show.photo.comment.adapter.PhotoCommentBaseAdapter;
import com.melsanor.activity.session.normal.show.photo.comment.adapter.PhotoCommentDetailsAdapter;
import com.melsanor.activity.session.normal.show.photo.util.PhotoDataBindHelper;
import com.melsanor.constants.UserConfig;
import com.melsanor.dao.Teacher;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.atomic.UmuBottomLayout;

import app.event.LevelCommentList;

import element.photo.ElementPhotoCartHolder;
import element.photo.ElementPhotoCartSelection;
import element.photo.ElementPhotoPageData;

import fc.ElementPhotoPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片评论详情页
 */
public class PhotoCommentDetailsActivity extends BaseActivity implements CommentListView,
        PhotoCommentBaseAdapter.PhotoCommentCallback,
        SwipeRefreshLayout.OnRefreshListener, ElementPhotoPopup.PopupActionListener,
        CommentOperateView.OperateListener {

	private SessionData sessionData;
	private GroupData groupData;
	/** 回调刷新view **/
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	/**
	 * Reports back through this activity as PhotoCommentCallback, for example through
	 * onOperateViewCreated and onHeaderHolderCreated.
	 */
	private PhotoCommentDetailsAdapter adapter;
	/**
	 * Tag and sort bar inside the list. It stays null until onOperateViewCreated runs.
	 */
	private CommentOperateView operateView;
	/**
	 * Copy of operateView pinned above the list. refreshOperateView inflates it the first time the
	 * list scrolls past the first two rows, and after that it is only shown or hidden.
	 */
	private CommentOperateView floatOperateView;

	private CommentPresenter presenter;

	/**
	 * Data for the header card. Events are matched against it, and it is written back to
	 * CacheHolder when the configuration changes.
	 */
	private ElementPhotoCartBean photoCartBean;
	/**
	 * 用户(头像)
	 **/
	private String userId;
	/**
	 * 用户
	 **/
	private String userName;
	/**
	 * 讲师
	 **/
	private String teacherName;
	/**
	 * 照片id
	 **/
	private String photoId;
	private String sessionId;
	/**
	 * 是否直接展开评论部分
	 **/
	private boolean startComment;
	private UmuBottomLayout bottomLayout;
	/**
	 * 照片卡片绑定数据
	 **/
	private PhotoDataBindHelper.ItemHolderBig itemHolder;
	/**
	 * Comment total shown on the card. It is never negative because every write clamps it at zero.
	 */
	private int commentCount;
	private ViewGroup topContainer;
	/**
	 * Created in initData. bindListener checks it for null before building a click listener.
	 */
	private ElementPhotoPopup interactor;

	@Override
	public BaseActivity getActivity() {
		return this.activity;
	}

	@Override
	public void onIntentEvent(Intent intent) {
		super.onIntentEvent(intent);
		// Uses 0 when the extra is missing. The same key is used again in onDestroy to put the
		// data back.
		int key = intent.getIntExtra("large_data_id", 0);
		this.groupData = CacheHolder.getInstance().takeGroupData(key);
		this.sessionData = CacheHolder.getInstance().takeSessionData(key);
		photoCartBean = (ElementPhotoCartBean) CacheHolder.getInstance().takeObject(key);
		this.photoId = intent.getStringExtra("photo_id");
		startComment = intent.getBooleanExtra("start_comment", false);
		// Every later step reads sessionInfo, so without it the page closes at once.
		if (sessionData == null || sessionData.sessionInfo == null) {
			this.finish();
			return;
		}
		sessionId = sessionData.sessionInfo.sessionId;
		if (photoCartBean != null && photoCartBean.photoCommentItemBean != null) {
			// Clamps a negative server total, so -3 becomes 0.
			commentCount = Math.max(0, photoCartBean.photoCommentItemBean.commentTotal);
		}
		// userId holds the photo URL and is returned as the avatar by bindListener. userName holds
		// the teacher id and is returned by both getTeacherId methods.
		userId = UserConfig.getPhotoUrl();
		userName = UserConfig.getTeacherId();
		Teacher teacher = Teacher.newInstance();
		// A missing teacher gives an empty name in the toolbar title.
		teacherName = teacher == null ? "" : teacher.teacherName;
	}

	/**
	 * Perform initialization of data.
	 */
	@Override
	public void initData() {
		super.initData();
		// Passing this as the listener sends popup actions back to onPhotoAction.
		interactor = new ElementPhotoPopup(activity, 0, this);
	}

	@Override
	public void initView() {
		super.initView();
		final Toolbar toolbar = (Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(com.melsanor.i18n.R.string.photo_tool_bar_title_, teacherName));
		swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
		topContainer = findViewById(R.id.vg_top_parent);
		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setHasFixedSize(true);
		// Gets this activity as its callback, so the header holder and the operate view arrive
		// later through onHeaderHolderCreated and onOperateViewCreated.
		adapter = new PhotoCommentDetailsAdapter(this, recyclerView, findViewById(R.id.vs_comment));
		adapter.bindSessionData(groupData, sessionData, photoId, "1");
		recyclerView.setAdapter(adapter);
		// Runs after the adapter exists, because initBottomLayout only hands the layout to the
		// adapter when adapter is not null.
		initBottomLayout();
		// Calls the overridden setTitle, which clears the adapter filter text and leaves the
		// toolbar alone.
		setTitle(null);
		// Dereferences presenter, so onCreate must have created it before initView runs.
		presenter.reloadComments(true, true);
	}

	@Override
	public void initListener() {
		super.initListener();
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setOnRefreshListener(this);
		}
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					final LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
					final boolean scrollUp = dy > 0;
					// A positive dy means the content is moving toward its end, so scrolling back
					// never starts a page load.
					if (scrollUp && adapter.canLoadMore()) {
						int lastItemVisibleIndex = manager.findLastVisibleItemPosition();
						// Loads the next page when the last visible row is within 10 of the end.
						// With 30 items, a last visible position of 20 triggers it because 20 >=
						// 20.
						if (lastItemVisibleIndex >= manager.getItemCount() - 10) {
							adapter.loadMore();
						}
					}
				}
				// Runs on every scroll event, in either direction, so the floating bar follows the
				// list position.
				refreshOperateView();
			}
		});
	}

	private void refreshOperateView() {
		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// The first two rows count as the first screen. A layout manager that is not a
		// LinearLayoutManager always counts as out of it.
		final boolean isOutOfFirstScreen = !(layoutManager instanceof LinearLayoutManager &&
				((LinearLayoutManager) layoutManager)
						.findFirstVisibleItemPosition() < 2);
		if (!isOutOfFirstScreen) {
			if (floatOperateView != null) {
				floatOperateView.setVisibility(View.GONE);
			}
			return;
		}
		if (floatOperateView == null) {
			floatOperateView = (CommentOperateView) LayoutInflater.from(activity)
					.inflate(R.layout.adapter_session_show_talk_operate, topContainer, false);
			topContainer.addView(floatOperateView);
			floatOperateView.setSpeakLabelSetVisibility(false);
			floatOperateView.setTopView(false);
			floatOperateView.setOnOperateChangeListener(this);
			floatOperateView.setData(presenter.getCachedList());
			// The floating copy takes its tag, separate-word and sort state from operateView, so
			// onOperateViewCreated must have run before the list scrolls past the first two rows.
			floatOperateView.setNextDisplayVelmeNixFirstPosition(operateView.getNextDisplayVelmeNixFirstPosition());
			floatOperateView.onItemSelected(operateView.getSelectVelmeNixItem());
			floatOperateView.setDisplayVelmeNixItems(operateView.getDisplayVelmeNixItems());
			floatOperateView.onIndexSelected(operateView.getSortType());
			// Each bar is given the other as its interaction partner, so the two bars are linked
			// both ways.
			floatOperateView.setCommentOperateInteraction(operateView);
			operateView.setCommentOperateInteraction(floatOperateView);
		} else {
			floatOperateView.setVisibility(View.VISIBLE);
		}
	}

	public final void initBottomLayout() {
		bottomLayout = findViewById(R.id.ll_bottom);
		final View bottomView = LayoutInflater.from(activity).inflate(R.layout.partial_bottom_discuss_7,
				bottomLayout, false);
		bottomLayout.addView(bottomView);
		bottomLayout.applyWindowInsets(bottomView);
		// Stays hidden until showNoMoreData(true).
		bottomLayout.setVisibility(View.GONE);
		final View bottomSpeakView = bottomView.findViewById(R.id.tv_bottom_speak);
		if (bottomSpeakView != null) {
			((TextView) bottomSpeakView).setText(getString(com.melsanor.i18n.R.string.speak));
			bottomSpeakView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The speak button only schedules a delayed list refresh through
					// showEmptyView.
					showEmptyView();
				}
			});
		}
		if (adapter != null) {
			// The bottom layout becomes the adapter's header view.
			adapter.setHeaderView(bottomLayout);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter receives sessionId and photoId as they stand at this point, so
		// onIntentEvent has to have set them for it to query the right photo.
		presenter = new CommentPresenter(sessionId, photoId, startComment);
		presenter.attachView(this);
		// Registered here and unregistered in onDestroy. Both @Subscribe methods below depend on
		// this.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_photo_comment_details);
		PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
	}

	@Override
	public void onDestroy() {
		// On a configuration change, the data goes back into CacheHolder under the same key so
		// that the recreated page can take it again in onIntentEvent.
		if (isChangingConfigurations()) {
			int key = getIntent().getIntExtra("large_data_id", 0);
			CacheHolder.getInstance().putGroupData(key, groupData);
			CacheHolder.getInstance().putSessionData(key, sessionData);
			CacheHolder.getInstance().putObject(key, photoCartBean);
		}
		if (adapter != null) {
			adapter.refreshAdapter();
		}
		if (presenter != null) {
			// Detaches the presenter so it stops calling back into the destroyed activity.
			presenter.detachView();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Only sets the adapter filter text. The toolbar title is left unchanged.
	 */
	@Override
	public void setTitle(String title) {
		if (adapter != null) {
			adapter.setFilterText(title);
		}
	}

	/**
	 * 显示加载动画
	 */
	@Override
	public void showLoading2() {
		showProgressBar();
	}

	@Override
	public void appendItems(List list) {
		if (adapter != null) {
			adapter.appendComments(list);
		}
	}

	/**
	 * 隐藏加载动画并结束下拉刷新
	 */
	@Override
	public void hideLoading2() {
		hideProgressBar();
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void notifyDataChanged() {
		// Pushes the presenter's cached list to both bars so they show the same data.
		List commentItemBeans = presenter.getCachedList();
		if (operateView != null) {
			operateView.setData(commentItemBeans);
		}
		if (floatOperateView != null) {
			floatOperateView.setData(commentItemBeans);
		}
	}

	@Override
	public void setItems(List list) {
		if (adapter != null) {
			adapter.setComments(list);
		}
	}

	@Override
	public void showEmptyView() {
		// Refreshes the comment list after 600 ms. The adapter is checked inside the runnable, at
		// the time it runs.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (adapter != null) {
					adapter.refreshCommentList();
				}
			}
		}, 600);
	}

	@Override
	public void onLoadMore() {
		presenter.loadFirstPage(false, false, false);
	}

	@Override
	public void showNoMoreData(boolean show) {
		if (bottomLayout != null) {
			bottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void hideRefreshing() {
		if (recyclerView != null) {
			if (!recyclerView.isShown()) {
				recyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setLoadMoreEnabled(boolean enabled) {
		// Posting with no delay runs the scroll after the pending layout pass. It puts row 1 at
		// the top when enabled is true and row 2 when it is false, with zero offset.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(
							enabled ? 1 : 2, 0);
				}
			}
		}, 0);
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	@Override
	public void onTagSelected(boolean isButton, String tag) {
		// A repeat of the current tag does nothing. A null current tag always reloads, even when
		// tag is also null.
		String selectedTag = presenter.title;
		if (selectedTag != null && selectedTag.equals(tag)) {
			return;
		}
		presenter.title = tag;
		presenter.loadFirstPage(true, true, false);
	}

	@Override
	public void onTinyExplain(List replyList) {
		String title = null;
		if (sessionData != null && sessionData.sessionInfo != null) {
			title = sessionData.sessionInfo.sessionTitle;
		}
		// Adds the session title to the text when the session has one.
		String content = title == null ? getString(com.melsanor.i18n.R.string.tiny_explain)
				: getString(com.melsanor.i18n.R.string.tiny_explain_with_title_simple, title);
		// Nothing is saved without group info.
		if (groupData.groupInfo == null) {
			return;
		}
		NavigationUtil.saveTinyReplyElement(activity, groupData.groupInfo.groupId, content, "",
				replyList, null, null, null, null);
	}

	@Override
	public String getTeacherId() {
		// Returns the teacher id, which is stored in the field named userName.
		return userName;
	}

	@Override
	public void onSetLabelClicked() {

	}

	@Override
	public void onPhotoAction(String action, ElementPhotoCartBean photoBean) {
		// A null card is ignored, and any action other than the four cases below changes nothing.
		if (photoBean == null) {
			return;
		}
		switch (action) {
			case "del":
			case "shield":
				final ElementPhotoPageData pageData = new ElementPhotoPageData();
				// kind works as an event code in onEventMainThread. A value of 2 closes any page
				// showing this photo, and a value of 1 replaces the photo info in pages that hold
				// it.
				pageData.kind = 2;
				pageData.info = photoBean.photoInfoBean;
				EventBus.getDefault().post(pageData);
				finish();
				break;
			case "top":
				// The top and un_top cases differ only in the isTop value. Each one rebinds the
				// header from photoBean and broadcasts a kind 1 event holding that single photo.
				// This activity's own subscriber receives it as well.
				photoBean.photoInfoBean.isTop = "1";
				final ElementPhotoPageData topPageData = new ElementPhotoPageData();
				topPageData.kind = 1;
				List<ElementPhotoInfoBean> photos = new ArrayList<>();
				photos.add(photoBean.photoInfoBean);
				topPageData.photos = photos;
				PhotoDataBindHelper.bindPhotoItemVisible(activity, itemHolder,
						3, photoBean, bindListener);
				EventBus.getDefault().post(topPageData);
				break;
			case "un_top":
				photoBean.photoInfoBean.isTop = "0";
				final ElementPhotoPageData unPageData = new ElementPhotoPageData();
				unPageData.kind = 1;
				List<ElementPhotoInfoBean> photoList = new ArrayList<>();
				photoList.add(photoBean.photoInfoBean);
				unPageData.photos = photoList;
				PhotoDataBindHelper.bindPhotoItemVisible(activity, itemHolder,
						3, photoBean, bindListener);
				EventBus.getDefault().post(unPageData);
				break;
			default:
				break;
		}
	}

	@Override
	public void onOperateViewCreated(CommentOperateView operateView) {
		// Kept for refreshOperateView, which copies this bar's state into the floating bar.
		this.operateView = operateView;
		operateView.setSpeakLabelSetVisibility(false);
		operateView.setTopView(false);
		operateView.setOnOperateChangeListener(this);
		operateView.onIndexSelected(1);
		operateView.setData(presenter.getCachedList());
	}

	@Override
	public void onSortTypeChanged(boolean isButton, int sortType) {
		// Repeating the current sort does nothing. A new sort clears the selected tag and reloads
		// the list.
		if (presenter.sortType == sortType) {
			return;
		}
		presenter.sortType = sortType;
		presenter.title = null;
		presenter.reloadComments(true, false);
	}

	/**
	 * 绑定需要更新的卡片视图控件
	 *
	 * @param itemHolder 卡片对应控件对象
	 */
	@Override
	public void onHeaderHolderCreated(PhotoDataBindHelper.ItemHolderBig itemHolder) {
		// Kept so that later like, comment, top and event updates can rebind the same header
		// views.
		this.itemHolder = itemHolder;
		PhotoDataBindHelper.bindPhotoItemVisible(activity, itemHolder, 3, photoCartBean,
				bindListener);
	}

	@Override
	public void onRefresh() {
		// Reloads on a pull-down gesture. hideLoading2 stops the spinner.
		presenter.reloadComments(false, false);
	}

	/**
	 * Field initializer that runs when the activity is constructed, before initData. That is why
	 * interactor may still be null when createDetailClickListener is called.
	 */
	private PhotoDataBindHelper.PhotoActionListener bindListener = new PhotoDataBindHelper.PhotoActionListener() {
		@Override
		public View.OnClickListener createDetailClickListener(ElementPhotoCartBean photoCartBean) {
			return interactor != null ? interactor.new PhotoItemClickListener(photoCartBean) : null;
		}

		@Override
		public void onDescribeClick() {
		}

		@Override
		public View.OnClickListener createCommentClickListener(int role, ElementPhotoCartBean photoCartBean) {
			return null;
		}

		@Override
		public void onCommentDataLoaded(ElementPhotoCartBean photoCartBean) {
			// Takes the fresh total from the card, clamped at zero, and then redraws the header.
			if (photoCartBean != null && photoCartBean.photoCommentItemBean != null) {
				commentCount = Math.max(0, photoCartBean.photoCommentItemBean.commentTotal);
			}
			PhotoDataBindHelper.bindPhotoItemVisible(activity, itemHolder,
					3, photoCartBean, bindListener);
		}

		@Override
		public void onLikeDataLoaded(ElementPhotoCartBean photoCartBean) {
			PhotoDataBindHelper.bindPhotoItemVisible(activity, itemHolder,
					3, photoCartBean, bindListener);
		}

		@Override
		public void onLikeUpdated(ElementPhotoCartBean photoCartBean) {
			// Marks this card as selected in the popup and broadcasts it as an
			// ElementPhotoCartSelection.
			interactor.selectedPhoto = photoCartBean;
			ElementPhotoCartSelection selection = new ElementPhotoCartSelection();
			selection.cart = photoCartBean;
			EventBus.getDefault().post(selection);
		}

		@Override
		public void onItemClick() {
			// Opens the like list for this photo.
			NavigationUtil.goPhotoLikeList(activity, sessionId, photoId);
		}

		@Override
		public void refreshCollapse(ElementPhotoInfoBean dataBean, PhotoDataBindHelper.ItemHolderBig holderBig) {

		}

		@Override
		public String getTeacherId() {
			return userName;
		}

		@Override
		public String getSessionId() {
			return sessionId;
		}

		@Override
		public String getUserName() {
			// getUserName returns the teacher's display name, and getUserAvatar returns the photo
			// URL read from UserConfig.
			return teacherName;
		}

		@Override
		public String getUserAvatar() {
			return userId;
		}

		@Override
		public void showProgressBar() {
			activity.showProgressBar();
		}

		@Override
		public void hideProgressBar() {
			activity.hideProgressBar();
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ElementPhotoPageData pageData) {
		// Kinds other than 1 and 2 are ignored.
		switch (pageData.kind) {
			case 1:
				if (pageData.photos != null && photoCartBean != null) {
					// Finds this card's photo with the photo bean's equals, then uses the posted
					// instance and redraws the header.
					final int position = pageData.photos.indexOf(photoCartBean.photoInfoBean);
					if (position != -1) {
						final ElementPhotoInfoBean bean = (ElementPhotoInfoBean) pageData.photos.get(position);
						photoCartBean.photoInfoBean = bean;
						PhotoDataBindHelper.bindPhotoItemVisible(activity, itemHolder,
								3, photoCartBean, bindListener);
					}
				}
				break;
			case 2:
				if (pageData.info != null) {
					final ElementPhotoCartBean cartBean = new ElementPhotoCartBean();
					cartBean.photoInfoBean = pageData.info;
					// Wraps the posted info in a new card and compares it with
					// ElementPhotoCartBean.equals. On a match it closes this page.
					if (cartBean.equals(photoCartBean)) {
						finish();
					}
				}
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LevelCommentList event) {
		// Events are matched against sessionId, not photoId. Positions 1 and 9 take one away and 3
		// and 10 add one. For example, a count of 5 at position 3 becomes 6. Any other position
		// leaves the count unchanged, so nothing happens.
		if (!TextUtils.isEmpty(event.title) && event.title.equals(sessionId)) {
			int newCount = commentCount;
			switch (event.position) {
				case 1:
					newCount--;
					break;
				case 3:
					newCount++;
					break;
				case 9:
					newCount--;
					break;
				case 10:
					newCount++;
					break;
			}
			if (newCount == commentCount) {
				return;
			}
			updateCommentCount(newCount);
		}
	}

	private void updateCommentCount(int newCount) {
		// Clamps at zero. For example, a count of 0 with a position 1 event gives -1 and is stored
		// as 0. The new total goes to the card bean, the header text and an ElementPhotoCartHolder
		// event for other screens.
		newCount = Math.max(0, newCount);
		this.commentCount = newCount;
		if (photoCartBean != null && photoCartBean.photoCommentItemBean != null) {
			photoCartBean.photoCommentItemBean.commentTotal = newCount;
		}
		if (itemHolder != null && itemHolder.commentCountText != null) {
			itemHolder.commentCountText.setText(String.valueOf(newCount));
		}
		ElementPhotoCartHolder holder = new ElementPhotoCartHolder();
		holder.cart = photoCartBean;
		EventBus.getDefault().post(holder);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the page, and the result of super is still returned.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
