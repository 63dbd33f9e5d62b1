/*
 * Holds integer resource IDs for drawables used by player controls, banners, subtitles and loading
 * indicators, as static fields that are not final, so any code can reassign them at runtime.
 */
package exo.ui;

public final class R$drawable {
    /**
     * None of these fields is a compile-time constant, so code using them reads the current value
     * each time.
     */
    public static int ai_media_playing = 2131230841;
    public static int ai_media_unplay = 2131230842;
    public static int anim_rotate_progress = 2131230857;
    public static int bg_weak_network_banner = 2131230992;
    public static int exo_controls_fastforward = 2131231248;
    public static int exo_controls_fullscreen_enter = 2131231249;
    public static int exo_controls_fullscreen_exit = 2131231250;
    public static int exo_controls_next = 2131231251;
    public static int exo_controls_pause = 2131231252;
    public static int exo_controls_play = 2131231253;
    public static int exo_controls_previous = 2131231254;
    public static int exo_controls_repeat_all = 2131231255;
    public static int exo_controls_repeat_off = 2131231256;
    public static int exo_controls_repeat_one = 2131231257;
    public static int exo_controls_rewind = 2131231258;
    public static int exo_controls_shuffle = 2131231259;
    public static int ic_banner_close = 2131231549;
    public static int ic_weak_network = 2131232109;
    public static int icon_player_full_enter = 2131232237;
    public static int icon_player_full_exit = 2131232238;
    public static int icon_player_pause = 2131232239;
    public static int icon_player_play = 2131232240;
    public static int icon_player_setting = 2131232241;
    public static int ripple_weak_network_close_oval = 2131232541;
    public static int shape_control_bar_bg = 2131232591;
    public static int shape_grey_player_bg_eeeeee = 2131232603;
    public static int shape_subtitle_background = 2131232678;
    public static int surface_loading = 2131232741;
    public static int time_bar_bg = 2131232743;

    /**
     * The private constructor keeps this holder of IDs from being instantiated; it has only static
     * fields.
     */
    private R$drawable() {
    }
}
