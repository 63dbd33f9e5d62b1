/*
 * Mutable triple of a String key, an int count and an ElementDataBean; each field is public and is
 * assigned straight from the constructor.
 */
package app.event;

import com.melsanor.bean.ElementDataBean;

public class ElementKeyCount {
    public String key;
    public int count;
    public ElementDataBean element;

    public ElementKeyCount(String key, int count, ElementDataBean element) {
        this.key = key;
        this.count = count;
        this.element = element;
    }
}
