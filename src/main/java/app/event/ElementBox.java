/*
 * Carries one ElementDataBean reference, fixed after construction.
 */
package app.event;

import com.melsanor.bean.ElementDataBean;

public class ElementBox {
    public final ElementDataBean element;

    public ElementBox(ElementDataBean element) {
        this.element = element;
    }
}
