/*
 * Embeds a Flutter Boost page as a fragment in a host activity. onAttach builds a fresh
 * ChannelRouter for the attaching context, and dispatch forwards every request to it, so requests
 * rely on the fragment being attached. hideActionBar writes into the URL parameters kept in the
 * arguments, and registerChannel moves this fragment to the top among CalraTro's registered
 * elements.
 */
package com.melsanor.flutter.container;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.melsanor.flutter.channel.model.RequestData;

import app.flutter.FlutterContainer;

import app.flutter4.ResultReplier;

import flutter.bridge.CalraTro;

import flutter.bridge2.ChannelRouter;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Flutter Boost fragment that registers itself with CalraTro from onCreate to onDestroy. It
 * routes channel requests through a router that is rebuilt on each attach.
 */
public class UmuFlutterFragment extends FlutterBoostFragment implements FlutterContainer {

    /**
     * Set only when the attaching context is an AppCompatActivity; otherwise it keeps its earlier
     * value, null before the first attach.
     */
    public AppCompatActivity hostActivity;
    public boolean           viewCreated;
    public ChannelRouter     channelHandler;

    public Bundle getArgs() {
        return getArguments();
    }

    public void setArgs(Bundle args) {
        // A null bundle is swapped for an empty one, so after setArgs, getArgs returns a bundle
        // that hideActionBar can write into.
        super.setArguments(args == null ? new Bundle() : args);
    }

    public UmuFlutterFragment hideActionBar() {
        // With no URL parameter map, a new HashMap is put under url_param in the arguments before
        // the showActionBar flag is added; returns this for chaining.
        Map urlParams = getUrlParams();
        if (urlParams == null) {
            HashMap map = new HashMap();
            urlParams = map;
            getArgs().putSerializable("url_param", map);
        }
        urlParams.put("showActionBar", false);
        return this;
    }

    public void registerChannel() {
        CalraTro.moveElementToTop(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalraTro.pushElement(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            hostActivity = (AppCompatActivity) context;
        }
        // A new router is made on every attach and bound to that context; viewCreated stays false
        // until onViewCreated runs again.
        channelHandler = new ChannelRouter();
        channelHandler.setContext(context);
        viewCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onUpdateSystemUiOverlays() {
        // Leaves the system UI overlays untouched.
    }

    @Override
    public void onDestroy() {
        CalraTro.removeElement(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatch(RequestData data, ResultReplier replier) {
        return channelHandler.dispatch(data, replier);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears viewCreated on the first resume after the view was made, if the fragment is
        // marked visible.
        if (getUserVisibleHint() && viewCreated) {
            viewCreated = false;
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same reset as onResume, for visibility changes that come without a resume.
        if (isVisibleToUser && viewCreated) {
            viewCreated = false;
        }
    }

    public void invokeChannelMethod(String method, Object arguments, MethodChannel.Result result) {
        CalraTro.invokeMethodWithResult(method, arguments, result);
    }
}
