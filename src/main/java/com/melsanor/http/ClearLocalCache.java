package com.melsanor.http;

import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;

import java.util.List;
import java.util.Map;

public class ClearLocalCache {
    public static void clear(GroupData a0) {
        
    }
    public static void clear(SessionData a0) {
        
    }
}
