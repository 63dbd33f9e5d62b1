/*
 * Groups attribute IDs into one array per styled component. The index constants give each
 * attribute's position in its array.
 */
package com.melsanor.foundation.framework;

public final class R$styleable {
    private R$styleable() {
    }

    /**
     * Entries are in ascending order. The third entry equals R$attr.icon_size. The first two are
     * the android attributes that NameLayout_android_textSize (index 0) and
     * NameLayout_android_textColor (index 1) point to.
     */
    public static int[] NameLayout = {
            16842901, 16842904, 2130969426
    };

    public static int NameLayout_android_textColor = 1;

    public static int NameLayout_android_textSize = 0;

    public static int NameLayout_icon_size = 2;

    /**
     * Index n selects entry n: RoundedImageView_riv_corner_radius is 3, and RoundedImageView[3] is
     * 2130970005, the same as R$attr.riv_corner_radius. Entries 1 to 12 follow the riv_ fields of
     * R$attr in order.
     */
    public static int[] RoundedImageView = {
            16843037, 2130970003, 2130970004, 2130970005, 2130970006, 2130970007, 2130970008, 2130970009, 2130970010, 2130970011, 2130970012, 2130970013, 2130970014
    };

    /**
     * 0x00000000 is just index 0, the first entry in the array.
     */
    public static int RoundedImageView_android_scaleType = 0x00000000;

    public static int RoundedImageView_riv_border_color = 1;

    public static int RoundedImageView_riv_border_width = 2;

    public static int RoundedImageView_riv_corner_radius = 3;

    public static int RoundedImageView_riv_corner_radius_bottom_left = 4;

    public static int RoundedImageView_riv_corner_radius_bottom_right = 5;

    public static int RoundedImageView_riv_corner_radius_top_left = 6;

    public static int RoundedImageView_riv_corner_radius_top_right = 7;

    public static int RoundedImageView_riv_mutate_background = 8;

    public static int RoundedImageView_riv_oval = 9;

    public static int RoundedImageView_riv_tile_mode = 10;

    public static int RoundedImageView_riv_tile_mode_x = 11;

    public static int RoundedImageView_riv_tile_mode_y = 12;
}
