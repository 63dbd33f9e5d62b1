package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class HomeworkCommentStatistics {
    public List list;
    public int max_comment_level;
    public int max_praise_level;
}
