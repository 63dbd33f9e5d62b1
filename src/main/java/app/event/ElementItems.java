/*
 * Bundles an ElementDataBean with an untyped List; both fields are public, and the list is kept as
 * the caller's reference.
 */
package app.event;

import com.melsanor.bean.ElementDataBean;

import java.util.List;

public class ElementItems {
    public ElementDataBean element;
    public List items;

    public ElementItems(ElementDataBean element, List items) {
        this.element = element;
        this.items = items;
    }
}
