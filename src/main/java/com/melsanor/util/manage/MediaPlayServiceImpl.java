/*
 * Pauses the shared media playback when the lifecycle stops, and stops it fully when the lifecycle
 * is destroyed.
 */
package com.melsanor.util.manage;

import app.lifecycle4.LifecycleListener;

import app.subtitle3.MediaPlaybackManager;

public class MediaPlayServiceImpl implements LifecycleListener {

    @Override
    public void onStop() {
        MediaPlaybackManager.pause();
    }

    @Override
    public void onDestroy() {
        MediaPlaybackManager.stop();
    }
}
