/*
 * Groups a title, a list of LevelComment values, an int level and position, and an optional
 * separate comment; the constructors differ in how the list and comment fields are filled.
 */
package app.event;

import com.melsanor.model.LevelComment;

import java.util.ArrayList;
import java.util.List;

public class LevelCommentList {
    public String title;
    public List<LevelComment> comments;
    public int level;
    public int position;
    public LevelComment comment;

    /**
     * Wraps the single comment in a fresh one-element list; the comment field stays null.
     */
    public LevelCommentList(String title, LevelComment comment, int level, int position) {
        this.title = title;
        comments = new ArrayList<>();
        comments.add(comment);
        this.level = level;
        this.position = position;
    }

    /**
     * Keeps the caller's list reference as is; comment stays null.
     */
    public LevelCommentList(String title, List comments, int level, int position) {
        this.title = title;
        this.comments = comments;
        this.level = level;
        this.position = position;
    }

    /**
     * item becomes the sole list element, while comment is kept apart.
     */
    public LevelCommentList(String title, LevelComment item, LevelComment comment, int level, int position) {
        this.title = title;
        comments = new ArrayList<>();
        comments.add(item);
        this.comment = comment;
        this.level = level;
        this.position = position;
    }
}
