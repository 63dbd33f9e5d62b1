package com.melsanor.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * How far the replies of a comment are loaded and shown: their count, how many were added here,
 * how many are still to load, the page reached, and the fold state (0 nothing to fold, 1 folded,
 * 2 expanded, 3 loading).
 */
public class LevelCommentChildrenLoadState implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String commentId;
    public int totalCount;
    public int recordReplyCount;
    public int unloadCount;
    public int initCount;
    public int currentPage;
    public int foldState;

    public LevelCommentChildrenLoadState(String commentId) {
        this.commentId = commentId;
    }

    /**
     * The state of the replies a comment belongs to: its parent's for a reply, its own for a top
     * comment. A missing state is created and added to the list.
     */
    public static LevelCommentChildrenLoadState get(LevelComment comment, List list) {
        String id = !TextUtils.isEmpty(comment.parent_id) ? comment.parent_id : comment.comment_id;
        if (list != null) {
            for (Object o : list) {
                if (o instanceof LevelCommentChildrenLoadState
                        && TextUtils.equals(((LevelCommentChildrenLoadState) o).commentId, id)) {
                    return (LevelCommentChildrenLoadState) o;
                }
            }
        }
        LevelCommentChildrenLoadState state = new LevelCommentChildrenLoadState(id);
        if (list != null) {
            list.add(state);
        }
        return state;
    }
}
