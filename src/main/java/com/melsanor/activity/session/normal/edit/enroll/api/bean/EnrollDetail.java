package com.melsanor.activity.session.normal.edit.enroll.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The counts of an enroll's applicants by state, as the enroll detail API sends them.
 */
public class EnrollDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Integer> count;

    public List<Integer> getCount() {
        return count;
    }
}
