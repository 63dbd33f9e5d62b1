/*
 * Keeps a maximum count fixed at construction and fetches the gesture list from GestureApi on the
 * new API host, applying applySchedulersCompat threading before returning the Observable.
 */
package ai.gesture;

import gesture.GestureApi;

import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;

import io.reactivex.rxjava3.core.Observable;

public class AiGestureModel implements AiGestureRepository {

    public final int maxCount;

    public AiGestureModel(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public Observable getGestures() {
        return RxSchedulers.applySchedulersCompat(RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(GestureApi.class).getGestures());
    }
}
