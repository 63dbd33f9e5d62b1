package com.melsanor.view.rth.bean;

/**
 * An action shown as a button under a resource card, with the button's text.
 */
public class RthButtonAction extends RthAction {
    public String btn_title;
}
