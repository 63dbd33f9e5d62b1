package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class CooperateMemberSummary {
    public List<CooperateMember> getMembers() {
        return null;
    }
    public String getTotal() {
        return null;
    }
}
