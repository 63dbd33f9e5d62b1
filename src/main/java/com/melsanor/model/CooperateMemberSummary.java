package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CooperateMemberSummary implements Serializable {
    public List<CooperateMember> getMembers() {
        return null;
    }
    public String getTotal() {
        return null;
    }
}
