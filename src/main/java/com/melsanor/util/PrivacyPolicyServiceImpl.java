/*
 * Records privacy consent under first_name_copyright in the first preferences file. It reports
 * ready once that value is stored or the touch/privacy-dialog plugin flag is off.
 */
package com.melsanor.util;

import android.text.TextUtils;

import com.library.util.SharePreferenceUtil;
import com.sankuai.waimai.router.Router;

import app.callbacks.Lifecycle2;

import calratro.FlutterPluginBridge;

public class PrivacyPolicyServiceImpl implements Lifecycle2 {
    @Override
    public void onStart() {
        SharePreferenceUtil spU = new SharePreferenceUtil("first");
        spU.addParameter("first_name_copyright", "complete");
    }

    @Override
    public boolean isReady() {
        FlutterPluginBridge pluginBridge = (FlutterPluginBridge) Router.getService(FlutterPluginBridge.class);
        // Any non-empty stored value counts, so while the flag is enabled, onStart must have run
        // at least once.
        return !pluginBridge.isEnabled("touch/privacy-dialog") ||
                !TextUtils.isEmpty(new SharePreferenceUtil("first").getParameter("first_name_copyright"));
    }
}
