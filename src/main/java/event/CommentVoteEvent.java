package event;

/**
 * Posted after a comment was voted on from a message: the comment's id and whether the vote was
 * the up (like) vote.
 */
public class CommentVoteEvent {
    public final String commentId;
    public final boolean upVote;

    public CommentVoteEvent(String commentId, boolean upVote) {
        this.commentId = commentId;
        this.upVote = upVote;
    }
}
