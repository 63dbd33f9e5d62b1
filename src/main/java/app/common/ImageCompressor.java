/*
 * Compresses images on disk to JPEG files close to a target size in kilobytes. A builder supplies
 * the limits, and a batch method runs that builder off the UI thread. compressImageToFile reads
 * the image bounds and skips images that are too elongated or already small. Otherwise it decodes
 * with a power-of-two sample size, applies the EXIF rotation and searches JPEG quality between two
 * bounds for an encoded size within an offset of the target. When compression returns false, the
 * builder copies the source to the output, so getResultPath yields the output if it exists and the
 * source otherwise.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.library.util.FileBaseHandlerHelper;
import com.melsanor.business.common.model.BDImageInfo;
import com.melsanor.business.common.model.ImageCompressParam;

import te.TitledContent;
import app.mediaconfig.MediaConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Image compression helpers.
 */
public abstract class ImageCompressor {

    public static String LOG_TAG = "ImageCompress";

    public static boolean compressImage(int sizeKb, int sizeOffsetKb, String sourcePath, String outputPath, int maxWidth, int maxHeight, int qualityHigh, int qualityLow, int maxAttempts, double maxAspectRatio) {
        return compressImageToFile(sizeKb, sizeOffsetKb, sourcePath, outputPath, maxWidth, maxHeight, qualityHigh, qualityLow, maxAttempts, maxAspectRatio);
    }

    /**
     * Inserts "_index" before the extension only when the last dot comes after the last separator.
     * With index 2, "/a/photo.jpg" gives "/a/photo_2.jpg", while "/a.b/photo" gives "/a.b/photo_2"
     * because its dot is in a directory name.
     */
    public static String appendIndexToPath(String path, int index) {
        int suffixIndex = path.lastIndexOf('.');

        return suffixIndex > path.lastIndexOf(File.separatorChar)
                ? path.substring(0, suffixIndex) + "_" + index + path.substring(suffixIndex)
                : path + "_" + index;
    }

