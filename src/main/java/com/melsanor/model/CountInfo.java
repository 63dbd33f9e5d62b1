package com.melsanor.model;

import java.io.Serializable;

/**
 * The counters of a profile (texts of numbers): finished courses, cities, learners, followers,
 * people followed, invited registrations and privileges.
 */
public class CountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String complete_group_count;
    public String city_count;
    public String student_count;
    public String follow_count;
    public String attention_count;
    public String register_invite_count;
    public String privilege_count;
}
