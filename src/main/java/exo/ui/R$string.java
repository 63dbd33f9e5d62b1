/*
 * Holds the resource ID for the gradle_app_name string.
 */
package exo.ui;

public final class R$string {
    public static int gradle_app_name = 2131952991;

    private R$string() {
    }
}
