/*
 * Mutable pair of an int index and a boolean flag.
 */
package app.event;

public class IndexFlag {
    public int index;
    public boolean flag;

    public IndexFlag(int index, boolean flag) {
        this.index = index;
        this.flag = flag;
    }
}
