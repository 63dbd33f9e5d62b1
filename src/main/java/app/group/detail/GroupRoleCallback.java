/*
 * Handles the role response for fetchGroupRole, starts the follow-up requests that fit the role,
 * and reports completion to the stored callback. Non-teachers load reminders, whose result goes
 * straight to the callback, plus the selected session for a toast. Teachers load student data, the
 * next learning element and the selected session, and the child callbacks join these three through
 * presenter flags.
 */
package app.group.detail;

import app.callback3.ObjectCallback;
import app.mvp.RequestCallback;

import com.melsanor.http.api.body.ApiGroupRoleGet;

public class GroupRoleCallback implements RequestCallback<ApiGroupRoleGet> {
    final GroupDetailPresenter presenter;
    final ObjectCallback callback;

    public GroupRoleCallback(GroupDetailPresenter presenter, ObjectCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onError(String msg, String errorCode) {
        if (null != callback) {
            callback.callback(false);
        }
    }

    @Override
    public void success(ApiGroupRoleGet data) {
        if (presenter.currentView() == null) {
            return;
        }
        presenter.currentModel().setLoadingState(!data.isTeacher);

        boolean teacher = presenter.isTeacher();
        presenter.repository.setLocalMode(teacher);

        presenter.currentView().hideLoading4();

        if (!teacher) {
            presenter.loadRemind(callback);
            presenter.loadSelectedSession(presenter.groupId, new CodeCallback(this));
            return;
        }

        // The flags are cleared before the three requests start, so only answers from this round
        // can complete the join.
        presenter.noteReady = false;
        presenter.elementReady = false;
        presenter.codeReady = false;
        presenter.loadStudentData(presenter.groupId, new AuthorizedCallback(this));
        presenter.loadNextLearningElement(presenter.groupId, new ElementCallback(this));
        presenter.loadSelectedSession(presenter.groupId, new StringCallback(this));
    }

    @Override
    public void end() {

    }
}
