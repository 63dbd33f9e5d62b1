package app.config;

import com.library.util.VersionTypeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the sticker catalog of the app's version type (1 simplified Chinese, 3 traditional
 * Chinese, others English), as EmojiManager picks its emoji list. Stickers are read from
 * assets/sticker/&lt;locale&gt;/&lt;category&gt;/ and their texts from assets/sticker/&lt;category&gt;.json.
 */
public class LocaleConfig {
    private static StickerCatalog instance;
    private static int instanceVersionType = -1;

    public static synchronized void initAll() {
        int versionType = VersionTypeHelper.getVersionType();
        if (instance == null || instanceVersionType != versionType) {
            instanceVersionType = versionType;
            instance = new LocaleStickerCatalog(localeOf(versionType));
        }
    }

    public static synchronized StickerCatalog getInstance2() {
        if (instance == null || instanceVersionType != VersionTypeHelper.getVersionType()) {
            initAll();
        }
        return instance;
    }

    static String localeOf(int versionType) {
        switch (versionType) {
            case 1:
                return "cn";
            case 3:
                return "tw";
            default:
                return "en";
        }
    }

    /**
     * Lists no category names, so no bundled sticker image is picked and a sticker shows by the
     * url its message carries (StickerCatalog.getLocalizedText falls back to it).
     */
    public static class LocaleStickerCatalog extends DefaultStickerCatalog {
        private String locale;

        LocaleStickerCatalog(String locale) {
            super();
            this.locale = locale;
        }

        @Override
        public List getCategoryNames() {
            return new ArrayList();
        }

        @Override
        public String getLanguageKey() {
            return getLocale();
        }

        @Override
        public String getAssetDir() {
            return "sticker";
        }

        @Override
        public String getLocale() {
            // Called from the super constructor before the field is set.
            return locale != null ? locale : localeOf(VersionTypeHelper.getVersionType());
        }
    }
}
