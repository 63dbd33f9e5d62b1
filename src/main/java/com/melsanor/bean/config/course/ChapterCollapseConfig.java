package com.melsanor.bean.config.course;

import java.util.List;
import java.util.Map;

public class ChapterCollapseConfig {
    public List list;
}
