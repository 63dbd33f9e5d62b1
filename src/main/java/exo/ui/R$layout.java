/*
 * Holds integer resource IDs for layouts of the player views, control bars in full and small
 * sizes, subtitles, loading states and the weak-network banner; fields are static and not final.
 */
package exo.ui;

public final class R$layout {
    public static int custom_exo_playback_control_view_full = 2131558859;
    public static int custom_exo_playback_control_view_small = 2131558860;
    public static int custom_exo_player_control_view_full = 2131558861;
    public static int custom_exo_player_control_view_small = 2131558862;
    public static int custom_exo_player_view = 2131558863;
    public static int custom_exo_simple_player_view = 2131558864;
    public static int exo_buffering_loading = 2131558913;
    public static int layout_custom_subtitle = 2131559247;
    public static int surface_loading = 2131559480;
    public static int weak_network_banner = 2131559522;

    private R$layout() {
    }
}
