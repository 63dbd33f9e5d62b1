package aiscore;

import app.homework.result.ResponseBodyWrapper;

import lw.e;

import sz.f;
import sz.t_2;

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
    @f("napi/exercise/config")
    e<ResponseBodyWrapper> fetchExerciseConfig(@t_2("t") long timestamp);

}
