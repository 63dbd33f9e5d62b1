package com.melsanor.mitaren.common.model;

import java.util.List;
import java.util.Map;

public class FollowingContentType {
    public static final String COURSE = "";
    public static final String LEARNING_PROGRAM = "";
    public String value;
}
