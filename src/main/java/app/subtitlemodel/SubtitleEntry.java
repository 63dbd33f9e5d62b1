package app.subtitlemodel;

import java.util.Collections;
import java.util.List;

import zv.SubtitleItem;

/** The parsed lines of one subtitle file, in time order. */
public class SubtitleEntry {
    private final List<SubtitleItem> items;

    public SubtitleEntry(List<SubtitleItem> items) {
        this.items = items == null ? Collections.<SubtitleItem>emptyList() : items;
    }

    public List<SubtitleItem> data() {
        return items;
    }

    /** A file that gave no line is not kept as valid (it is fetched again next time). */
    public boolean isValid() {
        return !items.isEmpty();
    }
}
