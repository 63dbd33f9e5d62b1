/*
 * Mutable title and flag; the one-argument constructor leaves flag at its default, false.
 */
package app.event;

public class TitledFlag {
    public String title;
    public boolean flag;

    public TitledFlag(String title) {
        this.title = title;
    }

    public TitledFlag(String title, boolean flag) {
        this.title = title;
        this.flag = flag;
    }
}
