package com.melsanor.http.api.body;

import java.util.List;
import java.util.Map;

public class ApiGroupRankPointsAdd {
    public static String Operation;
}
