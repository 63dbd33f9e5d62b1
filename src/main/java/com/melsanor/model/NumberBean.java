/*
 * Holds a total, an average and max and min strings; clone returns a shallow field copy.
 */
package com.melsanor.model;

import java.io.Serializable;

public class NumberBean implements Serializable,Cloneable {
    public int total;
    public float average;
    public String max;
    public String min;


    @Override
    public NumberBean clone() throws CloneNotSupportedException {
        return (NumberBean) super.clone();
    }

}
