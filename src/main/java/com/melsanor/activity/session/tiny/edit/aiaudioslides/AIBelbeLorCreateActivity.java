/*
 * Hosts one AIAudioCreatePageFragment built from the launching Intent, with the screen orientation
 * locked from creation until destruction. On a fresh start the fragment is added through
 * addFragment and kept in createFragment. After recreation, both that fragment and the current
 * fragment are looked up again from the saved Bundle, under the keys written in
 * onSaveInstanceState. Activity results are passed on to whichever fragment is current.
 */
package com.melsanor.activity.session.tiny.edit.aiaudioslides;

import android.content.Intent;
import android.os.Bundle;

import app.bundle.BundleCallback;

import app.orientation.OrientationLock;

import com.library.base.BaseFragment;
import com.melsanor.R;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.fragment.AIAudioCreatePageFragment;
import com.melsanor.base.BaseFragmentContainerActivity;
import com.melsanor.support.log.UMULog;

public class AIBelbeLorCreateActivity extends BaseFragmentContainerActivity implements BundleCallback {

    public AIAudioCreatePageFragment createFragment;

    @Override
    public void onRestoreBundle(Bundle bundle) {
        if (createFragment != null) {
            createFragment.saveState(bundle);
        }
    }

    @Override
    public void onSaveBundle(Bundle bundle) {
        if (createFragment != null) {
            createFragment.restoreState(bundle);
        }
    }

    @Override
    public void popFragment() {
        super.popFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMULog.d("onActivity onActivityResult");
        // Results arrive at the activity, so they must be passed on here to reach the fragment;
        // when no fragment is current the result is only logged.
        if (currentFragment != null) {
            UMULog.d("mBaseFragment.onActivityResult");
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lock is taken before super.onCreate and setContentView, so orientation is fixed
        // before any layout is built; onDestroy releases it.
        OrientationLock.INSTANCE.lock(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_micro_course_create);
        // On restore no fragment is added, because the framework re-creates the saved one; this
        // branch only recovers the references under the same keys used when saving.
        if (savedInstanceState != null) {
            createFragment =
                    (AIAudioCreatePageFragment) getSupportFragmentManager().getFragment(savedInstanceState, "create_f");
            currentFragment =
                    (BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "current_f");
        } else {
            AIAudioCreatePageFragment fragment =
                    (AIAudioCreatePageFragment) AIAudioCreatePageFragment.newInstance(getIntent());
            addFragment(fragment);
            createFragment = fragment;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OrientationLock.INSTANCE.unlock(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys are written only when createFragment exists, which matches the two lookups
        // done in onCreate.
        if (createFragment != null) {
            getSupportFragmentManager().putFragment(outState, "create_f", createFragment);
            getSupportFragmentManager().putFragment(outState, "current_f", currentFragment);
        }
    }


}
