/*
 * Adds reply and vote actions to homework and practice message types. onReplyButtonClick posts an
 * ApiComment reply under the submission's comment, and onVoteButtonClick sends an ApiCommentLike
 * action that toggles the current vote. Each reports true or false through an optional
 * ObjectCallback. Both read their IDs from the inherited msgInfo and report false without a
 * request when msgInfo or a required ID is missing. A successful vote also posts a
 * CommentVoteEvent on the default EventBus.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.text.TextUtils;

import app.callback3.ObjectCallback;
import event.CommentVoteEvent;
import com.library.util.NumberUtil;
import com.melsanor.http.api.body.ApiComment;
import com.melsanor.http.api.body.comment.ApiCommentLike;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import org.greenrobot.eventbus.EventBus;

/**
 * 作业或随堂练习IReplyVote
 */

public abstract class MsgHomeworkWithReplyVoteBase extends MsgHomeworkBase implements IMessageReply,IMessageVote {
    @Override
    public void onReplyButtonClick(Activity activity, String content, ObjectCallback callback) {
        // Without msgInfo there is nothing to reply to, so failure is reported at once, and
        // callback may be null.
        if (msgInfo == null) {
            if (callback != null) {
                callback.callback(false);
            }
            return;
        }
        final String replyID = msgInfo.showParentId;
        final String homeworkID = msgInfo.homeworkId;
        final String commentID = msgInfo.submitContentId;
        // All three IDs are required, and TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(replyID) || TextUtils.isEmpty(homeworkID) || TextUtils.isEmpty(commentID)) {
            if (callback != null) {
                callback.callback(false);
            }
            return;
        }
        // The reply hangs under the homework (parent_id) and the submission comment
        // (comment_parent_id), with show_parent_id taken from showParentId. The content is passed
        // on unchecked.
        ApiComment addReply = new ApiComment();
        addReply.parent_type = "1";
        addReply.parent_id = homeworkID;
        addReply.comment_type = "1";
        addReply.comment = content;
        addReply.comment_parent_id = commentID;
        addReply.show_parent_id = replyID;
        // The outcome arrives asynchronously through success or failure, and start and end do
        // nothing.
        ApiAgent.request(addReply.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String result, String msg, ApiObj apiObj) {
                if (callback != null) {
                    callback.callback(true);
                }
            }

            @Override
            public void failure(String error_code, String error_msg, String http_code) {
                if (callback != null) {
                    callback.callback(false);
                }
            }

            @Override
            public void end() {
            }
        });
    }

    @Override
    public void onVoteButtonClick(Activity activity, boolean isUpVote, ObjectCallback callback) {
        if (msgInfo == null) {
            if (callback != null) {
                callback.callback(false);
            }
            return;
        }
        final String commentID = msgInfo.submitContentId;
        // Only the comment ID is required for voting.
        if (TextUtils.isEmpty(commentID)) {
            if (callback != null) {
                callback.callback(false);
            }
            return;
        }
        ApiCommentLike like = new ApiCommentLike();
        // likeType holds the current vote. Pressing up when it parses to 1 sends cancel_like,
        // otherwise like; pressing down when it is 2 sends cancel_unlike, otherwise unlike. For
        // example, likeType "2" with isUpVote true sends like.
        int opt = NumberUtil.parseInt(msgInfo.likeType);
        String action = "";
        if (isUpVote) {
            action = opt == 1 ? "cancel_like" : "like";
        } else {
            action = opt == 2 ? "cancel_unlike" : "unlike";
        }
        like.action = action;
        like.obj_type = "1";
        like.obj_id = commentID;
        like.query_opt_id = msgInfo.homeworkId;
        ApiAgent.request(like.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {}
            @Override
            public void success(String result, String msg, ApiObj apiObj) {
                if (callback != null) {
                    callback.callback(true);
                }
                // The event is posted only on success, after the callback, and it carries the
                // comment ID and the vote direction.
                EventBus.getDefault().post(new CommentVoteEvent(commentID, isUpVote));

            }
            @Override
            public void failure(String error_code, String error_msg, String http_code) {
                if (callback != null) {
                    callback.callback(false);
                }
            }
            @Override
            public void end() {
            }
        });
    }
}
