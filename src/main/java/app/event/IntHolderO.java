package app.event;

/**
 * A value that changed.
 */
public class IntHolderO {
    public final int value;

    public IntHolderO(int value) {
        this.value = value;
    }
}
