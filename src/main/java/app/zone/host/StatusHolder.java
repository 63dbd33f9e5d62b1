/*
 * Holds a load status and a display status, each either the default sentinel or the change
 * sentinel, and reports changes to an optional callback. The mark methods set the change value and
 * then notify the callback with the target object. The reset methods restore the default without
 * notifying. With a null callback, notifications are skipped.
 */
package app.zone.host;

public abstract class StatusHolder {
    public String loadStatus = "status_default";
    public String displayStatus = "status_default";
    public StatusCallback callback;
    public Object target;

    public StatusHolder(Object target, StatusCallback callback) {
        this.callback = callback;
        this.target = target;
    }

    public boolean isLoadChanged() {
        return "status_change".equals(loadStatus);
    }

    public boolean isDisplayChanged() {
        return "status_change".equals(displayStatus);
    }

    public void resetDisplayStatus() {
        this.displayStatus = "status_default";
    }

    public void resetLoadStatus() {
        this.loadStatus = "status_default";
    }

    public void markLoadChanged() {
        loadStatus = "status_change";
        notifyLoadChanged();
    }

    public void markDisplayChanged() {
        displayStatus = "status_change";
        notifyDisplayChanged();
    }

    public void notifyLoadChanged() {
        if (callback != null) {callback.onLoadChanged(target);}
    }

    public void notifyDisplayChanged() {
        if (callback != null) {callback.onDisplayChanged(target);}
    }
}
