/*
 * Flutter comment-management page whose intent extras become the URL parameters sent to Flutter.
 * Flutter calls back to reply to, shield, or view images of selected comments. Replies are
 * gathered one comment at a time on the UI thread and then saved through NavigationUtil. Shielding
 * sends an API request; on success it posts a LevelCommentList event and closes the page. Both
 * paths share one lazily created progress bar.
 */
package com.melsanor.flutter.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.library.util.JsonUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.bean.PhotoInfo;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.constants.UserConfig;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.http.api.body.comment.ApiCommentShield;
import com.melsanor.i18n.R;
import com.melsanor.model.LevelComment;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.GroupDataCache;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.print.TinyLevelCommentReplyView;

import app.event.LevelCommentList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import ui.progress.ProgressIndicator;

import app.flutter4.ResultReplier;

import app.json.JsonUtil2;

import org.greenrobot.eventbus.EventBus;

import role.RoleNames;

import app.ui.helper.CooperationPermission;

public class CommentManageActivity extends FlutterDefaultLifeRecycleProxyActivity implements ProgressIndicator {

    public String groupId;
    public String elementId;
    public String questionId;
    public int sortType;
    public String keyword;
    public boolean isNote;
    public String sessionTitle;
    public ProgressIndicator.ActivityProgressBar progressHandler;

