/*
 * Reads an emoji table from a bundled JSON asset once, when the class is first used. The table
 * fills three per-language lists and one tag lookup map, and the version type then picks which
 * list is active. Text code finds bracketed tags with the shared pattern and looks each one up in
 * tagMap. The entry's asset path becomes a Drawable, with the bitmap decoded on first use and kept
 * in an LRU cache keyed by path. The static block loads the JSON before building the pattern and
 * the cache, and no drawable can be requested until the block has finished.
 */
package app.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.library.base.XApplication;
import com.library.util.VersionTypeHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class EmojiManager {
    /**
     * Emojis for the current version type. updateVersionList clears and refills this list, and
     * getCount, getTagAt and getDrawableAt index into it.
     */
    public static final List<EmojiTag> activeEmojis = new ArrayList<>();
    public static Pattern pattern;
    /**
     * The loader fills the three language lists in step, so position i in each list holds the same
     * image under that language's tag.
     */
    public static final List<EmojiTag> cnEmojis = new ArrayList<>();
    public static final List<EmojiTag> twEmojis = new ArrayList<>();
    public static final List<EmojiTag> enEmojis = new ArrayList<>();
    /**
     * Maps tag text to its entry across all three languages. When two entries share a tag, the one
     * loaded later replaces the earlier one.
     */
    public static final Map<String, EmojiTag> tagMap = new HashMap<>();
    /**
     * sizeOf is not overridden, so the 1024 limit counts bitmaps rather than bytes, and least
     * recently used entries are evicted beyond it.
     */
    public static LruCache<String, Bitmap> bitmapCache;

    static {
        // Runs on the class's first use, so the application instance must already exist by then.
        XApplication singleton = XApplication.getInstance();
        Context context = singleton.getApplicationContext();
        loadEmojiJson(context, "emoji/emoji.json");
        pattern = buildPattern();
        int maxSize = 1024;
        bitmapCache = new LruCache<String, Bitmap>(maxSize) {
            // Recycles a removed bitmap unless it was replaced by the same instance
            void recycleBitmap(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // entryRemoved also fires when put replaces a key. If the same Bitmap instance is
                // stored again, it is not recycled because it is still the live value.
                if (oldValue != newValue) {
                    oldValue.recycle();
                }
            }

            @Override
            public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                this.recycleBitmap(evicted, key, oldValue, newValue);
            }
        };
    }

    public static final void loadEmojiJson(Context context, String assetPath) {
        (new EmojiLoader()).load(context, assetPath);
    }

    /**
     * Opens the asset, decodes it with density scaling, caches a non-null result under its path
     * and returns it. Any exception is logged and returns null, and the stream is closed in every
     * case.
     */
    public static Bitmap decodeBitmap(Context context, String path) {
        InputStream stream = null;
        try {
            Resources resources = context.getResources();
            // Asset images are treated as 240 dpi and scaled to the screen density
            BitmapFactory.Options options = new BitmapFactory.Options();
            // For example, a 48-pixel image is scaled by 480/240 to 96 pixels on a 480 dpi screen,
            // and by 160/240 to 32 pixels on a 160 dpi screen.
            options.inDensity = 240;
            options.inScreenDensity = resources.getDisplayMetrics().densityDpi;
            options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
            stream = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(), options);
            if (bitmap != null) {
                bitmapCache.put(path, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Pattern buildPattern() {
        String regex = getPatternRegex();
        return Pattern.compile(regex);
    }

    /**
     * Matches "[" followed by 1 to 12 characters that are not "[", then "]". "[smile]" matches,
     * and "[[smile]" matches from the second bracket. Because "]" is allowed inside and the count
     * is greedy, "[a]b]" matches as a whole.
     */
    public static String getPatternRegex() {
        return "\\[[^\\[]{1,12}\\]";
    }

    public static final Pattern getPattern() {
        return pattern;
    }

    /**
     * Type 1 picks the cn list, types 2, 4 and 5 the en list, and type 3 the tw list. Any other
     * value leaves the active list empty. Clearing first means repeated calls never duplicate
     * entries.
     */
    public static void updateVersionList() {
        activeEmojis.clear();
        int versionType = VersionTypeHelper.getVersionType();
        switch (versionType) {
            case 1:
                activeEmojis.addAll(cnEmojis);
                break;
            case 2:
            case 4:
            case 5:
                activeEmojis.addAll(enEmojis);
                break;
            case 3:
                activeEmojis.addAll(twEmojis);
                break;
            default:
                break;
        }

    }

    public static final int getCount() {
        return activeEmojis.size();
    }

    /**
     * An out-of-range index returns null. Otherwise the tag at that position is resolved through
     * tagMap, the same way as a typed tag.
     */
    public static final Drawable getDrawableAt(Context ctx, int index) {
        String tag = null;
        if (index >= 0 && index < activeEmojis.size()) {
            tag = activeEmojis.get(index).tag;
        }

        if (tag == null) {
            return null;
        } else {
            return getDrawableByTag(ctx, tag);
        }
    }

    public static final String getTagAt(int index) {
        if (index >= 0 && index < activeEmojis.size()) {
            return ((EmojiTag) activeEmojis.get(index)).tag;
        } else {
            return null;
        }
    }

    /**
     * An unknown tag returns null. A cache miss decodes the asset, which also caches it. If
     * decoding fails, the result wraps a null bitmap instead of being null itself.
     */
    public static final Drawable getDrawableByTag(Context context, String tagKey) {
        EmojiManager.EmojiTag emoji = tagMap.get(tagKey);
        if (emoji == null) {
            return null;
        } else {
            Bitmap bitmap = bitmapCache.get(emoji.path);
            if (bitmap == null) {
                bitmap = decodeBitmap(context, emoji.path);
            }

            Resources resources = context.getResources();
            return new BitmapDrawable(resources, bitmap);
        }
    }

    public  static List getCnEmojis() {
        return cnEmojis;
    }

    public static List getTwEmojis() {
        return twEmojis;
    }

    public  static List getEnEmojis() {
        return enEmojis;
    }

    public  static Map getTagMap() {
        return tagMap;
    }

    public static class EmojiTag {
        public String tag;
        public String path;

        public EmojiTag(String tag, String path) {
            this.tag = tag;
            this.path = path;
        }
    }

    public static class EmojiLoader {
        public EmojiLoader() {
        }

        /**
         * Joins lines with no separators, using the platform default charset. A read error is
         * logged and the text read so far is returned.
         */
        public static String readStream(InputStream inputStream) {
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return builder.toString();
        }

        /**
         * Each JSON object names one image file under emoji/default/ and gives it three tags. All
         * three entries share that path, so one cached bitmap serves every language.
         */
        public void load(Context ctx, String path) {
            InputStream inputStream = null;

            try {
                AssetManager assets = ctx.getAssets();
                inputStream = assets.open(path);
                JSONArray jsNode = new JSONArray(readStream(inputStream));
                int count = jsNode.length();

                // Any exception, such as from an element that is not an object, ends the loop and
                // skips updateVersionList. The entries added so far stay, but the active list is
                // not refilled.
                for (int i = 0; i < count; ++i) {
                    JSONObject jsObj = jsNode.optJSONObject(i);
                    String file = jsObj.optString("file");
                    String cnTag = jsObj.optString("cn_tag");
                    EmojiTag cnEmoji = new EmojiTag(cnTag, "emoji/default/" + file);
                    String twTag = jsObj.optString("tw_tag");
                    EmojiTag twEmoji = new EmojiTag(twTag, "emoji/default/" + file);
                    String enTag = jsObj.optString("en_tag");
                    EmojiTag enEmoji = new EmojiTag(enTag, "emoji/default/" + file);
                    tagMap.put(cnEmoji.tag, cnEmoji);
                    tagMap.put(twEmoji.tag, twEmoji);
                    tagMap.put(enEmoji.tag, enEmoji);
                    cnEmojis.add(cnEmoji);
                    twEmojis.add(twEmoji);
                    enEmojis.add(enEmoji);
                }
                EmojiManager.updateVersionList();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }
}
