/*
 * Holds one ElementDataBean reference that cannot be reassigned.
 */
package app.event;

import com.melsanor.bean.ElementDataBean;

public class ElementHolder {
    public final ElementDataBean element;

    public ElementHolder(ElementDataBean element) {
        this.element = element;
    }
}
