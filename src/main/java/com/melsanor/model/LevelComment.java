/*
 * Holds one comment in a threaded discussion, filled in from server JSON by responseJson and
 * turned into styled display text for the UI. responseJson reads plain fields, then uses
 * comment_type to decide how the body is stored: plain text, image-and-text entries (imgtxts) or
 * marked passages (selectedTexts). It then fills user info, like counts and child replies.
 * getContent and getRecordReplyContent build spannable text from those fields, adding a clickable
 * "reply to" name prefix and colored keyword matches. vote changes the like/dislike state and
 * counts locally. Equality depends only on comment_id.
 */
package com.melsanor.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.Res;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;
import com.melsanor.support.ui.span.ClickableForegroundColorSpan;
import com.melsanor.util.AudioDurationHelper;

import imageload.ImageUrlRules;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;
import app.span.SpanClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class LevelComment implements Serializable, JsonResponseCallback {

    public String replyContent;
    /**
     * Both cursor fields start at -1 and are never read or written elsewhere in this class.
     */
    public int replyContentCursor = -1;
    public String editContent;
    public int editContentCursor = -1;
    public String comment_id;
    public String parent_id; //当前评论的父节点，非评论节点
    public String comment_parent_id;//当前评论的父节点，评论节点
    public String content;
    public String likenumber;
    public String dislikenumber;
    public ArrayList<LevelComment> child_list;
    public ArrayList<CommentWeikeReply> weike_reply_list;//关联的微课信息

    /**
     * Set by responseJson: true only when "child_list_having_weike_reply" produced at least one
     * child.
     */
    public boolean hasRecordReply;//是否有关联的微课信息

    public String edit_ts;

    public String nick_name;

    /**
     * Private; isTop treats only "1" as pinned, and setTop writes "1" or "0".
     */
    private String is_top;
    public String multimedia_id; //评论本源id
    public String question_id; //评论所在题目id，若为习题评论，也就为习题本体id
    public String subject_id; //评论所在课件id
    public String subject_type; //评论所在课件类型
    public String status;
    public String create_ts;
    public boolean checkedReplyAnonymous;

    public LevelComment() {
        checkedReplyAnonymous = false;
    }

    public LevelComment(String id) {
        this();
        this.comment_id = id;
    }

    public List<RichText> selectedTexts;//划线评论
    public List<ImgTxt> imgtxts;//图文评论
    public Boolean checkedEditAnonymous;
    /**
     * Taken from child_list.page_info.list_total_num, so it can be larger than child_list, which
     * holds at most the few children parsed here.
     */
    public int childCount;
    public boolean isCollapsed = true;//是否折叠
    public CommentUser user_info;//用户信息
    public CommentUser reply_user_info;//评论回复用户信息
    public boolean showIndent;//是否显示子列表回复内容缩进
    public String likeType;//当前点赞状态，1表示赞，2表示踩

    public int teacherLikeCount;//老师点赞个数
    public String teacherLikeName;//老师点赞名
    public String delete_status;
    /**
     * responseJson defaults this to 1 when the key is absent. Value 2 fills imgtxts, value 3 fills
     * selectedTexts, and only 1 allows canReply.
     */
    @Res.CommentType
    public int comment_type;
    public Boolean needShowArrow;

    /**
     * An image with its caption, parsed from the same "picture_url" and "comment" keys that
     * responseJson reads for comment type 2.
     */
    public static class ImgTxt implements Serializable, JsonResponseCallback {
        public String imgUrl;
        public String content;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ImgTxt imgTxt = (ImgTxt) o;
            // Equality and hashCode both use imgUrl and content.
            if (imgUrl != null ? !imgUrl.equals(imgTxt.imgUrl) : imgTxt.imgUrl != null)
                return false;
            return content != null ? content.equals(imgTxt.content) : imgTxt.content == null;
        }

        @Override
        public int hashCode() {
            int result = imgUrl != null ? imgUrl.hashCode() : 0;
            result = 31 * result + (content != null ? content.hashCode() : 0);
            return result;
        }

        @Override
        public void responseJson(String response) {
            try {
                JSONObject object = new JSONObject(response);
                imgUrl = object.optString("picture_url");
                content = object.optString("comment");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String resultJson() {
            return null;
        }

        public JSONObject resultJSONObj() {
            return null;
        }
    }

    /**
     * One paragraph of a marked-passage comment; isSelectText is true for blockquote passages and
     * false for plain p paragraphs.
     */
    public static class RichText implements Serializable {
        public String content;//文本
        public boolean isSelectText;//是否选中文本
    }

    /**
     * Compiled lazily in responseJson and kept per instance, so each comment compiles it at most
     * once.
     */
    private Pattern pattern;


    public boolean canRecordReply() {
        // Always true, whatever the comment's type or state.
        return true;
    }

    public boolean canReply() {
        return 1 == comment_type;
    }

    /**
     * Starts from getContent without a keyword and with the reply prefix skipped, then appends
     * type-specific parts. Type 2 appends each image label and caption directly after the body,
     * with no separator. Type 3 puts each passage on its own line and wraps marked passages in the
     * localized quotation marks. A deleted comment's text is only the deletion hint, but the
     * type-specific parts are still appended after it.
     */
    public CharSequence getRecordReplyContent() {
        NullSafeSpannableBuilder spannableString = getContent(null, true, false);
        switch (comment_type) {
            case 2: {
                if (imgtxts != null && !imgtxts.isEmpty()) {
                    for (int i = 0, size = imgtxts.size(); i < size; i++) {
                        CharSequence text = getImgTxtContent(i, null, imgtxts.get(i), null);
                        spannableString.append(text);
                    }
                }
            }
            break;
            case 3: {
                if (selectedTexts != null && !selectedTexts.isEmpty()) {
                    for (int i = 0, size = selectedTexts.size(); i < size; i++) {
                        // The newline is only added once something has been appended, so text that
                        // is empty so far does not start with a blank line.
                        if (spannableString.length() > 0) {
                            spannableString.append("\n");
                        }
                        RichText richText = selectedTexts.get(i);
                        String temp = richText.content;
                        if (richText.isSelectText) {
                            spannableString.append(XApplication.getTopContext().getString(R.string.quotation_marks_left));
                            spannableString.append(temp);
                            spannableString.append(XApplication.getTopContext().getString(R.string.quotation_marks_right));
                        } else {
                            spannableString.append(temp);
                        }
                    }
                }
            }
            break;
            default:
        }

        return spannableString;
    }

    /**
     * Returns an empty builder for empty content; with a keyword, EditTextUtil colors the matches
     * with SubColor, otherwise the content is appended as is.
     */
    public static CharSequence getHighlightContent(String keyword, String content) {
        NullSafeSpannableBuilder ssb = new NullSafeSpannableBuilder();
        if (!TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(keyword)) {
                ssb.append(EditTextUtil.getKeyWordLinkStringBuilder(
                        content, keyword, ContextCompat.getColor(XApplication.getInstance(), com.melsanor.support.ui.R.color.SubColor)));
            } else {
                ssb.append(content);
            }
        }
        return ssb;
    }

    /**
     * index is zero-based: index 0 produces the picture label formatted with 1. The whole label is
     * one clickable span that forwards to listener, and does nothing when listener is null. The
     * caption follows after a space only when it is non-empty, with keyword matches highlighted.
     */
    public static CharSequence getImgTxtContent(int index, String keyword, ImgTxt imgTxt, final SpanClickListener listener) {
        NullSafeSpannableBuilder ssb = new NullSafeSpannableBuilder();
        XApplication application = XApplication.getInstance();
        SpannableString temp = new NullSafeSpannableString(XApplication.getTopContext().getString(R.string.courseware_picture, index + 1));
        temp.setSpan(new ClickableForegroundColorSpan(ContextCompat.getColor(application, com.melsanor.support.ui.R.color.Text2)) {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }
        }, 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(temp);

        String content = imgTxt.content;
        if (!TextUtils.isEmpty(content)) {
            ssb.append(" ");
            if (!TextUtils.isEmpty(keyword)) {
                ssb.append(EditTextUtil.getKeyWordLinkStringBuilder(
                        content, keyword, ContextCompat.getColor(XApplication.getInstance(), com.melsanor.support.ui.R.color.SubColor)));
            } else {
                ssb.append(content);
            }
        }
        return ssb;
    }

    /**
     * 获取评论内容
     */
    public NullSafeSpannableBuilder getContent(String keyword, boolean ignoreReplyInfo, boolean forceShowReplyInfo) {
        // Builds the body text: a grey hint for deleted comments, otherwise an optional "reply
        // name: " prefix followed by the content with keyword matches colored.
        NullSafeSpannableBuilder ssb = new NullSafeSpannableBuilder();
        final XApplication application = XApplication.getInstance();
        //被删除的评论显示内容为：<灰色>该评论已被删除
        if (isDeleted()) {
            SpannableString deletedHint = new NullSafeSpannableString(XApplication.getTopContext().getString(R.string.comment_delete_content));
            deletedHint.setSpan(new ForegroundColorSpan(ContextCompat.getColor(application, com.melsanor.support.ui.R.color.Text2)),
                    0, deletedHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(deletedHint);
            // Returns early, so deleted comments never show the reply prefix or their original
            // content.
            return ssb;
        }

        //回复二级别的评论（二级别评论回复二级别评论）显示内容为：回复： 某某
        if (null != reply_user_info
                && (
                forceShowReplyInfo//自定义回复人
                        || (!ignoreReplyInfo //回复详情
                        && NumberUtil.parseInt(parent_id) > 0 //不是一级别评论
                        && NumberUtil.parseInt(comment_parent_id) > 0 //不是二级评论下子评论
                        && !parent_id.equals(comment_parent_id)//不是子列表
                )
        )) {
            // The prefix is shown when reply_user_info exists and either forceShowReplyInfo is
            // set, or the reply prefix is not being ignored and both parent ids are positive and
            // different. For example, parent_id "10" and comment_parent_id "25" show the prefix,
            // while "10" and "10" do not.
            String name;
            if ("1".equals(reply_user_info.is_anonymous)) {
                name = XApplication.getTopContext().getString(R.string.anonymous_user);
            } else {
                name = AudioDurationHelper.ellipsize(reply_user_info.user_name);
            }
            // If the anonymous label or ellipsized name is empty, no prefix is added at all.
            if (!TextUtils.isEmpty(name)) {
                ssb.append(XApplication.getTopContext().getString(R.string.reply));
                ssb.append(" ");
                int appColor = ContextCompat.getColor(application, com.melsanor.support.ui.R.color.SubColor);
                SpannableString spanName = new NullSafeSpannableString(name + " ");
                // The name and medal are both clickable and open the replied user's home page
                // through goHomeUrl.
                spanName.setSpan(new ClickableForegroundColorSpan(appColor) {
                    @Override
                    public void onClick(@NonNull View view) {
                        goHomeUrl(application);
                    }
                }, 0, spanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(spanName);
                SpannableString medal = UserMedal.getSpannableString(application, reply_user_info.user_medal, false, new SpanClickListener() {
                    @Override
                    public void onClick(View widget) {
                        goHomeUrl(application);
                    }
                });
                ssb.append(medal);
                // Uses ": " after a non-empty medal and " : " when there is none.
                ssb.append(medal != null && medal.length() > 0 ? ": " : " : ");
            }
        }

        if (!TextUtils.isEmpty(keyword)) {
            ssb.append(EditTextUtil.getKeyWordLinkStringBuilder(
                    content, keyword, ContextCompat.getColor(XApplication.getInstance(), com.melsanor.support.ui.R.color.SubColor)));
        } else {
            ssb.append(content);
        }
        return ssb;
    }

    /**
     * Reads reply_user_info when the click happens and opens a web page only if home_url is
     * non-empty.
     */
    private void goHomeUrl(XApplication application) {
        String homeUrl = reply_user_info.home_url;
        if (!TextUtils.isEmpty(homeUrl)) {
            new UmuWebActivity.WebActivityBuilder(application.getTopActivity(), homeUrl).open();
        }
    }

    /**
     * 是否被删除
     */
    public boolean isDeleted() {
        // Any delete_status that NumberUtil parses to a positive number counts as deleted.
        return NumberUtil.parseInt(delete_status) > 0;
    }

    public String getImageUrl() {
        String url = null;
        if (user_info != null) {
            url = user_info.avatar;
        }
        if (!TextUtils.isEmpty(url)) {
            // Returns a URL adjusted by ImageUrlRules, or null when there is no user_info or the
            // avatar is empty.
            return ImageUrlRules.appendWidthOrDp(url, true);
        }
        return null;
    }

    public int getAvatarPosition() {
        // Parses student_id as an int; without user_info the result is 0.
        return user_info != null ? NumberUtil.parseInt(user_info.student_id) : 0;
    }

    /**
     * Falls back in order: the anonymous label or the ellipsized user_name, then the ellipsized
     * nick_name, then the tiny_anonymous string. The result is never empty.
     */
    public String getUserName() {
        String userName = null;
        if (user_info != null) {
            if ("1".equals(user_info.is_anonymous)) {
                userName = XApplication.getTopContext().getString(R.string.anonymous_user);
            } else {
                userName = AudioDurationHelper.ellipsize(user_info.user_name);
            }
        }
        if (TextUtils.isEmpty(userName)) {
            userName = AudioDurationHelper.ellipsize(nick_name);
        }
        return TextUtils.isEmpty(userName) ? XApplication.getTopContext().getString(R.string.tiny_anonymous) : userName;
    }

    public String getStudentId() {
        return user_info != null ? user_info.student_id : null;
    }

    public boolean isAnonymous() {
        return user_info != null && "1".equals(user_info.is_anonymous);
    }

    public boolean isTeacher() {
        return user_info != null && "1".equals(user_info.role);
    }

    public boolean isLikeState() {
        return "1".equals(likeType);
    }

    public boolean isDisLikeState() {
        return "2".equals(likeType);
    }

    /**
     * Follows the state in likeType, 1 for like and 2 for dislike. Voting the same way again
     * resets it to "0" and lowers that count. Voting the other way moves one vote between the
     * counts. Example: likeType "2", likenumber "5", dislikenumber "3", then vote(true) gives
     * likenumber "6", dislikenumber "2" and likeType "1". Every decrement is clamped at 0.
     */
    public void vote(boolean like) {
        //如果是喜欢，则赞数+1；
        //如果原来是踩，则需要踩数以-1
        if (like) {
            switch (NumberUtil.parseInt(likeType)) {
                case 1: {
                    likeType = "0";
                    likenumber = String.valueOf(Math.max(0, NumberUtil.parseInt(likenumber) - 1));
                }
                break;
                case 2: {
                    likenumber = String.valueOf(NumberUtil.parseInt(likenumber) + 1);
                    dislikenumber = String.valueOf(Math.max(0, NumberUtil.parseInt(dislikenumber) - 1));
                    likeType = "1";
                }
                break;
                default: {
                    likenumber = String.valueOf(NumberUtil.parseInt(likenumber) + 1);
                    likeType = "1";
                }
            }
        } else {
            switch (NumberUtil.parseInt(likeType)) {
                case 1: {
                    likenumber = String.valueOf(Math.max(0, NumberUtil.parseInt(likenumber) - 1));
                    dislikenumber = String.valueOf(NumberUtil.parseInt(dislikenumber) + 1);
                    likeType = "2";
                }
                break;
                case 2: {
                    likeType = "0";
                    dislikenumber = String.valueOf(Math.max(0, NumberUtil.parseInt(dislikenumber) - 1));
                }
                break;
                default: {
                    dislikenumber = String.valueOf(NumberUtil.parseInt(dislikenumber) + 1);
                    likeType = "2";
                }
            }
        }
    }

    public boolean isTop() {
        return "1".equals(is_top);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LevelComment that = (LevelComment) o;
        return comment_id != null ? comment_id.equals(that.comment_id) : that.comment_id == null;
    }

    @Override
    public int hashCode() {
        return comment_id != null ? comment_id.hashCode() : 0;
    }

    public void setTop(boolean top) {
        is_top = top ? "1" : "0";
    }

    @Override
    public void responseJson(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            comment_id = jsonObject.optString("id");
            // The parent id is read from "show_parent_id", not from a key named parent_id.
            parent_id = jsonObject.optString("show_parent_id");
            comment_parent_id = jsonObject.optString("comment_parent_id");
            create_ts = jsonObject.optString("create_ts");
            edit_ts = jsonObject.optString("edit_ts");
            status = jsonObject.optString("status");
            is_top = jsonObject.optString("is_top");
            delete_status = jsonObject.optString("delete_status");
            question_id = jsonObject.optString("question_id");
            subject_id = jsonObject.optString("subject_id");
            subject_type = jsonObject.optString("subject_type");
            nick_name = jsonObject.optString("nick_name");
            comment_type = jsonObject.optInt("comment_type", 1);
            switch (comment_type) {
                case 1:
                    content = jsonObject.optString("comment");
                    break;
                case 2: {
                    content = jsonObject.optString("comment");
                    // imgtxts is replaced only when extend.list is an array; otherwise it keeps
                    // any earlier value.
                    JSONObject extras = jsonObject.optJSONObject("extend");
                    if (extras != null) {
                        JSONArray array = extras.optJSONArray("list");
                        if (array != null) {
                            imgtxts = new ArrayList<>();
                            int size = array.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject object = array.optJSONObject(i);
                                if (object != null) {
                                    ImgTxt imgTxt = new ImgTxt();
                                    imgTxt.imgUrl = object.optString("picture_url");
                                    imgTxt.content = object.optString("comment");
                                    imgtxts.add(imgTxt);
                                }
                            }
                        }
                    }
                }
                break;
                // Type 3 does not set content; its text comes only from the multimedia HTML parsed
                // into selectedTexts.
                case 3: {
                    JSONObject extend = jsonObject.optJSONObject("extend");
                    if (extend != null) {
                        multimedia_id = extend.optString("multimedia_id");
                        JSONObject multimedia = extend.optJSONObject("multimedia");
                        if (multimedia != null) {
                            String content = multimedia.optString("content");
                            if (!TextUtils.isEmpty(content)) {
                                // Turns "<br/>" and "<br />" into newlines before matching, so
                                // line breaks survive inside passages.
                                content = content.replaceAll("<br\\s?/>", "\n");//处理<br>换行
                                if (pattern == null) {
                                    // Non-greedy match of each p or blockquote block; the closing
                                    // tag is not required to match the opening one. Text outside
                                    // these blocks is dropped.
                                    pattern = Pattern.compile("<(blockquote|p)>([\\s\\S]*?)</(blockquote|p)>");//设置划线文本正则
                                }
                                selectedTexts = new ArrayList<>();
                                Matcher matcher = pattern.matcher(content);
                                while (matcher.find()) {
                                    RichText richText = new RichText();
                                    String tag = matcher.group(1);//<blockquote>或<p>，tag也代表了内容的类型
                                    //tag=="p"表示为未标划线字符串
                                    //tag=="blockquote"表示该字符串为划线字符串
                                    richText.isSelectText = !"p".equals(tag);
                                    richText.content = matcher.group(2);//内容
                                    selectedTexts.add(richText);
                                }
                            }
                        }
                    }
                }
                break;
                default:
            }
            JSONObject userJson = jsonObject.optJSONObject("user_info");
            // user_info and reply_user_info are replaced on every parse with whatever JsonUtil2
            // returns for these objects.
            user_info = (CommentUser) JsonUtil2.parseObject(userJson, CommentUser.class);
            JSONObject replyUserJson = jsonObject.optJSONObject("reply_user_info");
            reply_user_info = (CommentUser) JsonUtil2.parseObject(replyUserJson, CommentUser.class);
            JSONObject likeJson = jsonObject.optJSONObject("like_info");
            // Like state and counts change only when "like_info" is present.
            if (likeJson != null) {
                likeType = likeJson.optString("like_type");
                likenumber = likeJson.optString("like_number");
                dislikenumber = likeJson.optString("unlike_number");
            }
            JSONObject teacherLike = jsonObject.optJSONObject("teacher_like_list");
            if (teacherLike != null) {
                teacherLikeCount = teacherLike.optInt("total_count");
                JSONObject first = teacherLike.optJSONObject("first");
                if (first != null) {
                    teacherLikeName = first.optString("user_name");
                }
            }

            JSONArray weikeReplyArray = jsonObject.optJSONArray("weike_reply_list");
            if (weikeReplyArray != null) {
                weike_reply_list = new ArrayList<>();
                int size = weikeReplyArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = weikeReplyArray.optJSONObject(i);
                    if (object != null) {
                        CommentWeikeReply comment = new CommentWeikeReply();
                        comment.sessionId = object.optString("session_id");
                        comment.sessionTitle = object.optString("session_title");
                        comment.shareUrl = object.optString("session_share_url");
                        weike_reply_list.add(comment);
                    }
                }
            }

            /**多条关联的微课回复**/
            child_list = new ArrayList<>();
            // Prefers the children that carry linked replies; only when that list is missing or
            // empty does it fall back to a single "top_hot_reply" child. child_list is always
            // replaced with a new list first.
            JSONArray child_list_json = jsonObject.optJSONArray("child_list_having_weike_reply");
            List<LevelComment> levelComments = JsonUtil2.parseList(child_list_json, LevelComment.class);
            if (levelComments != null && !levelComments.isEmpty()) {
                hasRecordReply = true;
                child_list.addAll(levelComments);
            } else {
                hasRecordReply = false;
                JSONObject levelCommentJson = jsonObject.optJSONObject("top_hot_reply");
                LevelComment levelComment = (LevelComment) JsonUtil2.parseObject(
                        levelCommentJson, LevelComment.class);
                if (levelComment != null) {
                    child_list.add(levelComment);
                }
            }

            JSONObject childJson = jsonObject.optJSONObject("child_list");
            // childCount keeps its previous value when "child_list" or its "page_info" is absent.
            if (childJson != null) {
                JSONObject pageJson = childJson.optJSONObject("page_info");
                if (pageJson != null) {
                    childCount = pageJson.optInt("list_total_num");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both serializers return null; this class is only read from JSON, never written.
     */
    public String resultJson() {
        return null;
    }

    public JSONObject resultJSONObj() {
        return null;
    }
}
