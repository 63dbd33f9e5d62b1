package app.account.api;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The evaluation templates of UserBindRequests (HOST_API_NEW): the template bound to a parent
 * (parent_type 4 is an element, as for the element's keywords), and saving one as JSON.
 */
public interface UserService {

    @GET("v1/evaluation/template")
    Observable<EvaluateData> getUserInfo(@Query("type") int type, @Query("status") int status,
                                         @Query("source") int source, @Query("parent_type") int parentType,
                                         @Query("parent_id") String parentId);

    /** The template of a pair of ids (parent and template id). */
    @GET("v1/evaluation/template/pair")
    Observable<QueryUserPair> getUserInfoByPair(@Query("type") int type, @Query("status") int status,
                                                @Query("source") int source, @Query("parent_type") int parentType,
                                                @Query("parent_id") String parentId, @Query("template_id") String templateId);

    @FormUrlEncoded
    @POST("v1/evaluation/template/save")
    Observable<String> saveTemplate(@Field("template") String template, @Field("parent_type") String parentType);
}
