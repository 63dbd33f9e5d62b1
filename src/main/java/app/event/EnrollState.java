/*
 * Mutable enrollment state keyed by a String; callers fill in session, group, enroll and enabled
 * after construction.
 */
package app.event;

import com.melsanor.model.Enroll;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionInfo;

public class EnrollState {
    public SessionInfo session;
    public GroupInfo group;
    public Enroll enroll;
    public boolean enabled;
    public String key;

    /**
     * Only key is set here; session, group and enroll start null and enabled starts false.
     */
    public EnrollState(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
