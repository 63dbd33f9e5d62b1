package gesture;

import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;

/**
 * The AI gestures a teacher can add to a gesture-practice homework.
 */
public interface GestureApi {

    /**
     * All the practice gestures to choose from. The first commit does not name this path; it sits
     * beside the other gesture-practice endpoints (GestureElementApi's element-detail).
     */
    @GET("v1/gesture-practice/list")
    Observable<List<GestureData>> getGestures();
}
