package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class SessionInData {
    public static final String CORRECT_PARAMS = "";
    public List<SessionInInfo> list;
    public SessionInData.TotalList total_list;
}
