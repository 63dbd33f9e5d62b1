package com.melsanor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.library.util.MD5;

import app.callback3.ObjectCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Images: downloads to local files (with optional request headers), bitmaps from urls, views
 * drawn into bitmaps and bitmaps written as JPEG. Downloads run on a background thread; their
 * callbacks get the local path, or null when the download failed.
 */
public abstract class ImageUtil2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isLocalPath(String path) {
        return UriUtil.isLocalPath(path);
    }

    /** Downloads url to targetPath; the callback gets targetPath, or null on failure. */
    public static void downloadImage(Context context, String url, String targetPath, boolean callbackOnMainThread,
                                     ObjectCallback callback) {
        EXECUTOR.execute(() -> {
            String path = download(url, null, targetPath) ? targetPath : null;
            if (callbackOnMainThread) {
                MAIN.post(() -> callback.callback(path));
            } else {
                callback.callback(path);
            }
        });
    }

    public static void loadCachedImageDefault(Context context, String url, ObjectCallback callback) {
        loadCachedImage(context, url, null, callback);
    }

    /**
     * Saves the image at url into the pictures cache under a new name; a local path is handed
     * back as it is.
     */
    public static void loadCachedImage(Context context, String url, Map<String, String> headers, ObjectCallback callback) {
        loadInto(url, headers, new File(picturesCache(context),
                System.currentTimeMillis() + ".jpg"), callback);
    }

    private static File picturesCache(Context context) {
        return new File(context.getCacheDir(), "pictures");
    }

    public static void loadMd5CachedImageDefault(Context context, String url, ObjectCallback callback) {
        loadMd5CachedImage(context, url, null, callback);
    }

    /** Like loadCachedImage, but the file is named by the url's MD5, so a url is fetched once. */
    public static void loadMd5CachedImage(Context context, String url, Map<String, String> headers, ObjectCallback callback) {
        File file = url == null ? null : new File(picturesCache(context), MD5.getStringMD5(url));
        if (file != null && file.isFile() && file.length() > 0) {
            callback.callback(file.getAbsolutePath());
            return;
        }
        loadInto(url, headers, file, callback);
    }

    private static void loadInto(String url, Map<String, String> headers, File file, ObjectCallback callback) {
        if (!isHttpUrl(url)) {
            callback.callback(url != null && new File(url).isFile() ? url : null);
            return;
        }
        EXECUTOR.execute(() -> {
            String path = download(url, headers, file.getAbsolutePath()) ? file.getAbsolutePath() : null;
            MAIN.post(() -> callback.callback(path));
        });
    }

    public static void loadUrlBitmapAsync(String url, BitmapCallback callback) {
        EXECUTOR.execute(() -> {
            Bitmap bitmap = loadBitmap(url, 0);
            MAIN.post(() -> callback.onBitmapLoaded(bitmap));
        });
    }

    /** A bitmap of at most 150 px a side, as share thumbnails need; null when it could not load. */
    public static void loadThumbnailAsync(String url, BitmapCallback callback) {
        EXECUTOR.execute(() -> {
            Bitmap bitmap = loadBitmap(url, 150);
            MAIN.post(() -> callback.onBitmapLoaded(bitmap));
        });
    }

    private static Bitmap loadBitmap(String url, int maxSide) {
        Bitmap bitmap = null;
        try {
            if (isHttpUrl(url)) {
                try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                }
            } else if (url != null) {
                bitmap = BitmapFactory.decodeFile(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null && maxSide > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSide) {
            float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)));
        }
        return bitmap;
    }

    private static boolean download(String url, Map<String, String> headers, String targetPath) {
        if (!isHttpUrl(url) || targetPath == null) {
            return false;
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        File target = new File(targetPath);
        File temp = new File(targetPath + "." + Thread.currentThread().getId() + ".tmp");
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Response response = client().newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!temp.renameTo(target)) {
                temp.delete();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            return false;
        }
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Draws the view as it is laid out now. */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws the view over a background of this colour, for views that are transparent. */
    public static Bitmap captureViewWithBackground(View view, int backgroundColor) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        view.draw(canvas);
        return bitmap;
    }

    /** Measures and lays out a view that is not on screen at its own size, then draws it. */
    public static Bitmap measureAndCaptureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = view.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY) : spec;
        view.measure(width, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return captureView(view);
    }

    /** Writes the bitmap as a JPEG at path; returns the path, or null when it could not be written. */
    public static String saveBitmapAsJpeg(String path, Bitmap bitmap, int quality) {
        if (path == null || bitmap == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The image's "width" and "height" (as shown, after its EXIF rotation); empty when unreadable. */
    public static Map<String, String> readImageExif(String path) {
        Map<String, String> map = new HashMap<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return map;
        }
        int width = options.outWidth;
        int height = options.outHeight;
        try {
            int rotation = new ExifInterface(path).getRotationDegrees();
            if (rotation == 90 || rotation == 270) {
                width = options.outHeight;
                height = options.outWidth;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("width", String.valueOf(width));
        map.put("height", String.valueOf(height));
        return map;
    }
}
