/*
 * Lists the device's images and videos from MediaStore and checks whether a path looks like a
 * video. Both listing methods first check TeacherUtil's photo-read permission and, if it is
 * missing, show a main-thread toast and return an empty list. Otherwise they query external
 * storage (only when it is mounted), then internal storage, and append rows from both into one
 * list in that order. The cursor helpers close the cursors they get and drop rows that fail their
 * checks. A failed query is logged and leaves the rows already collected.
 */
package com.melsanor.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.base.XApplication;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.ImageInfo;
import com.melsanor.model.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class MediaQueryUtil {

    /**
     * Allow-list for each video row's MIME type in addVideosFromCursor; the match is exact and
     * case-sensitive.
     */
    public static final List<String> videoMimeTypes = Arrays.asList(
            "video/mp4",
            "video/3gpp",
            "video/quicktime",
            "video/x-matroska",
            "video/webm",
            "video/x-m4v",
            "video/mp2t",
            "video/mp2ts",
            "video/x-f4v"
    );

    /**
     * File endings isVideoFile accepts for local paths, compared without regard to case, so ".MP4"
     * matches.
     */
    public static final List<String> videoSuffixes = Arrays.asList(
            ".mp4",
            ".3gp",
            ".3gpp",
            ".mov",
            ".mkv",
            ".webm",
            ".m4v",
            ".ts",
            ".f4v"
    );

    /**
     * Each source is sorted newest first by modification date, but all external rows come before
     * internal ones, so the whole list is not in one date order.
     */
    public static ArrayList<ImageInfo> getImages() {
        ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();

        if (!TeacherUtil.canReadPhoto()) {
            // Posting to the main looper lets the toast show even when this runs off the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showText(XApplication.getTopContext().getString(R.string.has_no_permission_album_read));
                }
            });
            return list;
        }

        ContentResolver mContentResolver = XApplication.getInstance().getContentResolver();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                addImagesFromCursor(list, mContentResolver.query(Images.Media.EXTERNAL_CONTENT_URI,
                        null, null, null, Images.Media.DATE_MODIFIED + " desc"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            addImagesFromCursor(list, mContentResolver.query(Images.Media.INTERNAL_CONTENT_URI,
                    null, null, null, Images.Media.DATE_MODIFIED + " desc"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * A limit of 0 means every matching row.
     */
    public static ArrayList<VideoInfo> getVideos() {
        return queryVideos(0);
    }

    /**
     * The limit caps each source on its own and rows are filtered after that, so a limit of 20 can
     * give up to 40 rows, or fewer than 20.
     */
    @NonNull
    public static ArrayList<VideoInfo> queryVideos(int limit) {
        ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();

        if (!TeacherUtil.canReadPhoto()) {
            OS.runOnUiThread(() ->
                    ToastUtil.showText(XApplication.getTopContext().getString(R.string.has_no_permission_album_read)));
            return list;
        }
        // Order matters: addVideosFromCursor reads these columns by index 0 to 6, so reordering or
        // inserting a column here breaks it.
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.MIME_TYPE
        };

        ContentResolver re = XApplication.getInstance().getContentResolver();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Cursor cursor =  queryVideoCursor(re, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, limit);
                addVideosFromCursor(list, cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            Cursor cursor =  queryVideoCursor(re, MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, limit);
            // addVideosFromCursor points every uri at the external collection; the rows added from
            // this source, starting at this index, are re-pointed at the internal one.
            int start = list.size();
            addVideosFromCursor(list, cursor);
            for (int i = start; i < list.size(); i++) {
                list.get(i).uri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.INTERNAL_CONTENT_URI, list.get(i).id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Takes a path or URL, not a MIME type. Null or empty gives false. Paths UriUtil treats as
     * local must end in a listed suffix, so "/sdcard/a.MOV" matches ".mov". Strings starting with
     * http are accepted without any check.
     */
    public static boolean isVideoFile(String mime) {
        if (mime == null || mime.isEmpty()) return false;

        if (UriUtil.isLocalPath(mime)) {
            for (String suffix : videoSuffixes) {
                if (mime.length() >= suffix.length()
                        && mime.regionMatches(true, mime.length() - suffix.length(), suffix, 0, suffix.length())) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Turns ".3gpp" into ".3gp"; any other value, including null, comes back unchanged.
     */
    public static String normalizeSuffix(String suffix) {
        if (".3gpp".equals(suffix)) return ".3gp";
        return suffix;
    }

    /**
     * Newest first by DATE_ADDED in every case. On R and later, a positive limit goes through a
     * Bundle with QUERY_ARG_LIMIT. On older versions it is added to the sort string. A limit of 0
     * or less gets all rows. The result can be null, as ContentResolver.query can return null.
     */
    @Nullable
    public static Cursor queryVideoCursor(
            @NonNull ContentResolver resolver,
            @NonNull Uri uri,
            @NonNull String[] projection,
            int limit
    ) {
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " desc";

        if (limit > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle args = new Bundle();
            args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
            args.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
            return resolver.query(uri, projection, args, null);
        }

        if (limit > 0) {
            // For example, a limit of 20 gives the sort string "DATE_ADDED desc LIMIT 20".
            sortOrder = MediaStore.Video.Media.DATE_ADDED + " desc LIMIT " + limit;
        }

        return resolver.query(uri, projection, null, null, sortOrder);
    }

    /**
     * Keeps only rows whose DATA path is non-null and names an existing file. A date or id that
     * does not parse as a long falls back to the current time or 0. The cursor is closed even if a
     * row throws.
     */
    public static void addImagesFromCursor(
            @NonNull ArrayList<ImageInfo> out,
            @Nullable Cursor cursor
    ) {
        if (cursor == null) return;

        try {
            while (cursor.moveToNext()) {
                int pathColumn = cursor.getColumnIndexOrThrow(Images.Media.DATA);
                String path = cursor.getString(pathColumn);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.path = path;

                try {
                    int dateColumn =
                            cursor.getColumnIndexOrThrow(Images.Media.DATE_MODIFIED);
                    String date = cursor.getString(dateColumn);
                    imageInfo.date = Long.parseLong(date);
                } catch (NumberFormatException e2) {
                    // Seconds, the same unit MediaStore uses for DATE_MODIFIED.
                    imageInfo.date = System.currentTimeMillis() / 1000;
                }

                try {
                    int idColumn = cursor.getColumnIndexOrThrow(Images.Media._ID);
                    String id = cursor.getString(idColumn);
                    imageInfo.id = Long.parseLong(id);
                } catch (NumberFormatException e2) {
                    imageInfo.id = 0;
                }
                out.add(imageInfo);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads columns by position, so the cursor must use queryVideos' projection order. A row is
     * skipped when its duration is under 10, its size is 0, or its MIME type (null included) is
     * not in videoMimeTypes.
     */
    public static void addVideosFromCursor(
            @NonNull ArrayList<VideoInfo> out,
            @Nullable Cursor cursor
    ) {
        if (cursor == null) return;

        try {
            while (cursor.moveToNext()) {
                VideoInfo info = new VideoInfo();
                info.id = cursor.getLong(0);
                info.videoName = cursor.getString(1);
                info.size = cursor.getLong(2);
                info.duration = cursor.getLong(3);
                info.data = cursor.getString(4);
                info.addDate = cursor.getLong(5);
                info.mimeType = cursor.getString(6);

                // Every row starts with an external-collection uri; queryVideos changes internal
                // rows afterwards.
                info.uri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        info.id
                );

                if (info.duration < 10
                        || info.size == 0
                        || !videoMimeTypes.contains(info.mimeType)) {
                    continue;
                }

                out.add(info);
            }
        } finally {
            cursor.close();
        }
    }
}
