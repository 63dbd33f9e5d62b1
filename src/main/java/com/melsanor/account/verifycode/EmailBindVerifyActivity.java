/*
 * Flutter-hosted proxy activity that, once the base class has been created, registers the channel
 * handler supplied by the MFAService that Router returns, so the page's method calls reach that
 * service.
 */
package com.melsanor.account.verifycode;

import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.service.MFAService;

public final class EmailBindVerifyActivity extends FlutterDefaultLifeRecycleProxyActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        channelHandler.registerHandler(((MFAService) Router.getService(MFAService.class)).getFlutterHandler());
    }
}
