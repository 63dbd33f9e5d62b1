/*
 * Hosts fragments in one container view with a back stack, and keeps the fragment on top in
 * currentFragment. Each fragment is added and stacked under its class's toString(), so popping and
 * lookups find it by that same string. The back key is hooked up in onCreate. It goes to
 * currentFragment when that fragment claims the key, and otherwise closes the activity.
 * popFragment closes the activity rather than leaving the container with no entries.
 */
package com.melsanor.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.library.base.BaseActivity;
import com.library.base.BaseFragment;
import com.melsanor.support.framework.R;

/**
 * 承载 Fragment 的 Activity 基类
 */
public abstract class BaseFragmentContainerActivity extends BaseActivity {

    /**
     * The literal text "null" in any case also counts as empty, so "NULL", null and "" all give
     * true.
     */
    public static boolean isNullOrEmpty(String original) {
        return TextUtils.isEmpty(original) || "null".equalsIgnoreCase(original);
    }

    /**
     * addFragmentAnimated sets this, and popFragment resets it. It becomes null after a pop when
     * getTopFragment finds no visible top fragment, and the back key then finishes the activity.
     */
    public BaseFragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onKeyBack(this::handleKeyBack);
    }

    private void handleKeyBack() {
        if (currentFragment != null && currentFragment.isSupportKeyBack()) {
            currentFragment.onSupportKeyBack();
        } else {
            finish();
        }
    }

    //==============Fragment工具方法 Begin===========//
    public void addFragment(BaseFragment fragment) {
        addFragmentAnimated(fragment, false);
    }

    public void addFragmentAnimated(BaseFragment fragment, boolean enablePushAnim) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (enablePushAnim) {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_enter_right_in, R.anim.fragment_slide_exit_left_out,
                    R.anim.fragment_slide_enter_left_in, R.anim.fragment_slide_exit_right_out);
        }
        // The tag and the back-stack name are both the class's toString(). Two instances of one
        // class therefore share a tag, and findFragmentByTag returns only one of them.
        fragmentTransaction.add(R.id.fl_content, fragment, fragment.getClass().toString());
        fragmentTransaction.addToBackStack(fragment.getClass().toString());
        // The transaction commits even after state has been saved, so this change can be lost if
        // the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    public void popFragment() {
        try {
            // With one entry or none left, a pop would leave the container empty, so the activity
            // closes instead; any exception during the pop also closes it.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) finish();
            else {
                getSupportFragmentManager().popBackStack();
                getSupportFragmentManager().executePendingTransactions();//popBackStack is asynchronous, so executePendingTransactions must be called
                currentFragment = getTopFragment();
            }
        } catch (Exception e) {
            finish();
        }
    }

    public boolean isFragmentVisible(String tag) {
        if (isNullOrEmpty(tag)) return false;
        try {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.isVisible()) return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Nullable
    public BaseFragment getTopFragment() {
        try {
            int entryCount = getSupportFragmentManager().getBackStackEntryCount();
            if (entryCount > 0) {
                // The newest entry's name is the tag set in addFragmentAnimated. The fragment is
                // returned only while it is visible; otherwise the result is null.
                String topFragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
                if (isFragmentVisible(topFragmentTag))
                    return (BaseFragment) getSupportFragmentManager().findFragmentByTag(topFragmentTag);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
    //==============Fragment工具方法 End===========//
}
