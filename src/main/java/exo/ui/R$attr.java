/*
 * Holds the resource ID for the player_ui_type attribute.
 */
package exo.ui;

public final class R$attr {
    public static int player_ui_type = 2130969908;

    private R$attr() {
    }
}
