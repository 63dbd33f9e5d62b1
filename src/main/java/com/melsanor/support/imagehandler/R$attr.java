/*
 * Integer IDs for the attributes a crop image view reads, held in public static non-final fields.
 * The same values, in the same order, make up R$styleable.CropImageView.
 */
package com.melsanor.support.imagehandler;

public final class R$attr {

   /**
    * The values run consecutively from 0x7f0401f5 to 0x7f040211 across these 29 fields, which are
    * sorted alphabetically by name.
    */
   public static int cropAspectRatioX = 0x7f0401f5;
   public static int cropAspectRatioY = 0x7f0401f6;
   public static int cropAutoZoomEnabled = 0x7f0401f7;
   public static int cropBackgroundColor = 0x7f0401f8;
   public static int cropBorderCornerColor = 0x7f0401f9;
   public static int cropBorderCornerLength = 0x7f0401fa;
   public static int cropBorderCornerOffset = 0x7f0401fb;
   public static int cropBorderCornerThickness = 0x7f0401fc;
   public static int cropBorderLineColor = 0x7f0401fd;
   public static int cropBorderLineThickness = 0x7f0401fe;
   public static int cropFixAspectRatio = 0x7f0401ff;
   public static int cropGuidelines = 0x7f040200;
   public static int cropGuidelinesColor = 0x7f040201;
   public static int cropGuidelinesThickness = 0x7f040202;
   public static int cropInitialCropWindowPaddingRatio = 0x7f040203;
   public static int cropMaxCropResultHeightPX = 0x7f040204;
   public static int cropMaxCropResultWidthPX = 0x7f040205;
   public static int cropMaxZoom = 0x7f040206;
   public static int cropMinCropResultHeightPX = 0x7f040207;
   public static int cropMinCropResultWidthPX = 0x7f040208;
   public static int cropMinCropWindowHeight = 0x7f040209;
   public static int cropMinCropWindowWidth = 0x7f04020a;
   public static int cropMultiTouchEnabled = 0x7f04020b;
   public static int cropScaleType = 0x7f04020c;
   public static int cropShape = 0x7f04020d;
   public static int cropShowCropOverlay = 0x7f04020e;
   public static int cropShowProgressBar = 0x7f04020f;
   public static int cropSnapRadius = 0x7f040210;
   public static int cropTouchRadius = 0x7f040211;

   /**
    * The private constructor keeps this holder of constants from being instantiated.
    */
   private R$attr() {}
}
