/*
 * Retrofit service: isTeacher sends GET v1/user/is-teacher with the map's entries as query
 * parameters and emits an IsTeacherInfo.
 */
package app.api;

import com.melsanor.course.role.IsTeacherInfo;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TeacherApi {

    /**
     * 是否是老师
     */
    @GET("v1/user/is-teacher")
    Observable<IsTeacherInfo> isTeacher(@QueryMap Map<String, String> map);
}
