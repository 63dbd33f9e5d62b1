/*
 * Receives the profile reload that follows a successful bind and sends the user to the main home
 * once the profile arrives. Start, failure and finish events are ignored.
 */
package app.bindphone;

import com.library.base.BaseActivity;
import com.melsanor.model.TeacherBean;
import com.melsanor.util.ActivityNavigator;

import app.http.callback.ApiCallback2;

public
class ProfileLoadCallback extends ApiCallback2 {

    private final BindPhoneController controller;

    public ProfileLoadCallback(BindPhoneController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(boolean isOpt, Object obj) {
        // Casts the payload to TeacherBean, so a result of any other type throws
        // ClassCastException.
        onProfileLoaded(isOpt, (TeacherBean) obj);
    }

    @Override
    public void onStart() {

    }

    public void onProfileLoaded(boolean isOpt, TeacherBean bean) {
        BaseActivity activity = BindPhoneController.getActivity(controller);
        ActivityNavigator.goMainHome(activity);
    }

    @Override
    public void onFailure(String url, String nErrorstr) {

    }

    @Override
    public void onFinish() {

    }

}
