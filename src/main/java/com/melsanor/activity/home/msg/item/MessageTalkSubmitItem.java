/*
 * Renders one comment message in the message list and lets the viewer reply to it, approve or
 * block it, and upvote or downvote it. bindData reads the message type and msgInfo to decide which
 * review, reply and vote controls show, and onClick routes each control to updateCommentShield,
 * submitReply or voteComment. Each action sends one request through ApiAgent and shows the host
 * BaseActivity's progress bar while it runs. On success it posts a LevelCommentList on the default
 * EventBus so listeners can update that comment, and on failure it does nothing. All three actions
 * read the message field inherited from the base item, so they act on whatever message was bound
 * last.
 */
package com.melsanor.activity.home.msg.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.comment.ApiCommentLike;
import com.melsanor.http.api.body.comment.ApiCommentSave;
import com.melsanor.http.api.body.comment.ApiCommentShield;
import com.melsanor.model.CommentUser;
import com.melsanor.model.LevelComment;
import com.melsanor.model.msg.MessageInfo;
import com.melsanor.model.msg.MessageObj;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.event.LevelCommentList;

import app.span.NullSafeSpannableString;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import comment.CommentBox;

/**
 * 评论、审核评论、回复评论(支援服务号)
 *
 */
public class MessageTalkSubmitItem extends MessageTextItem {
  /**
   * List that hosts this item; the reply panel's onShow scrolls it so the item stays in view while
   * the user types.
   */
  public final RecyclerView recyclerView;
  /**
   * Shared input box used for replies; its listener, not this class, triggers the save request.
   */
  public final CommentBox replyPanel;

  /**
   * Recomputed on every bind from message.type and true only for types 10 and 202.
   */
  public boolean isTalkType;

  public TextView mineReplyView;

  public View bottomOperateLayout;
  public TextView replyView;
  public TextView passView;
  public TextView refuseView;
  public TextView upvoteView;
  public TextView downvoteView;

  public MessageTalkSubmitItem(ViewGroup parent, RecyclerView recyclerView, CommentBox commentBox) {
    super(R.layout.adapter_message_talk_submit, parent);
    this.recyclerView = recyclerView;
    this.replyPanel = commentBox;
  }

  /**
   * Each of these accessors returns the item's activity; the request callbacks use them to reach
   * the host screen and toggle its progress bar only when it is a BaseActivity.
   */
  public static Activity getLikeStartActivity(MessageTalkSubmitItem item) {
    return item.activity;
  }

  public static Activity getLikeStartHostActivity(MessageTalkSubmitItem item) {
    return item.activity;
  }

  public static CommentBox getReplyPanel(MessageTalkSubmitItem item) {
    return item.replyPanel;
  }

  public static RecyclerView getRecyclerView(MessageTalkSubmitItem item) {
    return item.recyclerView;
  }

  public static Activity getReplyStartActivity(MessageTalkSubmitItem item) {
    return item.activity;
  }

  public static Activity getReplyStartHostActivity(MessageTalkSubmitItem item) {
    return item.activity;
  }

  public static Activity getLikeEndActivity(MessageTalkSubmitItem item) {
    return item.activity;
  }

  public static Activity getLikeEndHostActivity(MessageTalkSubmitItem item) {
    return item.activity;
  }

  public static Activity getReplyEndActivity(MessageTalkSubmitItem item) {
    return item.activity;
  }

  public static Activity getReplyEndHostActivity(MessageTalkSubmitItem item) {
    return item.activity;
  }

  public static Activity getShieldStartActivity(MessageTalkSubmitItem item) {
    return item.activity;
  }

  public static Activity getShieldStartHostActivity(MessageTalkSubmitItem item) {
    return item.activity;
  }

  public static Activity getShieldEndActivity(MessageTalkSubmitItem item) {
    return item.activity;
  }

  public static Activity getShieldEndHostActivity(MessageTalkSubmitItem item) {
    return item.activity;
  }

