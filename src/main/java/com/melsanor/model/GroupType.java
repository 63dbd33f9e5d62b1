package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupType implements Serializable {
    public int index;
    public boolean isSelect;
    public String name;
    public static void valueOf(EnterpriseContentType a0) {
        
    }
}
