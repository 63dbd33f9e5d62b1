package com.melsanor.view.rth.bean;

/**
 * What a resource card (or one of its buttons) does when tapped: act_type picks the kind
 * (1 web page at act_url, 3 course edit, 6 contact upgrade, 11/13 screen-specific, 14 delete,
 * 15/16 bind result); RthView and the session screens switch on it.
 */
public class RthAction {
    public String act_type;
    public String act_url;
}
