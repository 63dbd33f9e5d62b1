package com.melsanor.model;

import java.io.Serializable;

/**
 * A course type as the type filters show it: name, its index (the type id; -1 is "all") and
 * whether it is selected.
 */
public class GroupType implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public int index;
    public boolean isSelect;

    public static GroupType valueOf(EnterpriseContentType type) {
        GroupType groupType = new GroupType();
        groupType.name = type.name;
        groupType.index = type.id;
        return groupType;
    }
}
