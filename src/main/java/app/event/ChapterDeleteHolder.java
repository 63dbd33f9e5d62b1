package app.event;

import com.melsanor.bean.Chapter;

/**
 * A chapter that was deleted.
 */
public class ChapterDeleteHolder {
    public final Chapter chapter;

    public ChapterDeleteHolder(Chapter chapter) {
        this.chapter = chapter;
    }
}
