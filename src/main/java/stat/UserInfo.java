package stat;

import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;
import app.rx.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The statistics user of the signed-in account: its id, token and the report interval (step, in
 * seconds) that BizLogConfig caches.
 */
public class UserInfo {

    public String id;

    public String token;

    public String step;

    /** Fetches the stat user from the passport host; the result arrives on the main thread. */
    public static Observable<UserInfo> getInstance() {
        return RetrofitClient.getInstance(HostUtil.HOST_PASSPORT).getService(StatApi.class).getUserInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
