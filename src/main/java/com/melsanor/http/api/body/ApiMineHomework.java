package com.melsanor.http.api.body;

import com.melsanor.bean.homework.HomeworkItemBean;

import java.util.List;
import java.util.Map;

public class ApiMineHomework {
    public HomeworkItemBean homeworkInfo;
    public String parentId;
    public void buildApiObj() {
        
    }
}
