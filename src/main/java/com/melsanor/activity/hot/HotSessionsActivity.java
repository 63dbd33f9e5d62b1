/*
 * Opens a titled single-fragment screen that shows HotSessionsFragment for one category, titled
 * with the hot_session string. The category goes out through the "category" extra in start.
 * createFragment reads it back to build the fragment.
 */
package com.melsanor.activity.hot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.component.homepage.api.model.CategoryModel;
import com.library.base.BaseFragment;
import com.melsanor.activity.hot.fragment.HotSessionsFragment;
import com.melsanor.business.common.activity.SingleFragmentWithTitleActivity;
import com.melsanor.i18n.R;

public class HotSessionsActivity extends SingleFragmentWithTitleActivity {

    public CategoryModel category = new CategoryModel();

    public static void start(Context context, CategoryModel category) {
        // A null context or category makes start a silent no-op.
        if (context == null || category == null) {
            return;
        }
        Intent intent = new Intent(context, HotSessionsActivity.class);
        intent.putExtra("category", category);
        if (!(context instanceof Activity)) {
            // if context == applicationContext, we should set FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public BaseFragment createFragment() {
        if (getIntent() != null) {
            // The default empty model is overwritten even when the extra is missing, which leaves
            // null for the fragment.
            category = getIntent().getParcelableExtra("category");
        }
        return HotSessionsFragment.newInstance(category);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.hot_session);
    }
}
