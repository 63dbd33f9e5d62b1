package app.certificate;

import com.melsanor.http.api.ApiConstant;

import java.util.Map;

import app.homework.result.ResponseBodyWrapper;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Turns a course's messages (notices) on or off: the body is MessageSwitchParams as a map
 * (status, obj_id, obj_type).
 */
public interface MessageApi {

    @FormUrlEncoded
    @POST(ApiConstant.GROUP_NOTICE_CLOSE)
    Observable<ResponseBodyWrapper> closeMessage(@FieldMap Map<String, String> body);
}
