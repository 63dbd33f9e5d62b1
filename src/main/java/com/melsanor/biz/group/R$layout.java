/*
 * Static integer layout id for this module; not instantiable.
 */
package com.melsanor.biz.group;

public final class R$layout {
    private R$layout() {
    }

    public static int activity_certificate = 2131558453;
}
