package com.melsanor.bean;

import java.util.List;
import java.util.Map;

public class CoursePurchasedEnterpriseList {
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
