/*
 * Integer IDs for the crop view's child views and for the named choices its attributes accept.
 */
package com.melsanor.support.imagehandler;

public final class R$id {

   /**
    * These are kept as public static non-final ints that any code can reassign.
    */
   public static int CropOverlayView = 0x7f0a0005;
   public static int CropProgressBar = 0x7f0a0006;
   public static int ImageView_image = 0x7f0a000d;
   public static int center = 0x7f0a0162;
   public static int centerCrop = 0x7f0a0163;
   public static int centerInside = 0x7f0a0164;
   public static int fitCenter = 0x7f0a02bf;
   public static int off = 0x7f0a06dc;
   public static int on = 0x7f0a06dd;
   public static int onTouch = 0x7f0a06e4;
   public static int oval = 0x7f0a06fe;
   public static int rectangle = 0x7f0a07ab;

   private R$id() {}
}
