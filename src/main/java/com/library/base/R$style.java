/*
 * Integer resource identifiers for the submit-button styles; the private constructor prevents
 * instances.
 */
package com.library.base;

public final class R$style {
    public static int SubmitButton = 2132017784;
    public static int SubmitButton_Primary = 2132017785;
    public static int SubmitButton_Register = 2132017786;
    public static int SubmitButton_Status = 2132017787;

    private R$style() {
    }
}
