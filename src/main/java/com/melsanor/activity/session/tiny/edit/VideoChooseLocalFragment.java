/*
 * Lists the videos stored on the device in a four-column grid so the user can pick one. The list
 * loads only after storage permission is granted: a worker thread queries the videos and posts the
 * result back through the activity's handler, and `onLocalVideosLoaded` updates the adapter on
 * that thread. The adapter's optional header at position 0 is one vertical `LinearLayout`, which
 * can hold a quota line (fetched in `onCreate` for basic users) and an onboarding card view.
 * EventBus delivers refresh events on a background thread between `onCreate` and `onDestroy`, and
 * each event adds the newest videos to the top of the list.
 */
package com.melsanor.activity.session.tiny.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.callback.ResponseHandler;
import app.event.IntHolderK;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.navigation2.InflatedBuilder;
import app.navigation2.NavigationBarBuilder;

import com.library.base.BaseFragment;
import com.library.util.JsonUtil;
import com.library.util.OS;
import com.melsanor.R;
import com.melsanor.adapter.VideoChooseLocalSimpleAdapter;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;
import com.melsanor.util.MediaQueryUtil;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.RthView;

import span.LinkSpanFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import permission.PermissionGroups;
import permission.PermissionRequester;

public class VideoChooseLocalFragment extends BaseFragment {
	public NavigationBarBuilder toolbar;
	public VideoChooseLocalSimpleAdapter adapter;
	public RthView rthView;
	/**
	 * Stays null until the quota request succeeds, and `addQuotaHeader` draws no quota line while
	 * it is null.
	 */
	public VideoQuota quota;

	/**
	 * Reached through the handler post in `loadLocalVideos`, so the adapter is only touched on the
	 * handler's thread. It replaces the whole list and hides the progress bar that
	 * `onStorageGranted` showed.
	 */
	public final void onLocalVideosLoaded(ArrayList videos) {
		adapter.setVideos(videos);
		activity.hideProgressBar();
	}

	public static VideoChooseLocalSimpleAdapter getAdapter(final VideoChooseLocalFragment fragment) {
		return fragment.adapter;
	}

	/**
	 * Runs on the worker thread started in `onStorageGranted`, so the media query stays off the
	 * handler thread and only the result is handed back.
	 */
	private void loadLocalVideos() {
		final ArrayList videos = MediaQueryUtil.getVideos();
		activity.getHandler().post(() -> onLocalVideosLoaded(videos));
	}

	public static void setQuota(final VideoChooseLocalFragment videoChooseLocalFragment, final VideoQuota tinyQuotaModel) {
		videoChooseLocalFragment.quota = tinyQuotaModel;
	}

	public static void refreshQuotaHeader(final VideoChooseLocalFragment fragment) {
		fragment.addQuotaHeader();
	}

	/**
	 * If permission is denied, nothing loads and no onboarding view is shown, so the grid stays
	 * empty.
	 */
	public final void onStorageGranted(boolean granted) {
		if (granted) {
			activity.showProgressBar();
			new Thread(this::loadLocalVideos).start();
			// The onboarding view is added at once, while the video query is still running.
			showRthView();
		}
	}

