/*
 * Key-down service whose handler takes no action on any key.
 */
package com.melsanor.util;

import android.view.KeyEvent;

import app.callbacks.KeyDownService;

public class VolumeShortcut implements KeyDownService {

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {

    }
}
