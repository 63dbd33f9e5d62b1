/*
 * Concrete Flutter start page that keeps all base-class behaviour unchanged.
 */
package com.melsanor.business.common.activity;

/**
 * Flt页面默认的 Start 页面
 */
public class FlutterDefaultStartActivity extends FlutterDefaultLifeRecycleProxyActivity {

    public static final int DEFAULT_MODE = 0;
}
