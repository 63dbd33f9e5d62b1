/*
 * Pairs an ElementDataBean with an untyped List; both are public and the list is the caller's
 * reference.
 */
package app.event;

import com.melsanor.bean.ElementDataBean;

import java.util.List;

public class ElementList {
    public ElementDataBean element;
    public List items;

    public ElementList(ElementDataBean element, List items) {
        this.element = element;
        this.items = items;
    }
}
