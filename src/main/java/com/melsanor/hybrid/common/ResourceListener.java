/*
 * Receives web chrome events for the host UI: page title, load progress, full-screen custom views
 * and file-chooser requests.
 */
package com.melsanor.hybrid.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public interface ResourceListener {

    void onReceivedTitle(String title);

    void onProgressChanged(int newProgress);

    View getVideoLoadingProgressView();

    void onShowCustomView(View view, CustomViewCallback callback);

    void onHideCustomView();

    void onShowFileChooser(ValueCallback<Uri[]> uploadMsg, Intent acceptType);
}
