/*
 * The middle layer between the learning-circle activity and its tabs. It inflates its layout and,
 * when `initData` runs, puts one `LearningCircleTabFragment` into `cl_body` through the child
 * fragment manager. Activity results received from the activity are forwarded to that tab
 * fragment.
 */
package com.melsanor.learningcircle.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.library.base.BaseFragment;
import com.melsanor.R;

/**
 * @description: 学习圈分装
 */
public class LearningCircleFragment extends BaseFragment {

    public LearningCircleTabFragment tabFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.learningcircle_fragment_main, container, false);
    }

    @Override
    public void initData() {
        super.initData();
        // The tab fragment lives in this fragment's child manager, so it is saved and restored
        // together with this fragment.
        addTabFragment();
    }

    /**
     * Reuses the tab fragment cl_body already holds (restored from saved state); otherwise adds a
     * new one.
     */
    public final synchronized void addTabFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(R.id.cl_body) instanceof LearningCircleTabFragment) {
            tabFragment = (LearningCircleTabFragment) fragmentManager.findFragmentById(R.id.cl_body);
            return;
        }
        tabFragment = new LearningCircleTabFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.cl_body, tabFragment);
        // The commit may be applied later, but `tabFragment` is already set, so result forwarding
        // can use it straight away.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is null until `addTabFragment` has run, so results that arrive earlier are
        // dropped here.
        if (tabFragment != null) {
            tabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
