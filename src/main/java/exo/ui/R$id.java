/*
 * Holds integer resource IDs for views in the player, subtitle, loading and weak-network banner
 * layouts, as static fields that are not final and can be reassigned.
 */
package exo.ui;

public final class R$id {
    /**
     * Because these fields are not constants, they cannot serve as case labels in a switch
     * statement and must be compared with if statements instead.
     */
    public static int avatar = 2131361983;
    public static int bgImageView = 2131362013;
    public static int exo_artwork = 2131362419;
    public static int exo_buffering_loading = 2131362424;
    public static int exo_content_frame = 2131362427;
    public static int exo_controller = 2131362428;
    public static int exo_controller_placeholder = 2131362429;
    public static int exo_duration = 2131362431;
    public static int exo_ffwd = 2131362435;
    public static int exo_full_enter_screen = 2131362437;
    public static int exo_full_exit_screen = 2131362438;
    public static int exo_next = 2131362446;
    public static int exo_overlay = 2131362449;
    public static int exo_pause = 2131362450;
    public static int exo_play = 2131362451;
    public static int exo_position = 2131362454;
    public static int exo_prev = 2131362455;
    public static int exo_progress = 2131362456;
    public static int exo_repeat_toggle = 2131362458;
    public static int exo_rew = 2131362459;
    public static int exo_shuffle = 2131362463;
    public static int exo_shutter = 2131362464;
    public static int exo_subtitles_text = 2131362468;
    public static int exo_surface_loading_tv = 2131362469;
    public static int normal = 2131363537;
    public static int play_speed_full = 2131363632;
    public static int play_speed_small = 2131363634;
    public static int player_setting = 2131363638;
    public static int progressBar = 2131363716;
    public static int subtitle_container = 2131364101;
    public static int tv_bottom_bottom = 2131364369;
    public static int tv_bottom_top = 2131364377;
    public static int tv_subtitle_forerunner = 2131364985;
    public static int tv_top_bottom = 2131365049;
    public static int tv_top_top = 2131365053;
    public static int weak_network_close = 2131365271;
    public static int weak_network_icon = 2131365272;
    public static int weak_network_text = 2131365273;

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private R$id() {
    }
}
