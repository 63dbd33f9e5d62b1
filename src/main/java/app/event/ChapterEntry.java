/*
 * Carries one publicly writable Chapter reference given at construction.
 */
package app.event;

import com.melsanor.bean.Chapter;

public class ChapterEntry {
    public Chapter chapter;

    public ChapterEntry(Chapter chapter) {
        this.chapter = chapter;
    }
}
