/*
 * Wraps one ElementPhotoCartBean in a public, mutable cart field.
 */
package element.photo;

import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;

public class ElementPhotoCartHolder {
    public ElementPhotoCartBean cart;
}
