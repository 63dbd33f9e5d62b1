/*
 * Attribute ID array for the crop image view, plus each attribute's position in that array.
 * Attributes are read by these positions. The array holds the R$attr values in matching
 * alphabetical order, so each index constant selects its own attribute.
 */
package com.melsanor.support.imagehandler;

public final class R$styleable {

   /**
    * Each constant is an index into CropImageView, running 0 to 28 without gaps. Adding, removing
    * or reordering an attribute means renumbering every later index and the array together.
    */
   public static int CropImageView_cropAspectRatioX = 0;
   public static int CropImageView_cropAspectRatioY = 1;
   public static int CropImageView_cropAutoZoomEnabled = 2;
   public static int CropImageView_cropBackgroundColor = 3;
   public static int CropImageView_cropBorderCornerColor = 4;
   public static int CropImageView_cropBorderCornerLength = 5;
   public static int CropImageView_cropBorderCornerOffset = 6;
   public static int CropImageView_cropBorderCornerThickness = 7;
   public static int CropImageView_cropBorderLineColor = 8;
   public static int CropImageView_cropBorderLineThickness = 9;
   public static int CropImageView_cropFixAspectRatio = 10;
   public static int CropImageView_cropGuidelines = 11;
   public static int CropImageView_cropGuidelinesColor = 12;
   public static int CropImageView_cropGuidelinesThickness = 13;
   public static int CropImageView_cropInitialCropWindowPaddingRatio = 14;
   public static int CropImageView_cropMaxCropResultHeightPX = 15;
   public static int CropImageView_cropMaxCropResultWidthPX = 16;
   public static int CropImageView_cropMaxZoom = 17;
   public static int CropImageView_cropMinCropResultHeightPX = 18;
   public static int CropImageView_cropMinCropResultWidthPX = 19;
   public static int CropImageView_cropMinCropWindowHeight = 20;
   public static int CropImageView_cropMinCropWindowWidth = 21;
   public static int CropImageView_cropMultiTouchEnabled = 22;
   public static int CropImageView_cropScaleType = 23;
   public static int CropImageView_cropShape = 24;
   public static int CropImageView_cropShowCropOverlay = 25;
   public static int CropImageView_cropShowProgressBar = 26;
   public static int CropImageView_cropSnapRadius = 27;
   public static int CropImageView_cropTouchRadius = 28;
   /**
    * Entry order must match the index constants. For example, CropImageView_cropGuidelines is 11,
    * and CropImageView[11] is 0x7f040200, which equals R$attr.cropGuidelines.
    */
   public static int[] CropImageView = { 0x7f0401f5, 0x7f0401f6, 0x7f0401f7,
      0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f0401fb, 0x7f0401fc, 0x7f0401fd,
      0x7f0401fe, 0x7f0401ff, 0x7f040200, 0x7f040201, 0x7f040202, 0x7f040203,
      0x7f040204, 0x7f040205, 0x7f040206, 0x7f040207, 0x7f040208, 0x7f040209,
      0x7f04020a, 0x7f04020b, 0x7f04020c, 0x7f04020d, 0x7f04020e, 0x7f04020f,
      0x7f040210, 0x7f040211 };

   /**
    * The private constructor keeps this holder of constants from being instantiated.
    */
   private R$styleable() {}
}
