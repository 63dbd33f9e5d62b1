package com.component.homepage;

import com.library.base.BaseFragment;

/**
 * Base of the home page's category pages: the loading state of the page's presenter shows as the
 * activity's progress bar.
 */
public abstract class HomePageBaseFragment extends BaseFragment {

    public void showLoading() {
        if (activity != null) {
            activity.showProgressBar();
        }
    }

    public void hideLoading() {
        if (activity != null) {
            activity.hideProgressBar();
        }
    }
}
