/*
 * Pairs each styleable attribute array with the index of each attribute inside that array.
 */
package com.melsanor.business.widget;

public final class R$styleable {
    private R$styleable() {}

    public static int[] ElementIconView = { 2130969196 };

    /**
     * Index 0 is the position ElementIconView passes to TypedArray.getInt to read element_type.
     */
    public static int ElementIconView_element_type = 0;

    public static int[] SingleTagFlowLayout = { 2130970139 };

    public static int SingleTagFlowLayout_single_gravity = 0;
}
