/*
 * Mutable pair of a String key and a boolean flag.
 */
package app.event;

public class KeySwitch {
    public String key;
    public boolean flag;

    public KeySwitch(String key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }
}
