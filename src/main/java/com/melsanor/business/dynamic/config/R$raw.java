/*
 * Holds two public static int resource ids; the private constructor prevents instances.
 */
package com.melsanor.business.dynamic.config;

public final class R$raw {
    private R$raw() {
    }

    public static int hh = 2131886200;
    public static int hh_test = 2131886201;
}
