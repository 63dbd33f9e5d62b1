/*
 * Hosts the Flutter page that lists feedback choices for a homework session, and opens the
 * image-and-text feedback editor for the one the page picks. The ids come from the intent and are
 * sent to the route, with the element and homework ids as ints. They are then passed on to the
 * editor together with the title, previous feedback id and photo list from the Flutter call. An
 * EventBus subscriber created in onCreate closes the page on a matching KeyPair event.
 */
package com.melsanor.flutter.activity.feedback;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.util.NumberUtil;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackSelectBean;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackSelectPhotoBean;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.util.NavigationUtil;

import app.event.KeyPair;
import app.feedback2.FeedbackEditExtras;
import app.flutter4.ResultReplier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class ImgtxtFeedbackSelectActivity extends FlutterDefaultLifeRecycleProxyActivity {
	public String elementId;
	public String homeworkSessionId;
	public String resourceImgTextId;

	public SelectEventSubscriber eventSubscriber;

	@Override
	public String getUrl() {
		return "umu://homework/circle/select";
	}

	@Override
	public boolean dispatch(RequestData data, ResultReplier replier) {
		if(super.dispatch(data, replier)) {
			return true;
		}

		// Only the feedbackAudioEditAction call is handled. Its arguments are parsed into a bean
		// and forwarded to the editor.
		if (FeedbackEditExtras.feedbackAudioEditAction.equals(data.method)) {
			ImgtxtFeedbackSelectBean selectBean = new ImgtxtFeedbackSelectBean();
			selectBean.parsingMap(data.args);

			openFeedbackEdit(selectBean);
			return true;
		}
		return false;
	}

	@Override
	public Map getUrlParams() {
		Map<String, Object> resultMap = new HashMap<>();
		// The ids are kept as strings but sent as ints through NumberUtil.parseInt, while
		// resourceImgTextId stays a string.
		resultMap.put("elementId", NumberUtil.parseInt(elementId));
		resultMap.put("homeworkId", NumberUtil.parseInt(homeworkSessionId));
		resultMap.put("resourceImgTextId", resourceImgTextId);
		return resultMap;
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		elementId = intent.getStringExtra("element_id");
		homeworkSessionId = intent.getStringExtra("homework_session_id");
		resourceImgTextId = intent.getStringExtra("resourceImgTextId");
	}

	public final void openFeedbackEdit(ImgtxtFeedbackSelectBean param) {
		// A null bean makes the call do nothing.
		if (param == null) {
			return;
		}
		String title = param.title;
		String prevFeedbackId = param.prevFeedbackId;
		List<ImgtxtFeedbackSelectPhotoBean> photoList = param.photo_list;

		// elementId and homeworkSessionId come from this page's intent, not from the Flutter call.
		NavigationUtil.goImgtxtFeedbackEdit(
				this,
				elementId,
				homeworkSessionId,
				prevFeedbackId,
				title,
				photoList
		);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens in the subscriber's constructor, and onDestroy unregisters it.
		eventSubscriber = new SelectEventSubscriber(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventSubscriber.unregister();
	}

	// 关闭页面
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(@NonNull KeyPair event) {
		// Finishes when the event key equals this session id, and a null id never matches. The
		// edit page runs the same check, so one event closes both pages for a session.
		if (homeworkSessionId != null && homeworkSessionId.equals(event.key)) {
            finish();
        }
	}

	public static class SelectEventSubscriber {
		public final ImgtxtFeedbackSelectActivity activity;
		public SelectEventSubscriber(ImgtxtFeedbackSelectActivity activity) {
			this.activity = activity;
			org.greenrobot.eventbus.EventBus.getDefault().register(this);
		}
		public void unregister() {
			org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		}
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventMainThread(@NonNull KeyPair event) {
			activity.onEventMainThread(event);
		}
	}
}
