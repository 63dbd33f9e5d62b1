/*
 * Mutable pair of an int index and an ElementDataBean, both publicly writable.
 */
package app.event;

import com.melsanor.bean.ElementDataBean;

public class ElementIndex {
    public int index;
    public ElementDataBean element;

    public ElementIndex(int index, ElementDataBean element) {
        this.index = index;
        this.element = element;
    }
}
