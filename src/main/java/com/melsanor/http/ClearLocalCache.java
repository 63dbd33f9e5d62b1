package com.melsanor.http;

import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClearLocalCache {
    public static void clear(GroupData a0) {
        
    }
    public static void clear(SessionData a0) {
        
    }
}
