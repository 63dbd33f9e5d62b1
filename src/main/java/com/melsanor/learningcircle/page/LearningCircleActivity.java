/*
 * A screen that shows the learning circle under a toolbar with a back arrow. `start` launches it.
 * `onCreate` places a single `LearningCircleFragment` in `fl_body`, and activity results are
 * forwarded to that fragment, which passes them down to its tabs.
 */
package com.melsanor.learningcircle.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.util.PadLayoutUtil;

/**
 * @description: 学习圈页面
 */

public class LearningCircleActivity extends BaseActivity {

    /** 页面主Fragment  */
    public LearningCircleFragment mFragment;

    private void initToolbar() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.j(getString(com.melsanor.i18n.R.string.learning_circle));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LearningCircleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `mFragment` is assigned in `onCreate`, which runs before any result is delivered, so the
        // forward can reach the nested tab and web fragments.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learing_circle);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.fl_body));
        initToolbar();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment into `fl_body`.
        // Looking it up keeps a second copy from being stacked on top.
        if (savedInstanceState != null) {
            mFragment = (LearningCircleFragment) fragmentManager.findFragmentById(R.id.fl_body);
        }
        // Reached on a first launch, or when nothing was restored into `fl_body`.
        if (mFragment == null) {
            mFragment = new LearningCircleFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_body, mFragment);
            // Allowing state loss lets the add proceed even if state has already been saved. The
            // field is set immediately, even though the commit runs asynchronously.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder.h(menu).f();
        return super.onCreateOptionsMenu(menu);
    }

}
