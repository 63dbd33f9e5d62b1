/*
 * Groups the compress, banner and cover image parameters into one holder of public fields.
 */
package com.melsanor.business.common.model;

import com.melsanor.business.common.course.ImageCoverParam;

public class BDImageInfo {
    public ImageCompressParam compressParam;
    public ImageBannerParam bannerParam;
    public ImageCoverParam coverParam;
}
