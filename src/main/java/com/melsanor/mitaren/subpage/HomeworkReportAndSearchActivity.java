/*
 * Flutter host screen on the MitaRen common base that adds the permission channel handler and
 * intercepts three homework calls: download, share and view AI report. Each case turns JSON text
 * from the call's arguments into beans and passes them to HomeworkVideoUtil. After the switch,
 * every request still goes to the base dispatch, whose result is returned.
 */
package com.melsanor.mitaren.subpage;

import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.ResourceLog;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.service.PermissionService;

import java.util.Map;

import app.homework2.HomeworkVideoUtil;

import app.flutter4.ResultReplier;

public class HomeworkReportAndSearchActivity extends MitaRenCommonActivity {

	public static final int defaultValue4;

	static {
		defaultValue4 = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelHandler.registerHandler(Router.getService(PermissionService.class).getFlutterHandler());
	}

	@Override
	public boolean dispatch(RequestData data, ResultReplier replier) {
		// Null data or replier skips the homework cases but still reaches the base dispatch.
		if (data != null && replier != null) {
			String method = data.method;
			Map<String, Object> args = data.args;

			switch (method) {
				case "dashboardHomeworkDownload":
					HomeworkItemBean homeworkDownloadBean = new HomeworkItemBean();
					// String.valueOf turns a missing key into the text null before parsing.
					homeworkDownloadBean.responseJson(String.valueOf(args.get("homework")));
					HomeworkVideoUtil.saveVideoWithPermission(this, ResourceLog.ResourceOriginType.MitaRenExercise, homeworkDownloadBean);
					break;
				case "dashboardHomeworkShare":
					String groupTitle = String.valueOf(args.get("groupTitle"));
					HomeworkItemBean homeworkShareBean = new HomeworkItemBean();
					homeworkShareBean.responseJson(String.valueOf(args.get("homework")));
					HomeworkVideoUtil.shareHomework(this, groupTitle, homeworkShareBean);
					break;
				case "dashboardHomeworkViewAIReport":
					ElementSetupBean bean = new ElementSetupBean();
					bean.responseJson(String.valueOf(args.get("setup")));
					HomeworkItemBean homeworkViewAIReportBean = new HomeworkItemBean();
					homeworkViewAIReportBean.responseJson(String.valueOf(args.get("homework")));
					HomeworkVideoUtil.showReportDialog(this, false, false, homeworkViewAIReportBean, bean);
					break;
			}
		}
		// This class never uses the replier; the base dispatch decides what is returned.
		return super.dispatch(data, replier);
	}

}
