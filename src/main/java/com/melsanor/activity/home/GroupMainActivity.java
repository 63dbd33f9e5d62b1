/*
 * Screen that hosts one GroupFragment built with newInstance(true) under a localized title. Its
 * options menu opens the create page for the fragment's active tab, or loads a plan and then shows
 * the create menu anchored under the v_line view.
 */
package com.melsanor.activity.home;

import android.view.Menu;
import android.view.MenuItem;

import com.library.base.BaseFragment;
import com.melsanor.R;
import com.melsanor.activity.home.fragment.GroupFragment;
import com.melsanor.business.common.activity.SingleFragmentWithTitleActivity;

import app.menu.CreateMenuHelper;

public class GroupMainActivity extends SingleFragmentWithTitleActivity {

    @Override
    public BaseFragment createFragment() {
        return GroupFragment.newInstance(true);
    }

    @Override
    public String getTitleText() {
        return getString(com.melsanor.i18n.R.string.mine_course);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_main, menu);
        // The add item is shown only while CreateMenuHelper reports the home entry as hidden.
        menu.findItem(R.id.menu_add).setVisible(!CreateMenuHelper.isHomeEntryVisible(activity));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_search) {
            // The cast holds because createFragment always returns a GroupFragment. The create
            // page opens with that fragment's created-tab state.
            CreateMenuHelper.openCreatePage(activity, ((GroupFragment) fragment).isCreatedTabActive());
        } else if (id == R.id.menu_add) {
            CreateMenuHelper.loadPlanThenShowMenu(activity, findViewById(R.id.v_line));
        }
        return super.onOptionsItemSelected(item);
    }
}
