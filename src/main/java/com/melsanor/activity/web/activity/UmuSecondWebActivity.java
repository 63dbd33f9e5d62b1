/*
 * Web page activity with no behaviour of its own; its builder makes WebActivityBuilder launch this
 * class instead of the base one.
 */
package com.melsanor.activity.web.activity;

import android.content.Context;

/**
 * 打开二级页面
 */
public class UmuSecondWebActivity extends UmuWebActivity {

    public static final class UmuSecondWebActivityBuilder extends UmuWebActivity.WebActivityBuilder {

        public UmuSecondWebActivityBuilder(Context context, String url) {
            super(context, url);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Class getActivityClass() {
            return UmuSecondWebActivity.class;
        }
    }
}
