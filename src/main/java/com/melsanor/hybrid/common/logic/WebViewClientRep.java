/*
 * Client hooks the logic calls back into: the URL-change notice and default navigation handling.
 */
package com.melsanor.hybrid.common.logic;

import android.view.View;

public interface WebViewClientRep {

    void onUrlChange(String url);

    boolean super_shouldOverrideUrlLoading(View view, String url);
}
