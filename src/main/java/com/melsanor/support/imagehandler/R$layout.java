/*
 * Integer ID of the crop image view's layout.
 */
package com.melsanor.support.imagehandler;

public final class R$layout {

   public static int crop_image_view = 0x7f0d01c4;

   private R$layout() {}
}
