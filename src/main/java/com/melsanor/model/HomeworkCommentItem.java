package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkCommentItem implements Serializable {
    public int goods_comment_level;
    public String goods_comment_random_seed;
    public int goods_level;
    public String goods_random_seed;
    public int improve_comment_level;
    public String improve_comment_random_seed;
    public int improve_level;
    public String improve_random_seed;
    public int normal_comment_level;
    public String normal_comment_random_seed;
}
