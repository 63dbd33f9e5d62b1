package com.melsanor.activity.session.normal.edit.enroll.api.bean;

import java.util.List;
import java.util.Map;

public class EnrollDetail {
    public List<Integer> getCount() {
        return null;
    }
}