    /**
     * Returns the smallest power of two at least as large as the larger of the height and width
     * ratios, with the target first clamped to the source size. For a 4000x3000 source and a
     * 1960x1960 target the ratios are about 1.53 and 2.04, so the loop goes 1, 2, 4 and returns 4.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int width = Math.min(targetWidth, outWidth);
        int height = Math.min(targetHeight, outHeight);
        // Bitmap sub-sampling is a power-of-two operation, so compute in terms of the nearest
        // power of two that can cover the desired target dimensions.
        float scaleX = outWidth <= width && outHeight <= height ? 1.0F : (float) outHeight / height;
        scaleX = Math.max(scaleX, (float) outWidth / width);

        int sampleSize;
        for (sampleSize = 1; sampleSize < scaleX; sampleSize *= 2) {
        }

        return sampleSize;
    }

    /**
     * Compresses the given images on a background thread and delivers the result paths
     * on the UI thread.
     * <p>
     * Output paths that were already used in this batch get the image index appended.
     */
    public static void compressImagesAsync(final Activity activity,
                                           final List<String> sourcePaths,
                                           final TitledContent callback) {
        // A null callback gets nothing. A null or empty list gets callback(null) at once on the
        // calling thread, and no worker thread is started.
        if (callback == null) {
            return;
        }
        if (sourcePaths != null) {
            if (!sourcePaths.isEmpty()) {
                new Thread(() -> {
                    ArrayList<String> results = new ArrayList<>();
                    Set<String> usedPaths = new HashSet<>();

                    // The output path comes from callback.getTitle() for each image, and a path
                    // already used in this batch gets the loop index appended. A title that stays
                    // "/x/out.jpg" gives "/x/out.jpg", "/x/out_1.jpg" and "/x/out_2.jpg" for three
                    // images.
                    for (int i = 0; i < sourcePaths.size(); ++i) {
                        try {
                            String outputPath = callback.getTitle();
                            if (usedPaths.contains(outputPath)) {
                                outputPath = appendIndexToPath(outputPath, i);
                            }

                            usedPaths.add(outputPath);
                            // A new builder for each image reads MediaConfig on this worker
                            // thread. getResultPath returns the output path when a file exists
                            // there, and the source path otherwise.
                            String resultPath = (new ImageCompressBuilder(activity))
                                    .setSourcePath(sourcePaths.get(i))
                                    .compressTo(outputPath).getResultPath();
                            results.add(resultPath);
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "Image compression failed", e);
                            // Same fallback as getResultPath when no output exists.
                            results.add(sourcePaths.get(i));
                        }
                    }

                    // Results keep the order of sourcePaths, with one entry per source, and reach
                    // the callback on the UI thread.
                    activity.runOnUiThread(new ResultCallbackRunnable(callback, results));
                }).start();
            } else {
                callback.callback(null);
            }
        } else {
            callback.callback(null);
        }
    }

    /**
     * Returns true only after the encoded bytes are written to outputPath. It returns false for an
     * empty source path, an image that is too elongated or already within limits, a parent
     * directory that cannot be created, or any exception or OutOfMemoryError.
     */
    public static boolean compressImageToFile(int sizeKb, int sizeOffsetKb, String sourcePath, String outputPath, int maxWidth, int maxHeight, int qualityHigh, int qualityLow, int maxAttempts, double maxAspectRatio) {
        if (TextUtils.isEmpty(sourcePath)) {
            return false;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode fills only outWidth and outHeight. The flag is reset so that the
            // second decode returns a bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);
            options.inJustDecodeBounds = false;
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            int shortSide = Math.min(outWidth, outHeight);
            int longSide = Math.max(outWidth, outHeight);
            // Images that are too elongated are left as they are.
            if (maxAspectRatio > 0.0D && shortSide * maxAspectRatio < longSide) {
                return false;
            }
            // Already small enough in size and dimensions.
            if (new File(sourcePath).length() / 1024L < sizeKb && outWidth <= maxWidth && outHeight <= maxHeight) {
                return false;
            }
            options.inSampleSize = calculateSampleSize(options, maxWidth, maxHeight);
            options.inPurgeable = true;
            options.inInputShareable = true;
            System.gc();
            // The bytes written come from this rotated bitmap, not from the original file, and
            // rotateBitmap recycles the unrotated copy.
            int rotation = readExifRotation(sourcePath);
            Bitmap bitmap = rotateBitmap(rotation, BitmapFactory.decodeFile(sourcePath, options));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // If the quality-100 size in whole KB is at most sizeKb, these bytes are written
            // unchanged.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            int currentSizeKb = stream.toByteArray().length / 1024;
            if (currentSizeKb > sizeKb) {
                // Binary search on the JPEG quality until the size lies within the offset of the target.
                SparseIntArray sizeByQuality = new SparseIntArray();
                // Quality 100 is seeded into the size table, so it can still be chosen as the
                // closest fallback.
                sizeByQuality.put(100, currentSizeKb);
                int quality = 100;
                int attempts = 0;
                boolean matched = false;
                while (attempts < maxAttempts) {
                    stream.reset();
                    // Takes the midpoint of the current bounds. With bounds 60 and 100 and a 500
                    // KB target, 80 is tried first. If 80 gives 700 KB, the high bound becomes 80
                    // and 70 is tried next; 550 KB at 70 matches because 400 < 550 < 600.
                    quality = (qualityLow + qualityHigh) / 2;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                    attempts++;
                    int qualitySizeKb = stream.toByteArray().length / 1024;
                    // Both window bounds are exclusive, so a size of exactly sizeKb ± sizeOffsetKb
                    // does not match.
                    if (qualitySizeKb > sizeKb - sizeOffsetKb && qualitySizeKb < sizeKb + sizeOffsetKb) {
                        matched = true;
                        break;
                    }
                    sizeByQuality.put(quality, qualitySizeKb);
                    if (qualitySizeKb > sizeKb) {
                        qualityHigh = quality;
                    } else if (qualitySizeKb < sizeKb) {
                        qualityLow = quality;
                    }
                }

                if (!matched) {
                    // Fall back to the tried quality whose size came closest to the target.
                    int closestSizeKb = Integer.MAX_VALUE;
                    // The stream still holds the bytes from the last tried quality, so it is
                    // re-encoded only when another quality came closer. Ties keep the lower
                    // quality, because keys iterate in ascending order and the comparison is
                    // strict.
                    int closestQuality = quality;

                    for (int index = 0; index < sizeByQuality.size(); ++index) {
                        int triedSizeKb = sizeByQuality.valueAt(index);
                        if (Math.abs(triedSizeKb - sizeKb) < Math.abs(closestSizeKb - sizeKb)) {
                            closestQuality = sizeByQuality.keyAt(index);
                            closestSizeKb = triedSizeKb;
                        }
                    }

                    sizeByQuality.clear();
                    if (closestQuality != quality) {
                        stream.reset();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, closestQuality, stream);
                    }
                }
            }

            File file = new File(outputPath);
            File parentFile = file.getParentFile();
            // Missing parent directories are created. If mkdirs fails, false is returned before
            // any file is opened.
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                return false;
            }

            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(stream.toByteArray());
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    // closing an in-memory stream has no effect
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps only the three pure rotation orientations to degrees. Normal, missing, mirrored or
     * transposed orientations, and a file that cannot be read, all give 0.
     */
    public static int readExifRotation(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        }

        return 0;
    }

    /**
     * When the rotation is nonzero and a new bitmap results, the input bitmap is recycled, so
     * callers must use only the returned one. A null bitmap or a zero rotation returns the input
     * as is.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Bitmap resultBitmap = bitmap;
        boolean recycle = false;
        if (rotation != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (resultBitmap != bitmap) recycle = true;
        }

        if (recycle) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        }

        return resultBitmap;
    }

    public static class ImageCompressBuilder {
        public int maxSizeKb;
        public int offsetKb;
        public String sourcePath;
        public int maxWidth;
        public int maxHeight;
        public int qualityMax;
        public int qualityMin;
        public int maxAttempts;
        public String outputPath;
        public double ratio;

        /**
         * The defaults are a 500 KB target with a 100 KB window, 1960x1960 limits, quality 60 to
         * 100, three attempts and a ratio of 3. All of them are replaced together when MediaConfig
         * supplies a compressParam.
         */
        public ImageCompressBuilder(Context context) {
            this.maxSizeKb = 500;
            this.offsetKb = 100;
            this.maxWidth = 1960;
            this.maxHeight = 1960;
            this.qualityMax = 100;
            this.qualityMin = 60;
            this.maxAttempts = 3;
            this.ratio = 3.0D;
            BDImageInfo imageInfo = MediaConfig.create().getImageInfo(context);
            if (imageInfo != null) {
                ImageCompressParam compressParam = imageInfo.compressParam;
                if (compressParam != null) {
                    // m_s and m_offset are divided by 1024 with truncation, so 512000 gives 500.
                    // s_offset is added to both m_w and m_h.
                    this.maxSizeKb = compressParam.m_s / 1024;
                    int sOffset = compressParam.s_offset;
                    this.offsetKb = compressParam.m_offset / 1024;
                    this.maxWidth = compressParam.m_w + sOffset;
                    this.maxHeight = compressParam.m_h + sOffset;
                    // c_h and c_l are scaled by 100, truncated and clamped to 0..100, so 0.5 gives
                    // 50 and 1.5 gives 100.
                    this.qualityMax = Math.max(0, Math.min(100, (int) (compressParam.c_h * 100.0D)));
                    this.qualityMin = Math.max(0, Math.min(100, (int) (compressParam.c_l * 100.0D)));
                    this.maxAttempts = compressParam.c_d;
                    this.ratio = compressParam.m_r;
                }
            }
        }

        /**
         * An output path set earlier through setOutputPath takes precedence over the argument.
         * When compressImage returns false and a source path is set, the source file is copied to
         * the output path.
         */
        public ImageCompressBuilder compressTo(String outputPath) {
            if (TextUtils.isEmpty(this.outputPath)) {
                this.outputPath = outputPath;
            }

            if (!ImageCompressor.compressImage(
                    this.maxSizeKb,
                    this.offsetKb,
                    this.sourcePath,
                    this.outputPath,
                    this.maxWidth,
                    this.maxHeight,
                    this.qualityMax,
                    this.qualityMin,
                    this.maxAttempts,
                    this.ratio) && !TextUtils.isEmpty(this.sourcePath)) {
                File sourceFile = new File(this.sourcePath);
                File outputFile = new File(this.outputPath);
                FileBaseHandlerHelper.copy(sourceFile, outputFile);
            }

            return this;
        }

        /**
         * A ratio of 0 makes compressImageToFile skip its aspect ratio check.
         */
        public ImageCompressBuilder disableRatio() {
            this.ratio = 0.0D;
            return this;
        }

        public ImageCompressBuilder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        /**
         * Returns the output path only when a file exists there; otherwise returns the source
         * path, which is null if none was set.
         */
        public String getResultPath() {
            if (!TextUtils.isEmpty(this.outputPath)) {
                File outputFile = new File(this.outputPath);
                if (outputFile.exists()) {
                    return this.outputPath;
                }
            }

            return this.sourcePath;
        }

        public ImageCompressBuilder setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
            return this;
        }
    }
}
