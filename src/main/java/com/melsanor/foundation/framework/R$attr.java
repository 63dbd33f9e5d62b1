/*
 * Holds integer resource IDs for attributes, one static int per name. The private constructor
 * means callers only read the static fields.
 */
package com.melsanor.foundation.framework;

public final class R$attr {
    private R$attr() {
    }

    /**
     * The value of icon_size is also the third entry of R$styleable.NameLayout. Each riv_ value
     * appears again in R$styleable.RoundedImageView, in the same order.
     */
    public static int icon_size = 2130969426;

    public static int riv_border_color = 2130970003;

    public static int riv_border_width = 2130970004;

    public static int riv_corner_radius = 2130970005;

    public static int riv_corner_radius_bottom_left = 2130970006;

    public static int riv_corner_radius_bottom_right = 2130970007;

    public static int riv_corner_radius_top_left = 2130970008;

    public static int riv_corner_radius_top_right = 2130970009;

    public static int riv_mutate_background = 2130970010;

    public static int riv_oval = 2130970011;

    public static int riv_tile_mode = 2130970012;

    public static int riv_tile_mode_x = 2130970013;

    public static int riv_tile_mode_y = 2130970014;
}
