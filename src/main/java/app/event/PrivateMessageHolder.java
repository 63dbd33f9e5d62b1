/*
 * Holds one PrivateMessage reference that cannot be reassigned after construction.
 */
package app.event;

import com.melsanor.bean.PrivateMessage;

public class PrivateMessageHolder {
    public final PrivateMessage message;

    public PrivateMessageHolder(PrivateMessage message) {
        this.message = message;
    }
}
