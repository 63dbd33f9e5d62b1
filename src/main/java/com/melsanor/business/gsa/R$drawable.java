/*
 * Holds integer resource ids for this module's drawables, such as the dialog images, the volume
 * icons and the checkbox states, as static fields. The private constructor stops the holder from
 * being instantiated.
 */
package com.melsanor.business.gsa;

public final class R$drawable {
    public static int gsa_dialog_center_img = 2131231356;
    public static int gsa_dialog_top_first_img = 2131231357;
    public static int gsa_dialog_top_first_img_lecture = 2131231358;
    public static int gsa_dialog_top_sec_img = 2131231359;
    public static int gsa_dialog_top_sec_img_lecture = 2131231360;
    public static int gsa_volume_mute = 2131231361;
    public static int gsa_volume_normal = 2131231362;
    public static int ic_homework_checkbox_off = 2131231734;
    public static int ic_homework_checkbox_on = 2131231735;

    private R$drawable() {
    }
}
