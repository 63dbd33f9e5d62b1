/*
 * Record-end view contract: show both providers first, then react once covers are loaded.
 */
package ta;

import app.mvp.ActivityView;
import app.mivovia.data.DataProvider;
import gestureresult.GestureResultProvider;

public interface RecordEndView extends ActivityView {
    void showRecordEnd(DataProvider dataProvider, GestureResultProvider gestureProvider);

    void onCoversLoaded();
}
