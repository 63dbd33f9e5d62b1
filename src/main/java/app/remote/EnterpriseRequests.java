/*
 * Static helpers that build the enterprise Retrofit service for a host constant and enqueue one
 * call each, handing the raw response to the caller's callback asynchronously. requestTapp fetches
 * a caller-supplied URL, and requestCreatorEnterprise looks up the creator enterprise by object
 * type and id.
 */
package app.remote;

import com.library.util.HostUtil;

import app.http.callback.ServiceBuilder;

import retrofit2.Callback;

public abstract class EnterpriseRequests {
    public static void requestTapp(String url, Callback callback) {
        ((EnterpriseService) ServiceBuilder
                .createService(EnterpriseService.class, HostUtil.HOST_TAPP, 0, null))
                .fetchByUrl(url)
                .enqueue(callback);
    }

    public static void requestCreatorEnterprise(String target, String id, Callback callback) {
        ((EnterpriseService) ServiceBuilder
                .createService(EnterpriseService.class, HostUtil.HOST_API_NEW, 0, null))
                .getCreatorEnterprise(target, id)
                .enqueue(callback);
    }

}
