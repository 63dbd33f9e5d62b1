/*
 * Receives page start, finish and URL-change events from a web view; the boolean methods report
 * whether the listener handled the event.
 */
package com.melsanor.hybrid.common;

import android.graphics.Bitmap;
import android.view.View;

public interface WebUrlListener {

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onUrlChange(String url);

    boolean shouldOverrideUrlLoading(String url);

    boolean onRenderProcessGone(View view, boolean didCrash);
}
