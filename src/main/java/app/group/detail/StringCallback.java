/*
 * Handles loadSelectedSession on the teacher branch: a non-null string sets codeReady and retries
 * notifyFullReady, while null, as sent on error, ends the load.
 */
package app.group.detail;

import app.callback3.ObjectCallback;

public class StringCallback implements ObjectCallback<String> {
    private final GroupRoleCallback parent;

    public StringCallback(GroupRoleCallback parent) {
        this.parent = parent;
    }

    @Override
    public void callback(String object) {
        if (object != null) {
            parent.presenter.codeReady = true;
            parent.presenter.notifyFullReady(parent.callback);

        } else {
            parent.presenter.finishWithError(null);
        }
    }
}
