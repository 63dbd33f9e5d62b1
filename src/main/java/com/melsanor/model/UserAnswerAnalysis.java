package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAnswerAnalysis implements Serializable {
    public String correct_rate;
    public String excellent;
    public String failure;
    public String good;
    public String good_rate;
    public String partial_right_user_count;
    public String right_user_count;
    public int getErrorUserCount() {
        return 0;
    }
}
