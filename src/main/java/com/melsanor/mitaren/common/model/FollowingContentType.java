package com.melsanor.mitaren.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowingContentType implements Serializable {
    public static final String COURSE = "";
    public static final String LEARNING_PROGRAM = "";
    public String value;
}
