package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class GroupType {
    public int index;
    public boolean isSelect;
    public String name;
    public static void valueOf(EnterpriseContentType a0) {
        
    }
}