	public final void requestUploadPermission() {
		boolean checkEnable = TeacherUtil.isVideoCheckNeeded();
		// The quota request is sent only when the video check is needed and the user is a basic
		// user; otherwise no quota line ever appears.
		if (checkEnable && Teacher.newInstance().isBasicUser()) {
			HttpRequestData.getVideoOrLivePermission("1", new ResponseHandler() {
				@Override
				public void onStart() {

				}

				@Override
                public void sendSuccess(boolean isCached, String url, String contentStr) {
					Context context = getContext();
					// Stops if the fragment has no context, the activity is finishing, or the
					// response is not flagged as cached.
					if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()) || !isCached) return;
					VideoPermissionResult result = JsonUtil.Json2Object(contentStr, VideoPermissionResult.class);
					if (result != null && result.tinyQuotaModel != null) {
						setQuota(VideoChooseLocalFragment.this, result.tinyQuotaModel.quota);
					}
					// The header is refreshed even when the result has no quota; `addQuotaHeader`
					// then ensures only the spacer container exists.
					refreshQuotaHeader(VideoChooseLocalFragment.this);
				}

				@Override
				public void sendFailure(boolean food, String url, String contentStr, String error) {

				}

				@Override
				public void onEnd() {

				}
			});
		}
	}

	public final void openUpgradePage(View v) {
		LinkSpanFactory.openRenewPage(activity);
	}

	/**
	 * 收到刷新消息后在后台查询本地视频并更新列表
	 * @param event 刷新消息
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void notifyVideoInfos(IntHolderK event) {
		// Handles a refresh event on a background thread: it stops without photo read permission
		// or an enabled activity, queries `count` videos (0 when the event is null), and prepends
		// them on the UI thread.
		final boolean canReadPhoto = TeacherUtil.canReadPhoto();
		if (!canReadPhoto || !isActivityEnable()) {
			return;
		}
		final int count = event != null ? event.count : 0;
		final ArrayList videos = MediaQueryUtil.queryVideos(count);
		OS.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getAdapter(VideoChooseLocalFragment.this).prependVideos(videos);
			}
		});
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		InflatedBuilder inflated = NavigationBarBuilder.Companion.inflate(activity,
				view.findViewById(com.melsanor.support.ui.R.id.appBarLayout));
		activity.setSupportActionBar(inflated.getToolbar());
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar = inflated.getBuilder();
		toolbar.setTitle(getString(com.melsanor.i18n.R.string.title_video_choose_local));
		RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
		layoutManager.setOrientation(GridLayoutManager.VERTICAL);
		// The header at position 0 spans all four columns and every other cell takes one. For
		// example, with a header, position 0 fills the first row and positions 1–4 form the
		// second.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if (position == 0 && getAdapter(VideoChooseLocalFragment.this) != null && getAdapter(VideoChooseLocalFragment.this).hasHeaderView()) {
					return 4;
				} else {
					return 1;
				}
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		// The cast requires the host to be `VideoChooseActivity`; its `limitSize` is passed to the
		// adapter.
		adapter = new VideoChooseLocalSimpleAdapter(activity, ((VideoChooseActivity) activity).limitSize);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		super.initData();
		// The adapter must already exist here, because the grant callback fills it and adds the
		// onboarding view.
		PermissionRequester.request(activity, new String[]{PermissionGroups.storage()}, this::onStorageGranted);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in `onDestroy`, so refresh events reach the fragment
		// only during that span.
		EventBus.getDefault().register(this);
		// This can run before `initView` creates the adapter, which is why `addQuotaHeader` and
		// `addSpacerView` check the adapter for null.
		requestUploadPermission();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_choose_local, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		toolbar.setMenu(menu).clear().apply();
	}

	/**
	 * Used as the onboarding view's clear listener. Dropping the reference makes the next
	 * `showRthView` build a fresh view.
	 */
	public final void removeRthView() {
		if (adapter != null) {
			((ViewGroup) adapter.getHeaderView()).removeView(rthView);
		}
		rthView = null;
	}

	public final void addSpacerView() {
		// The container is created only once, so the quota line and onboarding view stack inside
		// it in the order they are added.
		if (adapter != null && !adapter.hasHeaderView()) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Background));
			adapter.setHeaderView(layout);
		}
	}

	public final void addQuotaHeader() {
		addSpacerView();
		if (adapter != null && quota != null) {
			// The fragment root supplies layout params only; `addView` below attaches the view to
			// the header container.
			View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_video_permission_header, (ViewGroup)getView(), false);
			TextView textView = headerView.findViewById(R.id.video_permission_header_text);
			// Format arguments are the total (used plus remaining), then used, then remaining; for
			// example, used 2 and remaining 3 gives 5, 2, 3.
			textView.setText(getString(com.melsanor.i18n.R.string.video_upload_times_left, quota.usedTimes + quota.hasTimes, quota.usedTimes, quota.hasTimes));
			TextView linkTextView = headerView.findViewById(R.id.video_permission_header_link);
			linkTextView.setText(getString(com.melsanor.i18n.R.string.video_upload_upgrade));
			linkTextView.setOnClickListener(this::openUpgradePage);
			((ViewGroup) adapter.getHeaderView()).addView(headerView);
		}
	}

	/**
	 * 获取新手卡片并显示新手引导
	 */
	public void showRthView() {

		// An existing onboarding view is reused. A new one is built only when cards are cached for
		// the code and the adapter exists; otherwise the method returns without adding anything.
		if (null == rthView) {
			String code = "0001";
			List cards = RthCache.getCards(code);
			if (cards == null || cards.isEmpty() || adapter == null) {
				return;
			}
			rthView = RthView.create(activity, cards, false, false, null);
			rthView.setShowBottomSpace(true);
			rthView.setClearListener(this::removeRthView);
		}
		addSpacerView();
		((ViewGroup) adapter.getHeaderView()).addView(rthView);
		rthView.addFirstCard();
	}
}
