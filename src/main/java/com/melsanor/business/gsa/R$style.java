/*
 * Holds this module's two theme style resource ids as static fields.
 */
package com.melsanor.business.gsa;

public final class R$style {
    public static int gsa_Base_AppTheme = 2132018685;
    public static int gsa_Base_Theme = 2132018686;

    private R$style() {
    }
}
