/*
 * Declares a Retrofit GET that sends arbitrary query parameters and emits the profile URL as an
 * Observable.
 */
package app.profile;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public
interface ProfileApi {

    @GET("v1/user/get-profile-url")
    Observable<ProfileUrl> fetchProfileUrl(
            @QueryMap Map<String, String> params
    );

}