    @Override
    public boolean dispatch(RequestData request, ResultReplier replier) {
        if (super.dispatch(request, replier)) return true;

        Map<String, Object> args = request.args;
        // Any method not listed returns false so an outer dispatcher can try it; the three handled
        // cases return true even when args is null.
        switch (request.method) {
            case "commentManageReply":
                if (args != null) {
                    Object value = args.get("data");
                    handleReply(value);
                }
                return true;
            case "commentManageShield":
                if (args != null) {
                    Object data = args.get("data");
                    handleShield(data);
                }
                return true;
            case "commentManageShowImg":
                if (args != null) {
                    Object index = args.get("index");
                    Object data = args.get("data");
                    // Only a boxed Integer index is accepted; any other index type makes the call
                    // do nothing, though it is still reported as handled.
                    if (index instanceof Integer) {
                        showImages((Integer) index, data);
                    }
                }
                return true;
            default:
                return false;
        }
    }


    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        groupId = intent.getStringExtra("group_id");
        elementId = intent.getStringExtra("element_id");
        questionId = intent.getStringExtra("question_id");
        // sortType defaults to 0 and isNote to false when the extras are absent.
        sortType = intent.getIntExtra("sortType", 0);
        keyword = intent.getStringExtra("keyword");
        isNote = intent.getBooleanExtra("isNote", false);
        sessionTitle = intent.getStringExtra("sessionTitle");
    }

    @Override
    public String getUrl() {
        return "umu://comment/manage";
    }

    @Override
    public Map getUrlParams() {
        // Some keys differ from the field names: elementId is sent as "sessionId" and keyword as
        // "keyWord". isNote is sent as "1" or "0", and sortType as a string.
        HashMap map = new HashMap();
        map.put("isNote", isNote ? "1" : "0");
        map.put("groupId", groupId);
        map.put("sessionId", elementId);
        map.put("questionId", questionId);
        map.put("sortType", String.valueOf(sortType));
        map.put("keyWord", keyword);

        // The group cached under groupId decides which callback runs. The first two do nothing;
        // the third and fourth each store a "lessonReplyDisableToast" text naming the operator or
        // viewer role.
        CooperationPermission.dispatchByGroupData(
                GroupDataCache.findCachedGroup(groupId),
                () -> {
                },
                () -> {
                },
                () -> putOperatorPermissionToast(map),
                () -> putViewerPermissionToast(map));

        return map;
    }

    @Override
    public void hideProgressBar() {
        if (this.progressHandler != null) {
            this.progressHandler.hideProgressBar();
        }
    }

    /**
     * The channel value is turned back into JSON text and parsed as an array of ImgTxt. Null
     * input, or JSON that is not an array, yields null.
     */
    public final List<LevelComment.ImgTxt> parseImgTxtList(Object value) {
        if (value == null) return null;

        String json = JsonUtil.object2Json(value);
        try {
            return JsonUtil2.parseList(new JSONArray(json), LevelComment.ImgTxt.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same round trip as parseImgTxtList but for LevelComment items; callers treat null and an
     * empty list alike.
     */
    public final List<LevelComment> parseCommentList(Object value) {
        if (value == null) return null;

        String json = JsonUtil.object2Json(value);
        try {
            return JsonUtil2.parseList(new JSONArray(json), LevelComment.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void handleReply(Object value) {
        List<LevelComment> list = parseCommentList(value);

        // Nothing happens for an empty or unparsable selection.
        if (list != null && !list.isEmpty()) {
            showReplyDialog(groupId, elementId, sessionTitle, list);
        }
    }

    public final void showReplyDialog(String groupId, String elementId, String sessionName, List<LevelComment> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Caps how many comments can be answered at once. For example, with a maximum of 5,
        // selecting 6 shows the count hint and stops; selecting 5 goes on.
        int replyMax = UserConfig.getMaxValue();
        int size = list.size();
        if (size > replyMax) {
            ToastUtil.showText(getString(R.string.tiny_reply_hint_max_count, replyMax));
            return;
        }

        // The anonymous Runnable holds the state of one reply session, and run() resets it each
        // time it executes.
        OS.runOnUiThread(new Runnable() {
            ArrayList<String> replies;
            ArrayList<LevelComment> pendingComments;

            // The reply view hands back its result as a String. After storing it, the next pending
            // comment is opened, so dialogs appear strictly one after another.
            void addReply(Object data) {
                replies.add((String) data);
                replyNext();
            }

            // Replies to the pending comments one by one, then opens the reply page
            void replyNext() {
                // Takes the head of the queue and removes it. A null entry is skipped by
                // recursing, while a real comment opens a reply view whose callback continues the
                // chain.
                if (!this.pendingComments.isEmpty()) {
                    LevelComment comment = this.pendingComments.get(0);
                    this.pendingComments.remove(0);
                    if (comment == null) {
                        replyNext();
                    } else {
                        TinyLevelCommentReplyView.create(CommentManageActivity.this, comment, data -> addReply(data));
                    }
                    return;
                }

                // Reached only once the queue is empty, so the progress bar shown in run() stays
                // up during the whole reply sequence.
                CommentManageActivity.this.hideProgressBar();

                // If no replies were collected there is nothing to save.
                if (this.replies.isEmpty()) {
                    return;
                }

                // Builds parallel comma-separated lists of student ids and comment ids from the
                // original list, since pendingComments is empty by now. Entries without user_info
                // are left out of both, and empty ids become "0". For example, student ids "7" and
                // "" with comment ids "3" and "8" give "7,0" and "3,8".
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder commentIdBuilder = new StringBuilder();
                int index = 0;
                for (LevelComment comment : list) {
                    if (comment != null && comment.user_info != null) {
                        String studentId = comment.user_info.student_id;
                        String commentId = comment.comment_id;
                        studentId = TextUtils.isEmpty(studentId) ? "0" : studentId;
                        commentId = TextUtils.isEmpty(commentId) ? "0" : commentId;
                        if (index != 0) {
                            stringBuilder.append(",");
                            commentIdBuilder.append(",");
                        }
                        stringBuilder.append(studentId);
                        commentIdBuilder.append(commentId);
                        // Works as a flag: once the first entry is written, every later entry is
                        // preceded by a comma.
                        index = 1;
                    }
                }

                boolean isNotEmpty = !list.isEmpty();
                String titleStr = null;
                String contentStr = null;
                if (isNotEmpty) {
                    // With one comment, the title and content name that commenter, and both stay
                    // null if the entry is null. With several, the title uses the session name and
                    // each non-null comment's text is joined by a blank line.
                    if (list.size() == 1) {
                        LevelComment comment = list.get(0);
                        if (comment != null) {
                            String userName = comment.getUserName();
                            titleStr = getString(R.string.reply_someone, userName);
                            contentStr = getString(
                                    R.string.tiny_explain_session_name,
                                    userName,
                                    comment.getRecordReplyContent()
                            );
                        }
                    } else {
                        titleStr = getString(R.string.reply_someone, sessionName);
                        StringBuilder sb = new StringBuilder();
                        for (LevelComment comment : list) {
                            if (comment == null) continue;
                            if (sb.length() != 0) {
                                sb.append("\r\n\r\n");
                            }
                            sb.append(
                                    getString(
                                            R.string.tiny_explain_session_name,
                                            comment.getUserName(),
                                            comment.getRecordReplyContent()
                                    )
                            );
                        }
                        contentStr = sb.toString();
                    }
                }

                // The collected reply strings and both joined id lists go to the save screen
                // together with groupId and elementId.
                NavigationUtil.saveTinyReplyElement(CommentManageActivity.this, groupId, titleStr, contentStr, this.replies, stringBuilder.toString(), commentIdBuilder.toString(), null, elementId);
            }

            @Override
            public void run() {
                // Copies the caller's list into pendingComments so that the removals in replyNext
                // leave the original list intact for building the ids and text.
                CommentManageActivity.this.showProgressBar();
                this.replies = new ArrayList<>();
                this.pendingComments = new ArrayList<>();
                this.pendingComments.addAll(list);
                replyNext();
            }
        });
    }

    /**
     * Looks up the display name for the "operator" role and formats it into the permission toast
     * stored in the URL params.
     */
    public final void putOperatorPermissionToast(HashMap map) {
        String role = RoleNames.getRoleName("operator");
        map.put("lessonReplyDisableToast", this.getString(R.string.group_user_permission_toast,role));
    }

    /**
     * Same as the operator case but with the "viewer" role. It writes the same key, so only one
     * toast text is sent.
     */
    public final void putViewerPermissionToast(HashMap map) {
        String role = RoleNames.getRoleName("viewer");
        map.put("lessonReplyDisableToast", this.getString(R.string.group_user_permission_toast,role));
    }

    @Override
    public void showProgressBar() {
        if (this.progressHandler == null) {
            // Created on first show and reused afterwards, matching the null check in
            // hideProgressBar.
            this.progressHandler = new ProgressIndicator.ActivityProgressBar(this);
        }

        this.progressHandler.showProgressBar();
    }

    public final void showImages(int index, Object value) {
        List<LevelComment.ImgTxt> list = parseImgTxtList(value);
        if (list == null || list.isEmpty()) {
            return;
        }

        ArrayList<PhotoInfo> arrayList = new ArrayList<>();
        // Null items are skipped; each remaining image URL is paired with its text as the photo
        // description, and the given index is passed to the browser unchanged.
        for (LevelComment.ImgTxt imgTxt : list) {
            if (imgTxt == null) continue;
            arrayList.add(new PhotoInfo(imgTxt.imgUrl, imgTxt.content));
        }
        NavigationUtil.goPhotoBrowseWithDesc(this, arrayList, index);
    }

    public final void handleShield(Object value) {
        List<LevelComment> list = parseCommentList(value);
        if (list == null || list.isEmpty()) {
            return;
        }

        // The selected comments' ids are sent as one comma-separated string, with elementId used
        // as both the query and the parent id.
        String commentIdStr = joinCommentIds(list);
        ApiCommentShield shield = new ApiCommentShield();
        shield.query_opt_id = elementId;
        shield.comment_ids = commentIdStr;
        shield.status = "2";
        shield.parent_id = elementId;
        // start and end bracket the request with the progress bar. On success, an event carrying
        // the element id, the shielded comments and the sort type is posted before the page
        // closes. Failure leaves the page open without a message.
        ApiAgent.request(shield.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String apiName, String jsonData, ApiObj commonApi) {
                EventBus.getDefault().post(new LevelCommentList(CommentManageActivity.this.elementId, list, CommentManageActivity.this.sortType, 1));
                CommentManageActivity.this.finish();
            }


            @Override
            public void failure(String apiName, String reason, String jsonData) {
            }


            @Override
            public void start() {
                CommentManageActivity.this.showProgressBar();
            }


            @Override
            public void end() {
                CommentManageActivity.this.hideProgressBar();

            }
        });

    }

    public final String joinCommentIds(List<LevelComment> list) {
        if (list == null) {
            return null;
        }

        // Joins each comment's id with commas, so ids "4" and "9" give "4,9". Unlike the reply
        // path, no entry is skipped or replaced with "0".
        StringBuilder stringBuilder = new StringBuilder();
        int index = 0;
        for (LevelComment comment : list) {
            if (index != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(comment.comment_id);
            index++;
        }
        return stringBuilder.toString();
    }
}
