package com.melsanor.flutter.activity.feedback;

import com.melsanor.base.FlutterTransparentActivity;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackScoreBean;
import com.melsanor.flutter.channel.model.RequestData;

import app.event.HomeworkScoreEvent;

import app.flutter4.ResultReplier;

/**
 * Transparent page. On success it builds a HomeworkScoreEvent from the parsed homework id, score
 * and comment, hands it on, then finishes. Cancel only finishes.
 */
public class ImgtxtFeedbackScoreActivity extends FlutterTransparentActivity {
	public static final int NO_RESULT = 0;

	@Override
	public boolean dispatch(RequestData data, ResultReplier replier) {
		if(super.dispatch(data, replier)) {
			return true;
		}

		switch (data.method) {
			case "imgtxtEvaluateSuccess" -> {
				ImgtxtFeedbackScoreBean scoreBean = new ImgtxtFeedbackScoreBean().parsingMap(data.args);
				org.greenrobot.eventbus.EventBus.getDefault().post(new HomeworkScoreEvent(true, scoreBean.homeworkId, scoreBean.score, scoreBean.comment));
				finish();
				return true;
			}
			case "imgtxtEvaluateCancel" -> {
				finish();
				return true;
			}
			default -> { return false;}
		}
	}
}
