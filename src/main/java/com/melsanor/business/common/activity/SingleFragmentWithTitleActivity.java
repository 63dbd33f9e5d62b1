package com.melsanor.business.common.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.library.base.BaseActivity;
import com.library.base.BaseFragment;
import com.melsanor.R;

/**
 * A page with the app's navigation bar and one fragment below it: subclasses give the fragment
 * (createFragment) and the bar's title (getTitleText). The fragment is kept in {@link #fragment}.
 */
public abstract class SingleFragmentWithTitleActivity extends BaseActivity {

    public BaseFragment fragment;

    public abstract BaseFragment createFragment();

    public abstract String getTitleText();

    /** Whether the line under the navigation bar is shown. */
    public boolean showDivider() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment_with_title);
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarBuilder.setTitle(getTitleText());
        findViewById(R.id.v_line).setVisibility(showDivider() ? View.VISIBLE : View.GONE);
        if (savedInstanceState != null) {
            // The fragment manager has put the earlier fragment back.
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        }
        if (fragment == null) {
            fragment = createFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder.f();
        return super.onCreateOptionsMenu(menu);
    }
}
