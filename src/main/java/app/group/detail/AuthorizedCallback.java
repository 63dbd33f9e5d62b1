/*
 * Receives the result of loadStudentData on the teacher branch. True sets noteReady and retries
 * notifyFullReady, while false or null ends the load with the empty state.
 */
package app.group.detail;

import app.callback3.ObjectCallback;

public class AuthorizedCallback implements ObjectCallback<Boolean> {
    private final GroupRoleCallback parent;

    public AuthorizedCallback(GroupRoleCallback parent) {
        this.parent = parent;
    }

    @Override
    public void callback(Boolean object) {
        if (object != null && object) {
            parent.presenter.noteReady = true;
            parent.presenter.notifyFullReady(parent.callback);

        } else {
            parent.presenter.finishWithError(null);
        }
    }
}
