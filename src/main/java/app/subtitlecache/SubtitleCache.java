package app.subtitlecache;

import java.util.LinkedHashMap;
import java.util.Map;

import app.subtitlemodel.SubtitleEntry;

/** Subtitle files already fetched, by URL, shared by every loader of the process (the 32 latest). */
public final class SubtitleCache {
    private static final int MAX_ENTRIES = 32;

    private static final Map<String, SubtitleEntry> ENTRIES =
            new LinkedHashMap<String, SubtitleEntry>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, SubtitleEntry> eldest) {
                    return size() > MAX_ENTRIES;
                }
            };

    private SubtitleCache() {
    }

    public static SubtitleCache create() {
        return new SubtitleCache();
    }

    public SubtitleEntry get(String url) {
        synchronized (ENTRIES) {
            return ENTRIES.get(url);
        }
    }

    public void put(String url, SubtitleEntry entry) {
        synchronized (ENTRIES) {
            ENTRIES.put(url, entry);
        }
    }
}
