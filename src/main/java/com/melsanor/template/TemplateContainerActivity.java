/*
 * Hosts a Flutter screen. After the base activity finishes its own creation steps, it adds the
 * session template channel handler to the inherited channelHandler.
 */
package com.melsanor.template;

import android.os.Bundle;

import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;

import flutter2.SessionTemplateChannel;

public final class TemplateContainerActivity extends FlutterDefaultLifeRecycleProxyActivity {

    public static final int containerType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelHandler.registerHandler(SessionTemplateChannel.INSTANCE.createHandler());
    }
}
