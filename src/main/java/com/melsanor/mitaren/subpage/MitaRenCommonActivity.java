/*
 * Base Flutter proxy screen for MitaRen subpages that registers the TouchService handler after
 * base creation. The subclasses shown here call super first and then add their own handlers.
 */
package com.melsanor.mitaren.subpage;

import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.service.touch.TouchService;

public class MitaRenCommonActivity extends FlutterDefaultLifeRecycleProxyActivity {

	public static final int defaultValue;

	static {
		defaultValue = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelHandler.registerHandler(Router.getService(TouchService.class).getFlutterHandler());
	}

}
