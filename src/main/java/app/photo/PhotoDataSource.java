/*
 * Contract for the photo screen's data layer. Every method returns void and hands its result to a
 * SuccessCallback2 instead; PhotoDataSourceImpl implements it.
 */
package app.photo;

import app.base.BaseModel2;
import app.mvp.SuccessCallback2;

public interface PhotoDataSource extends BaseModel2 {

    void loadSessionData(String elementId, SuccessCallback2 callback);

    void loadPhotoList(String elementId, String sortType, int page, int size, SuccessCallback2 action);

    void loadPhotoSetting(String elementId, SuccessCallback2 callback);

    void savePhotoSetting(String elementId, String sortType, String value, SuccessCallback2 callback);
}
