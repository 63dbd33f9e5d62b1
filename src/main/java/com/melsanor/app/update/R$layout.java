/*
 * Holds the dialog_app_update int id; the class cannot be instantiated.
 */
package com.melsanor.app.update;

public final class R$layout {

    public static int dialog_app_update = 2131558883;

    private R$layout() {}
}
