/*
 * Learning-task group screen that adds the MitaRenService and then the GroupService Flutter
 * handlers, after the TouchService handler from its base.
 */
package com.melsanor.mitaren.subpage;

import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.melsanor.service.MitaRenService;
import com.melsanor.service.GroupService;

public class MitaRenLearningTaskGroupActivity extends MitaRenCommonActivity {

	public static final int defaultValue2;

	static {
		defaultValue2 = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelHandler.registerHandler(Router.getService(MitaRenService.class).getFlutterHandler());
		channelHandler.registerHandler(Router.getService(GroupService.class).getFlutterHandler());
	}
}
