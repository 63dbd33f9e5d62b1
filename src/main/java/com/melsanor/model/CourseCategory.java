package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class CourseCategory {
    public void htmlUnescape() {
        
    }
}
