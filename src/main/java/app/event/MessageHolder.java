/*
 * Holds one Msg reference that is fixed after construction.
 */
package app.event;

import com.melsanor.activity.im.pm.bean.Msg;

public class MessageHolder {
    public final Msg message;

    public MessageHolder(Msg message) {
        this.message = message;
    }
}
