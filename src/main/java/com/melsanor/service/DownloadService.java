/*
 * Supplies a Flutter ChannelHandler and starts a download of a URL to a given filename.
 */
package com.melsanor.service;

import android.content.Context;

import flutter.bridge2.ChannelHandler;

public interface DownloadService {

    ChannelHandler getFlutterHandler();

    void download(Context context, String url, String filename);

}
