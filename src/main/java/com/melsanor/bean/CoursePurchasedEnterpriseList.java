package com.melsanor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursePurchasedEnterpriseList implements Serializable {
    public List<CoursePurchasedEnterprise> enterprises;
    public int expandState;
    public int loadMoreState;
    public String pageInfo;
    public void addAll(List<CoursePurchasedEnterprise> a0) {
        
    }
    public boolean isEmpty() {
        return false;
    }
}
