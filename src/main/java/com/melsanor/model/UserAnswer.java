package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class UserAnswer {
    public List<UserAnswerItem> list;
}
