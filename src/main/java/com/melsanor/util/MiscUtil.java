/*
 * Unrelated Android helpers with no shared state except a lazily built A to Z table. Most call a
 * platform service directly and report failure by logging and returning a fallback value. The few
 * chains are scanFile through scanFileWithCallback into scanMediaFile, clearClipboard into
 * copyToClipboard, ellipsize into truncateUnicode, and toLetterIndex into buildLetterIndex.
 */
package com.melsanor.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.R;

import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.melsanor.constants.TeacherUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import app.callback3.ObjectCallback;
import app.callback3.VoidCallback;

import app.source.CdnCookieManager;

import permission.PermissionGroups;
import permission.PermissionRequester;

import app.dialog3.ActivityResolver;

public abstract class MiscUtil {

    /**
     * Does nothing without a callback. If TeacherUtil denies photo writes, a toast is shown and no
     * request is made, for both write and read requests. Otherwise the chosen permission group is
     * requested, and the callback runs only on grant.
     */
    public static void requestAlbumWrite(Activity activity, boolean write, VoidCallback callback) {

        if (callback == null) {
            return;
        }

        if (!TeacherUtil.canWritePhoto()) {
            ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.has_no_permission_album_write));
            return;
        }

        PermissionRequester.request(activity, write ? PermissionGroups.writeGroup() : PermissionGroups.readGroup(), result -> {
            if (result) {
                callback.callback();
            }
        });
    }

    public static void clearKeepScreenOn(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void clearClipboard(Context context) {
        // Clears by writing an empty string, not by removing the clip.
        copyToClipboard(context, "");
    }

    /**
     * Uses the older text-only clipboard API; always returns true.
     */
    public static boolean copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        return true;
    }

    /**
     * Encodes as form data, so spaces become "+". On failure the input comes back unchanged, and a
     * null url gives null.
     */
    public static String urlEncode(String url) {
        String ret = url;

        try {
            ret = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static Activity getActivity(Context context) {
        return ActivityResolver.resolve(context);
    }

    /**
     * Spreadsheet-style column names: 0 gives A, 25 gives Z, 26 gives AA, 51 gives AZ and 52 gives
     * BA. The table is built on the first call.
     */
    public static String toLetterIndex(int idx) {
        if (letters == null) {
            letters = new char[26];

            for (int i = 'A', j = 0; i <= 'Z'; ++i, ++j) {
                letters[j] = (char) i;
            }
        }

        return buildLetterIndex(letters, idx);
    }

    public static char[] letters;

    /**
     * idx % 26 picks the last letter, and idx / 26 - 1 picks the leading one, recursing when that
     * quotient is over 26. For 702: 702 / 26 = 27, so it recurses on 26 to get "AA", then appends
     * letters[0] to give "AAA". A negative idx throws, because the remainder is negative.
     */
    public static String buildLetterIndex(char[] letters, int idx) {
        StringBuilder sb = new StringBuilder();
        if (idx / letters.length > 0) {
            if (idx / letters.length > letters.length) {
                sb.append(buildLetterIndex(letters, idx / letters.length - 1));
            } else {
                sb.append(letters[idx / letters.length - 1]);
            }
        }
        sb.append(letters[idx % letters.length]);
        return sb.toString();
    }

    /**
     * Returns the first clip item's text, or an empty string when there is no context, no clip, no
     * text, or reading throws.
     */
    public static CharSequence getClipboardText(Context context) {
        CharSequence text = "";
        if (context != null) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            try {
                ClipData data = clipboard.getPrimaryClip();
                if (data != null && data.getItemCount() > 0) {
                    ClipData.Item item = data.getItemAt(0);
                    if (item.getText() != null) {
                        text = text + item.getText().toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return text;
    }

    public static String getWatchText(Activity activity, String text) {
        return activity.getString(com.melsanor.i18n.R.string.watch_some, text);
    }

    /**
     * Finds a field of the generated R.raw class by name through reflection; an unknown name or
     * any error gives 0, which is never a valid resource id.
     */
    public static int getRawResId(String name) {
        int sound;
        try {
            Class res = com.melsanor.R.raw.class;
            Field field = res.getField(name);
            sound = Integer.parseInt(field.get(null).toString());
        } catch (Exception e) {
            sound = 0;
        }
        return sound;
    }

    /**
     * Resolves appcompat's borderless ripple attribute from the context's theme, or 0 if the theme
     * does not set it; the TypedArray is recycled after the read.
     */
    public static int getSelectableBorderlessBackground(Context context) {
        int[] attrs = {R.attr.selectableItemBackgroundBorderless};
        TypedArray ta = context.obtainStyledAttributes(attrs);
        int attrResId = ta.getResourceId(0, 0);
        ta.recycle();
        return attrResId;
    }

    /**
     * Same lookup for the bounded ripple attribute.
     */
    public static int getSelectableBackground(Context context) {
        int[] attrs = {R.attr.selectableItemBackground};
        TypedArray ta = context.obtainStyledAttributes(attrs);
        int attrResId = ta.getResourceId(0, 0);
        ta.recycle();
        return attrResId;
    }

    /**
     * The callback receives the prepared player asynchronously, or null right away if setup
     * throws. CDN cookie headers are sent with the request, and nothing here releases a player
     * handed to the callback.
     */
    public static void prepareMediaPlayer(String filePath, ObjectCallback callback) {
        final MediaPlayer player = new MediaPlayer();
        player.reset();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (callback != null) {
                    callback.callback(mp);
                }
            }
        });

        try {

            Context context = XApplication.getInstance();
            Uri uri = Uri.parse(filePath);
            Map<String, String> headers = CdnCookieManager.getInstance().getCookieHeaders();
            player.setDataSource(context, uri, headers);
            player.prepareAsync();
        } catch (Exception e) {
            // Released here because on this path the player never reaches the callback.
            player.release();
            if (callback != null) {
                callback.callback(null);
            }
        }
    }

    /**
     * \d matches only 0 to 9 here, so null, empty, "-1" and "1 2" all give false.
     */
    public static boolean isDigits(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        } else {
            String pattern = "^\\d+$";
            return Pattern.matches(pattern, s);
        }
    }

    public static void keepScreenOn(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Text wider than 20 units, as truncateUnicode counts them, is cut and gets "..."; the equals
     * check tells whether anything was removed.
     */
    public static String ellipsize(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        } else {
            String s = truncateUnicode(source, 20);
            if (source.equals(s)) {
                return source;
            } else {
                return s + "...";
            }
        }
    }


    /**
     * Returns the longest prefix whose width is at most maxLength, where a char below U+0100
     * counts 1 and any other counts 2. For "abc中文" with 4 the result is "abc"; with 5 it is
     * "abc中".
     */
    public static String truncateUnicode(String str, int maxLength) {
        try {
            // The "Unicode" charset writes big-endian UTF-16 after a 2-byte byte-order mark, so
            // the scan starts at index 2 and the decode below reads the mark again.
            byte[] bytes = str.getBytes("Unicode");
            int n = 0;
            int i = 2;
            for (; i < bytes.length && n < maxLength; i++) {
                // Odd indexes hold low bytes and always count 1; even indexes hold high bytes and
                // count only when non-zero.
                if (i % 2 == 1) {
                    n++;
                } else {
                    if (bytes[i] != 0) {
                        n++;
                    }
                }
            }
            // Ending on an odd index means the limit was reached on a wide char's high byte.
            // Backing up one byte drops that whole char: in "abc中" with 4, i is 9, and 8 keeps
            // only "abc".
            if (i % 2 == 1) {
                if (bytes[i - 1] != 0) {
                    i = i - 1;
                } else {
                    i = i + 1;
                }
            }
            return new String(bytes, 0, i, "Unicode");
        } catch (Exception e) {
            e.printStackTrace();

            try {
                return str.substring(maxLength);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return str;
        }
    }

    public static int randomInt(int min, int max) {
        if (max == min) {
            return max;
        }
        Random random = new Random();
        int num = random.nextInt(max) % (max - min) + min;

        return num;
    }

    public static void scanMediaFile(Context context, String path) {
        if (!TeacherUtil.canWritePhoto() || path == null) {
            return;
        }

        if (path.startsWith("file")) {
            int index = Math.max(0, path.indexOf("storage") - 1);
            path = path.substring(index);
        }

        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
    }

    public static void scanFile(Context context, String path) {
        scanFileWithCallback(context, path, null);
    }

    /**
     * The callback gets 1 in every case, including a null path or an early return in
     * scanMediaFile; it runs right after the broadcast, not when scanning ends.
     */
    public static void scanFileWithCallback(Context context, final String path, final ObjectCallback cb) {
        if (path == null) {
            if (cb != null) {
                cb.callback(1);
            }
        } else {
            scanMediaFile(context, path);
            if (cb != null) {
                cb.callback(1);
            }
        }
    }

}
