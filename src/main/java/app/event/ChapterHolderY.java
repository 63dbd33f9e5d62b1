package app.event;

import com.melsanor.bean.Chapter;

/**
 * A chapter that changed.
 */
public class ChapterHolderY {
    public final Chapter chapter;

    public ChapterHolderY(Chapter chapter) {
        this.chapter = chapter;
    }
}
