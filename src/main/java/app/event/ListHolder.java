/*
 * Holds one untyped List reference that stays public and reassignable.
 */
package app.event;

import java.util.List;

public class ListHolder {
    public List items;

    public ListHolder(List items) {
        this.items = items;
    }
}
