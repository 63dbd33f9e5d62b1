package com.melsanor.activity.session.normal.edit.enroll.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnrollDetail implements Serializable {
    public List<Integer> getCount() {
        return null;
    }
}
