/*
 * Marker interface that puts the record result presenter on BaseModel2, with no members of its
 * own.
 */
package tf;

import zp.BaseModel2;

public interface RecordResultPresenter extends BaseModel2 {
}
