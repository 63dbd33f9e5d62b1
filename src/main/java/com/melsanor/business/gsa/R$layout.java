/*
 * Holds integer ids for this module's layout resources as public static, non-final fields. They
 * cover the camera screen, the record template, the preview list items and the top, bottom and
 * text business overlays.
 */
package com.melsanor.business.gsa;

public final class R$layout {
    public static int gsa_bottom_business_layout = 2131558983;
    public static int gsa_camera_layout = 2131558984;
    public static int gsa_include_preview_video_header = 2131558985;
    public static int gsa_left_bottom_business_layout = 2131558986;
    public static int gsa_preview_video_adapter = 2131558987;
    public static int gsa_preview_video_business_layout = 2131558988;
    public static int gsa_record_template_layout = 2131558989;
    public static int gsa_text_zone_layout = 2131558990;
    public static int gsa_top_business_layout = 2131558991;
    public static int gsa_video_preview_add_item = 2131558992;
    public static int gsa_video_preview_empty_item = 2131558993;
    public static int gsa_video_preview_head_item = 2131558994;
    public static int gsa_video_preview_image_item = 2131558995;
    public static int gsa_video_preview_video_item = 2131558996;
    public static int gsa_widget_ai_video_prompt = 2131558997;

    /**
     * The private constructor keeps the class a namespace for the ids, so it cannot be
     * instantiated from outside.
     */
    private R$layout() {
    }
}
