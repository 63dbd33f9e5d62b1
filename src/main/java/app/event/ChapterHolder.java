/*
 * Carries one Chapter reference that stays fixed after construction.
 */
package app.event;

import com.melsanor.bean.Chapter;

public class ChapterHolder {
    public final Chapter chapter;

    public ChapterHolder(Chapter chapter) {
        this.chapter = chapter;
    }
}
