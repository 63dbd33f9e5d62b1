package app.event;

import com.melsanor.bean.ElementDataBean;

/**
 * An element that was submitted or saved.
 */
public class ElementHolderX {
    public final ElementDataBean element;

    public ElementHolderX(ElementDataBean element) {
        this.element = element;
    }
}
