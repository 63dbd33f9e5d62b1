/*
 * Marker interface that adds nothing to BaseModel2.
 */
package presenter;

import model.BaseModel2;

public interface PresenterContract extends BaseModel2 {
}
