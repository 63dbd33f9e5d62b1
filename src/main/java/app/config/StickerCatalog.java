/*
 * Abstract base for a locale-specific sticker catalog. Subclasses supply the asset directory,
 * locale folder, language key and an ordered list of category names. Construction first maps each
 * listed name to its position. It then lists the category folders under <assetDir>/<locale>, wraps
 * each in a StickerCategory and sorts them by that position. Lookups turn a category and image
 * into an asset URL, or fall back to text loaded lazily from <assetDir>/<category>.json and cached
 * per category.
 */
package app.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.melsanor.activity.im.pm.view.emoji.StickerCategory;

import imageload.ImageLoadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class StickerCatalog {
    /**
     * Maps each category to a map from sticker key to translated text. TranslationLoader fills it
     * once per category.
     */
    public final HashMap translationCache = new HashMap();
    public final List categories = new ArrayList();
    public final Map categoryByName = new HashMap();
    /**
     * Category name to its 1-based position in getCategoryNames.
     */
    public final Map orderIndex = new HashMap(2);

    /**
     * The abstract getters run inside this constructor, before subclass instance fields are
     * assigned, so their results must not depend on those fields.
     */
    public StickerCatalog() {
        this.buildOrderIndex();
        this.loadCategories();
    }

    public static void initAll() {
        DefaultStickerCatalog.initAll();
        LocaleConfig.initAll();
    }

    public static StickerCatalog getInstance() {
        return LocaleConfig.getInstance2();
    }


    /**
     * Returns the internal list itself, so the lock covers only fetching the reference and not
     * later iteration.
     */
    public synchronized List getCategories() {
        return this.categories;
    }

    public synchronized StickerCategory getCategory(String name) {
        return (StickerCategory) this.categoryByName.get(name);
    }

    public abstract List getCategoryNames();

    /**
     * Returns null unless the category both exists as an asset folder and is listed by
     * getCategoryNames. ".png" is appended when the name lacks it, so image "01" becomes
     * <assetDir>/<locale>/<category name>/01.png after the asset prefix.
     */
    public String getStickerUrl(String category, String image) {
        StickerCategory cate = this.getCategory(category);
        if (cate == null) {
            return null;
        } else {
            List cates = this.getCategoryNames();
            if (cates.contains(category)) {
                if (!image.contains(".png")) {
                    image = image + ".png";
                }

                return ImageLoadManager.assetPathPrefix + this.getAssetDir() + "/" + this.getLocale() + "/" + cate.getName() + "/" + image;
            } else {
                return null;
            }
        }
    }

    /**
     * The first request for a category loads its file. Later requests read the cache, and a key
     * missing from the map gives null.
     */
    public String getTranslation(String category, String i) {
        if (!this.translationCache.containsKey(category)) {
            XApplication singleton = XApplication.getInstance();
            Context ctx = singleton.getApplicationContext();
            (new TranslationLoader()).load(ctx, category);
        }

        HashMap dict = (HashMap) this.translationCache.get(category);
        return dict != null ? (String) dict.get(i) : null;
    }

    // Prefers the sticker image URL, then the translated text, then the fallback
    public String getLocalizedText(String category, String i, String fallback) {
        // getStickerUrl succeeds for every loaded and listed category, so translation is consulted
        // only when one of those conditions fails.
        String url = this.getStickerUrl(category, i);
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            String translation = this.getTranslation(category, i);
            return !TextUtils.isEmpty(translation) ? translation : fallback;
        }
    }

    public abstract String getLanguageKey();

    public abstract String getAssetDir();

    public abstract String getLocale();

    // Orders categories by their 1-based position in getCategoryNames()
    public final void buildOrderIndex() {
        // Names ["a", "b"] give a→1 and b→2. A name listed twice keeps its later position.
        List names = this.getCategoryNames();

        for (int i = 0; i < names.size(); ++i) {
            Map index = this.orderIndex;
            Object name = names.get(i);
            int position = i + 1;
            Integer order = position;
            index.put(name, order);
        }

    }

    public final int getOrder(String category) {
        // Unlisted categories get 100, which places them after listed ones as long as fewer than
        // 100 names are listed.
        return this.orderIndex.containsKey(category) ? (Integer) this.orderIndex.get(category) : 100;
    }

    /**
     * Each asset subfolder becomes a category whose two name arguments are both the folder name.
     * An IOException is logged and leaves the collections as filled so far.
     */
    public final void loadCategories() {
        XApplication singleton = XApplication.getInstance();
        Context ctx = singleton.getApplicationContext();
        AssetManager asset = ctx.getResources().getAssets();

        try {

            String[] cates = asset.list(this.getAssetDir() + "/" + this.getLocale());
            int count = cates.length;

            for (int i = 0; i < count; ++i) {
                String cate = cates[i];
                int order = this.getOrder(cate);
                StickerCategory category = new StickerCategory(cate, cate, true, order, this);
                this.categories.add(category);
                this.categoryByName.put(cate, category);
            }

            // Subtracting small orders cannot overflow. Collections.sort is stable, so unlisted
            // categories, which all share order 100, keep their asset listing order.
            Collections.sort(this.categories, (Comparator<StickerCategory>) (o1, o2)-> o1.getOrder() - o2.getOrder());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public class TranslationLoader {
        public TranslationLoader() {
        }

        public final String readStream(InputStream inStream) {
            StringBuilder resultSb = new StringBuilder();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(inStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    resultSb.append(line);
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
            return resultSb.toString();
        }

        /**
         * Reads <assetDir>/<category>.json as an array of objects. Each object's "i" value becomes
         * a key mapped to the value under the language key. With language "en",
         * {"i":"01","en":"Hi"} gives 01→Hi.
         */
        public void load(Context context, String category) {
            String language = StickerCatalog.this.getLanguageKey();
            HashMap dict = new HashMap();
            String path = StickerCatalog.this.getAssetDir() + "/" + category + ".json";
            InputStream
                stream = null;

            try {
                AssetManager asset = context.getAssets();
                stream = asset.open(path);
                JSONArray array = new JSONArray(this.readStream(stream));
                int length = array.length();

                for (int i = 0; i < length; ++i) {
                    JSONObject object = array.optJSONObject(i);
                    String key = object.optString("i");
                    String value = object.optString(language);
                    dict.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Stored after the try block, so even a failed or partial read is cached and the file
            // is not reopened for this category.
            translationCache.put(category, dict);
        }
    }
}
