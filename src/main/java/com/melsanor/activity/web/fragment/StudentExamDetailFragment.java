/*
 * Builds the result-share page URL for one student's exam from the fragment arguments and a login
 * token, then gives that page the student's data and a share action through bridge handlers.
 * onCreate reads the arguments and sets url, and setupWebView registers the handlers after the
 * base setup has run. Either path to sharing ends in UmuWebFragment.showShareDialog: the page
 * calls "callShare", or requestShare asks the page through "appCallShare" and parses its JSON
 * reply.
 */
package com.melsanor.activity.web.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.activity.web.activity.StudentExamDetailActivity;
import com.melsanor.activity.web.module.JsStudent;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.model.ExaminationStudent;

import org.json.JSONException;
import org.json.JSONObject;

import account.AccountHelper;

/**
 * Student Exam Detail Fragment
 */
public class StudentExamDetailFragment extends BaseUmuWebFragment {
	public String fullMarks;
	public ExaminationStudent examinationStudent;
	public String sessionId;

	/**
	 * Values go into the Bundle rather than fields so that onCreate can read them back when the
	 * system recreates the fragment.
	 */
	public static StudentExamDetailFragment newInstance(final String fullMarks,
	                                                    final ExaminationStudent examinationStudent,
	                                                    final String sessionId) {
		Bundle args = new Bundle();
		args.putString("fullMarks", fullMarks);
		args.putSerializable("examinationStudent", examinationStudent);
		args.putString("session_id", sessionId);
		StudentExamDetailFragment fragment = new StudentExamDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle argument = getArguments();
		if (argument != null) {
			fullMarks = argument.getString("fullMarks");
			examinationStudent = (ExaminationStudent) argument.getSerializable("examinationStudent");
			sessionId = argument.getString("session_id");
		}
		// For session S, student A and user B, this gives HOST_M +
		// "model/resultShare?sessionId=S&studentId=A&userId=B", and the token parameter is
		// appended after it.
		final StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(HostUtil.HOST_M);
		urlBuilder.append("model/resultShare");
		urlBuilder.append("?").append("sessionId=").append(sessionId);
		urlBuilder.append("&").append("studentId=").append(examinationStudent.student_id);
		urlBuilder.append("&").append("userId=").append(examinationStudent.user_id);

		// A token from the hosting StudentExamDetailActivity wins. The account token is used when
		// the host is another activity or gives back an empty value.
		String token = null;
		if (activity instanceof StudentExamDetailActivity) {
			token = ((StudentExamDetailActivity) activity).getTokenValue();
		}
		if (TextUtils.isEmpty(token)) {
			token = AccountHelper.getTokenValue();
		}
		url = TeacherUtil.appendParam(urlBuilder.toString(), AccountHelper.getTokenKey(), token);
	}

	@Override
	public void setupWebView() {
		super.setupWebView();
		registerJsHandlers();
	}

	private void registerJsHandlers() {
		JsStudent module = new JsStudent();
		module.student_id = examinationStudent.student_id;
		module.avatar = examinationStudent.getImageUrl();
		module.name = examinationStudent.getName(activity);
		module.score = NumberUtil.subZeroAndDot(examinationStudent.total_score);
		module.fullMarks = fullMarks;
		module.submit_time = examinationStudent.time_consumed;
		module.user_level = examinationStudent.user_level;
		module.show_user_level = examinationStudent.show_user_level;
		module.user_medal = examinationStudent.user_medal;

		// The student is serialized once, at setup, so every "getStudent" call gets the same JSON
		// string. The handler is registered only when serialization gives a non-null result.
		final String data = JsonUtil.object2Json(module);
		if (data != null) {
			registerBridgeHandler("getStudent", (object, callBackFunction) ->
					callBackFunction.onCallBack(data)
			);
		}
		registerBridgeHandler("callShare", this::handleCallShare);
	}

	public final void handleCallShare(JSONObject object, CallBackFunction callBackFunction) {
		dispatchShare(object);
	}

	public final void dispatchShare(final JSONObject object) {
		UmuWebFragment.showShareDialog(activity, object);
	}

	public void requestShare() {
		// The page's reply is parsed as JSON. A malformed reply is printed and dropped, and no
		// dialog is shown.
		callHandler("appCallShare", null, this::handleAppShare);
	}

	public final void handleAppShare(final String paramMaps) {
		try {
			JSONObject object = new JSONObject(paramMaps);
			dispatchShare(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
