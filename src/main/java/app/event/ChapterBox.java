/*
 * Wraps a single Chapter reference that stays publicly reassignable after construction.
 */
package app.event;

import com.melsanor.bean.Chapter;

public class ChapterBox {
    public Chapter chapter;

    public ChapterBox(Chapter chapter) {
        this.chapter = chapter;
    }
}
