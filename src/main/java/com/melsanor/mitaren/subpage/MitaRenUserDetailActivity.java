/*
 * User detail screen that adds the GroupService Flutter handler after its base's TouchService
 * handler, so the channel gets both.
 */
package com.melsanor.mitaren.subpage;

import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.melsanor.service.GroupService;

public class MitaRenUserDetailActivity extends MitaRenCommonActivity {

	public static final int defaultValue3;

	static {
		defaultValue3 = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelHandler.registerHandler(Router.getService(GroupService.class).getFlutterHandler());
	}
}
