/*
 * Mutable index, text and untyped ArrayList; the list is stored as the caller's reference, so the
 * caller's later edits show here.
 */
package app.event;

import java.util.ArrayList;

public class IndexedList {
    public int index;
    public String text;
    public ArrayList items;

    public IndexedList(int index, String text, ArrayList items) {
        this.index = index;
        this.text = text;
        this.items = items;
    }
}
