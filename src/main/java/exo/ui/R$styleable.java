/*
 * Lists MyPlayerType's attribute IDs; player_ui_type indexes its one entry.
 */
package exo.ui;

public final class R$styleable {
    public static int[] MyPlayerType = new int[]{2130969908};
    public static int MyPlayerType_player_ui_type = 0;

    private R$styleable() {
    }
}