  @Override
  public void initViews() {
    super.initViews();
    mineReplyView = (TextView) findViewById(R.id.tv_mine_reply);
    bottomOperateLayout = findViewById(R.id.rl_bottom_operate);
    replyView = (TextView) findViewById(R.id.tv_reply);
    replyView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.reply));
    passView = (TextView) findViewById(R.id.tv_pass);
    refuseView = (TextView) findViewById(R.id.tv_refuse);
    upvoteView = (TextView) findViewById(R.id.tv_upvote);
    downvoteView = (TextView) findViewById(R.id.tv_downvote);
  }

  @Override
  public void bindListeners(Context context) {
    super.bindListeners(context);
    replyView.setOnClickListener(this);
    passView.setOnClickListener(this);
    refuseView.setOnClickListener(this);
    upvoteView.setOnClickListener(this);
    downvoteView.setOnClickListener(this);
  }

  @Override
  public void bindData(int position, MessageObj message) {
    super.bindData(position, message);

    replyView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.reply));

    int messageType = NumberUtil.parseInt(message.type);
    isTalkType = 10 == messageType || 202 == messageType;

    final MessageInfo msgInfo = message.msgInfo;
    // Returning here leaves the review, reply and vote views exactly as an earlier bind left them.
    if (msgInfo == null) {
      return;
    }
    // 是否折叠
    if (message.isFold()) {
      // A folded message hides its whole action row and its own reply, and no status or vote logic
      // runs.
      bottomOperateLayout.setVisibility(View.GONE);
      mineReplyView.setVisibility(View.GONE);
      return;
    } else {
      // 非折叠状态
      bottomOperateLayout.setVisibility(View.VISIBLE);
    }
    // 根据审核状态标志
    int status = 0;
    // Types 202 and 203 count as approved (status 1) without reading commentStatus, so they get
    // reply and vote controls but never review buttons.
    if (202 == messageType || 203 == messageType) {
      status = 1;
      // 服务号评论不需要审核
      passView.setVisibility(View.GONE);
      refuseView.setVisibility(View.GONE);
    } else {
      // Other types take status from commentStatus: 0 shows Allow and refuse, 1 shows only Block,
      // 2 shows only Unblock in the error color; any other value leaves both buttons as they were.
      status = NumberUtil.parseInt(msgInfo.commentStatus);
      switch (status) {
        case 0:
          passView.setVisibility(View.VISIBLE);
          refuseView.setVisibility(View.VISIBLE);
          passView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
          passView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Allow));
          refuseView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.refuse));
          break;
        case 1:
          passView.setVisibility(View.GONE);
          refuseView.setVisibility(View.VISIBLE);
          refuseView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Block));
          break;
        case 2:
          passView.setVisibility(View.VISIBLE);
          refuseView.setVisibility(View.GONE);
          passView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Error));
          passView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Unblock));
          break;
        default:
      }
    }

    final String myReply = msgInfo.myReply;
    // 回复内容
    if (TextUtils.isEmpty(myReply)) {
      // With no reply yet, the reply button appears only on an approved comment (status 1).
      if (status == 1) {
        replyView.setVisibility(View.VISIBLE);
      } else {
        replyView.setVisibility(View.GONE);
      }
      mineReplyView.setVisibility(View.GONE);
    } else {
      replyView.setVisibility(View.GONE);
      mineReplyView.setVisibility(View.VISIBLE);

      // Builds "<own name> <reply label> <sender name> : <trimmed reply>" with both names bold;
      // the leading name and its space are left out when Teacher.newInstance returns null.
      SpannableStringBuilder builder = new SpannableStringBuilder();
      Teacher teacher = Teacher.newInstance();
      if (teacher != null) {
        SpannableString spannableString = new NullSafeSpannableString(teacher.teacherName);
        spannableString
            .setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString).append(" ");
      }
      builder.append(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.reply)).append(" ");
      SpannableString spannableString = new NullSafeSpannableString(message.getFinalName(activity));
      spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.append(spannableString).append(" : ").append(myReply.trim());
      mineReplyView.setText(builder);
    }

    // 未通过审核
    if (status != 1) {
      // Voting is offered only for status 1, so unreviewed or blocked comments show no counts.
      upvoteView.setVisibility(View.GONE);
      downvoteView.setVisibility(View.GONE);
      return;
    }

    // upvote and downvote
    upvoteView.setVisibility(View.VISIBLE);
    downvoteView.setVisibility(View.VISIBLE);

    upvoteView.setText(String.valueOf(NumberUtil.parseInt(msgInfo.likeNumber)));
    downvoteView.setText(String.valueOf(NumberUtil.parseInt(msgInfo.dislikeNumber)));
    int likeType = NumberUtil.parseInt(msgInfo.likeType);
    // likeType 1 shows the yellow upvote icon and 2 the yellow downvote icon; any other value
    // shows both _999999 icons.
    if (likeType == 1) {
      upvoteView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_upvote_20_yellow, 0, 0, 0);
      downvoteView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_downvote_20_999999, 0, 0, 0);
    } else if (likeType == 2) {
      upvoteView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_upvote_20_999999, 0, 0, 0);
      downvoteView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_downvote_20_yellow, 0, 0, 0);
    } else {
      upvoteView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_upvote_20_999999, 0, 0, 0);
      downvoteView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_downvote_20_999999, 0, 0, 0);
    }
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);

    final int id = view.getId();
    // super.onClick still handles the content arrow. Pass sends shield status "1" and refuse sends
    // "2", whichever label bindData gave them.
    if (id == R.id.tv_reply) {
      // 回复評論
      submitReply();
    } else if (id == R.id.tv_pass) {
      // 通过评论
      updateCommentShield("1");
    } else if (id == R.id.tv_refuse) {
      // 屏蔽评论
      updateCommentShield("2");
    } else if (id == R.id.tv_upvote) {
      // 点赞
      voteComment(true);
    } else if (id == R.id.tv_downvote) {
      // 倒赞
      voteComment(false);
    }
  }

  /**
   * Sends the approve or block request for this comment. It returns silently if message, msgInfo,
   * sessionId or submitContentId is missing, and sends sessionId as both query_opt_id and
   * parent_id.
   */
  private void updateCommentShield(String status) {
    if (message == null) {
      return;
    }
    final MessageInfo msgInfo = message.msgInfo;
    if (msgInfo == null) {
      return;
    }

    final String id = msgInfo.sessionId;
    final String commentId = msgInfo.submitContentId;
    if (TextUtils.isEmpty(id) || TextUtils.isEmpty(commentId)) {
      return;
    }

    ApiCommentShield shield = new ApiCommentShield();
    // session id
    shield.query_opt_id = id;
    shield.comment_ids = commentId;
    shield.status = status;
    shield.parent_id = id;
    ApiAgent.request(shield.buildApiObj(), new ApiCallback() {
      @Override
      public void start() {
        if (getShieldStartActivity(MessageTalkSubmitItem.this) instanceof BaseActivity) {
          ((BaseActivity) getShieldStartHostActivity(MessageTalkSubmitItem.this)).showProgressBar();
        }
      }

      @Override
      public void end() {
        if (getShieldEndActivity(MessageTalkSubmitItem.this) instanceof BaseActivity) {
          ((BaseActivity) getShieldEndHostActivity(MessageTalkSubmitItem.this)).hideProgressBar();
        }
      }

      @Override
      public void success(String apiId, String message, ApiObj apiObj) {
        // The event carries a one-element list holding only the comment id, with code 2 when
        // status is "1" and 1 otherwise; for example tapping refuse sends "2" and posts code 1.
        final ArrayList<LevelComment> commentList = new ArrayList<>();
        LevelComment comment = new LevelComment();
        // 只需要id
        comment.comment_id = commentId;
        commentList.add(comment);

        EventBus.getDefault().post(new LevelCommentList(id, commentList, 0,
            "1".equals(status) ? 2 : 1));
      }

      // A failed request changes nothing in the view and shows no message.
      @Override
      public void failure(String s, String s1, String s2) {

      }
    });
  }

  /**
   * Opens the reply panel; the save request goes out only when the panel passes text to comment().
   * Type 202 messages use submitSessionId in place of sessionId, and if the session, question or
   * comment id is empty the panel never opens.
   */
  private void submitReply() {
    if (message == null) {
      return;
    }
    final MessageInfo msgInfo = message.msgInfo;
    if (msgInfo == null) {
      return;
    }

    String id = msgInfo.sessionId;
    if (NumberUtil.parseInt(message.type) == 202) {
      id = msgInfo.submitSessionId;
    }
    final String sessionId = id;
    final String questionId = msgInfo.questionId;
    final String commentId = msgInfo.submitContentId;
    if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(questionId) || TextUtils.isEmpty(commentId)) {
      return;
    }

    replyPanel.showWithHint(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.reply_success_someone, message.getFinalName(activity)), new CommentBox.CommentBoxListener() {
      // The offset is never positive: with a 1200px list and a 400px item it is 0, so the item's
      // top aligns with the list's top; with a 1500px item it is -300, so the item's bottom meets
      // the list's bottom. The cast requires a LinearLayoutManager.
      @Override
      public void onShow() {
        // 整个item展示数据给回复留出空间，回复比较特殊
        ((LinearLayoutManager) recyclerView.getLayoutManager())
            .scrollToPositionWithOffset(getAdapterPosition(),
                Math.min(0, recyclerView.getMeasuredHeight() - itemView.getMeasuredHeight()));
      }

      @Override
      public void onHide() {

      }

      @Override
      public void comment(String comment) {
        // The comment being replied to becomes comment_parent_id, and the session id goes in
        // parent_id.
        final ApiCommentSave save = new ApiCommentSave();
        save.comment = comment;
        save.comment_parent_id = commentId;
        save.question_id = questionId;
        save.parent_id = sessionId;
        // 回复需要指定所属的父级评论
        ApiAgent.request(save.buildApiObj(), new ApiCallback() {
          @Override
          public void start() {
            if (getReplyStartActivity(MessageTalkSubmitItem.this) instanceof BaseActivity) {
              ((BaseActivity) getReplyStartHostActivity(MessageTalkSubmitItem.this)).showProgressBar();
            }
          }

          @Override
          public void end() {
            if (getReplyEndActivity(MessageTalkSubmitItem.this) instanceof BaseActivity) {
              ((BaseActivity) getReplyEndHostActivity(MessageTalkSubmitItem.this)).hideProgressBar();
            }
          }

          @Override
          public void success(String id, String data, ApiObj apiObj) {
            // clearInput(true) empties the panel only after the server accepts the reply, so a
            // failed send keeps the typed text.
            replyPanel.clearInput(true);
            ToastUtil.showText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.reply_success));

            // Builds the new reply locally as an approved comment with zero votes and no children,
            // so listeners can insert it without refetching.
            LevelComment parentComment = new LevelComment();
            parentComment.comment_id = commentId;
            LevelComment newComment = new LevelComment();
            newComment.comment_id = save.newCommentId;
            newComment.question_id = questionId;
            newComment.content = comment;
            newComment.likenumber = "0";
            newComment.dislikenumber = "0";
            // Seconds since the epoch, truncated; for example 12345678 ms becomes "12345".
            newComment.create_ts = String.valueOf(System.currentTimeMillis() / 1000);
            newComment.childCount = 0;
            newComment.status = "1";

            // 构建对应的用户数据
            Teacher teacher = Teacher.newInstance();
            // Author fields come from the current Teacher; when newInstance returns null,
            // user_info stays unset.
            if (teacher != null) {
              newComment.user_info = new CommentUser();
              newComment.user_info.student_id = teacher.studentId;
              newComment.user_info.user_name = teacher.teacherName;
              newComment.user_info.avatar = teacher.photoUrl;
              newComment.user_info.user_medal = teacher.userMedalType;
              newComment.user_info.user_level = teacher.userLevel;
              newComment.user_info.show_user_level = teacher.showUserLevel;
            }
            // 回复评论的接口，指定被回复人的信息
            newComment.reply_user_info = parentComment.user_info;
            // 回复评论的接口，都要指定一下层级
            newComment.parent_id = NumberUtil.parseInt(parentComment.parent_id) == 0 ?
                parentComment.comment_id : parentComment.parent_id;
            // 是否缩进
            newComment.showIndent = true;

            // Posts code 3 with both the parent and the new reply, unlike the list form used by
            // shield and vote.
            EventBus.getDefault().post(new LevelCommentList(sessionId, parentComment, newComment, 0, 3));
          }

          @Override
          public void failure(String s, String s1, String s2) {

          }
        });
      }
    });
  }

  /**
   * Sends a vote or a vote cancel for this comment, using the same 202 session rule and empty-id
   * early return as submitReply.
   */
  private void voteComment(final boolean isUpvote) {
    if (message == null) {
      return;
    }
    final MessageInfo msgInfo = message.msgInfo;
    if (msgInfo == null) {
      return;
    }

    String id = msgInfo.sessionId;
    if (NumberUtil.parseInt(message.type) == 202) {
      id = msgInfo.submitSessionId;
    }
    final String sessionId = id;
    final String commentId = msgInfo.submitContentId;

    if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(commentId)) {
      return;
    }

    ApiCommentLike like = new ApiCommentLike();
    // session id
    like.query_opt_id = sessionId;
    like.obj_id = commentId;
    // The action toggles on the current likeType: tapping upvote when it is 1 sends "cancel_like",
    // otherwise "like"; tapping downvote when it is 2 sends "cancel_unlike", otherwise "unlike".
    // For example likeType 2 plus an upvote tap sends "like".
    int type = NumberUtil.parseInt(msgInfo.likeType);
    if (isUpvote) {
      // upvote逻辑
      if (type == 1) {
        like.action = "cancel_like";
      } else {
        like.action = "like";
      }
    } else {
      // downvote
      if (type == 2) {
        like.action = "cancel_unlike";
      } else {
        like.action = "unlike";
      }
    }
    ApiAgent.request(like.buildApiObj(), new ApiCallback() {
      @Override
      public void start() {
        if (getLikeStartActivity(MessageTalkSubmitItem.this) instanceof BaseActivity) {
          ((BaseActivity) getLikeStartHostActivity(MessageTalkSubmitItem.this)).showProgressBar();
        }
      }

      @Override
      public void end() {
        if (getLikeEndActivity(MessageTalkSubmitItem.this) instanceof BaseActivity) {
          ((BaseActivity) getLikeEndHostActivity(MessageTalkSubmitItem.this)).hideProgressBar();
        }
      }

      @Override
      public void success(String id, String message, ApiObj apiObj) {
        final ArrayList<LevelComment> commentList = new ArrayList<>();
        LevelComment comment = new LevelComment();
        // 只需要id就好了
        comment.comment_id = commentId;
        commentList.add(comment);

        // Posts code 4 for upvote taps and 5 for downvote taps, including cancels.
        // msgInfo.likeType is not changed here, so the icons only update on a later bind.
        EventBus.getDefault().post(new LevelCommentList(sessionId, commentList, 0, isUpvote ?
            4 : 5));
      }

      @Override
      public void failure(String s, String s1, String s2) {

      }
    });
  }
}
