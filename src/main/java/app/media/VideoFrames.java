/*
 * Extracts a first-frame JPEG preview and the duration of a local or http video, caching previews
 * in a video_preview folder of the app cache. loadPreview turns the URL into a key with md5Hex,
 * and findPreviewFile looks for a "<key>_<duration>.jpg" file; on a hit the duration is parsed
 * back from the name and the video is never opened. On a miss MediaMetadataRetriever reads
 * duration and a frame, scaleBitmap caps its longer side at 960, and saveJpeg persists it.
 * extractDuration reads only the duration, without caching.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class VideoFrames {
  /**
   * Returns null when context or URL is missing or retrieval throws, and a Result2 with a null
   * path but real duration when no frame decodes or the write fails.
   */
  public static Result2 loadPreview(Context context, String sourceUrl, Map headers) {
    String url = sourceUrl;
    if (context == null || TextUtils.isEmpty(url)) return null;

    // The mkdirs result is ignored: if the folder can't be made, listFiles yields null (a cache
    // miss) and the JPEG write fails inside saveJpeg, leaving path null.
    File previewDir = new File(context.getCacheDir(), "video_preview");
    if (!previewDir.exists()) {
      previewDir.mkdirs();
    }

    // The hash covers the whole URL but not the headers, so one URL fetched with different headers
    // shares one cached preview.
    String keyPrefix = md5Hex(url);
    // The duration is part of the file name, so the path can't be built from the key alone and a
    // prefix search is needed.
    File cached = findPreviewFile(previewDir, keyPrefix);
    if (cached != null) {
      Result2 result = new Result2();
      result.path = cached.getAbsolutePath();
      // For a file "<key>_15000.jpg" this gives 15000.
      result.duration = parseDurationFromName(cached.getName(), keyPrefix);
      return result;
    }

    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      // Covers both http and https; null headers become an empty map before the header-taking
      // overload.
      if (url.startsWith("http")) {
        Map finalHeaders = headers != null ? headers : new HashMap();
        retriever.setDataSource(url, finalHeaders);
      } else {
        retriever.setDataSource(url);
      }

      // The metadata is milliseconds as text; coerceToLong maps null or unparsable text to 0.
      long duration = coerceToLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

      // Time 0 with OPTION_CLOSEST_SYNC asks for the sync frame nearest the start; getFrameAtTime
      // returns null when it can produce no frame.
      Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
      // Nothing is written here, so with no cache file this URL is retrieved again on every call.
      if (frame == null) {
        Result2 empty = new Result2();
        empty.path = null;
        empty.duration = duration;
        return empty;
      }
      Bitmap scaled = scaleBitmap(frame, 960);
      // Example: duration 15000 gives "<key>_15000.jpg", which a later call finds and parses
      // without reopening the video.
      File output = new File(previewDir, keyPrefix + "_" + duration + ".jpg");
      saveJpeg(scaled, output);
      // scaleBitmap returns the same instance when no scaling is needed, so the scaled copy is
      // recycled only when it differs, and the original afterwards.
      if (scaled != frame) {
        scaled.recycle();
      }
      frame.recycle();
      Result2 result = new Result2();
      // saveJpeg reports nothing, so the file's existence is the only success signal.
      result.path = output.exists() ? output.getAbsolutePath() : null;
      result.duration = duration;
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      // Running in finally frees the retriever on every path, the early returns included; the
      // inner catch is required because release() declares IOException.
      try {
        retriever.release();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Opens the source with no headers, even for http URLs, and returns 0 when it can't be opened or
   * has no duration metadata.
   */
  public static long extractDuration(String sourceUrl) {
    String url = sourceUrl;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(url);
      return coerceToLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    } finally {
      try {
        retriever.release();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns the first match in listFiles order, which is unspecified, so if one key had two
   * durations cached either could be picked; null when nothing matches or the folder can't be
   * listed.
   */
  public static File findPreviewFile(File dir, String keyPrefix) {
    File[] files = dir.listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        // The "_" after the key stops a key from matching files of a longer key that merely starts
        // with it.
        return name.startsWith(keyPrefix + "_") && name.endsWith(".jpg");
      }
    });
    if (files != null && files.length > 0) {
      return files[0];
    }
    return null;
  }

  // Cached previews are named "<key>_<duration>.jpg"
  public static long parseDurationFromName(String name, String keyPrefix) {
    // Skips the key and the "_" after it: for a 32-character MD5 key start is 33, and
    // "<key>_15000.jpg" yields "15000"; empty or non-numeric text returns 0.
    try {
      int start = keyPrefix.length() + 1;
      int end = name.lastIndexOf(".jpg");
      if (end > start) {
        String val = name.substring(start, end);
        return Long.parseLong(val);
      }
    } catch (Exception ignored) {
    }
    return 0;
  }

  /**
   * Encodes the 16-byte digest as 32 lowercase hex characters, two per byte via %02x; on any
   * exception it falls back to the hex of String.hashCode, at most 8 characters.
   */
  public static String md5Hex(String input) {
    try {
      java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
      byte[] bytes = digest.digest(input.getBytes("UTF-8"));
      StringBuilder sb = new StringBuilder(bytes.length * 2);
      for (byte b : bytes) {
        sb.append(String.format("%02x", b));
      }
      return sb.toString();
    } catch (Exception e) {
      return Integer.toHexString(input.hashCode());
    }
  }

  /**
   * Returns 0 for null, unsupported types and unparsable text. Float and Double add 0.5 then
   * truncate toward zero: 2.5 gives 3, 2.4 gives 2, and -2.7 gives -2.
   */
  public static long coerceToLong(Object value) {
    if (value == null) {
      return 0;
    }
    if (value instanceof Integer) {
      return ((Integer) value).longValue();
    }
    if (value instanceof Long) {
      return (Long) value;
    }
    // BigInteger keeps only its low 64 bits, so oversized values wrap; BigDecimal drops its
    // fraction.
    if (value instanceof java.math.BigInteger) {
      return ((java.math.BigInteger) value).longValue();
    }
    if (value instanceof Float) {
      return (long) ((Float) value + 0.5);
    }
    if (value instanceof Double) {
      return (long) ((Double) value + 0.5d);
    }
    if (value instanceof java.math.BigDecimal) {
      return ((java.math.BigDecimal) value).longValue();
    }
    if (value instanceof Byte) {
      return ((Byte) value).longValue();
    }
    // Only whole numbers parse after trimming: " 42 " gives 42, while "12.5" or "1e3" throws and
    // yields 0.
    if (value instanceof String) {
      String text = (String) value;
      if (!TextUtils.isEmpty(text)) {
        try {
          return Long.parseLong(text.trim());
        } catch (Exception e) {
          return 0;
        }
      }
      return 0;
    }
    return 0;
  }

  /**
   * Shrinks so the longer side equals maxSize, keeping the aspect ratio: 1920x1080 with 960 gives
   * ratio 0.5 and 960x540; 4000x2 gives a height of 1, as each side is at least 1 pixel.
   */
  public static Bitmap scaleBitmap(Bitmap source, int maxSize) {
    int width = source.getWidth();
    int height = source.getHeight();
    int max = Math.max(width, height);
    if (max <= maxSize || max == 0) {
      return source;
    }
    float ratio = (float) maxSize / max;
    int targetW = Math.max(1, Math.round(width * ratio));
    int targetH = Math.max(1, Math.round(height * ratio));
    return Bitmap.createScaledBitmap(source, targetW, targetH, true);
  }

  // Writes to a temporary file first, then renames it into place
  public static void saveJpeg(Bitmap bitmap, File output) {
    // The temporary file sits in the target's own folder, so the rename never crosses directories.
    File tmpFile = new File(output.getAbsolutePath() + ".tmp");
    FileOutputStream fos = null;
    boolean written = false;
    try {
      fos = new FileOutputStream(tmpFile);
      // Quality 80 of 100; a false result from compress counts as a failed write.
      boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
      fos.flush();
      written = compressed;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          // A failed close also marks the write failed, as the file may be incomplete.
          fos.close();
        } catch (IOException ignored) {
          written = false;
        }
      }
    }
    // A failed write deletes the temp file; the rename's result is ignored, and a leftover name
    // ends in ".tmp", not ".jpg", so findPreviewFile never picks it up.
    if (written && tmpFile.exists()) {
      tmpFile.renameTo(output);
    } else {
      tmpFile.delete();
    }
  }

  /**
   * Outcome of loadPreview: path is the preview's absolute path or null; duration comes from
   * metadata or the cached name, 0 when unknown.
   */
  public static class Result2 {
    public String path;
    public long duration;
  }
}
