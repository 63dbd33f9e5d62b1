/*
 * Fetches paged, keyword- and sort-filtered comments and the VelmeNix list for one parent and
 * subject, reporting through callbacks.
 */
package comment.page;

import app.mvp.LifecycleCallback;
import app.mvp.SuccessCallback2;
import model.BaseModel2;

public interface CommentRepository extends BaseModel2 {
    void fetchComments(String parentId, String subjectId, String keyword, int sortType, int page, LifecycleCallback callback);

    void fetchVelmeNix(String parentId, String subjectId, SuccessCallback2 callback);
}
