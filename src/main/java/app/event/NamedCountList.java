/*
 * Mutable title, count and untyped List of items, with the list kept by reference.
 */
package app.event;

import java.util.List;

public class NamedCountList {
    public String title;
    public int count;
    public List items;

    public NamedCountList(String title, int count, List items) {
        this.title = title;
        this.count = count;
        this.items = items;
    }
}
