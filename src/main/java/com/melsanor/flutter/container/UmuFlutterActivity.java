/*
 * Hosts a Flutter Boost page in an activity with a transparent status bar and dark status-bar
 * icons. dispatch keeps only monitorAndroidBack for itself and passes every other request to the
 * router built in onCreate. After that request, the back key no longer reaches the superclass and
 * is sent as a channel call named after the page URL instead.
 */
package com.melsanor.flutter.container;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import androidx.core.view.WindowCompat;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.melsanor.flutter.channel.model.RequestData;

import app.flutter.FlutterContainer;

import app.flutter4.ResultReplier;

import flutter.bridge.CalraTro;

import flutter.bridge2.ChannelRouter;

import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter Boost page hosted in its own activity. It is registered with CalraTro from onCreate
 * to onDestroy, answers channel requests through its ChannelRouter, and can hand the back key over
 * to the Flutter side.
 */
public class UmuFlutterActivity extends FlutterBoostActivity implements FlutterContainer {

    public ChannelRouter      channelHandler;
    /**
     * Only ever set to true, by a monitorAndroidBack request; nothing in this class clears it, so
     * forwarding lasts for the activity's life.
     */
    public boolean            androidBackMonitored;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowCompat.getInsetsController(window, window.getDecorView())
            .setAppearanceLightStatusBars(true);
        CalraTro.pushElement(this);
        // dispatch needs this router for every method but monitorAndroidBack, so it depends on
        // onCreate having run.
        channelHandler = new ChannelRouter();
        channelHandler.setContext(this);
        Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the launch intent.
        setIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    /**
     * Runs with the launch intent from onCreate and with each later intent from onNewIntent; empty
     * here.
     */
    public void handleIntent(Intent intent) {
    }

    @Override
    public void onDestroy() {
        CalraTro.removeElement(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (androidBackMonitored) {
            // Example: page URL home gives the method androidBack_home, with the URL parameters as
            // arguments and no result callback.
            invokeChannelMethod("androidBack_" + getUrl(), getUrlParams(), null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatch(RequestData data, ResultReplier replier) {
        if ("monitorAndroidBack".equals(data.method)) {
            androidBackMonitored = true;
            return true;
        }
        return channelHandler.dispatch(data, replier);
    }

    public void invokeChannelMethod(String method, Object arguments, MethodChannel.Result result) {
        CalraTro.invokeMethodWithResult(method, arguments, result);
    }
}
