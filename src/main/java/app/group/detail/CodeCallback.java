/*
 * Handles loadSelectedSession on the non-teacher branch: a non-null session string is shown as a
 * toast, and null is ignored.
 */
package app.group.detail;

import app.callback3.ObjectCallback;

public class CodeCallback implements ObjectCallback<String> {
    private final GroupRoleCallback parent;

    public CodeCallback(GroupRoleCallback parent) {
        this.parent = parent;
    }

    @Override
    public void callback(String object) {
        if (null != object) {
            parent.presenter.currentView().showToast(object);
        }
    }
}
