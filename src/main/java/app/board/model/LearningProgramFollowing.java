/*
 * Ties the base following-content manager to the learning-program content type by passing that
 * type to the superclass constructor.
 */
package app.board.model;

import com.melsanor.mitaren.common.model.FollowingContentManager;
import com.melsanor.mitaren.common.model.FollowingContentType;

public final class LearningProgramFollowing extends FollowingContentManager {
    public LearningProgramFollowing() {
        super(FollowingContentType.LEARNING_PROGRAM);
    }
}
