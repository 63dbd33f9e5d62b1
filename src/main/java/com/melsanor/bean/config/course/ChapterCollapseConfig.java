package com.melsanor.bean.config.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterCollapseConfig implements Serializable {
    public List list;
}
