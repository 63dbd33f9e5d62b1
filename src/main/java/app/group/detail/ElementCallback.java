/*
 * Receives the next learning element on the teacher branch. A non-null value sets elementReady and
 * retries notifyFullReady; null, which the presenter sends only on error, ends the load.
 */
package app.group.detail;

import app.callback3.ObjectCallback;

import com.melsanor.bean.GroupNextLearningElement;

public class ElementCallback implements ObjectCallback<GroupNextLearningElement> {
    private final GroupRoleCallback parent;

    public ElementCallback(GroupRoleCallback parent) {
        this.parent = parent;
    }

    @Override
    public void callback(GroupNextLearningElement object) {
        if (object != null) {
            parent.presenter.elementReady = true;
            parent.presenter.notifyFullReady(parent.callback);

        } else {
            parent.presenter.finishWithError(null);
        }
    }
}
