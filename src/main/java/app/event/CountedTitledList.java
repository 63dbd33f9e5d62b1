/*
 * Mutable title, count and untyped List; the list is stored as the caller's own reference, so the
 * caller's later edits show here.
 */
package app.event;

import java.util.List;

public class CountedTitledList {
    public String title;
    public int count;
    public List items;

    public CountedTitledList(String title, int count, List items) {
        this.title = title;
        this.count = count;
        this.items = items;
    }
}
