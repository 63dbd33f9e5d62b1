/*
 * Holds one mutable int type and prints it, e.g. type 2 gives "CameraStateEvent{type=2}".
 */
package app.event;

public class CameraStateEvent {
    public int type;

    public CameraStateEvent(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CameraStateEvent{" +
                "type=" + type +
                '}';
    }
}
