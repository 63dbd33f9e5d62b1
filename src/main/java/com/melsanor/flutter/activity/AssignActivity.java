/*
 * Adds the router-supplied class-service Flutter handler to the base activity's channel handler
 * once creation finishes.
 */
package com.melsanor.flutter.activity;

import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.service.ClazzService;

public class AssignActivity extends FlutterDefaultLifeRecycleProxyActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the inherited channelHandler already exists when the
        // handler is added.
        channelHandler.registerHandler(((ClazzService) Router.getService(ClazzService.class)).getFlutterHandler()
        );
    }
}
