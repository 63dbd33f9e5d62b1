/*
 * Holds integer resource IDs for the full-size and small media button dimensions.
 */
package exo.ui;

public final class R$dimen {
    public static int exo_media_button_height = 2131165510;
    public static int exo_media_button_small_height = 2131165511;
    public static int exo_media_button_small_width = 2131165512;
    public static int exo_media_button_width = 2131165513;

    private R$dimen() {
    }
}
