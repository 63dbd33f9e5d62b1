package stat;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The business-log statistics calls: the stat user of the account, the timed report (a full
 * HOST_STAT hm.gif url, sent with the stat user's id) and the heartbeat.
 */
public interface StatApi {

    @GET("v1/user/stat-info")
    Observable<UserInfo> getUserInfo();

    @GET
    Observable<ResponseBody> reportStat(@Header("est-user-id") String estUserId, @Url String url);

    @GET("v1/stat/heartbeat")
    Observable<ResponseBody> heartbeat(@Query("t") long timestamp);
}
