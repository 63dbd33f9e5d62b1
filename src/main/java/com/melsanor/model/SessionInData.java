package com.melsanor.model;

import java.io.Serializable;
import java.util.List;

/**
 * The learners of a check-in session: one page of them and the counts per state (texts of
 * numbers): waiting for approval, approved and refused.
 */
public class SessionInData implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String[] CORRECT_PARAMS = {"total_list"};

    public List<SessionInInfo> list;
    public SessionInData.TotalList total_list;

    public static class TotalList implements Serializable {

        private static final long serialVersionUID = 1L;

        public String wait;
        public String pass;
        public String forbid;
    }
}
