package app.flutter;

import com.idlefish.flutterboost.containers.FlutterViewContainer;

import app.flutter4.ChannelDispatcher;

/**
 * 容纳flutter的容器
 */
public interface FlutterContainer extends ChannelDispatcher, FlutterViewContainer {
}
