/*
 * Holds one mutable String title that is given at construction.
 */
package app.event;

public class TitleHolder {
    public String title;

    public TitleHolder(String title) {
        this.title = title;
    }
}
