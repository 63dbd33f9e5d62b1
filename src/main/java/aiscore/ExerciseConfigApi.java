package aiscore;

import app.homework.result.ResponseBodyWrapper;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 练习配置接口
 */
public interface ExerciseConfigApi {

    /**
     * 获取练习配置信息
     *
     * @param timestamp 时间戳
     * @return 练习配置信息
     */
    @GET("napi/exercise/config")
    Observable<ResponseBodyWrapper> fetchExerciseConfig(@Query("t") long timestamp);

}
