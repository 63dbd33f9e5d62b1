/*
 * Sets no content view and calls finish straight after the base onCreate, so launching it only
 * passes through.
 */
package com.melsanor.activity.help;

import android.app.Activity;
import android.os.Bundle;

/**
 * 创建后立即关闭自身的页面。
 */
public class TransitionActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
