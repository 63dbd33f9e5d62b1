/*
 * Adds a string key to a StatusHolder: setting the key reports a load change, and resetting it to
 * the default sentinel makes every match fail.
 */
package app.zone.host;

public abstract class KeyedStatusHolder extends StatusHolder {
    public String key;

    public KeyedStatusHolder(Object target, StatusCallback callback) {
        super(target, callback);
    }

    public boolean matchesKey(String key) {
        return this.key != null && this.key.equals(key) && !key.equals("status_default");
    }

    public void resetKey() {
        key = "status_default";
    }

    public void setKey(String key) {
        this.key = key;
        notifyLoadChanged();
    }
}
