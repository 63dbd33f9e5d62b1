/*
 * Holds the data and gesture providers for the record-end screen and does its background work.
 * loadCovers wraps fetchCovers in an Observable that runs on the io scheduler and delivers on the
 * main thread. fetchCovers extracts frames from the gesture video into a cache folder, stores
 * their paths on the gesture provider, and completes without emitting items. getProviderMap bumps
 * a counter in MemoryStore and caches the data provider under a fresh id.
 */
package ta;

import android.content.Context;

import com.melsanor.support.log.UMULog;
import com.melsanor.util.MemoryStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.host.CacheHolder;
import app.task.AiCacheHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.rx.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import mediautil.VideoHelper;
import app.mivovia.data.DataProvider;
import gestureresult.GestureResultProvider;

public class RecordEndModelImpl implements RecordEndModel {

    public final DataProvider dataProvider;
    public final GestureResultProvider gestureProvider;

    public RecordEndModelImpl(DataProvider dataProvider, GestureResultProvider gestureProvider) {
        this.dataProvider = dataProvider;
        this.gestureProvider = gestureProvider;
    }

    @Override
    public GestureResultProvider getGestureProvider() {
        return this.gestureProvider;
    }

    @Override
    public Map getProviderMap() {
        // An unset counter is read as 1, so the first call stores 2 and the next stores 3.
        MemoryStore.getInstance().put("homework_gesture_record_count",
                MemoryStore.getInstance().getLong("homework_gesture_record_count", 1L) + 1L);
        Map map = new HashMap();
        // Each call takes a new id, so repeated calls cache the data provider again under
        // different keys; the map's "gesture_record_data_provider" entry names the latest one.
        int key = CacheHolder.nextId();
        map.put("gesture_record_data_provider", key);
        CacheHolder.getInstance().putObject(key, dataProvider);
        return map;
    }

    @Override
    public Observable loadCovers(Context context) {
        // Subscribers get only onComplete, or onError if fetchCovers throws, because
        // Observable.create routes the exception there. The covers themselves are read back from
        // gestureProvider.
        return Observable.create(emitter -> fetchCovers(context, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public final void fetchCovers(Context context, ObservableEmitter emitter) {
        UMULog.d("AIGestureRecordEndModel", "getCovers : "+Thread.currentThread().getName());
        // Asks for 5 frames and writes them to a cover folder keyed by the data provider's
        // elementId.
        List<String> covers = VideoHelper.extractFrames(gestureProvider.videoPath, AiCacheHelper.getAiCacheDir(context, dataProvider.elementId, "cover"), 5);
        gestureProvider.setCovers(covers);
        // Skips onComplete once the subscriber has disposed, for example after the presenter's
        // onDestroy.
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }
}
