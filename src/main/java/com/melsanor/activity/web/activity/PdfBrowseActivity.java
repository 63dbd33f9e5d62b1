/*
 * Web page activity for PDF viewing. It keeps the screen orientation locked, and when a
 * configuration change reaches it, it asks the existing web fragment to refresh its content. Its
 * builder only swaps in this class as the launch target.
 */
package com.melsanor.activity.web.activity;

import android.content.Context;
import android.content.res.Configuration;

import com.melsanor.activity.web.fragment.UmuWebWithActionBarFragment;

public class PdfBrowseActivity extends UmuWebActivity {

    @Override
    public boolean isOrientationLocked() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UmuWebWithActionBarFragment webFragment = this.webFragment;
        if (webFragment != null) {
            webFragment.refreshContent();
        }
    }

    public static final class PdfBrowseActivityBuilder extends UmuWebActivity.WebActivityBuilder {

        public PdfBrowseActivityBuilder(Context context, String url) {
            super(context, url);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Class getActivityClass() {
            // Makes WebActivityBuilder.startWithUrl target this class, while every intent extra
            // still comes from the base builder.
            return PdfBrowseActivity.class;
        }
    }
}
