package app.chapter;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.GroupElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.course.collection.CollectionStatusApi;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.result.ResponseBodyWrapper;
import app.http.callback.RetrofitClient;
import app.rx.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Whether each session of a course's list is among the user's favourites: asked once per session
 * (obj_type 2), written to the session's isFavorite, and handed to the callback as id -> 1/0.
 * clearLoaded makes the next load ask again for every session (e.g. after a new sort order).
 */
public class FavoriteStatusLoader {

    public final Activity activity;
    private final Set<String> loaded = new HashSet<>();

    public FavoriteStatusLoader(Activity activity) {
        this.activity = activity;
    }

    public void clearLoaded() {
        loaded.clear();
    }

    public void loadFavorites(List elements, Consumer<HashMap> callback) {
        final List<ElementDataBean> sessions = new ArrayList<>();
        for (ElementDataBean session : GroupElement.getSessions((List<GroupElement>) elements)) {
            if (session != null && session.elementId != null && !loaded.contains(session.elementId)) {
                sessions.add(session);
            }
        }
        if (sessions.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (ElementDataBean session : sessions) {
            ids.add(session.elementId);
        }
        RetrofitClient.getInstance(HostUtil.HOST).getService(CollectionStatusApi.class)
                .isCollectedMulti(String.join(",", ids), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                    @Override
                    public void accept(ResponseBodyWrapper result) {
                        Map<String, Object> map = JsonUtil.json2Map(result.body);
                        HashMap<String, Integer> status = new HashMap<>();
                        for (ElementDataBean session : sessions) {
                            if (map != null && map.containsKey(session.elementId)) {
                                int favorite = NumberUtil.parseInt(map.get(session.elementId)) == 1 ? 1 : 0;
                                session.isFavorite = String.valueOf(favorite);
                                status.put(session.elementId, favorite);
                            }
                            loaded.add(session.elementId);
                        }
                        if (callback != null) {
                            callback.accept(status);
                        }
                    }
                }, new FailureConsumer());
    }
}
