/*
 * Immutable pair of an ElementDataBean and a boolean flag, both set once.
 */
package app.event;

import com.melsanor.bean.ElementDataBean;

public class ElementFlag {
    public final ElementDataBean element;
    public final boolean flag;

    public ElementFlag(ElementDataBean element, boolean flag) {
        this.element = element;
        this.flag = flag;
    }
}
