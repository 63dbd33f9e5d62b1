/*
 * Holds resource ids for the widget module's layouts. widget_network_error backs both error views,
 * and view_global_progress_bar_layout backs the progress callback.
 */
package com.melsanor.business.widget;

public final class R$layout {
    private R$layout() {}

    public static int crop_image_activity = 2131558851;

    public static int selector_tag_item = 2131559472;

    public static int tags_selector_view = 2131559481;

    /**
     * 全局进度条 layout
     */
    public static int view_global_progress_bar_layout = 2131559505;

    public static int widget_footer_with_bottom_space = 2131559538;

    public static int widget_network_error = 2131559545;
}
