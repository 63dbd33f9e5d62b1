/*
 * Pairs a mutable int count with a Chapter reference, both publicly writable.
 */
package app.event;

import com.melsanor.bean.Chapter;

public class ChapterCount {
    public int count;
    public Chapter chapter;

    public ChapterCount(int count, Chapter chapter) {
        this.count = count;
        this.chapter = chapter;
    }
}
