package com.melsanor.mitaren.subpage;

import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.service.MitaRenService;
import com.melsanor.service.GroupService;

/**
 * 企业搜索、热门
 */
public class DepartmentHotAndSearchActivity extends FlutterDefaultLifeRecycleProxyActivity {

	public static final int defaultValue;

	static {
		defaultValue = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base here is the proxy activity, not MitaRenCommonActivity, so no
		// TouchService handler is registered, only department-board and group ones.
		channelHandler.registerHandler(Router.getService(MitaRenService.class).getFlutterHandler());
		channelHandler.registerHandler(Router.getService(GroupService.class).getFlutterHandler());
	}

}
