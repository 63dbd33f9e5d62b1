package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkCommentStatistics implements Serializable {
    public List list;
    public int max_comment_level;
    public int max_praise_level;
}
