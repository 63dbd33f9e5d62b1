package com.melsanor.model;

import java.io.Serializable;
import java.util.List;

/**
 * The co-authors of a course as the member API sends them: the first page of members and how many
 * there are in all (the creator included).
 */
public class CooperateMemberSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<CooperateMember> list;
    public int total;

    public List<CooperateMember> getMembers() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
