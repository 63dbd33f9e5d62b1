// Stand-in for FlutterBoost's FlutterViewContainer (the Flutter engine is not served): a native page that shows a
// Flutter route.
package com.idlefish.flutterboost.containers;

import java.util.Map;

public interface FlutterViewContainer {
    String getUrl();

    Map<String, Object> getUrlParams();

    String getUniqueId();

    void finishContainer(Map<String, Object> result);
}
