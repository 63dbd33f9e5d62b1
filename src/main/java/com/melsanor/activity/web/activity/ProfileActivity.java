/*
 * Web page activity that posts an EmptyRecordI on the default EventBus each time an intent is
 * processed through onIntentEvent. Any instance that receives that event through closeProfilePage
 * finishes on the main thread.
 */
package com.melsanor.activity.web.activity;

import android.content.Context;
import android.content.Intent;

import app.event.EmptyRecordI;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileActivity extends UmuWebActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProfilePage(EmptyRecordI empty) {
        finish();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Posted after super, so the base class has already read the page fields from the intent.
        EventBus.getDefault().post(new EmptyRecordI());
    }

    public static final class ProfileActivityBuilder extends UmuWebActivity.WebActivityBuilder {

        public ProfileActivityBuilder(Context context, String url) {
            super(context, url);
        }

        @Override
        public Class getActivityClass() {
            return ProfileActivity.class;
        }
    }
}
