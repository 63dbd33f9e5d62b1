package app.homework.network;

import app.homework.model.HomeworkConfig;

import lw.e;

import sz.f;
import sz.t_2;

public interface GlobalConfigApi {

    /**
     * Returns the homework config; the caller's value is sent under the name t.
     */
    @f("napi/homework/global-config")
    e<HomeworkConfig> fetchGlobalConfig(@t_2("t") long t);
}
