/*
 * Moves the record-end screen's two providers through an Intent by keeping them in the shared
 * CacheHolder under integer keys read from the Intent's "map" bundle. saveProviders stores objects
 * under those keys, and fromIntent takes them back out under the same keys to build a
 * RecordEndModelImpl. Save therefore has to run before the matching fromIntent.
 */
package ta;

import android.content.Intent;
import android.os.BaseBundle;

import com.melsanor.support.log.UMULog;

import app.session.host.CacheHolder;
import app.mivovia.data.DataProvider;
import gestureresult.GestureResultProvider;

public abstract class RecordEndHelper {


    public static RecordEndModelImpl fromIntent(Intent intent) {
        BaseBundle bundle = intent.getBundleExtra("map");
        // A missing key falls back to 0, and 0 is then used as the cache key like any other.
        int key = bundle.getInt("gesture_record_end_data_provider", 0);
        DataProvider dataProvider = (DataProvider) CacheHolder.getInstance().takeObject(key);
        UMULog.d("ModelHelper","DataProvider : "+dataProvider.toString());

        key = bundle.getInt("gesture_record_end_gesture_provider", 0);
        GestureResultProvider gestureProvider = (GestureResultProvider) CacheHolder.getInstance().takeObject(key);
        return new RecordEndModelImpl(dataProvider, gestureProvider);
    }

    public static void saveProviders(Intent intent, DataProvider dataProvider, GestureResultProvider gestureProvider) {
        BaseBundle bundle = intent.getBundleExtra("map");

        int key = bundle.getInt("gesture_record_end_data_provider", 0);
        CacheHolder.getInstance().putObject(key, dataProvider);

        key = bundle.getInt("gesture_record_end_gesture_provider", 0);
        CacheHolder.getInstance().putObject(key, gestureProvider);
    }
}
