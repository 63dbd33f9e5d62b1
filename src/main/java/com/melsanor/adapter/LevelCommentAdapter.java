/*
 * Shows a session's comments as one flat RecyclerView list in which each top-level comment is
 * followed by its indented replies, and runs the comment actions from that list. buildCommentList
 * flattens server pages and records per-comment fold state in childLoadStates, which bindComment
 * and toggleChildren read and update. Posting, replying, editing, voting, pinning, deleting and
 * blocking each call an API and, on success, post a LevelCommentList event. onEventMainThread,
 * filtered by sessionId, applies that event to items and refreshes. Refreshes go through
 * wrappedAdapter when one is set, with positions shifted by its ItemCounter count.
 */
package com.melsanor.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.normal.show.SessionShowQuestionAndTalkActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.business.common.ugc.report.ReportCategory;
import com.melsanor.business.common.ugc.report.ReportKind;
import com.melsanor.business.common.ugc.report.bean.ReportInfo;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.comment.ApiCommentDelete;
import com.melsanor.http.api.body.comment.ApiCommentEdit;
import com.melsanor.http.api.body.comment.ApiCommentLike;
import com.melsanor.http.api.body.comment.ApiCommentList;
import com.melsanor.http.api.body.comment.ApiCommentSave;
import com.melsanor.http.api.body.comment.ApiCommentShield;
import com.melsanor.http.api.body.comment.ApiCommentTop;
import com.melsanor.i18n.R;
import com.melsanor.model.CommentUser;
import com.melsanor.model.CommentWeikeReply;
import com.melsanor.model.GroupData;
import com.melsanor.model.LevelComment;
import com.melsanor.model.LevelCommentChildrenLoadState;
import com.melsanor.model.QuestionData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MiscUtil;
import com.melsanor.view.CommentContentView;
import com.melsanor.view.print.TinyLevelCommentReplyView;

import app.callback3.ObjectCallback;

import comment.AnonymousCommentBox;

import app.dialog3.DialogHelper;

import app.event.LevelCommentList;

import app.ui.helper.CooperationPermission;

import popup2.CompactPopup;
import popup2.ItemListPopup;

import app.report2.ReportDialogHelper;

import app.util.screen.DensityUtils;

import selection.ItemCounter;

import app.common.TimeFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnItemSelectListener so the popup menu built in showPopup reports the chosen entry
 * back to onItemSelected.
 */
public class LevelCommentAdapter extends BaseRecyclerViewAdapter<LevelComment> implements ItemListPopup.OnItemSelectListener {
    
    /**
     * Fixed at construction; when true, getQuestionId returns null, anonymousLabel returns null,
     * the new-comment title changes and setListType maps listType 1 to the normal item style.
     */
    public final boolean isPreview; // 预览页
    /**
     * False only when the app language is Japanese; it gates the inline top button, canShowMore
     * and the top entry of the popup menu.
     */
    public final boolean canTop; // 支持置顶
    /**
     * Both set by bindSessionData; sessionData supplies the report target URL, and groupData
     * supplies the group id that tiny replies need.
     */
    public GroupData groupData;
    public SessionData sessionData;

    /**
     * Optional view hidden while the input box is showing and made visible again when the box
     * hides.
     */
    public View headerView2;
    /**
     * Copied from the session setup; when true, isAnonymousAllowed always returns true and
     * anonymousLabel returns null.
     */
    public boolean forceAnonymous; // 强制匿名
    public boolean allowAnonymous; // 允许匿名
    /**
     * When false, new posts and replies are not inserted locally; a manual-moderation toast is
     * shown instead.
     */
    public boolean autoCheck; // 自动通过
    /**
     * 1 shows both vote buttons, 2 only upvote, 3 only downvote, 4 neither; any other value leaves
     * whatever visibility the recycled row already had.
     */
    public int showLikeCode = 1; // 显示like，unlike

    /**
     * Passed to CommentContentView.bindComment for every row.
     */
    public String highlightKeyword;
    /**
     * Wins over a comment's own question_id in getQuestionId; bindSessionData fills it from the
     * first question when it is still empty.
     */
    public String questionId;
    public String groupId;
    /**
     * Sent with every request and used as the event title, so onEventMainThread only reacts to
     * events for this session.
     */
    public String sessionId;

    /**
     * Used in place of question_id for new comments and replies, but only when isTeacherMode
     * returns true.
     */
    public String subjectId;
    public String subjectType;
    
    /**
     * Permission flags, set together by enablePreviewMode or disableAllActions: canReply feeds the
     * top button and canShowMore, canAudit hides the pass button, canBlock shows the block button,
     * canRecordReply allows the tiny-reply menu entry.
     */
    public boolean canReply = true;
    public boolean canAudit = true;
    public boolean canBlock = true;
    public boolean canRecordReply = true; // 是否能弹出微刻回复

    /**
     * Derived from listType by setListType: 0 selects the normal operation bar, 1 the audit bar
     * and 2 the shield bar, which CommentViewHolder.bindOperate inflates.
     */
    public int itemStyle;
    /**
     * Also sent in every posted event, and value 3 makes child-page requests ask for status 2.
     */
    public int listType; // 列表类型

    /**
     * Created on the first showPopup call and reused afterwards.
     */
    public ItemListPopup popupMenu; // 更多菜单
    /**
     * Set by showPopup before the menu opens; onItemSelected and onDeleteConfirmed act on whatever
     * it holds when they run.
     */
    public LevelComment selectedComment;
    
    /**
     * One input box serves new comments, replies and edits; each showInputDialog call supplies its
     * own listener.
     */
    public final AnonymousCommentBox inputPopup; // 回复/编辑输入框

    // 新评论草稿
    public int draftCursor;
    /**
     * Together with draftCursor and draftContent, saved by the new-comment listener's onHide and
     * passed back into the box on the next open, so an unsent post survives closing the box.
     */
    public boolean draftAnonymous;
    public String draftContent;
    
    /**
     * One LevelCommentChildrenLoadState per top-level comment: rebuilt by setItems, extended by
     * appendItems and new posts, and read by bindComment and toggleChildren.
     */
    public final List childLoadStates;
    /**
     * When set, notifyAllChanged and refreshItemAt notify this adapter instead, and positions are
     * offset by its ItemCounter count if it implements that interface.
     */
    public RecyclerView.Adapter wrappedAdapter;
    // 用户ID
    public String currentUserId;

    /**
     * Binds the input box to inputStub with the RecyclerView as its touch target, and calls
     * registerEventBus so onEventMainThread receives LevelCommentList events from construction on.
     */
    public LevelCommentAdapter(BaseActivity activity, RecyclerView recyclerView, boolean isPreview, int listType, ViewStub inputStub) {
        super(activity, recyclerView);
        
        // Makes the RecyclerView's parent focusable, also in touch mode, so it can take focus;
        // skipped when the parent is not a View.
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof View) {
            View frameLayout = (View) parent;
            frameLayout.setFocusable(true);
            frameLayout.setFocusableInTouchMode(true);
        }
        
        this.isPreview = isPreview;

        // isPreview is already assigned at this point, which matters because setListType reads it
        // to choose itemStyle.
        setListType(listType);
        inputPopup = new AnonymousCommentBox(activity, activity.getString(R.string.reply));
        inputPopup.setStub(inputStub);
        inputPopup.setTouchTarget(recyclerView);
        registerEventBus();
        
        // A missing teacher, an empty student id or the id "0" all normalise to "-1".
        Teacher teacher = Teacher.newInstance();
        currentUserId = (teacher == null) ? "" : teacher.studentId;
        if (TextUtils.isEmpty(currentUserId) || currentUserId.equals("0")) {
            currentUserId = "-1";
        }
        
        // -1 means no draft cursor has been saved yet.
        draftCursor = -1;
        draftAnonymous = false;
        
