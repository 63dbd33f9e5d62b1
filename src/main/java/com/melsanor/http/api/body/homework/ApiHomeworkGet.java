package com.melsanor.http.api.body.homework;

import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;
import java.util.Map;

public class ApiHomeworkGet {
    public String homeworkId;
    public HomeworkItemBean homeworkInfo;
    public ApiObj buildApiObj() {
        return null;
    }
}
