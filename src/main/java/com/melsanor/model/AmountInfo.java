package com.melsanor.model;

import java.io.Serializable;

/**
 * The money of a profile (texts of amounts): total earned, balance and paid answers.
 */
public class AmountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String total_amount;
    public String balance;
    public String panda_amount;
}