        childLoadStates = new ArrayList();
        // canTop is final, so the language is read once; a later language change does not affect
        // this adapter.
        canTop = (LanguageUtil.getLanguage() != LanguageUtil.Language.JP); //日本隐藏置顶按钮
    }

    /**
     * Only the session question-and-talk activity has a new-content hint to hide; other host
     * activities are left alone.
     */
    private void refreshSessionActivity() {
        if (activity instanceof SessionShowQuestionAndTalkActivity) {
            ((SessionShowQuestionAndTalkActivity) activity).hideNewHint();
        }
    }

    /**
     * Joins ids with commas for the shield request, e.g. ids 12, 15 and 40 give "12,15,40"; a null
     * list gives null.
     */
    private String joinCommentIds(List comments) {
        if (comments == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (Object item : comments) {
            if (index != 0) {
                builder.append(",");
            }
            builder.append(((LevelComment) item).comment_id);
            index++;
        }
        return builder.toString();
    }

    /**
     * Binds the row at this index of items, using the holder made by onCreateItemViewHolder.
     */
    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder vh = (CommentViewHolder) holder;
        LevelComment comment = (LevelComment) items.get(position);
        bindComment(vh, position, comment);
    }

    /**
     * Every row uses the same layout regardless of viewType; the differences between rows are
     * applied in bindComment and bindOperate.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent);
    }

    /**
     * Defaults to refreshing the view after the data is replaced.
     */
    @Override
    public void setItems(List items) {
        setItems(items, true);
    }
    
    /**
     * Replaces the data with rows flattened from the given top-level comments, then picks the
     * footer state from how many top-level comments arrived.
     */
    @Override
    public void setItems(List items, boolean refresh) {
        // Counted before flattening, so the footer depends on top-level comments only, e.g. 12
        // comments carrying 30 replies count as 12.
        int length = (items == null) ? 0 : items.size();

        // A null list becomes an empty one, so the clear, addAll and assignment below still work.
        if (items == null) {
            items = new ArrayList<>();
        }

        // Load states are cleared before buildCommentList so the list only holds entries for the
        // new data.
        childLoadStates.clear();
        List childCommentList = buildCommentList(items);
        // The caller's list is emptied and refilled with the flattened rows, and then becomes
        // items itself. Later changes to items show up in the caller's list too.
        items.clear();
        items.addAll(childCommentList);

        this.items = items;

        // With no items the footer state is 3, a short page gives 2 and a full one 0. When
        // pageSize is 0 the threshold is 5, so 4 items give 2; with pageSize 20, 12 items give 2
        // and 20 give 0.
        if (footerView != null) {
            if (length == 0) {
                setFooterState(3, false);
            } else if ((pageSize == 0) ? (length < 5) : (length < pageSize)) {
                setFooterState(2, false);
            } else {
                setFooterState(0, false);
            }
        }
        
        // Callers that pass false must notify the view themselves.
        if (refresh) {
            notifyAllChanged();
        }
    }

    /**
     * Entries are matched by their displayed text against the same localized strings showPopup
     * used to build them, so both places must use identical resources. Nothing happens when no
     * comment is selected.
     */
    @Override
    public void onItemSelected(PopupItem item, String overview) {
        if (selectedComment != null) {
            // Tiny reply returns at once; every other choice goes through the chain below.
            if (XApplication.getTopContext().getString(R.string.tiny_reply).equals(overview)) {
                sendTinyReply(selectedComment);
                return;
            }
            
            if (XApplication.getTopContext().getString(R.string.top).equals(overview)) {
                setTopComment(true, selectedComment);
            } else if (XApplication.getTopContext().getString(R.string.top_cancel).equals(overview)) {
                setTopComment(false, selectedComment);
            } else if (XApplication.getTopContext().getString(R.string.Edit).equals(overview)) {
                // The edit box opens 10 ms later on the activity handler, not inside this menu
                // callback.
                activity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInputDialog(true, selectedComment);
                    }
                }, 10L);
            } else if (XApplication.getTopContext().getString(R.string.del).equals(overview)) {
                // The comment is only deleted from the confirm button, through onDeleteConfirmed,
                // which reads selectedComment when it fires.
                DialogHelper.showTwoButtonDialog(activity, XApplication.getTopContext().getString(R.string.dialog_title_delete),
                         XApplication.getTopContext().getString(R.string.dialog_content_comment_delete),
                         XApplication.getTopContext().getString(R.string.Cancel),
                         XApplication.getTopContext().getString(R.string.del),
                         null, (dialogInterface, i) -> onDeleteConfirmed(dialogInterface, i));
            } else if (XApplication.getTopContext().getString(R.string.report).equals(overview)) {
                UMULog.e("LevelCommentAdapter", "content_report");
                reportComment(selectedComment);
            }
        }
    }

    /**
     * Fills one row from its comment, sets up the operation buttons for the current itemStyle, and
     * finally configures the fold button; a null comment leaves the recycled row untouched.
     */
    public void bindComment(CommentViewHolder holder, int position, LevelComment comment) {
        if (comment == null) {
            return;
        }
    
        int ps = 0;
        // bindOperate runs first because it sets or nulls the button fields that the null checks
        // below depend on.
        holder.bindOperate(inflater, itemStyle, comment);
        CommentUser userInfo = comment.user_info;
        boolean indent = comment.showIndent; //是否缩进(回复还是子评论)

        // Replies are indented 46dp; the padding is only changed when it differs from the current
        // start padding.
        ps = indent ? DensityUtils.dpToPx(activity, 46.0F) : 0;
        if (ps != holder.itemView.getPaddingStart()) {
            holder.itemView.setPaddingRelative(ps, 0, 0, 0);
        }

        // The separator is hidden on the first row only.
        holder.splitView.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
        
        // Replies use a smaller avatar (32dp against 36dp) and smaller level text (9sp against
        // 10sp); the level's minimum width follows the avatar size.
        int avatarSize = indent ? DensityUtils.dpToPx(activity, 32.0F) : DensityUtils.dpToPx(activity, 36.0F);
        holder.avatarLayout.setLevelMinWidth(avatarSize); // 等级宽度=头像宽度
        holder.avatarLayout.setAvatarSize(avatarSize);
        holder.avatarLayout.setTextSize(indent ? DensityUtils.spToPx(activity, 9.0F) : DensityUtils.spToPx(activity, 10.0F));

        // Without user_info the avatar and medal calls are skipped, and so is the name icon below.
        if (userInfo != null) {
            holder.avatarLayout.setAvatarWithMedal(comment.getImageUrl(),
                    NumberUtil.parseInt(userInfo.student_id),
                    userInfo.getLevel(),
                    userInfo.isShowAchievement());
        }
    
        holder.nameLayout.setName(comment.getUserName());
        if (userInfo != null) {
            holder.nameLayout.setIconResourceIf(userInfo.getMedalRId(), userInfo.isShowAchievement());
        }
    
        holder.teacherTag.setVisibility(comment.isTeacher() ? View.VISIBLE : View.GONE);
        String homeUrl = (userInfo != null ? userInfo.home_url : null);
        // A null listener clears any listener left from a recycled row when there is no home URL.
        View.OnClickListener homeUrlListener = TextUtils.isEmpty(homeUrl) ? null : new HomeUrlClickListener(homeUrl);
        holder.avatarLayout.setOnClickListener(homeUrlListener);
        holder.nameLayout.setOnClickListener(homeUrlListener);
    
        StringBuilder dateBuilder = new StringBuilder();
        // An edit timestamp above 0 shows the edit time plus a re-edited label; otherwise the
        // creation time is shown. Both are in seconds and are multiplied by 1000 for
        // formatRelativeTime, e.g. 1200 becomes 1200000 ms.
        long editTimestamp = NumberUtil.parseLong(comment.edit_ts);
        if (editTimestamp > 0) {
            dateBuilder.append(TimeFormat.formatRelativeTime(activity, NumberUtil.parseLong(Long.valueOf(editTimestamp)) * 1000L))
                    .append("  ")
                    .append(XApplication.getTopContext().getString(R.string.re_edit));
        } else {
            dateBuilder.append(TimeFormat.formatRelativeTime(activity, NumberUtil.parseLong(comment.create_ts) * 1000L));
        }
        holder.timeText.setText(dateBuilder);
    
        // The audit and shield styles both bind content in the one-to-one form.
        boolean isOneToOne = (itemStyle == 1 || itemStyle == 2);
        holder.contentView.bindComment(isOneToOne, highlightKeyword, comment);
    
        // One teacher like uses the single-name string; more use the plural resource with the name
        // and the count, e.g. 3 selects the quantity form for 3.
        int teacherLikeCount = comment.teacherLikeCount;
        if (teacherLikeCount == 0) {
            holder.teacherPraise.setVisibility(View.GONE);
        } else {
            holder.teacherPraise.setVisibility(View.VISIBLE);
            if (teacherLikeCount == 1) {
                holder.teacherPraise.setText(XApplication.getTopContext().getString(R.string.comment_teacher_praise_single,
                        MiscUtil.ellipsize(comment.teacherLikeName)));
            } else {
                holder.teacherPraise.setText(activity.getResources().getQuantityString(R.plurals.comment_teacher_praise_multi,
                        teacherLikeCount,
                        MiscUtil.ellipsize(comment.teacherLikeName), teacherLikeCount));
            }
        }
    
        LinearLayout llRecordReply = holder.recordReplyLayout;
        ArrayList<CommentWeikeReply> weikeList = comment.weike_reply_list;
    
        if (weikeList != null && !weikeList.isEmpty()) {
            llRecordReply.setVisibility(View.VISIBLE);
            // size变化，children多，修改重用，children少，隐藏
            int currentSize = weikeList.size();
            int lastSize = llRecordReply.getChildCount();
            // Existing children are made visible again because an earlier bind may have hidden
            // them.
            if (currentSize >= lastSize) {
                for (int i = 0; i < lastSize; ++i) {
                    View child = llRecordReply.getChildAt(i);
                    child.setVisibility(View.VISIBLE);
                }
    
                for (int i = lastSize; i < currentSize; ++i) {
                    View view = inflater.inflate(com.melsanor.R.layout.include_comment_record_reply, llRecordReply, false);
                    llRecordReply.addView(view);
                }
            } else {
                for (int i = currentSize; i < lastSize; ++i) {
                    View child = llRecordReply.getChildAt(i);
                    child.setVisibility(View.GONE);
                }
            }
    
            // Every child in use is rebound, so its text and click target always match the current
            // list.
            for (int i = 0; i < currentSize; ++i) {
                CommentWeikeReply customWeikeReply = weikeList.get(i);
                View child = llRecordReply.getChildAt(i);
                TextView weike = child.findViewById(com.melsanor.R.id.tv_weike_content);
                weike.setText(customWeikeReply.sessionTitle);
                WeikeReplyClickListener listener = new WeikeReplyClickListener(customWeikeReply);
                child.setOnClickListener(listener);
            }
        } else {
            llRecordReply.setVisibility(View.GONE);
        }
    
        View tvReply = holder.replyButton;
        // The reply button only exists in the normal style; the audit and shield styles set it to
        // null.
        if (tvReply != null) {
            holder.replyButton.setOnClickListener(new ReplyClickListener(comment));
        }
    
        // 置顶按钮
        if (holder.topButton != null) {
            // The inline top button needs replies enabled, a non-Japanese language, a top-level
            // comment (parent_id parsing to 0), a comment not yet pinned, and canReply.
            boolean supportTop = isReplyEnabled()
                    && canTop
                    && NumberUtil.parseLong(comment.parent_id) == 0
                    && !comment.isTop()
                    && canReply;
            holder.topButton.setVisibility(supportTop ? View.VISIBLE : View.GONE);
            if (supportTop) {
                holder.topButton.setOnClickListener(new TopClickListener(comment));
            }
        }
    
        // 通过
        if (holder.passButton != null) {
            // In the audit and shield styles only top-level rows keep the bottom bar; reply rows
            // hide the whole bar, pass and block buttons included.
            if (!indent) {
                holder.operateBottom.setVisibility(View.VISIBLE);
                holder.passButton.setOnClickListener(new ApproveClickListener(comment));
            } else {
                // 子评论不显示
                holder.operateBottom.setVisibility(View.GONE);
            }
            
            // canAudit false hides only the pass button and leaves the rest of the bar.
            if (!canAudit) {
                holder.passButton.setVisibility(View.GONE);
            }
        }
    
        // 屏蔽
        if (holder.blockButton != null) {
            // isTeacherMode returns false in this class, so canBlock alone decides here unless an
            // override says otherwise.
            boolean supportBlock = !isTeacherMode() && canBlock;
            if (supportBlock) {
                holder.blockButton.setVisibility(View.VISIBLE);
                holder.blockButton.setText(XApplication.getTopContext().getString(R.string.Block));
                holder.blockButton.setOnClickListener(new BlockClickListener(comment));
            } else {
                holder.blockButton.setVisibility(View.GONE);
            }
        }
    
        // 更多
        if (holder.moreIcon != null) {
            // The listener is attached whatever the visibility; a hidden icon simply cannot be
            // tapped.
            boolean support = canShowMore(comment);
            holder.moreIcon.setVisibility(support ? View.VISIBLE : View.GONE);
            MoreClickListener listener = new MoreClickListener(comment);
            holder.moreIcon.setOnClickListener(listener);
        }
    
        // 点赞点踩
        if (holder.upvoteLayout != null && holder.downvoteLayout != null) {
            // Visibility comes from showLikeCode first, and the bindings below only run for the
            // layouts that ended up visible.
            switch (showLikeCode) {
                case 1:
                    holder.upvoteLayout.setVisibility(View.VISIBLE);
                    holder.downvoteLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.upvoteLayout.setVisibility(View.VISIBLE);
                    holder.downvoteLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.upvoteLayout.setVisibility(View.GONE);
                    holder.downvoteLayout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    holder.upvoteLayout.setVisibility(View.GONE);
                    holder.downvoteLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
    
            // Drawable for an upvote not yet given; the downvote side has its own drawable for
            // that state.
            final int gray = com.melsanor.R.drawable.ic_upvote_no_hh;
    
            if (holder.upvoteLayout.getVisibility() == View.VISIBLE) {
                // 顶的状态
                if (comment.isLikeState()) {
                    holder.upvoteIcon.setImageResource(com.melsanor.R.drawable.ic_upvote_yes_hh);
                } else {
                    holder.upvoteIcon.setImageResource(gray);
                }
                // Vote counts are stored as strings and parsed before display.
                holder.upvoteCount.setText(String.valueOf(NumberUtil.parseInt(comment.likenumber)));
                // Type 1 is an upvote and 2 a downvote, as VoteClickListener expects.
                holder.upvoteLayout.setOnClickListener(new VoteClickListener(1, comment));
            }
    
            if (holder.downvoteLayout.getVisibility() == View.VISIBLE) {
                // 踩的状态
                if (comment.isDisLikeState()) {
                    holder.downvoteIcon.setImageResource(com.melsanor.R.drawable.ic_downvote_yes_hh);
                } else {
                    holder.downvoteIcon.setImageResource(com.melsanor.R.drawable.ic_downvote_no_hh);
                }
                holder.downvoteCount.setText(String.valueOf(NumberUtil.parseInt(comment.dislikenumber)));
                holder.downvoteLayout.setOnClickListener(new VoteClickListener(2, comment));
            }
        }
    
        holder.pinTopIcon.setVisibility(comment.isTop() ? View.VISIBLE : View.GONE);
        // foldState 0 means no fold button; visibleWhenIndent starts true for replies only, so
        // top-level rows never show the button.
        int foldState = 0;
        boolean visibleWhenIndent = indent; // 当作回复
    
        // Among one comment's replies only the last shows the button: a reply followed by a
        // sibling with the same parent_id hides it. With replies A then B, A sees B and hides it,
        // B sees the next top-level row and may show it. A reply in the last row shows it only if
        // totalCount plus recordReplyCount is at least 2.
        if (indent) {
            // 有子评论是tab回复
            if (items.size() > position + 1) {
                LevelComment nextComment = (LevelComment) items.get(position + 1);
                visibleWhenIndent = !(comment.parent_id != null && comment.parent_id.equals(nextComment.parent_id));
            } else {
                LevelCommentChildrenLoadState childrenLoadState = LevelCommentChildrenLoadState.get(comment, childLoadStates);
                visibleWhenIndent = childrenLoadState.totalCount + childrenLoadState.recordReplyCount >= 2;
            }
    
            // A load state with foldState 0 hides the button as well.
            if (visibleWhenIndent) {
                LevelCommentChildrenLoadState childrenLoadState = LevelCommentChildrenLoadState.get(comment, childLoadStates);
                foldState = childrenLoadState.foldState;
                visibleWhenIndent = foldState != 0;
            }
        }
    
        if (visibleWhenIndent) {
            holder.showReplyButton.setVisibility(View.VISIBLE);
        } else {
            holder.showReplyButton.setVisibility(View.GONE);
            // Returning here skips the fold text and listener, which only matter while the button
            // is shown.
            return;
        }
        
        LevelCommentChildrenLoadState childrenLoadState =  LevelCommentChildrenLoadState.get(comment, childLoadStates);
        int iconResourceId = 0;
    
        String ss = null;
        // 1 is folded (down arrow and the hidden count), 3 is loading (text, no icon), 2 is
        // unfolded (up arrow).
        switch (foldState) {
            case 1:
                // Uses unloadCount when positive, otherwise totalCount - initCount +
                // recordReplyCount, e.g. 8 in total with 3 shown and no record replies gives 5.
                int count = (childrenLoadState.unloadCount > 0) ? childrenLoadState.unloadCount : (childrenLoadState.totalCount - childrenLoadState.initCount + childrenLoadState.recordReplyCount);
                ss = activity.getResources().getQuantityString(R.plurals.comment_fold_state_fold, count, count);
                iconResourceId = com.melsanor.R.drawable.ic_comment_arrow_down;
                break;
            case 3:
                ss = XApplication.getTopContext().getString(R.string.comment_fold_state_loading);
                break;
            case 2:
                iconResourceId = com.melsanor.R.drawable.ic_comment_arrow_up;
                ss = XApplication.getTopContext().getString(R.string.comment_fold_state_unfold);
                break;
            default:
                break;
        }
    
        // An icon id of 0 removes any end drawable left from a previous bind.
        holder.showReplyButton.setText(ss);
        holder.showReplyButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconResourceId, 0);
        holder.showReplyButton.setOnClickListener(new FoldClickListener(comment));
    }

    /**
     * Approves one comment: shieldComments with allow true sends status 1 for it and any replies
     * in its child_list.
     */
    public final class ApproveClickListener implements View.OnClickListener {
        public final LevelComment comment;

        public ApproveClickListener(LevelComment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            List list = new ArrayList();
            list.add(comment);
            shieldComments(true, list);
        }
    }

    /**
     * Blocks one comment with status 2, together with any replies in its child_list.
     */
    public final class BlockClickListener implements View.OnClickListener {
        public final LevelComment comment;

        public BlockClickListener(LevelComment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            List list = new ArrayList();
            list.add(comment);
            shieldComments(false, list);
        }
    }

    /**
     * Opens the shared input box in one of three modes: a null comment writes a new top-level
     * comment, modify true edits comment, anything else replies to it. Each mode keeps its own
     * draft (adapter fields for new posts, the comment's edit or reply fields otherwise), saved in
     * onHide and loaded on the next open.
     */
    public void showInputDialog(boolean modify, final LevelComment comment) {
        if (comment == null) {
            // Preview pages get the take-notes title; the current user's student id, or 0 without
            // a teacher, goes where the other modes pass comment.getAvatarPosition().
            inputPopup.showAnonymousReply(
                    XApplication.getTopContext().getString(isPreview ? R.string.new_comment_take_notes : R.string.new_comment_write_post),
                    draftContent,
                    draftCursor,
                    XApplication.getTopContext().getString(R.string.new_comment_post_notes),
                    anonymousLabel(XApplication.getTopContext().getString(R.string.anonymous_speech)),
                    isAnonymousAllowed(draftAnonymous),
                    (Teacher.newInstance() == null ? 0 : NumberUtil.parseInt(Teacher.newInstance().studentId)),
                    new AnonymousCommentBox.AnonymousCommentListener() {
                        @Override
                        public void onShow() {
                            // The extra header is hidden while typing and restored in onHide.
                            if (headerView2 != null) {
                                headerView2.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onHide() {
                            // The draft is captured on every hide, so reopening restores text,
                            // cursor and the anonymous choice.
                            draftCursor = inputPopup.getCursorPosition();
                            draftContent = inputPopup.getText();
                            draftAnonymous = inputPopup.isAnonymous();
                            if (headerView2 != null) {
                                headerView2.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCommentSent(String comment, boolean anonymous) {
                            // parent_id carries the session id; in teacher mode the target is
                            // given by subject id and type, otherwise by question id.
                            final ApiCommentSave requestAdd = new ApiCommentSave();
                            requestAdd.comment = comment;
                            requestAdd.parent_id = sessionId;
                            
                            if (isTeacherMode()) {
                                requestAdd.subject_id = subjectId;
                                requestAdd.subject_type = subjectType;
                            } else {
                                requestAdd.question_id = getQuestionId(null);
                            }
                            
                            requestAdd.is_anonymous = anonymous ? "1" : "0";
                            
                            ApiAgent.request(requestAdd.buildApiObj(), new ApiCallback() {
                                @Override
                                public void success(String code, String msg, ApiObj obj) {
                                    // Input clearing and hint hiding happen before the id check,
                                    // so they also run when no new id comes back.
                                    inputPopup.clearInput(true);
                                    refreshSessionActivity();
                                    final String commentId = requestAdd.newCommentId;
                                    // Without a new comment id nothing is inserted locally.
                                    if (TextUtils.isEmpty(commentId)) {
                                        return;
                                    }

                                    // The row is built locally from the request and the current
                                    // teacher instead of being fetched: zero votes, no children,
                                    // status "1", creation time in seconds.
                                    final LevelComment newComment = new LevelComment();
                                    newComment.comment_id = commentId;
                                    newComment.comment_type = 1;
                                    
                                    if (isTeacherMode()) {
                                        newComment.subject_id = subjectId;
                                        newComment.subject_type = subjectType;
                                    } else {
                                        newComment.question_id = getQuestionId(null);
                                    }
                                    
                                    newComment.content = comment;
                                    newComment.likenumber = "0";
                                    newComment.dislikenumber = "0";
                                    newComment.create_ts = String.valueOf(System.currentTimeMillis() / 1000);
                                    newComment.childCount = 0;
                                    newComment.status = "1";
                                    Teacher teacher = Teacher.newInstance();
                                    if (teacher != null) {
                                        CommentUser commentUser = new CommentUser();
                                        newComment.user_info = commentUser;
                                        // Anonymous posts get the anonymous display name and no
                                        // avatar, medal, level or role; the student id is kept
                                        // either way.
                                        commentUser.user_name = anonymous ? XApplication.getTopContext().getString(R.string.anonymous_user) : teacher.teacherName;
                                        commentUser.student_id = teacher.studentId;
                                        if (!anonymous) {
                                            commentUser.avatar = teacher.photoUrl;
                                            commentUser.user_medal = teacher.userMedalType;
                                            commentUser.user_level = teacher.userLevel;
                                            commentUser.show_user_level = teacher.showUserLevel;
                                            commentUser.role = String.valueOf(1);
                                        }
                                        commentUser.is_anonymous = anonymous ? "1" : "0";
                                    }

                                    // 10: 发表
                                    EventBus.getDefault().post(new LevelCommentList(sessionId, newComment, listType, 10));
                                }

                                @Override
                                public void failure(String code, String msg, String errorData) {

                                }

                                // start and end wrap the request in the activity's progress bar.
                                @Override
                                public void start() {
                                    activity.showProgressBar();
                                }

                                @Override
                                public void end() {
                                    activity.hideProgressBar();
                                }
                            });
                        }
                    }
                );
            return;
        }
        
        // A saved edit draft wins over the stored content; the cursor is -1 when there is no
        // draft.
        if (modify) {
            String content = TextUtils.isEmpty(comment.editContent)
                    ? comment.content
                    : comment.editContent;
            int cursor = TextUtils.isEmpty(comment.editContent)
                    ? -1
                    : comment.editContentCursor;

            // Seeded once from the comment's own anonymity, so later opens keep the user's last
            // toggle choice.
            if (comment.checkedEditAnonymous == null) {
                comment.checkedEditAnonymous = comment.isAnonymous();
            }
            
            AnonymousCommentBox.AnonymousCommentListener callback = new AnonymousCommentBox.AnonymousCommentListener() {
                @Override
                public void onShow() {
                    if (headerView2 != null) {
                        headerView2.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onHide() {
                    // The edit draft lives on the comment itself, so each comment keeps its own
                    // unsent edit.
                    comment.editContentCursor = inputPopup.getCursorPosition();
                    comment.editContent = inputPopup.getText();
                    comment.checkedEditAnonymous = inputPopup.isAnonymous();
                    if (headerView2 != null) {
                        headerView2.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCommentSent(String edit, boolean anonymous) {
                    // query_opt_id carries the session id, as in the delete, vote, top and shield
                    // requests.
                    ApiCommentEdit requestEdit = new ApiCommentEdit();
                    requestEdit.query_opt_id = sessionId;
                    requestEdit.comment_id = comment.comment_id;
                    requestEdit.comment = edit;
                    requestEdit.is_anonymous = anonymous ? "1" : "0";
                    
                    ApiAgent.request(requestEdit.buildApiObj(), new ApiCallback() {
                        @Override
                        public void success(String code, String msg, ApiObj obj) {
                            inputPopup.clearInput(true);
                            ToastUtil.showText(XApplication.getTopContext().getString(R.string.edit_success));
                            
                            // The comment is updated in place, its user info rebuilt from the
                            // current teacher as for a new post, and event 8 then copies only the
                            // content onto the matching row.
                            comment.content = edit;
                            Teacher teacher = Teacher.newInstance();
                            if (teacher != null) {
                                CommentUser commentUser = new CommentUser();
                                comment.user_info = commentUser;
                                commentUser.user_name = anonymous ? XApplication.getTopContext().getString(R.string.anonymous_user) : teacher.teacherName;
                                commentUser.student_id = teacher.studentId;
                                if (!anonymous) {
                                    commentUser.avatar = teacher.photoUrl;
                                    commentUser.user_medal = teacher.userMedalType;
                                    commentUser.user_level = teacher.userLevel;
                                    commentUser.show_user_level = teacher.showUserLevel;
                                    commentUser.role = String.valueOf(1);
                                }
                                commentUser.is_anonymous = anonymous ? "1" : "0";
                            }

                            // 8: 修改
                            EventBus.getDefault().post(new LevelCommentList(sessionId, comment, listType, 8));
                        }

                        @Override
                        public void failure(String code, String msg, String errorData) {

                        }

                        @Override
                        public void start() {
                            activity.showProgressBar();
                        }

                        @Override
                        public void end() {
                            activity.hideProgressBar();
                        }
                    });
                }
            };
            inputPopup.showAnonymousReply(
                    XApplication.getTopContext().getString(R.string.edit_comment),
                    content,
                    cursor,
                    XApplication.getTopContext().getString(R.string.new_comment_post_notes),
                    anonymousLabel(XApplication.getTopContext().getString(R.string.anonymous_speech)),
                    isAnonymousAllowed(comment.checkedEditAnonymous),
                    comment.getAvatarPosition(),
                    callback
            );
        } else {
            // The title names the replied user; the reply draft and anonymous choice are stored on
            // the replied comment.
            inputPopup.showAnonymousReply(
                    XApplication.getTopContext().getString(R.string.reply_success_someone, comment.getUserName()),
                    comment.replyContent,
                    comment.replyContentCursor,
                    XApplication.getTopContext().getString(R.string.reply),
                    anonymousLabel(XApplication.getTopContext().getString(R.string.anonymous_reply)),
                    isAnonymousAllowed(comment.checkedReplyAnonymous),
                    comment.getAvatarPosition(),
                    new AnonymousCommentBox.AnonymousCommentListener() {
                        @Override
                        public void onShow() {
                            if (headerView2 != null) {
                                headerView2.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onHide() {
                            comment.replyContentCursor = inputPopup.getCursorPosition();
                            comment.replyContent = inputPopup.getText();
                            comment.checkedReplyAnonymous = inputPopup.isAnonymous();
                            if (headerView2 != null) {
                                headerView2.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCommentSent(String reply, boolean anonymous) {
                            // The hint is hidden when the reply is sent, before the request runs.
                            refreshSessionActivity();
                            final ApiCommentSave requestReply = new ApiCommentSave();
                            requestReply.comment = reply;
                            // show_parent_id is the replied comment's comment_parent_id, replaced
                            // by its own id in teacher mode; comment_parent_id always names the
                            // replied comment.
                            requestReply.show_parent_id = comment.comment_parent_id;
                            requestReply.comment_parent_id = comment.comment_id;
                            if (isTeacherMode()) {
                                requestReply.subject_id = subjectId;
                                requestReply.subject_type = subjectType;
                                requestReply.show_parent_id = comment.comment_id;
                            } else {
                                requestReply.question_id = getQuestionId(comment);
                            }
                            requestReply.parent_id = sessionId;
                            requestReply.is_anonymous = anonymous ? "1" : "0";

                            ApiAgent.request(requestReply.buildApiObj(), new ApiCallback() {
                                @Override
                                public void success(String code, String msg, ApiObj obj) {
                                    inputPopup.clearInput(true);
                                    final String commentId = requestReply.newCommentId;
                                    if (TextUtils.isEmpty(commentId)) {
                                        return;
                                    }
                                    
                                    // The success toast only appears when a new id came back.
                                    ToastUtil.showText(XApplication.getTopContext().getString(R.string.reply_success));
                                    final LevelComment newComment = new LevelComment();
                                    newComment.comment_id = commentId;
                                    newComment.comment_type = 1;
                                    
                                    if (isTeacherMode()) {
                                        newComment.subject_id = subjectId;
                                        newComment.subject_type = subjectType;
                                    } else {
                                        newComment.question_id = getQuestionId(comment);
                                    }
                                    
                                    newComment.content = reply;
                                    newComment.likenumber = "0";
                                    newComment.dislikenumber = "0";
                                    newComment.create_ts = String.valueOf(System.currentTimeMillis() / 1000);
                                    newComment.childCount = 0;
                                    newComment.status = "1";
                                    Teacher teacher = Teacher.newInstance();
                                    if (teacher != null) {
                                        CommentUser commentUser = new CommentUser();
                                        newComment.user_info = commentUser;
                                        commentUser.user_name = anonymous ? XApplication.getTopContext().getString(R.string.anonymous_user) : teacher.teacherName;
                                        commentUser.student_id = teacher.studentId;
                                        if (!anonymous) {
                                            commentUser.avatar = teacher.photoUrl;
                                            commentUser.user_medal = teacher.userMedalType;
                                            commentUser.user_level = teacher.userLevel;
                                            commentUser.show_user_level = teacher.showUserLevel;
                                            commentUser.role = String.valueOf(1);
                                        }
                                        commentUser.is_anonymous = anonymous ? "1" : "0";
                                    }

                                    // The new reply always hangs under the top-level comment: its
                                    // own id if its parent_id parses to 0, else its parent_id, so
                                    // replies stay one level deep. Replying to reply 7 under
                                    // comment 3 gives parent_id 3 and comment_parent_id 7.
                                    newComment.reply_user_info = comment.user_info;
                                    final int parentId = NumberUtil.parseInt(comment.parent_id);
                                    if (parentId == 0) {
                                        newComment.parent_id = comment.comment_id;
                                        newComment.showIndent = true;//缩进
                                    } else {
                                        newComment.parent_id = comment.parent_id;
                                        newComment.showIndent = true;
                                    }
                                    newComment.comment_parent_id = comment.comment_id;

                                    // 3: 回复
                                    EventBus.getDefault().post(new LevelCommentList(sessionId, comment, newComment, listType, 3));
                                }

                                @Override
                                public void failure(String code, String msg, String errorData) {

                                }

                                @Override
                                public void start() {
                                    activity.showProgressBar();
                                }

                                @Override
                                public void end() {
                                    activity.hideProgressBar();
                                }
                            });
                        }
                    }
            );
        }
    }

    /**
     * Returns null instead of the label whenever the anonymous option is not offered: preview
     * pages, teacher mode, forced anonymity, or anonymity not allowed.
     */
    public final String anonymousLabel(String text) {
        return (isPreview || isTeacherMode() || forceAnonymous || !allowAnonymous) ? null : text;
    }

    /**
     * Builds the report from the session share URL, the comment id and the poster's home URL; it
     * counts as a comment when parent_id parses to 0 and as a reply otherwise.
     */
    public final void reportComment(LevelComment comment) {
        ReportInfo ri = new ReportInfo();
        ri.kind = ReportKind.CONTENT;
        if (sessionData != null && sessionData.sessionInfo != null) {
            ri.targetId = sessionData.sessionInfo.shareUrl;
        }
        ri.category = (NumberUtil.parseLong(comment.parent_id) == 0) ? // 一级评论还是二级回复
                ReportCategory.COMMENT_TYPE
                : ReportCategory.REPLY_TYPE;
        ri.content = comment.comment_id;
        // reason carries the current user's home URL from TeacherUtil.
        ri.reason = TeacherUtil.getHomeUrl();
        CommentUser userInfo = comment.user_info;
        if (userInfo != null) {
            ri.extra = userInfo.home_url;
        }
        ReportDialogHelper helper = new ReportDialogHelper();
        helper.show(activity, ri);
    }

    /**
     * On success, event 9 marks the matching row deleted instead of removing it; a failure leaves
     * the list unchanged.
     */
    public void deleteComment(final LevelComment comment) {
        ApiCommentDelete api = new ApiCommentDelete();
        api.query_opt_id = sessionId;
        api.comment_ids = comment.comment_id;
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String code, String msg, ApiObj obj) {
                // 9: 删除
                EventBus.getDefault().post(new LevelCommentList(sessionId, comment, listType, 9));
            }

            @Override
            public void failure(String code, String msg, String errorData) {

            }

            @Override
            public void start() {
                activity.showProgressBar();
            }

            @Override
            public void end() {
                activity.hideProgressBar();
            }
        });
    }

    /**
     * Puts each comment followed by its child_list into one list, e.g. [A with a1 and a2, B]
     * becomes [A, a1, a2, B]; null gives an empty list. Lets block and approve act on replies
     * together with their parent.
     */
    public final List flattenComments(List items) {
        List list = new ArrayList();
        if (items != null) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                LevelComment comment = (LevelComment) iterator.next();
                list.add(comment);
                ArrayList<LevelComment> children = comment.child_list;
                if (children != null && !children.isEmpty()) {
                    list.addAll(children);
                }
            }
        }
        return list;
    }

    /**
     * Turns top-level comments into display rows, each followed by its loaded replies, and records
     * a fresh load state for every comment in childLoadStates.
     */
    public final List buildCommentList(List items) {
        List list = new ArrayList();
        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                LevelComment comment = (LevelComment) items.get(i);
                String commentId = comment.comment_id;
                int totalCount = comment.childCount;
                ArrayList<LevelComment> children = comment.child_list;
                int count = (children == null) ? 0 : children.size();

                LevelCommentChildrenLoadState childrenLoadState = new LevelCommentChildrenLoadState(commentId);
                childrenLoadState.currentPage = 0;
                childrenLoadState.initCount = count;
                // With a record reply, the loaded children are also counted as record replies.
                childrenLoadState.recordReplyCount = (comment.hasRecordReply) ? count : 0;
                childrenLoadState.totalCount = totalCount;
                // childCount 5 with 2 loaded and no record reply gives unloadCount 3 and foldState
                // 1; 2 of 2 loaded gives 0 and foldState 0, so no fold button.
                childrenLoadState.unloadCount = (totalCount - count + childrenLoadState.recordReplyCount);
                childrenLoadState.foldState = (childrenLoadState.unloadCount > 0) ? 1 : 0;
                // Removing an equal entry first keeps one state per comment when the same comment
                // is built again, as appendItems may do.
                childLoadStates.remove(childrenLoadState);
                childLoadStates.add(childrenLoadState);

                list.add(comment);
                if (count > 0) {
                    for (int index = 0; index < children.size(); ++index) {
                        LevelComment childComment = (LevelComment) children.get(index);
                        // Children are stamped with the top-level id and indentation so
                        // bindComment and the fold code treat them as replies.
                        childComment.parent_id = commentId;
                        childComment.showIndent = true;
                        // A child that is also in the input list is not added a second time.
                        if (!items.contains(childComment)) list.add(childComment);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Moves a reply group between folded (1) and unfolded (2). Folded with replies still unloaded
     * fetches the next page of 10; folded with nothing left re-inserts child_list; unfolded trims
     * back to the replies loaded at first.
     */
    public final void toggleChildren(final LevelComment comment) {
        LevelCommentChildrenLoadState loadState = LevelCommentChildrenLoadState.get(comment, childLoadStates);
        int currentState = loadState.foldState;
        if (currentState == 1) {
            if (loadState.unloadCount > 0) {
                // 折叠状态，展开子评论
                final ApiCommentList requestChildComments = new ApiCommentList();
                // show_parent_id is the clicked row's parent_id, which for a reply row is the
                // top-level id.
                requestChildComments.sort_type = "4";
                requestChildComments.group_id = groupId;
                requestChildComments.parent_id = sessionId;
                requestChildComments.question_id = getQuestionId(comment);
                requestChildComments.show_parent_id = comment.parent_id;
                requestChildComments.status = (listType == 3) ? "2" : "1";
                // currentPage starts at 0, so the first expansion asks for page 1.
                requestChildComments.page = loadState.currentPage + 1;
                requestChildComments.size = 10;

                ApiAgent.request(requestChildComments.buildApiObj(), new ApiCallback() {
                    @Override
                    public void success(String code, String msg, ApiObj obj) {
                        // Results that arrive once the activity is finishing are ignored.
                        if (activity.isFinishing()) {
                            return;
                        }

                        List requestedChildren = requestChildComments.comments;
                        if (requestedChildren != null) {
                            try {
                                // The existing replies are the contiguous rows after the top-level
                                // row whose parent_id matches its id.
                                final LevelComment topLevelComment = getTopLevelComment(comment);
                                final int topLevelIndex = items.indexOf(topLevelComment);
                                String topLevelId = topLevelComment.comment_id;

                                if (topLevelId != null) {
                                    ArrayList currentChildren = new ArrayList();
                                    for (int i = topLevelIndex + 1; i < items.size(); ++i) {
                                        LevelComment item = (LevelComment) items.get(i);
                                        if (!topLevelId.equals(item.parent_id)) {
                                            break;
                                        }
                                        currentChildren.add(item);
                                    }

                                    // Drops fetched replies already shown among the first
                                    // initCount rows, then removes from the current run and from
                                    // items any reply the page brings, so those are re-inserted in
                                    // server order. initCount 2, rows [a1, a2], page [a1, a2, a3,
                                    // a4]: the page becomes [a3, a4], inserted after a2.
                                    requestedChildren.removeAll(currentChildren.subList(0, Math.min(loadState.initCount, currentChildren.size())));
                                    currentChildren.removeAll(requestedChildren);
                                    items.removeAll(requestedChildren);

                                    List newChildren = new ArrayList();
                                    Iterator iterator = requestedChildren.iterator();
                                    while (iterator.hasNext()) {
                                        LevelComment newComment = (LevelComment) iterator.next();
                                        newComment.parent_id = topLevelId;
                                        newComment.showIndent = true;
                                        newChildren.add(newComment);
                                    }

                                    if (topLevelComment.child_list == null) {
                                        topLevelComment.child_list = new ArrayList<>();
                                    }
                                    // child_list receives the new replies once, at its end.
                                    topLevelComment.child_list.removeAll(newChildren);
                                    topLevelComment.child_list.addAll(newChildren);
                                    // The insert point is just past the remaining run:
                                    // topLevelIndex + run size + 1.
                                    items.addAll(topLevelIndex + currentChildren.size() + 1, newChildren);
                                    ++loadState.currentPage;

                                    // unloadCount uses the server total and never goes below 0,
                                    // e.g. total 4, child_list 4 and no record replies give 0 and
                                    // foldState 2.
                                    loadState.totalCount = requestChildComments.commentTotal;
                                    loadState.unloadCount = Math.max(0, loadState.totalCount - topLevelComment.child_list.size() + loadState.recordReplyCount);
                                    loadState.foldState = (loadState.unloadCount == 0) ? 2 : 1;
                                    notifyAllChanged();
                                }
                            } catch (Exception e) {
                                // A failure while merging is printed, and items keeps whatever
                                // changes were made before it.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failure(String code, String msg, String errorData) {
                        // On failure the state returns to folded so the button works again.
                        if (!activity.isFinishing()) {
                            loadState.foldState = 1;
                            int dataIndex = items.indexOf(comment);
                            if (dataIndex != -1) {
                                refreshItemAt(dataIndex);
                            }
                        }
                    }

                    @Override
                    public void start() {
                        // State 3 shows the loading text on the clicked row until success or
                        // failure changes it.
                        loadState.foldState = 3;
                        int dataIndex = items.indexOf(comment);
                        if (dataIndex != -1) {
                            refreshItemAt(dataIndex);
                        }
                    }

                    @Override
                    public void end() {

                    }
                });
            } else {
                // 不用请求数据，只需要展开
                final LevelComment topLevelComment = getTopLevelComment(comment);
                // No fetch is needed: the current run of replies is replaced by the whole
                // child_list, so trimmed replies come back in stored order.
                int topLevelIndex = items.indexOf(topLevelComment);
                String topLevelId = topLevelComment.comment_id;
                if (topLevelId != null) {
                    ArrayList currentChildren = new ArrayList();
                    for (int i = topLevelIndex + 1; i < items.size(); ++i) {
                        LevelComment item = (LevelComment) items.get(i);
                        if (!topLevelId.equals(item.parent_id)) {
                            break;
                        }
                        currentChildren.add(item);
                    }
                    items.removeAll(currentChildren);
                }

                items.addAll(topLevelIndex + 1, topLevelComment.child_list);
                loadState.foldState = 2;
                notifyAllChanged();
            }
        } else if (currentState == 2) {
            // 展开状态，折叠子评论
            final LevelComment topLevelComment = getTopLevelComment(comment);
            // Keeps the first initCount replies of the run and removes the rest, which stay in
            // child_list for the next expansion; initCount 2 with 6 shown leaves 2.
            int topLevelIndex = items.indexOf(topLevelComment);
            int initCount = loadState.initCount;
            String topLevelId = topLevelComment.comment_id;
            if (topLevelId != null) {
                List currentChildren = new ArrayList();
                int keptCount = 0;
                for (int i = topLevelIndex + 1; i < items.size(); ++i) {
                    LevelComment item = (LevelComment) items.get(i);
                    if (!topLevelId.equals(item.parent_id)) {
                        break;
                    }
                    // 保留初始加载的子评论
                    if (keptCount < initCount) {
                        keptCount++;
                    } else {
                        currentChildren.add(item);
                    }
                }
                items.removeAll(currentChildren);
            }

            loadState.foldState = 1;
            notifyAllChanged();
        }
    }

    /**
     * A comment whose parent_id parses to 0 is its own top level. Otherwise a probe carrying only
     * the parent id is looked up in items, relying on LevelComment equality by id; if nothing
     * matches, the probe itself comes back with no other fields set.
     */
    public final LevelComment getTopLevelComment(LevelComment comment) {
        if (comment == null) {
            return null;
        }

        if (NumberUtil.parseInt(comment.parent_id) == 0) {
            return comment;
        }
        // 子评论的父评论
        LevelComment topLevelComment = new LevelComment();
        topLevelComment.comment_id = comment.parent_id;
        int index = items.indexOf(topLevelComment);
        return (index != -1) ? (LevelComment) items.get(index) : topLevelComment;
    }

    /**
     * Preview pages never send a question id; otherwise the adapter's questionId wins, then the
     * comment's own, else null.
     */
    public final String getQuestionId(LevelComment comment) {
        if (isPreview) {
            return null;
        }
        
        if (!TextUtils.isEmpty(questionId)) {
            return questionId;
        }
        
        if (comment != null) {
            return comment.question_id;
        }
        
        return null;
    }

    /**
     * Inflates the row without attaching it; bindOperate adds the operation bar on the first bind.
     */
    public RecyclerView.ViewHolder createCommentViewHolder(ViewGroup parent) {
        View view = this.inflater.inflate(com.melsanor.R.layout.adapter_level_comment, parent, false);
        TextView teacherTag = view.findViewById(com.melsanor.R.id.tv_teacher_tag);
        teacherTag.setText(XApplication.getTopContext().getString(R.string.teacher));
        return new CommentViewHolder(view);
    }

    /**
     * Forced anonymity always checks the box; otherwise the stored choice counts only when
     * anonymity is allowed.
     */
    public final boolean isAnonymousAllowed(boolean anonymous) {
        return forceAnonymous || (allowAnonymous && anonymous);
    }

    /**
     * Returns false here; being public and non-final it can be overridden, which switches requests
     * to subject ids and hides the block button.
     */
    public boolean isTeacherMode() {
        return false;
    }

    /**
     * True if any one holds: own comment, non-enterprise user, a recordable reply with
     * canRecordReply, or canReply together with top disabled or the comment already pinned. An
     * enterprise user viewing someone else's unpinned comment with canTop true sees no more icon
     * unless a record reply applies.
     */
    public final boolean canShowMore(LevelComment comment) {
        String selfId = TeacherUtil.getStudentId();
        boolean self = selfId.equals(comment.getStudentId());
        boolean enterprise = TeacherUtil.isEnterprise();
        return self || !enterprise || (comment.canRecordReply() && canRecordReply) || canReply && (!canTop || comment.isTop());
    }

    /**
     * Returns true here; it gates the inline top button.
     */
    public boolean isReplyEnabled() {
        return true;
    }

    /**
     * Deletes whatever selectedComment holds when the dialog's confirm button fires.
     */
    public final void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteComment(selectedComment);
    }

    /**
     * Allows reply, audit and block but turns off record replies; used as one outcome of
     * CooperationPermission.dispatchByGroupData.
     */
    public final void enablePreviewMode() {
        canReply = true;
        canAudit = true;
        canBlock = true;
        canRecordReply = false;
    }

    /**
     * Turns off every action flag; the other outcome passed from bindSessionData.
     */
    public final void disableAllActions() {
        canReply = false;
        canAudit = false;
        canBlock = false;
        canRecordReply = false;
    }

    /**
     * Adds the next page of top-level comments, flattened with their replies, after the current
     * rows; a null or empty page sets footer state 2 and adds nothing. The insert notification
     * starts at getItemCount() - 1, read before the rows are added.
     */
    @Override
    public void appendItems(List items) {
        if (items == null || items.isEmpty()) {
            setFooterState(2, false);
        } else {
            int totalLength = items.size();
            int startAt = getItemCount() - 1;
            List childCommentList = buildCommentList(items);
            this.items.addAll(childCommentList);

            // The page-size check counts top-level comments: pageSize 20 with 8 comments gives
            // state 2, and pageSize 0 always gives 0.
            if (pageSize != 0 && totalLength < pageSize) {
                setFooterState(2, false);
            } else {
                setFooterState(0, true);
            }

            // Notifies the flattened count, e.g. 3 comments carrying 4 replies insert 7 rows.
            notifyItemRangeInserted(startAt, childCommentList.size());
        }
    }

    /**
     * Opens the reply box for its comment.
     */
    public final class ReplyClickListener implements View.OnClickListener {
        public final LevelComment comment;

        public ReplyClickListener(LevelComment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            showInputDialog(false, comment);
        }
    }

    /**
     * Opens the more menu anchored at the tapped icon.
     */
    public final class MoreClickListener implements View.OnClickListener {
        public final LevelComment comment;

        public MoreClickListener(LevelComment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            showPopup(v, comment);
        }
    }

    /**
     * Fold button handler; toggleChildren chooses between fetching, expanding and collapsing.
     */
    public class FoldClickListener implements View.OnClickListener {
        public final LevelComment comment;

        public FoldClickListener(LevelComment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            toggleChildren(comment);
        }
    }

    /**
     * Sends like or unlike, or cancels it when the comment already has that vote, then posts event
     * 4 or 5 so the listed row updates through LevelComment.vote.
     */
    public class VoteClickListener implements View.OnClickListener {
        public final int voteType; // 1顶 2踩
        public final LevelComment comment;
        public VoteClickListener(int type, LevelComment comment) {
            this.comment = comment;
            this.voteType = type;
        }
        @Override
        public void onClick(View v) {
            if (comment != null) {
                final ApiCommentLike requestLike = new ApiCommentLike();
                requestLike.query_opt_id = sessionId;
                requestLike.obj_id = comment.comment_id;
                // Tapping upvote on a liked comment sends cancel_like; tapping downvote on a
                // comment not yet disliked sends unlike.
                requestLike.action = (voteType == 1) ?
                        (comment.isLikeState() ? "cancel_like" : "like")
                        : (comment.isDisLikeState() ? "cancel_unlike" : "unlike");
                ApiAgent.request(requestLike.buildApiObj(), new ApiCallback() {
                    @Override
                    public void success(String code, String msg, ApiObj obj) {
                        List list = new ArrayList();
                        list.add(comment);
                        // 4: 顶，5: 踩
                        int poin = voteType == 1 ? 4 : 5;
                        EventBus.getDefault().post(new LevelCommentList(sessionId, list, voteType, poin));
                    }

                    @Override
                    public void failure(String code, String msg, String errorData) {

                    }

                    @Override
                    public void start() {
                        activity.showProgressBar();
                    }

                    @Override
                    public void end() {
                        activity.hideProgressBar();
                    }
                });
            }
        }
    }

    /**
     * Opens a user's home URL in the app's web activity; bindComment only attaches it when the URL
     * is not empty.
     */
    public class HomeUrlClickListener implements View.OnClickListener {
        public final String url;

        public HomeUrlClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            UmuWebActivity.WebActivityBuilder builder = new UmuWebActivity.WebActivityBuilder(activity, url);
            builder.open();
        }
    }

    /**
     * Opens the share URL of a record reply in the web activity.
     */
    public class WeikeReplyClickListener implements View.OnClickListener {
        public final CommentWeikeReply weikeReply;

        public WeikeReplyClickListener(CommentWeikeReply weikeReply) {
            this.weikeReply = weikeReply;
        }

        @Override
        public void onClick(View view) {
            UmuWebActivity.WebActivityBuilder builder = new UmuWebActivity.WebActivityBuilder(activity, weikeReply.shareUrl);
            builder.open();
        }
    }

    /**
     * Pins its comment; the inline top button only shows for unpinned top-level comments.
     */
    public class TopClickListener implements View.OnClickListener {
        public final LevelComment comment;

        public TopClickListener(LevelComment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            setTopComment(true, this.comment);
        }
    }

    /**
     * Expands the target row, refreshes, scrolls it to 260dp from the top, and, if its holder is
     * laid out, highlights it briefly and fades the background.
     */
    public final void scrollToComment(final int commentIndex, final boolean shouldHighlight) {
        int dataIndex = commentIndex;
        // commentIndex is an items index. The scroll and the holder lookup use the RecyclerView
        // position, which is shifted by the rows the wrapping adapter reports through ItemCounter.
        int commentIndexAdjusted = commentIndex + ((wrappedAdapter instanceof ItemCounter) ? ((ItemCounter) wrappedAdapter).getCount() : 0);
        // isCollapsed is cleared on the item so the refresh below binds it expanded.
        if (dataIndex < items.size()) {
            // 回复展开
            LevelComment comment = (LevelComment) items.get(dataIndex);
            if (comment != null) {
                comment.isCollapsed = false;
            }
        }

        notifyAllChanged();

        // The scroll is posted to run after the refresh is queued; the holder lookup waits another
        // 10 ms for layout.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager is scrolled; other managers go straight to the
                // highlight step.
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(commentIndexAdjusted, DensityUtils.dpToPx(activity, 260.0F));
                }
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            // A row that is not laid out after scrolling gets no highlight.
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(commentIndexAdjusted);
                            if (holder != null) {
                                // 高亮
                                final View itemView = holder.itemView;
                                // The first color is held for 1000 ms, then animated over 600 ms
                                // through the listed colors; ArgbEvaluator interpolates each
                                // channel instead of the raw int.
                                itemView.setBackgroundColor(0x1AFFD85D);
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (activity.isFinishing()) {
                                            return;
                                        }

                                        // ARGB色值渐变
                                        ValueAnimator va = ObjectAnimator.ofInt(itemView, "backgroundColor",
                                                0x1AFFD85D, 0x1AFFFFFF, 0xffffffff);
                                        va.setDuration(600);
                                        va.setEvaluator(new ArgbEvaluator());
                                        va.start();
                                    }
                                }, 1000L);
                            }
                        }
                    }
                }, 10L);
            }
        }, 0L);
    }

    /**
     * Maps an items index to the attached adapter, e.g. index 5 with 2 counted leading rows
     * refreshes position 7.
     */
    public final void refreshItemAt(int dataIndex) {
        if (wrappedAdapter == null) {
            notifyItemChanged(dataIndex);
        } else {
            int viewIndex = dataIndex + ((wrappedAdapter instanceof ItemCounter)
                    ? ((ItemCounter) wrappedAdapter).getCount()
                    : 0);
            wrappedAdapter.notifyItemChanged(viewIndex);
        }
    }

    /**
     * Applies a LevelCommentList event to items on the main thread; events for another session or
     * with no title are ignored. Cases 1, 2 and 4 to 9 break to one full refresh at the end; 10
     * and 3 return early because scrollToComment refreshes itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LevelCommentList event) {
        if (event == null || TextUtils.isEmpty(event.title) || !event.title.equals(sessionId)) {
            return;
        }

        List comments = event.comments;
        switch (event.position) {
            case 1:
            case 2:
                // 屏蔽、通过
                if (comments == null || comments.isEmpty()) {
                    return;
                }
                // Block (1) and approve (2) both remove the comments from this list. For each
                // reply, its parent, found by an id-only probe, drops it from child_list, and
                // childCount falls by one but never below 0.
                for (Object item : comments) {
                    LevelComment shieldedComment = (LevelComment) item;
                    String shieldedParentId = shieldedComment.parent_id;
                    if (!TextUtils.isEmpty(shieldedParentId) && !"0".equals(shieldedParentId)) {
                        int shieldedParentIndex = items.indexOf(new LevelComment(shieldedParentId));
                        if (shieldedParentIndex != -1) {
                            LevelComment shieldedParent = (LevelComment) items.get(shieldedParentIndex);
                            if (shieldedParent != null) {
                                ArrayList<LevelComment> children = shieldedParent.child_list;
                                if (children != null) {
                                    children.remove(shieldedComment);
                                }
                                shieldedParent.childCount = Math.max(0, shieldedParent.childCount - 1);
                            }
                        }
                    }
                }
                items.removeAll(comments);
                break;
            case 4:
                // 顶
                LevelComment likedComment = (LevelComment) comments.get(0);
                // Cases 4 to 9 change the instance held in items, found by equality, not the
                // event's own object; a comment not in the list is ignored.
                int likeIndex = items.indexOf(likedComment);
                if (likeIndex == -1) {
                    return;
                }
                LevelComment likedItem = (LevelComment) items.get(likeIndex);
                likedItem.vote(true);
                break;
            case 5:
                // 踩
                LevelComment dislikedComment = (LevelComment) comments.get(0);
                int dislikeIndex = items.indexOf(dislikedComment);
                if (dislikeIndex == -1) {
                    return;
                }
                LevelComment dislikedItem = (LevelComment) items.get(dislikeIndex);
                dislikedItem.vote(false);
                break;
            case 6:
                // 置顶
                LevelComment topComment = (LevelComment) comments.get(0);
                int topIndex = items.indexOf(topComment);
                if (topIndex == -1) {
                    return;
                }
                LevelComment pinnedItem = (LevelComment) items.get(topIndex);
                pinnedItem.setTop(true);
                break;
            case 7:
                // 取消置顶
                LevelComment untopComment = (LevelComment) comments.get(0);
                int untopIndex = items.indexOf(untopComment);
                if (untopIndex == -1) {
                    return;
                }
                LevelComment unpinnedItem = (LevelComment) items.get(untopIndex);
                unpinnedItem.setTop(false);
                break;
            case 8:
                // 修改
                LevelComment updatedComment = (LevelComment) comments.get(0);
                int updateIndex = items.indexOf(updatedComment);
                if (updateIndex == -1) {
                    return;
                }
                LevelComment updatedItem = (LevelComment) items.get(updateIndex);
                // Only the content field is copied onto the listed row.
                updatedItem.content = updatedComment.content;
                break;
            case 9:
                // 删除
                LevelComment deletedComment = (LevelComment) comments.get(0);
                // The deleted row stays in place, marked with delete_status "1".
                int deleteIndex = items.indexOf(deletedComment);
                if (deleteIndex == -1) {
                    return;
                }
                ((LevelComment) items.get(deleteIndex)).delete_status = "1";
                break;
            case 10:
                // 发表
                if (itemStyle == 2) {
                    // Lists in item style 2 take no new posts.
                    return;
                }
                
                // Without auto-approval the user is told the post awaits moderation, and nothing
                // is inserted.
                if (!autoCheck) {
                    ToastUtil.showText(XApplication.getTopContext().getString(R.string.toast_comment_moderate_manually));
                    return;
                }
                
                LevelComment newComment = (LevelComment) comments.get(0);
                if (newComment != null) {
                    // A new comment has no replies, so its load state is all zero with foldState
                    // 0.
                    LevelCommentChildrenLoadState childrenLoadState = new LevelCommentChildrenLoadState(newComment.comment_id);
                    childrenLoadState.currentPage = 0;
                    childrenLoadState.initCount = 0;
                    childrenLoadState.recordReplyCount = 0;
                    childrenLoadState.totalCount = 0;
                    childrenLoadState.unloadCount = 0;
                    childrenLoadState.foldState = 0;
                    
                    childLoadStates.remove(childrenLoadState);
                    childLoadStates.add(childrenLoadState);
                    // The post goes before the first row that is neither pinned nor a reply, e.g.
                    // rows [pinned P, reply p1, C] put it at index 2; if no such row exists,
                    // listIndex stays 0.
                    int listIndex = 0;
                    for (int i = 0; i < items.size(); ++i) {
                        LevelComment item = (LevelComment) items.get(i);
                        if (!item.isTop() && !item.showIndent) {
                            listIndex = i;
                            break;
                        }
                    }
                    
                    items.add(listIndex, newComment);
                    scrollToComment(listIndex, false);
                }
                
                return;
            case 3:
                // 回复
                if (!autoCheck) {
                    ToastUtil.showText(XApplication.getTopContext().getString(R.string.toast_comment_moderate_manually));
                    return;
                }
                
                // event.comment is treated as the new reply, and the first of event.comments as
                // the comment it follows.
                LevelComment replyComment = event.comment;
                if (replyComment != null) {
                    String replyParentId = replyComment.parent_id;
                    int parentIndex = items.indexOf(new LevelComment(replyParentId));
                    if (parentIndex != -1) {
                        LevelComment parentComment = (LevelComment) items.get(parentIndex);
                        if (parentComment.child_list == null) {
                            parentComment.child_list = new ArrayList();
                        }
                        
                        ArrayList childList = parentComment.child_list;
                        int childIndex = -1;
                        List replies = event.comments;
                        if (replies != null && !replies.isEmpty()) {
                            // childIndex is -1 when the replied comment is the top-level one or
                            // not in child_list, so the reply becomes the first child.
                            childIndex = childList.indexOf(replies.get(0));
                        }
                        childList.add(childIndex + 1, replyComment);
                        
                        // Relies on the parent's rows showing its child_list in order: parent at 4
                        // and replying to child 1 gives child position 2 and row 4+1+2 = 7;
                        // replying to the parent gives row 5.
                        int insertIndex = parentIndex + childIndex + 2;
                        items.add(insertIndex, replyComment);
                        parentComment.childCount++;
                        
                        // The load state's totalCount grows with the new reply.
                        LevelCommentChildrenLoadState loadState = LevelCommentChildrenLoadState.get(replyComment, childLoadStates);
                        loadState.totalCount++;
                        
                        scrollToComment(insertIndex, true);
                    }
                }
                return;
            default:
                return;
        }

        notifyAllChanged();
    }

    /**
     * Uses the wrapping adapter when one is set, because that adapter owns the RecyclerView
     * positions.
     */
    public final void notifyAllChanged() {
        if (wrappedAdapter == null) {
            notifyDataSetChanged();
        } else {
            wrappedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the comment for onItemSelected, builds the menu once, then recomputes which entries
     * belong to the main category for this comment before showing it at the anchor.
     */
    public final void showPopup(View view, LevelComment comment) {
        selectedComment = comment;
        if (popupMenu == null) {
            popupMenu = new CompactPopup(activity, false);
            // 微刻回复
            popupMenu.addTextItem(XApplication.getTopContext().getString(R.string.tiny_reply))
                     .setId(com.melsanor.R.id.pop_record_reply);
            // 一级评论，置顶
            popupMenu.addTextItem(XApplication.getTopContext().getString(R.string.top))
                     .setId(com.melsanor.R.id.pop_top);
            
            // 一级评论，取消置顶
            popupMenu.addTextItem(XApplication.getTopContext().getString(R.string.top_cancel))
                     .setId(com.melsanor.R.id.pop_top_cancel);
            
            // 本人评论，可以修改
            popupMenu.addTextItem(XApplication.getTopContext().getString(R.string.Edit))
                     .setId(com.melsanor.R.id.pop_edit);
            
            // 本人评论，可以删除
            popupMenu.addTextItem(XApplication.getTopContext().getString(R.string.del))
                     .setId(com.melsanor.R.id.pop_delete);
            
            // 举报
            popupMenu.addTextItem(XApplication.getTopContext().getString(R.string.report))
                     .setId(com.melsanor.R.id.pop_content_report);
            
            popupMenu.setListener(this);
        }
        
        PopupItem item = popupMenu.findItem(com.melsanor.R.id.pop_record_reply);
        String kindMain = "popupCategoryMain";
        String kindHide = "popupCategoryHide";
        // Tiny reply needs both the comment's own record-reply permission and canRecordReply.
        item.setCategory(comment.canRecordReply() && canRecordReply ? kindMain : kindHide);
    
        PopupItem topItem = popupMenu.findItem(com.melsanor.R.id.pop_top);
        PopupItem untopItem = popupMenu.findItem(com.melsanor.R.id.pop_top_cancel);
        // Top and cancel-top only apply to top-level comments: the top entry is main when the
        // comment is unpinned and canTop is false, cancel-top whenever it is pinned.
        boolean isParent = NumberUtil.parseLong(comment.parent_id) == 0;
        if (isParent) {
            boolean isTop = comment.isTop();
            topItem.setCategory((!isTop && !canTop) ? kindMain : kindHide);
            untopItem.setCategory(isTop ? kindMain : kindHide);
        } else {
            topItem.setCategory(kindHide);
            untopItem.setCategory(kindHide);
        }
        
        // For one's own comment, edit needs comment.canReply() and delete needs a comment not
        // already deleted; report is only for other people's comments and non-enterprise users.
        boolean flag = TeacherUtil.getStudentId().equals(comment.getStudentId());
        item = popupMenu.findItem(com.melsanor.R.id.pop_edit);
        item.setCategory((flag && comment.canReply()) ? kindMain : kindHide);
        item = popupMenu.findItem(com.melsanor.R.id.pop_content_report);
        item.setCategory((!flag && !TeacherUtil.isEnterprise()) ? kindMain : kindHide);
        item = popupMenu.findItem(com.melsanor.R.id.pop_delete);
        item.setCategory((flag && !comment.isDeleted()) ? kindMain : kindHide);
        popupMenu.setCategory("popupCategoryMain");
        popupMenu.showAtAnchor(view);
    }

    /**
     * Sends is_top 1 or 0; on success, event 6 or 7 sets or clears the pinned flag on the listed
     * row.
     */
    public void setTopComment(final boolean top, final LevelComment comment) {
        final ApiCommentTop api = new ApiCommentTop();
        api.query_opt_id = sessionId;
        api.comment_id = comment.comment_id;
        api.is_top = top ? "1" : "0";
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String code, String msg, ApiObj obj) {
                // 6: 置顶，7: 取消置顶
                int type = top ? 6 : 7;
                EventBus.getDefault().post(new LevelCommentList(sessionId, comment, listType, type));
            }

            @Override
            public void failure(String code, String msg, String errorData) {

            }

            @Override
            public void start() {
                activity.showProgressBar();

            }

            @Override
            public void end() {
                activity.hideProgressBar();
            }
        });
    }

    /**
     * Shows the progress bar and lets TinyLevelCommentReplyView record a reply. Its callback value
     * is cast to String and passed as the only file path to
     * ActivityNavigator.saveTinyReplyElement, together with the group id, reply texts, target user
     * and comment ids; nothing is saved without a group id.
     */
    public final void sendTinyReply(LevelComment comment) {
        if (comment == null) {
            return;
        }

        activity.showProgressBar();
        TinyLevelCommentReplyView.create(activity, comment, new ObjectCallback() {
            @Override
            public void callback(Object o) {
                if (groupData == null || groupData.groupInfo == null) {
                    return;
                }

                String filePath = groupData.groupInfo.groupId;
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }

                List filePaths = new ArrayList();
                filePaths.add((String) o);

                // A missing student id or comment id is sent as "0".
                String toUser = comment.getStudentId();
                if (TextUtils.isEmpty(toUser)) {
                    toUser = "0";
                }

                String webContentId = comment.comment_id;
                if (TextUtils.isEmpty(webContentId)) {
                    webContentId = "0";
                }

                String content = XApplication.getTopContext().getString(R.string.reply_someone, comment.getUserName());
                String explain = XApplication.getTopContext().getString(R.string.tiny_explain_session_name, comment.getUserName(), comment.getRecordReplyContent());
                ActivityNavigator.saveTinyReplyElement(activity, filePath, content, explain,
                        filePaths, toUser, webContentId, null, sessionId);
            }
        });
    }

    public void setHeaderView2(View header2) {
        headerView2 = header2;
    }

    /**
     * Approves (allow true, status 1) or blocks (status 2) the given comments and their loaded
     * replies in one request; on success it posts event 2 or 1, and both remove them all from the
     * list.
     */
    public void shieldComments(final boolean allow, final List comments) {
        final List flattened = flattenComments(comments);
        String commentIds = joinCommentIds(flattened);
        
        ApiCommentShield api = new ApiCommentShield();
        api.query_opt_id = sessionId;
        api.comment_ids = commentIds;
        api.status = allow ? "1" : "2";
        api.parent_id = sessionId;

        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String code, String msg, ApiObj obj) {
                // 2: 通过，1: 屏蔽
                int type = allow ? 2 : 1;
                // The event carries a copy of the flattened list.
                EventBus.getDefault().post(new LevelCommentList(sessionId, new ArrayList(flattened), listType, type));
            }

            @Override
            public void failure(String code, String msg, String errorData) {

            }

            @Override
            public void start() {
                activity.showProgressBar();
            }

            @Override
            public void end() {
                activity.hideProgressBar();
            }
        });
    }

    /**
     * Pulls ids and session settings into the adapter: vote display, anonymity, auto-approval and
     * a fallback question id. Bind and request code read these fields when it runs, so rows bound
     * earlier keep the old settings until they are refreshed.
     */
    public void bindSessionData(GroupData groupData, SessionData sessionData) {
        this.groupData = groupData;
        this.sessionData = sessionData;
        if (groupData != null && groupData.groupInfo != null) {
            this.groupId = groupData.groupInfo.groupId;
        }

        if (sessionData != null) {
            if (sessionData.sessionInfo != null) {
                sessionId = sessionData.sessionInfo.sessionId;
                SessionSetupBean setupBean = sessionData.sessionInfo.setup;
                if (setupBean != null) {
                    showLikeCode = setupBean.getShowLikeCode();
                    forceAnonymous = setupBean.forceAnonymous();
                    allowAnonymous = setupBean.isAllowAnonymous();
                }
                autoCheck = sessionData.sessionInfo.isAutoCheck();
            }

            // Only the first question's id is used, and only when none was set and the page is not
            // a preview.
            if (!isPreview && TextUtils.isEmpty(questionId)) {
                List questionArray = sessionData.questionArr;
                if (questionArray != null && !questionArray.isEmpty()) {
                    QuestionData questionData = (QuestionData) questionArray.get(0);
                    if (questionData != null && questionData.questionInfo != null) {
                        questionId = questionData.questionInfo.questionId;
                    }
                }
            }
        }

        // The first two outcomes leave the flags unchanged; the third enables preview mode and the
        // fourth disables all actions.
        CooperationPermission.dispatchByGroupData(groupData, () -> {}, () -> {}, this::enablePreviewMode, this::disableAllActions);
    }

    public void setHighlightKeyword(String highlightKeyword) {
        this.highlightKeyword = highlightKeyword;
    }

    /**
     * Set when this adapter sits inside another, so refreshes and scroll positions target the
     * outer one.
     */
    public void setWrappedAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * listType 0 or 2, or 1 on a preview page, gives item style 0; 3 gives 2; anything else gives
     * 1, e.g. listType 1 off preview gives the audit style.
     */
    public void setListType(int listType) {
        this.listType = listType;
        if (listType == 0
                || listType == 2
                || (isPreview && listType == 1)) {
            this.itemStyle = 0;
        } else if (listType == 3) {
            this.itemStyle = 2;
        } else {
            this.itemStyle = 1;
        }
    }

    /**
     * Holds the row's fixed views plus the operation-bar views, which bindOperate fills or sets to
     * null for the current item style.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup operateTop;
        public ViewGroup operateBottom;
        public View splitView; // 分割线
        
        public AvatarLayout avatarLayout;
        public NameLayout nameLayout;
        public TextView teacherTag;
        public TextView timeText;
    
        public CommentContentView contentView; // 评论内容
        public TextView teacherPraise; // 几个老师赞了
        public LinearLayout recordReplyLayout; // 回复微刻
        public TextView showReplyButton; // 更多回复

        // 操作item
        public TextView passButton; // 审核通过、解除屏蔽
        public TextView blockButton; // 屏蔽
        public TextView replyButton; // 回复
        public TextView topButton; // 置顶
        public ImageView moreIcon; // 更多操作

        public LinearLayout upvoteLayout; // 顶
        public LinearLayout downvoteLayout; // 踩
        public ImageView upvoteIcon; // 顶图标
        public ImageView downvoteIcon; // 踩图标
        public TextView upvoteCount; // 顶数量
        public TextView downvoteCount; // 踩数量
        public ImageView pinTopIcon; // 置顶图标

        /**
         * The item style the operation bar was last built for; null until the first bind.
         */
        public Integer boundMode;
    
        public CommentViewHolder(View itemView) {
            super(itemView);
            // Only the views shared by every item style are looked up here.
            operateTop = (ViewGroup) itemView.findViewById(com.melsanor.R.id.fl_operate);
            operateBottom = (ViewGroup) itemView.findViewById(com.melsanor.R.id.fl_operate_bottom);
            splitView = itemView.findViewById(com.melsanor.R.id.v_split_top);
    
            avatarLayout = (AvatarLayout) itemView.findViewById(com.melsanor.R.id.iv_avatar);
            nameLayout = (NameLayout) itemView.findViewById(com.melsanor.R.id.tv_name);
            teacherTag = (TextView) itemView.findViewById(com.melsanor.R.id.tv_teacher_tag);
            teacherTag.setText(XApplication.getTopContext().getString(R.string.teacher));
            timeText = (TextView) itemView.findViewById(com.melsanor.R.id.tv_time);
            contentView = (CommentContentView) itemView.findViewById(com.melsanor.R.id.l_content);
            teacherPraise = (TextView) itemView.findViewById(com.melsanor.R.id.tv_teacher_praise);
            recordReplyLayout = (LinearLayout) itemView.findViewById(com.melsanor.R.id.ll_record_reply);
            showReplyButton = (TextView) itemView.findViewById(com.melsanor.R.id.tv_show_reply);
            pinTopIcon = itemView.findViewById(com.melsanor.R.id.iv_pin_top);
        }

        /**
         * Rebuilds the operation bar only when the style differs from boundMode. Style 1 inflates
         * Allow and Block into the bottom bar, 2 an Unblock button there, and 0 the reply, top,
         * block, more and vote controls into the top bar. Fields missing from the chosen layout
         * are set to null so bindComment's null checks skip them.
         */
        public void bindOperate(LayoutInflater inflater, int itemStyle, LevelComment comment) {
            if (boundMode == null || boundMode != itemStyle) {
                boundMode = itemStyle;
                switch (itemStyle) {
                    case 1:
                        operateTop.setVisibility(View.GONE);
                        operateBottom.setVisibility(View.VISIBLE);
                        operateTop.removeAllViews();
                        inflater.inflate(com.melsanor.R.layout.include_comment_operate_audit, operateBottom, true);
                        passButton = (TextView) itemView.findViewById(com.melsanor.R.id.tv_pass);
                        passButton.setText(XApplication.getTopContext().getString(R.string.Allow));
                        blockButton = (TextView) itemView.findViewById(com.melsanor.R.id.tv_block);
                        blockButton.setText(XApplication.getTopContext().getString(R.string.Block));
                        replyButton = null;
                        topButton = null;
                        moreIcon = null;
                        upvoteLayout = null;
                        downvoteLayout = null;
                        upvoteIcon = null;
                        downvoteIcon = null;
                        upvoteCount = null;
                        downvoteCount = null;
                        break;
                    case 2:
                        operateTop.setVisibility(View.GONE);
                        operateBottom.setVisibility(View.VISIBLE);
                        operateTop.removeAllViews();
                        inflater.inflate(com.melsanor.R.layout.include_comment_operate_shield, operateBottom, true);
                        passButton = (TextView) itemView.findViewById(com.melsanor.R.id.tv_pass);
                        passButton.setText(XApplication.getTopContext().getString(R.string.Unblock));
                        replyButton = null;
                        topButton = null;
                        blockButton = null;
                        moreIcon = null;
                        upvoteLayout = null;
                        downvoteLayout = null;
                        upvoteIcon = null;
                        downvoteIcon = null;
                        upvoteCount = null;
                        downvoteCount = null;
                        break;
                    case 0:
                        operateTop.setVisibility(View.VISIBLE);
                        operateBottom.setVisibility(View.GONE);
                        operateBottom.removeAllViews();
                        passButton = null;
                        blockButton = null;
                        inflater.inflate(com.melsanor.R.layout.include_comment_operate_normal, operateTop, true);
                        replyButton = (TextView) itemView.findViewById(com.melsanor.R.id.tv_reply);
                        replyButton.setText(XApplication.getTopContext().getString(R.string.reply));
                        topButton = (TextView) itemView.findViewById(com.melsanor.R.id.tv_top);
                        topButton.setText(XApplication.getTopContext().getString(R.string.top));
                        blockButton = (TextView) itemView.findViewById(com.melsanor.R.id.tv_block);
                        blockButton.setText(XApplication.getTopContext().getString(R.string.Block));
                        // Spanish labels get 10sp text and tighter padding.
                        if (LanguageUtil.getLanguage() == LanguageUtil.Language.ES) {
                            replyButton.setTextSize(10);
                            replyButton.setPaddingRelative(replyButton.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_small), 0, replyButton.getResources().getDimensionPixelSize(com.melsanor.R.dimen.spacing_small_5), 0);
                            topButton.setTextSize(10);
                            topButton.setPaddingRelative(topButton.getResources().getDimensionPixelSize(com.melsanor.R.dimen.spacing_small_5), 0, topButton.getResources().getDimensionPixelSize(com.melsanor.R.dimen.spacing_small_5), 0);
                            blockButton.setTextSize(10);
                            blockButton.setPaddingRelative(blockButton.getResources().getDimensionPixelSize(com.melsanor.R.dimen.spacing_small_5), 0, blockButton.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_small), 0);
                        }
                        moreIcon = (ImageView) itemView.findViewById(com.melsanor.R.id.iv_more);
                        // 点赞点踩
                        upvoteLayout = (LinearLayout) itemView.findViewById(com.melsanor.R.id.ll_upvote);
                        downvoteLayout = (LinearLayout) itemView.findViewById(com.melsanor.R.id.ll_downvote);
                        upvoteIcon = (ImageView) itemView.findViewById(com.melsanor.R.id.iv_upvote);
                        downvoteIcon = (ImageView) itemView.findViewById(com.melsanor.R.id.iv_downvote);
                        upvoteCount = (TextView) itemView.findViewById(com.melsanor.R.id.tv_upvote);
                        downvoteCount = (TextView) itemView.findViewById(com.melsanor.R.id.tv_downvote);
                        break;
                    default:
                        break;
                }
            }
    
            // A deleted comment hides the operation bar of its style.
            ViewGroup viewGroup = (itemStyle == 0) ? operateTop : operateBottom;
            viewGroup.setVisibility(comment.isDeleted() ? View.GONE : View.VISIBLE);
        }
    }
}
