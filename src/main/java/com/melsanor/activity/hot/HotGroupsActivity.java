/*
 * Opens a titled single-fragment screen that shows HotGroupsFragment for a category passed under
 * the "category" extra, titled with the hot_course string. The divider below the title is turned
 * off. start logs each call and then builds the intent, while createFragment reads the category
 * back from the launching intent.
 */
package com.melsanor.activity.hot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.component.homepage.api.model.CategoryModel;
import com.library.base.BaseFragment;
import com.melsanor.activity.hot.fragment.HotGroupsFragment;
import com.melsanor.business.common.activity.SingleFragmentWithTitleActivity;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;

public class HotGroupsActivity extends SingleFragmentWithTitleActivity {

    public CategoryModel category = new CategoryModel();

    public static void start(Context context, CategoryModel category) {
        // The log runs before the null checks, so it is written even when nothing is started.
        UMULog.d("HotGroupsActivity", "HotGroupsActivity start");
        if (context == null || category == null) {
            return;
        }
        Intent intent = new Intent(context, HotGroupsActivity.class);
        intent.putExtra("category", category);
        if (!(context instanceof Activity)) {
            // if context == applicationContext, we should set FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean showDivider() {
        // Returning false hides the divider that the parent screen would otherwise draw under the
        // title.
        return false;
    }

    @Override
    public BaseFragment createFragment() {
        if (getIntent() != null) {
            // A missing extra leaves category null, not the empty default, and that null is passed
            // to HotGroupsFragment.
            category = getIntent().getParcelableExtra("category");
        }
        return HotGroupsFragment.newInstance(category);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.hot_course);
    }
}
