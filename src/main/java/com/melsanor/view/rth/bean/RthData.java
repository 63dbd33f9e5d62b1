package com.melsanor.view.rth.bean;

import java.util.List;

/**
 * The helper card list answer: the cards and how often (in seconds) to fetch them again.
 */
public class RthData {
    public String call_cycle_time;
    public List<RthBean> card_list;
}
