/*
 * A Flutter container activity that, after the base setup, registers a share channel handler on
 * the inherited channelHandler.
 */
package com.melsanor.clazz;

import android.os.Bundle;

import app.share.ShareHandlers;

import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;

import flutter.bridge2.ChannelHandler;

/**
 * Container : Flutter
 */
public final class ClazzMemberAddContainerActivity extends FlutterDefaultLifeRecycleProxyActivity {
    public static final int defaultFlag = 0; // 默认

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ChannelHandler handler = ShareHandlers.createShareHandler();
        // When the factory returns null, nothing is registered and the page still opens.
        if (handler != null) channelHandler.registerHandler(handler);
    }
}
