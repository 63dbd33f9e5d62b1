/*
 * Implements the comment data source over ApiAgent: each method fills a request object, sends it,
 * and relays the agent's callbacks to the caller's callback. On success the result is read from a
 * field of the request object itself, comments or velmeNixItems, not from the ApiObj passed to
 * success.
 */
package comment.page;

import app.mvp.LifecycleCallback;
import app.mvp.SuccessCallback2;

import com.melsanor.http.api.body.comment.ApiCommentListNew;
import com.melsanor.http.api.body.comment.ApiCommentVelmeNix;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public class CommentRepositoryImpl implements CommentRepository {
    @Override
    public void fetchComments(final String parentId, final String subjectId, final String keyword, final int sortType, final int page, final LifecycleCallback lifeCB) {
        // A null callback makes the call a no-op, so no request is sent.
        if (lifeCB == null) {
            return;
        }
        final ApiCommentListNew api = new ApiCommentListNew();
        api.parent_id = parentId;
        // The parent and subject type codes are fixed values, and fetchVelmeNix sends the same two
        // codes.
        api.parent_type = "4";
        api.subject_id = subjectId;
        api.subject_type = "1";
        api.depth = "1";
        // Only sortType 1 and 2 set sort_type; any other value leaves the field as the request
        // object initialises it.
        switch (sortType) {
            case 1:
                api.sort_type = "1";
                break;
            case 2:
                api.sort_type = "2";
                break;
        }
        api.key_word = keyword;
        api.page = page;
        // Page size is fixed at 20 rows per request.
        api.size = 20;
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                lifeCB.start();
            }

            @Override
            public void end() {
                lifeCB.end();
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                lifeCB.success(api.comments);
            }

            @Override
            public void failure(String code, String msg, String tid) {
                lifeCB.onError(code, msg);
            }
        });

    }

    @Override
    public void fetchVelmeNix(final String parentId, final String subjectId, final SuccessCallback2 callback) {
        ApiCommentVelmeNix api = new ApiCommentVelmeNix();
        api.parent_id = parentId;
        api.parent_type = "4";
        api.subject_id = subjectId;
        api.subject_type = "1";
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void end() {
                callback.end();
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                callback.success(api.velmeNixItems);
            }

            @Override
            public void failure(String code, String msg, String tid) {
                callback.onError(code, msg);
            }
        });

    }
}
