/*
 * Web page activity that finishes itself a fixed time after creation, using a Runnable posted on
 * the activity handler and removed in onDestroy. Only the first onNewIntent is passed on, and its
 * builder turns off sharing and going back.
 */
package com.melsanor.activity.web.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ShowLimitWebActivity extends UmuWebActivity {

    /**
     * 60 * 1000 = 60000 ms, so the page closes one minute after onCreate.
     */
    public final int timeoutMillis = 60 * 1000;

    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // Avoids calling finish a second time when the activity is already closing by other
            // means.
            if (isFinishing()) {
                return;
            }
            finish();
        }
    };

    public boolean intentHandled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getHandler().postDelayed(finishRunnable, timeoutMillis);
    }

    @Override
    public void onDestroy() {
        if (finishRunnable != null) {
            // Removing the pending callback keeps the delayed finish from running after the
            // activity has been destroyed.
            getHandler().removeCallbacks(finishRunnable);
        }
        super.onDestroy();

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Later intents are dropped, so the page stays the one set by the first new intent.
        if (intentHandled) {
            return;
        }
        intentHandled = true;
        super.onNewIntent(intent);
    }

    public static final class ShowLimitWebActivityBuilder extends UmuWebActivity.WebActivityBuilder {

        public ShowLimitWebActivityBuilder(Context context, String url) {
            super(context, url);
            setCanShare(false);
            setCanGoBack(false);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Class getActivityClass() {
            return ShowLimitWebActivity.class;
        }
    }
}
