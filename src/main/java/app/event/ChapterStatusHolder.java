package app.event;

import com.melsanor.bean.Chapter;

/**
 * A chapter whose state (open, folded, learned) changed.
 */
public class ChapterStatusHolder {
    public final Chapter chapter;

    public ChapterStatusHolder(Chapter chapter) {
        this.chapter = chapter;
    }
}
