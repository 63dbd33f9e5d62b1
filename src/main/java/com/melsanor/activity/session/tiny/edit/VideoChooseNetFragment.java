/*
 * Shows the user's uploaded videos from a server list endpoint in a paged list that can be sorted
 * by time, name or duration through a popup. A search action opens a separate page whose chosen
 * video comes back through `onActivityResult`. Both a tapped item and a search result go through
 * `openVideoEditor`, which checks the host activity's duration limit, strips the file extension,
 * and either launches the clip editor with a routing bundle or hands off to `NavigationUtil`.
 * `setOrderBy` writes the sort field into the request parameters, reloads the list and relabels
 * the sort bar, so it relies on `recyclerLayout` and `orderText` having been assigned in
 * `initView`.
 */
package com.melsanor.activity.session.tiny.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.navigation2.InflatedBuilder;
import app.navigation2.NavigationBarBuilder;
import app.navigation2.UmuIconFontItem;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseFragment;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.VideoChooseNetAdapter;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.routing.RoutingBundle;
import com.melsanor.bean.routing.VideoEditBundle;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.flutter.activity.VideoClipActivity;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.iconfont.UmuIconFont;

import popup2.ItemListPopup;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoChooseNetFragment extends BaseFragment implements ItemListPopup.OnItemSelectListener , View.OnClickListener {
	public NavigationBarBuilder toolbar;
	public PageRecyclerLayout recyclerLayout;
	public View orderLayout;
	public TextView orderText;
	public IRecyclerView recyclerView;

	/**
	 * Sort codes are 1 for time, 2 for name and 3 for duration. `ascending` only chooses which
	 * arrow icon `onClick` shows on the current item.
	 */
	public int orderBy;
	public boolean ascending = true;
	/**
	 * Built on the first tap of the sort bar and reused after that.
	 */
	public ItemListPopup orderPopup;

	private boolean openSearchPage(MenuItem item) {
		// The search page's selection returns through `onActivityResult` under this request code.
		NavigationUtil.openVideoSearch(activity, REQUEST_VIDEO_SEARCH_CODE);
		return true;
	}

	@Override
	public void onItemSelected(PopupItem item, String value) {
		// Maps the chosen label back to a sort code by comparing it with the same localized
		// strings used to build the popup. An unmatched value leaves the order unchanged.
		if (getString(com.melsanor.i18n.R.string.order_time).equals(value)) {
			setOrderBy(1);
		} else if (getString(com.melsanor.i18n.R.string.order_name).equals(value)) {
			setOrderBy(2);
		} else if (getString(com.melsanor.i18n.R.string.order_duration).equals(value)) {
			setOrderBy(3);
		}
	}

	private final static int REQUEST_VIDEO_SEARCH_CODE = 10;

	@Override
	public void initData() {
		super.initData();
		// The token parses each page into `ResourceVideoBean` items. This works together with the
		// filter in `initListener`, which reduces the response to its "list" array first.
		recyclerLayout.setToken(new TypeToken<List<ResourceVideoBean>>(){});
		recyclerLayout.setUrl("resourcevideo/getmyvideoweikelist4na");
		BaseRecyclerViewAdapter adapter = new VideoChooseNetAdapter(activity, this.recyclerView);
		adapter.setOnItemClickListener((view, item) -> onItemClick(view, item));
		recyclerLayout.setAdapter(adapter);
		// The initial sort is by time, and `setOrderBy` also triggers the first load.
		setOrderBy(1);
	}

	public final void onItemClick(final int view, final Object item) {
		openVideoEditor((ResourceVideoBean) item);
	}

	@Override
	public void initListener() {
		super.initListener();
		orderLayout.setOnClickListener(this);
		// Returns only the "list" array as JSON text; for example, {"list":[{…}],"total":1}
		// becomes [{…}]. If parsing fails, the raw string passes through unchanged.
		recyclerLayout.setOnRequestResultFilterListener(str -> {
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				return jsonArray.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		});

		// The sort bar is visible only in state 0 and hidden in every other state.
		recyclerLayout.setOnStateChangeListener(state -> updateOrderVisibility(state));
	}

	public final void updateOrderVisibility(final int state) {
		orderLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		InflatedBuilder inflated = NavigationBarBuilder.Companion.inflate(activity,
				view.findViewById(com.melsanor.support.ui.R.id.appBarLayout));
		activity.setSupportActionBar(inflated.getToolbar());
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar = inflated.getBuilder();
		toolbar.setTitle(getString(com.melsanor.i18n.R.string.title_video));

		orderLayout = view.findViewById(R.id.ll_order);
		orderText = view.findViewById(R.id.tv_order);
		orderText.setText(getString(com.melsanor.i18n.R.string.order_time));

		recyclerLayout = view.findViewById(R.id.recyclerLayout);
		// The empty view is inflated without a parent, and its message includes the website
		// domain.
		ViewGroup emptyView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.widget_video_empty_view, null);
		((TextView)emptyView.findViewById(R.id.tv_empty)).setText(getString(com.melsanor.i18n.R.string.video_empty_content, ConstantDisplayUtil.getWebsiteDomain()));
		((TextView)emptyView.findViewById(R.id.video_empty_title)).setText(getString(com.melsanor.i18n.R.string.video_empty_title));
		recyclerLayout.setEmptyView(emptyView);
		recyclerView = recyclerLayout.getRecyclerView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful search result that carries data opens the editor.
		if (requestCode == REQUEST_VIDEO_SEARCH_CODE && resultCode == Activity.RESULT_OK && data != null) {
			ResourceVideoBean videoBean = (ResourceVideoBean) data.getSerializableExtra("resultData");
			if (videoBean != null) {
				openVideoEditor(videoBean);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_choose_net, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		toolbar.setMenu(menu)
				.clear()
				.addItem(new UmuIconFontItem(getString(com.melsanor.i18n.R.string.search), UmuIconFont.NavSearch, this::openSearchPage, MenuItem.SHOW_AS_ACTION_ALWAYS))
				.apply();
	}

	//排序
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_order) {
			if (orderPopup == null) {
				orderPopup = new ItemListPopup(activity, true);
				orderPopup.addIconResItem(0, getString(com.melsanor.i18n.R.string.order_time)).setId(com.melsanor.foundation.framework.R.id.first);
				orderPopup.addIconResItem(0, getString(com.melsanor.i18n.R.string.order_name)).setId(com.melsanor.foundation.framework.R.id.second);
				orderPopup.addIconResItem(0, getString(com.melsanor.i18n.R.string.order_duration)).setId(com.melsanor.foundation.framework.R.id.third);
				orderPopup.setListener(this);
			}

			// Each of the three items gets an arrow only if it matches the current `orderBy`; the
			// others get resource 0. For example, with `orderBy` 1 and `ascending` true, only the
			// time item shows the down arrow.
			PopupItem popupItem = orderPopup.findItem(com.melsanor.foundation.framework.R.id.first);
			if (popupItem != null) {
				int iconRes = 0;
				if (orderBy == 1) {
					iconRes = ascending ? R.drawable.icon_pop_arrow_down : R.drawable.icon_arrow_up;
				}
				popupItem.setImageResource(iconRes);
			}

			popupItem = orderPopup.findItem(com.melsanor.foundation.framework.R.id.second);
			if (popupItem != null) {
				int iconRes = 0;
				if (orderBy == 2) {
					iconRes = ascending ? R.drawable.icon_pop_arrow_down : R.drawable.icon_arrow_up;
				}
				popupItem.setImageResource(iconRes);
			}

			popupItem = orderPopup.findItem(com.melsanor.foundation.framework.R.id.third);
			if (popupItem != null) {
				int iconRes = 0;
				if (orderBy == 3) {
					iconRes = ascending ? R.drawable.icon_pop_arrow_down : R.drawable.icon_arrow_up;
				}
				popupItem.setImageResource(iconRes);
			}
			orderPopup.showAtAnchor(v);
		}
	}

	/**
	 * Code 2 maps to "name", code 3 to "fileduration", and any other code to "ctime". The field
	 * goes into the request parameters before `reload`, so the new load uses it. The label switch
	 * below follows the same mapping, with time as the default.
	 */
	public final void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
		String orderByName = "ctime";
		switch (orderBy) {
			case 2:
				orderByName = "name";
				break;
			case 3:
				orderByName = "fileduration";
				break;
		}
		recyclerLayout.getMap().put("order_by", orderByName);
		recyclerLayout.reload();
		switch (orderBy) {
			case 2:
				orderText.setText(getString(com.melsanor.i18n.R.string.order_name));
				break;
			case 3:
				orderText.setText(getString(com.melsanor.i18n.R.string.order_duration));
				break;
			default:
				orderText.setText(getString(com.melsanor.i18n.R.string.order_time));
				break;
		}
	}

	public final void openVideoEditor(final ResourceVideoBean videoBean) {
		VideoChooseActivity videoChooseActivity = (VideoChooseActivity) activity;
		// `file_duration` is parsed and multiplied by 1000 before the check, so "90" becomes
		// 90000. If the check fails, nothing opens.
		if (!videoChooseActivity.checkDurationLimit(NumberUtil.parseLong(videoBean.file_duration) * 1000)) {
			return;
		}
		// Only the last extension is removed, so "clip.final.mp4" becomes "clip.final". Names
		// without a dot, and empty names, are kept as they are.
		String name = videoBean.file_name;
		if (!TextUtils.isEmpty(name)) {
			int index = name.lastIndexOf(".");
			if (index != -1) {
				name = name.substring(0, index);
			}
		}
		int routingType = videoChooseActivity.getRoutingType();
		// A positive routing type launches the clip editor with type 3 and the host's element
		// context in the bundle. Otherwise `NavigationUtil` receives the same context and the
		// video.
		if (routingType > 0) {
			RoutingBundle routingBundle = new RoutingBundle();
			routingBundle.goRoutingType = routingType;
			VideoEditBundle videoEditBundle = new VideoEditBundle();
			videoEditBundle.type = 3;
			videoEditBundle.parentId = videoChooseActivity.parentId;
			videoEditBundle.elementId = videoChooseActivity.elementId;
			videoEditBundle.index = videoChooseActivity.elementIndex;
			videoEditBundle.state = videoChooseActivity.elementState;
			videoEditBundle.fileName = name;
			videoEditBundle.obj = videoBean;
			routingBundle.videoEditBundle = videoEditBundle;
			new VideoClipActivity.ClipLauncher(activity, videoBean.transcoding_url, 3)
					.setResourceId(videoBean.id).setResourceType(1)
					.setRoutingBundle(routingBundle).start();
		} else {
			NavigationUtil.finishOrGoVideoSession(activity, videoChooseActivity.videoElement, videoChooseActivity.parentId, videoChooseActivity.elementId, videoChooseActivity.elementIndex, videoChooseActivity.elementState, name, videoBean);
		}
	}
}
