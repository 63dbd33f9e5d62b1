/*
 * Model contract for the record-end screen: it gives access to both providers, a map holding a
 * cache key for the data provider, and an asynchronous cover loader.
 */
package ta;

import android.content.Context;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import app.mivovia.data.DataProvider;
import gestureresult.GestureResultProvider;
import zp.BaseModel2;

public interface RecordEndModel extends BaseModel2 {
    Observable loadCovers(Context context);

    DataProvider getDataProvider();

    GestureResultProvider getGestureProvider();

    Map getProviderMap();
}
