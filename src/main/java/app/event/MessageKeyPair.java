/*
 * Immutable pair of a String key and a Msg, both set once.
 */
package app.event;

import com.melsanor.activity.im.pm.bean.Msg;

public class MessageKeyPair {
    public final String key;
    public final Msg message;

    public MessageKeyPair(String key, Msg message) {
        this.key = key;
        this.message = message;
    }
}
