/*
 * Carries a single ElementPhotoCartBean as its only, public mutable field.
 */
package element.photo;

import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;

public class ElementPhotoCartSelection {

    public ElementPhotoCartBean cart;
}
