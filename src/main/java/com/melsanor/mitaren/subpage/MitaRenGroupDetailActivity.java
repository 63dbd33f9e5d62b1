package com.melsanor.mitaren.subpage;

import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.service.MitaRenService;
import com.melsanor.service.GroupService;

/**
 * Extends the proxy base directly, so unlike MitaRenCommonActivity subclasses it gets no
 * TouchService handler, only department-board and group handlers.
 */
public class MitaRenGroupDetailActivity extends FlutterDefaultLifeRecycleProxyActivity {

	public static final int defaultValue;

	static {
		defaultValue = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelHandler.registerHandler(Router.getService(MitaRenService.class).getFlutterHandler());
		channelHandler.registerHandler(Router.getService(GroupService.class).getFlutterHandler());
	}
}
