/*
 * Presenter with empty lifecycle methods whose getData builds a new DefaultPresenter on each call.
 */
package presenter;

import mvp.BasePresenter;

public class PresenterFragment extends BasePresenter {

    @Override
    public PresenterContract getData() {
        return new DefaultPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }
}
