/*
 * Binds one homework submission into a list row and handles the row's actions. The host configures
 * the row through setters and bindElementData. bindData then renders the inherited data: avatar or
 * cover, name, time, record count, comment buttons, AI score lines, tags, conversion state and
 * image-text comment count. Clicks and a lazily built popup menu lead to comment and web pages,
 * share, excellent and shield toggles, download, export as a session and delete; the toggles and
 * delete only post EventBus events on success. Export is handed to ExportSessionCallback and
 * EditSessionSpan, which read this row's activity, dialog and group data through the accessors at
 * the end.
 */
package com.melsanor.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.ColorTextUtils;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.ResourceLog;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.HttpUtil;
import com.melsanor.http.api.body.homework.ApiHomeworkDelete;
import com.melsanor.http.api.body.homework.ApiHomeworkList;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.model.GroupData;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.VerticalCenterTextView;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.GroupDataCache;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;

import java.util.List;

import account.AccountStore;
import util.AiSubtitleCheck;
import app.http.callback.ResponseHandler;
import telvenix.ElementHomeworkUtil;
import app.event.EmptyRecordT;
import app.event.FlaggedMessage;
import app.event.FlaggedText;
import org.greenrobot.eventbus.EventBus;
import app.homework2.HomeworkScoreText;
import app.homework2.HomeworkVideoUtil;
import app.ui.helper.CooperationPermission;
import popup2.ItemListPopup;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;
import pelravel.PelraVelLoader;
import app.source.AuthGatewayFactory;
import app.common.TimeFormat;
import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;

/**
 * Homework list item
 */
public class HomeworkShowItem extends Item<HomeworkItemBean> implements View.OnClickListener, ItemListPopup.OnItemSelectListener {

    /**
     * The group the homework belongs to. exportSession refuses to run without it, the menu looks
     * up cached cooperation permissions with it, and session editors receive it through
     * getGroupId.
     */
    public String groupId;
    /**
     * Only this value decides whether the menu offers Share. The watch button and a plain row
     * click use data.share_url instead.
     */
    public String shareUrl;   // Share URL
    /**
     * Passed on to the AI report dialog and to the comment page.
     */
    public boolean showPracticeEntry;
    /**
     * For image-text homework, both the comment button and the menu's edit entry need this flag in
     * addition to their other conditions.
     */
    public boolean showImgtxtComment; // Show the comment button for image-text homework
    public ElementSetupBean elementSetup; // Unit configuration information
    public boolean allowExportSession; // Whether homework may be exported as a session
    public boolean allowAiReport; // Whether AI reports are allowed
    /**
     * When set, bindData signs the cover URL before loading it instead of loading it directly.
     * Opening comments on image-text homework also requires it.
     */
    private ElementDataBean elementData;  // Current page element data
    public int position;

    private TextView aiKeywordScoreText;
    private TextView aiExpressiveScoreText;
    private TextView aiTotalScoreText;
    private TextView aiReportText;
    private ImageView moreButton;
    private View dividerView;

    /**
     * Stored so bindData can apply it again. The setter may run before the views exist, so the
     * stored value is what bindData relies on.
     */
    public boolean moreVisible = false;
    /**
     * Read by bindRecordCount on every bind; setRecordCountVisible also applies it at once.
     */
    public boolean recordCountEnabled;    // Show record count
    private View titleLayout;
    /**
     * Defaults to true and, like moreVisible, is applied again on every bind.
     */
    private boolean dividerVisible = true;

    private AvatarLayout avatarLayout;
    private View videoContainer;
    private ImageView videoCover;
    private TextView videoDurationText;
    private TextView titleText;
    private TextView timeText;
    private TextView commentButton;
    private TextView commentWatchButton;
    private NameLayout nameLayout;

    private TextView teacherScoreText;
    private TextView studentScoreText;
    private TextView mineScoreText;
    private TextView commentStateText;

    private TextView recordCountText;
    private TagFlowLayout tagFlowLayout;
    private ImageView excellentIcon;

    private TextView stateText;
    private TextView imgtxtCommentCountText;
    private FlexboxLayout bottomFlexbox;
    private TextView aiGestureScoreText;
    /**
     * Supplies the current search filter. Its tags are added to the watch URL and passed to the
     * comment page; without a source, both get no tags.
     */
    private SearchTagSource tagSource;

    /**
     * Built on first use in showPopupMenu and reused afterwards; only entry visibility changes
     * between shows.
     */
    private ItemListPopup popupMenu;

    /**
     * The confirmation dialog shown after a successful export. ExportSessionCallback sets it and
     * EditSessionSpan dismisses it.
     */
    private MaterialDialog dialog;

    /**
     * Filled either by the preload in exportSession or by EditSessionSpan after it loads the group
     * itself.
     */
    private GroupData groupData;      // Group data used when editing an exported session

    /**
     * Lets the host supply the accounts used as search tags. A null list is passed to
     * ApiHomeworkList.toSearchTagsStr unchanged.
     */
    public interface SearchTagSource {

        @Nullable
        List<com.melsanor.model.assign.AssignAccount> getSearchTags();
    }

    public HomeworkShowItem(View view) {
        super(view);
    }

    /**
     * Inflates the row layout and sets the fixed text of tv_comment_state. bindData shows that
     * text only for shielded homework.
     */
    public HomeworkShowItem(ViewGroup parent) {
        super(R.layout.adapter_homework_show, parent);
        TextView text = itemView.findViewById(R.id.tv_comment_state);
        text.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.return_already));
    }

    @Override
    public void initViews() {
        avatarLayout = findViewById(R.id.avatar_layout);
        videoContainer = findViewById(R.id.rl_video);
        videoCover = findViewById(R.id.iv_video);
        videoDurationText = findViewById(R.id.tv_video_duration);
        commentStateText = findViewById(R.id.tv_comment_state);
        nameLayout = findViewById(R.id.tv_name);
        timeText = findViewById(R.id.tv_time);
        titleText = findViewById(R.id.tv_homework_title);
        titleLayout = findViewById(R.id.ll_title);
        moreButton = findViewById(R.id.iv_more);
        dividerView = findViewById(R.id.v_line);
        commentButton = findViewById(R.id.bt_comment);
        commentWatchButton = findViewById(R.id.bt_comment_watch);
        tagFlowLayout = findViewById(R.id.tagFlowLayout);

        teacherScoreText = findViewById(R.id.tv_score_teacher);
        studentScoreText = findViewById(R.id.tv_score_student);
        mineScoreText = findViewById(R.id.tv_score_mine);
        excellentIcon = findViewById(R.id.iv_excellent);
        recordCountText = findViewById(R.id.tv_record_count);
        aiReportText = findViewById(R.id.tv_ai_report);
        bottomFlexbox = findViewById(R.id.ll_homework_bottom);
        stateText = findViewById(R.id.tv_state);
        imgtxtCommentCountText = findViewById(R.id.tv_imgtxt_comment_count);
        aiTotalScoreText = findViewById(R.id.tv_ai_total_score);
        aiExpressiveScoreText = findViewById(R.id.tv_ai_expressive_score);
        aiKeywordScoreText = findViewById(R.id.tv_ai_keyword_score);
        aiGestureScoreText = findViewById(R.id.tv_ai_gesture_score);

        aiReportText.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.homework_watch_ai_report));
        // elementData is normally still null when the views are created. bindElementData sets the
        // same text too, so the label is right whichever of the two runs first.
        if (elementData != null) {
            boolean isHomeworkTypeTwo = ElementHomeworkUtil.isHomeworkTypeTwo(elementData);
            commentWatchButton.setText(XApplication.getInstance().getString(
                    isHomeworkTypeTwo ? com.melsanor.i18n.R.string.use_practice_view_practice : com.melsanor.i18n.R.string.watch_homework
            ));
        }
    }

    @Override
    public void bindListeners(Context context) {
        // The row itself is also a click target; its clicks reach the last branch of onClick and
        // open the share page.
        moreButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        commentWatchButton.setOnClickListener(this);
        aiReportText.setOnClickListener(this);

        int resId;
        // The excellent badge image follows the app language. Every language not listed gets the
        // generic image.
        switch (LanguageUtil.getLanguage()) {
            case Chinese:
                resId = R.drawable.ic_excellent_homework_cn;
                break;
            case TW:
                resId = R.drawable.ic_excellent_homework_tw;
                break;
            case JP:
                resId = R.drawable.ic_excellent_homework_ja;
                break;
            default:
                resId = R.drawable.ic_excellent_homework_com;
                break;
        }

        excellentIcon.setImageResource(resId);
    }

    @Override
    public void bindData(int position, HomeworkItemBean homeworkItemBean) {
        // A null bean returns before any view is touched, so the row keeps whatever the previous
        // bind showed.
        if (homeworkItemBean == null) {
            return;
        }

        // Flags set through the setters before the views existed take effect here.
        setMoreVisible(moreVisible);
        setDividerVisible(dividerVisible);

        // Image-text and document homework show the avatar; other homework shows the cover image
        if (data.isImgtxt() || data.isDocument()) {
            // Hide cover in image-text and document mode
            avatarLayout.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            avatarLayout.setAvatarWithLevel(homeworkItemBean.getAvatar(), homeworkItemBean.getLevel(), homeworkItemBean.isShowAchievement());
        } else if (elementData == null) {
            // Without element data, the cover URL is loaded exactly as given.
            avatarLayout.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            AuthGatewayFactory.create().loadPlainImage(
                    activity, homeworkItemBean.getCoverUrl(), videoCover
            );
        } else {
            // Show cover through a pre-signed URL
            avatarLayout.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            // With element data, the cover URL is signed first; CoverImageCallback then loads the
            // result into videoCover on the UI thread.
            AuthGatewayFactory.create().presignPicUrl(
                    homeworkItemBean.getCoverUrl(), elementData.elementId, "4",
                    String.valueOf(elementData.type), "", 0, "Pic",
                    new CoverImageCallback(this, homeworkItemBean)
            );
        }
        videoDurationText.setText(homeworkItemBean.getDuration());
        titleText.setText(homeworkItemBean.homework_title);
        String name = homeworkItemBean.getName();
        if (TextUtils.isEmpty(name)) {
            nameLayout.setVisibility(View.GONE);
        } else {
            nameLayout.setVisibility(View.VISIBLE);
            nameLayout.setNameWithIcon(name, homeworkItemBean.getMedalRId(), homeworkItemBean.isShowAchievement());
        }
        // submit_ts holds seconds and is scaled to milliseconds before formatting; for example,
        // "1000" becomes 1000000.
        timeText.setText(TimeFormat.formatSmartDateTime(NumberUtil.parseLong(homeworkItemBean.submit_ts) * 1000));
        bindRecordCount();
        bindCommentLayout();
        bindAiScores();
        bindGestureScore(data);

        // Shielding wins over the excellent mark. With is_shield "1" and is_excellent "1", the
        // badge stays hidden and only the shield label on the next line shows.
        boolean isExcellent = !"1".equals(homeworkItemBean.is_shield) && "1".equals(homeworkItemBean.is_excellent);
        excellentIcon.setVisibility(isExcellent ? View.VISIBLE : View.GONE);
        commentStateText.setVisibility("1".equals(homeworkItemBean.is_shield) ? View.VISIBLE : View.GONE);

        // Scores
        boolean isCommentEnabled = isCommentEnabled();
        teacherScoreText.setText(HomeworkScoreText.buildTeacherScoreText(activity, homeworkItemBean, isCommentEnabled));
        studentScoreText.setText(HomeworkScoreText.buildStudentScoreText(activity, homeworkItemBean, isCommentEnabled));
        mineScoreText.setText(HomeworkScoreText.buildMineScoreText(activity, homeworkItemBean, isCommentEnabled));

        // Bind labels
        bindTags();

        // Conversion state of video and document homework
        stateText.setVisibility(View.GONE);
        // Hiding the label first means a reused row never keeps a state label left over from
        // another homework.
        int homeworkType = NumberUtil.parseInt(data.homework_type);
        // Here type 14 is treated as document homework and 11 as video homework. They map to
        // resource types 2 and 1 for the lookup below.
        if (homeworkType == 14 || homeworkType == 11) {
            boolean isDocument = homeworkType == 14;
            int state = data.state;
            // The bean's state works as a small state machine: 0 means not yet queried, -1 means a
            // query is in flight, 1 means still converting and 2 means converted. Only 0 with a
            // non-empty resource list starts a request, and only 1 shows the waiting text at once.
            // States -1 and 2 leave the label hidden.
            if (state == 0) {
                //0-The state should be queried
                if (data.resource_arr != null && !data.resource_arr.isEmpty()) {
                    // The bean is marked before the request, so a rebind while the request runs
                    // does not send a second one.
                    data.state = -1;
                    // Find out the resource ID, query status
                    int type = isDocument ? 2 : 1;
                    String resourceId = null;
                    // The first resource of the matching type is used; later matches are ignored.
                    for (ResourceBaseBean resource : data.resource_arr) {
                        if (resource.resource_type == type) {
                            resourceId = resource.resource_id;
                            break;
                        }
                    }

                    // The tag records which resource this row is showing. The reply's check below
                    // only updates the label if the row has not been rebound to another homework
                    // in the meantime.
                    stateText.setTag(resourceId);

                    // No matching resource: treat it as converted
                    if (TextUtils.isEmpty(resourceId))
                    {
                        // The early return also skips the image-text comment-count block, so that
                        // label is hidden here by hand.
                        data.state = 2;
                        imgtxtCommentCountText.setVisibility(View.GONE);
                        return;
                    }
                    else
                    {
                        ApiResourceGet apiResourceGet = new ApiResourceGet();
                        apiResourceGet.resource_id = resourceId;
                        apiResourceGet.resource_type = String.valueOf(type);
                        // The reply writes to this bean, not to whatever data the row holds when
                        // the reply arrives.
                        final HomeworkItemBean requestBean = data;
                        ApiAgent.request(apiResourceGet.buildApiObj(), new ApiCallback() {
                            @Override
                            public void start() {

                            }

                            @Override
                            public void success(String jsonMsg, String msg, ApiObj apiObj) {
                                // A missing resource info or an "in_use" status counts as
                                // converted. Any other status marks the bean as still converting.
                                if (apiResourceGet.resourceInfo == null || "in_use".equals(apiResourceGet.resourceInfo.status)) {
                                    // A resource in use has finished converting
                                    requestBean.state = 2;
                                } else {
                                    requestBean.state = 1;
                                    if (apiResourceGet.resource_id.equals(stateText.getTag())) {
                                        stateText.setVisibility(View.VISIBLE);
                                        stateText.setText(isDocument
                                                ? XApplication.getInstance().getString(com.melsanor.i18n.R.string.hint_document_upload_waiting)
                                                : XApplication.getInstance().getString(com.melsanor.i18n.R.string.video_transform_wait));
                                    }
                                }
                            }

                            @Override
                            public void failure(String jsonMsg, String msg, String alt) {
                                //请求失败，需要再次请求
                                requestBean.state = 0;
                            }

                            @Override
                            public void end() {

                            }

                            @Override
                            public void onToast(int type, String msg) {

                            }
                        });
                    }
                }
            } else if (state == 1) {
                // Still converting
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(isDocument
                        ? XApplication.getInstance().getString(com.melsanor.i18n.R.string.hint_document_upload_waiting)
                        : XApplication.getInstance().getString(com.melsanor.i18n.R.string.video_transform_wait));
            }
        }

        // Set the number of image-text comments
        if (homeworkType == 15) {
            // For example, feedback_num "1" gives the single-comment text with the teacher's
            // shortened name, and "3" gives the multi text with that name and 3. A count of 0 or
            // less hides the label.
            int count = NumberUtil.parseInt(data.feedback_num);
            if (count > 0) {
                imgtxtCommentCountText.setVisibility(View.VISIBLE);
                String nickname = data.getCommentTeacherName();
                nickname = MiscUtil.ellipsize(nickname);
                String text;
                if (count == 1) {
                    text = XApplication.getInstance().getString(
                            com.melsanor.i18n.R.string.homework_item_comment_count_single,
                            nickname
                    );
                } else {
                    text = XApplication.getInstance().getString(
                            com.melsanor.i18n.R.string.homework_item_comment_count_multi,
                            nickname,
                            count
                    );
                }
                imgtxtCommentCountText.setText(text);
            } else {
                imgtxtCommentCountText.setVisibility(View.GONE);
            }
        } else {
            imgtxtCommentCountText.setVisibility(View.GONE);
        }
    }

    private void bindRecordCount() {
        // The count shows only for video homework when the host has enabled it and retry_count is
        // positive. The count is passed twice: once to pick the plural form and once as the format
        // argument.
        if (data.isVideo() && recordCountEnabled) {
            int count = NumberUtil.parseInt(data.retry_count);
            if (count <= 0) {
                recordCountText.setVisibility(View.GONE);
            } else {
                recordCountText.setVisibility(View.VISIBLE);
                recordCountText.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.record_times, count, count));
            }
        } else {
            recordCountText.setVisibility(View.GONE);
        }
    }

    private void bindCommentLayout() {
        // Visibility of the three buttons is settled first, because the bar layout below reads it
        // back.
        if (data == null) {
            return;
        }
        aiReportText.setVisibility(data.hasAIReport() ? View.VISIBLE : View.GONE);
        boolean showComment = data.showComment();
        if (data.isImgtxt()) {
            // Image-text homework also needs the host flag before its comment button can appear.
            showComment = showComment && showImgtxtComment;
        }
        if (showComment) {
            commentButton.setVisibility(View.VISIBLE);
            if (NumberUtil.parseInt(data.homework_type) == 15) {
                commentButton.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.comment_for_imgtxt));
            } else {
                commentButton.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.comment_score));
            }
        } else {
            commentButton.setVisibility(View.GONE);
        }
        commentWatchButton.setVisibility(data.showCommentWatch() ? View.VISIBLE : View.GONE);

        boolean isAiReportGone = aiReportText.getVisibility() == View.GONE;
        boolean isCommentGone = commentButton.getVisibility() == View.GONE;
        boolean isWatchGone = commentWatchButton.getVisibility() == View.GONE;
        // When all three buttons are hidden, the whole bottom bar is hidden as well.
        if (isAiReportGone && isCommentGone && isWatchGone) {
            bottomFlexbox.setVisibility(View.GONE);
        } else {
            bottomFlexbox.setVisibility(View.VISIBLE);

            // Stack the buttons vertically when they do not fit in one row
            float length = 0;
            // Each visible button adds its text width plus its start and end padding; margins are
            // not counted. On a 1080px screen with 12dp at 3x density (36px), the limit is 1044px.
            // Buttons of 400, 350 and 320px total 1070px, which switches the bar to a column.
            length += isAiReportGone ? 0 :
                    aiReportText.getPaint().measureText(aiReportText.getText().toString()) + aiReportText.getPaddingStart() + aiReportText.getPaddingEnd();
            length += isCommentGone ? 0 :
                    commentButton.getPaint().measureText(commentButton.getText().toString()) + commentButton.getPaddingStart() + commentButton.getPaddingEnd();
            length += isWatchGone ? 0 :
                    commentWatchButton.getPaint().measureText(commentWatchButton.getText().toString()) + commentWatchButton.getPaddingStart() + commentWatchButton.getPaddingEnd();
            int direction = length > ScreenUtil.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 12) ? FlexDirection.COLUMN : FlexDirection.ROW;
            bottomFlexbox.setFlexDirection(direction);
        }
    }

    /**
     * Binds the AI tag list of video homework
     */
    private void bindTags() {
        // Tags appear only for video homework that has an AI report. The adapter is rebuilt on
        // every bind.
        if (data.hasAIReport() && data.isVideo()) {
            List<String> list = data.getTags(activity);
            if (list == null || list.isEmpty()) {
                tagFlowLayout.setVisibility(View.GONE);
            } else {
                tagFlowLayout.setVisibility(View.VISIBLE);
                final int paddingHorizontal = DensityUtils.dpToPx(activity, 4);
                final int paddingVertical = DensityUtils.dpToPx(activity, 2);
                final int margin = DensityUtils.dpToPx(activity, 5);
                final int minHeight = DensityUtils.dpToPx(activity, 20);
                tagFlowLayout.setAdapter(new TagAdapter<String>(list) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        Context context = parent.getContext();
                        TextView textView = new VerticalCenterTextView(context);
                        textView.setGravity(Gravity.CENTER);
                        // getDimensionPixelSize already returns pixels, so the PX unit keeps the
                        // size from being scaled a second time.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.font_size_12));
                        textView.setTextColor(Color.WHITE);
                        textView.setBackgroundResource(R.drawable.shape_grey_97d1ff);
                        textView.setPaddingRelative(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setMinHeight(minHeight);

                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // An empty tag string still gets a view, but with no text and the zero
                        // default margins.
                        if (!TextUtils.isEmpty(s)) {
                            textView.setText(s);
                            params.setMarginStart(0);
                            params.setMarginEnd(margin);
                            params.topMargin = 0;
                            params.bottomMargin = margin;
                        }
                        textView.setLayoutParams(params);
                        return textView;
                    }
                });
            }
        } else {
            tagFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Whether the unit is a scoring unit
     */
    private boolean isCommentEnabled() {
        // Without any setup, the score texts are built as for a unit where commenting is off.
        return elementSetup != null && elementSetup.isCommentType();
    }

    /**
     * Bind AI expression score UI
     */
    private void bindExpressiveScore(@Nullable HomeworkItemBean item) {
        if (item == null) {
            aiExpressiveScoreText.setVisibility(View.GONE);
            return;
        }
        // Only video homework (type 11) with expressive assessment open shows this line. Status 1
        // shows the in-progress text. Status 2 with a score object shows either a score or the
        // session-details text. Anything else shows "-".
        if (NumberUtil.parseInt(item.homework_type) == 11
                && elementSetup != null && elementSetup.isExpressiveOpenRelaxed()) {
            // Video type, and expression assessment is enabled
            aiExpressiveScoreText.setVisibility(View.VISIBLE);
            HomeworkAiScore aiScore = item.ai_score;

            if (item.expressivenessTaskStatus == 1) {
                aiExpressiveScoreText.setText(ColorTextUtils.buildColorText(
                        XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_homework_expressive_result_explain),
                        XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_homework_keywords_in_score),
                        ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)));
            } else if (item.expressivenessTaskStatus == 2
                    && aiScore != null) {

                // With speakerMode 1 and a speakerId of "-1", the line shows the session-details
                // text instead of a score.
                if (elementSetup.speakerMode == 1 && "-1".equals(item.speakerId)) {
                    aiExpressiveScoreText.setText(ColorTextUtils.buildColorText(
                            XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_homework_expressive_result_explain),
                            XApplication.getInstance().getString(com.melsanor.i18n.R.string.session_details),
                            ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)));
                } else {
                    // setWeight changes the bean's own score object before the average is taken
                    // and cut to one fraction digit.
                    aiScore.setWeight(elementSetup.ai_label);
                    aiExpressiveScoreText.setText(ColorTextUtils.buildColorText(
                            XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_homework_expressive_result_explain),
                            XApplication.getInstance().getString(com.melsanor.i18n.R.string.score_simple_unit,
                                    NumberUtil.floatToFractionDigits(aiScore.getAverageScoreWithDenseFog(
                                            elementSetup != null && elementSetup.isAllowYTMYCalToScore(),
                                            elementSetup != null ? elementSetup.getYTMYDefVal() : 0
                                    ), 1)),
                            ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)));
                }
            } else {
                // No score available
                aiExpressiveScoreText.setText(ColorTextUtils.buildColorText(
                        XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_homework_expressive_result_explain),
                        "-",
                        ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)));
            }
        } else {
            aiExpressiveScoreText.setVisibility(View.GONE);
        }
    }

    private void bindGestureScore(@Nullable HomeworkItemBean item) {
        // The gesture score line shows only when the setup's homeworkType parses to 5; otherwise
        // it is hidden.
        if (item != null && elementSetup != null && NumberUtil.parseInt(elementSetup.homeworkType) == 5) {
            aiGestureScoreText.setVisibility(View.VISIBLE);
            aiGestureScoreText.setText(ColorTextUtils.buildColorText(
                    XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_homework_gesture_practice_result_explain),
                    XApplication.getInstance().getString(com.melsanor.i18n.R.string.score_simple_unit,
                            NumberUtil.floatToFractionDigits(item.aiGesturePracticeScore, 1)),
                    ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)));
        } else {
            aiGestureScoreText.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the AI expressive, keyword and total scores
     */
    private void bindAiScores() {
        // The total is bound last because it hides the expressive and keyword lines whenever it
        // has a value; binding it earlier would let them show again.
        bindExpressiveScore(data);
        bindKeywordScore(data);
        bindTotalScore(data);
    }

    /**
     * Binding keyword score UI
     */
    private void bindKeywordScore(@Nullable HomeworkItemBean item) {
        if (item == null) {
            aiKeywordScoreText.setVisibility(View.GONE);
            return;
        }
        if (elementSetup != null && elementSetup.isOpenHomeworkKeywordMode()) {
            // An empty status hides the line. Status "2" shows the score with one fraction digit,
            // "3" shows "-", and any other value shows the in-progress text.
            if (TextUtils.isEmpty(item.keywords_task_status)) {
                aiKeywordScoreText.setVisibility(View.GONE);
                return;
            }

            aiKeywordScoreText.setVisibility(View.VISIBLE);
            switch (item.keywords_task_status) {
                case "2": {
                    aiKeywordScoreText.setText(ColorTextUtils.buildColorText(
                            XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_homework_keywords_result_explain),
                            XApplication.getInstance().getString(com.melsanor.i18n.R.string.score_simple_unit,
                                    NumberUtil.floatToFractionDigits(item.ai_keyword_evaluation_score, 1)),
                            ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)));
                    break;
                }
                case "3": {
                    aiKeywordScoreText.setText(ColorTextUtils.buildColorText(
                            XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_homework_keywords_result_explain),
                            "-",
                            ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)));
                    break;
                }
                default: {
                    // Still scoring
                    aiKeywordScoreText.setText(ColorTextUtils.buildColorText(
                            XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_homework_keywords_result_explain),
                            XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_homework_keywords_in_score),
                            ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)));
                    break;
                }
            }
        } else {
            aiKeywordScoreText.setVisibility(View.GONE);
        }
    }

    /**
     * Bind total score UI
     */
    private void bindTotalScore(@Nullable HomeworkItemBean item) {
        if (item == null) {
            aiTotalScoreText.setVisibility(View.GONE);
            return;
        }
        if (elementSetup == null || AiSubtitleCheck.isEnabled(elementSetup.aiTotalScoreSwitch)) {
            aiTotalScoreText.setVisibility(View.GONE);
            return;
        }
        // The total needs a video homework setup in speakerMode 0; any other setup hides it.
        if (!elementSetup.isVideoHomeworkType()
                // Only single-speaker mode shows the total score
                || elementSetup.speakerMode != 0) {
            aiTotalScoreText.setVisibility(View.GONE);
            return;
        }
        String text = "";
        // Status 1 or 2 shows the in-progress text, 3 the score with one fraction digit, and 4 a
        // dash. Any other value gives empty text, which hides the line.
        switch (item.totalScoreStatus) {
            case 1:
            case 2: {
                // Scoring in progress
                text = XApplication.getInstance().getString(com.melsanor.i18n.R.string.ai_homework_keywords_in_score);
                break;
            }
            case 3: {
                // Successful grading
                text = XApplication.getInstance().getString(com.melsanor.i18n.R.string.score_simple_unit,
                        NumberUtil.floatToFractionDigits(item.totalScore, 1));
                break;
            }
            case 4: {
                text = "-";
                break;
            }
            default: {
                // Other values do not display
                text = "";
                break;
            }
        }
        aiTotalScoreText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

        // The total score replaces the separate expressive and keyword scores
        if (!TextUtils.isEmpty(text)) {
            aiExpressiveScoreText.setVisibility(View.GONE);
            aiKeywordScoreText.setVisibility(View.GONE);
        }

        // The text is set even when empty; in that case the line is already hidden.
        aiTotalScoreText.setText(ColorTextUtils.buildColorText(
                XApplication.getInstance().getString(com.melsanor.i18n.R.string.homework_ai_score_config_total_score),
                text,
                ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2)));
    }

    /**
     * Any id not matched below, such as the row itself, opens the share page.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_more) {
            showPopupMenu(v);
        } else if (id == R.id.bt_comment) {
            openComment();
        } else if (id == R.id.bt_comment_watch) {
            String url = data.share_url;
            String searchTags = tagSource != null ? ApiHomeworkList.toSearchTagsStr(tagSource.getSearchTags()) : null;
            // search_info is added only when both the share URL and the tag string are non-empty;
            // otherwise the plain share URL is opened.
            if (!TextUtils.isEmpty(data.share_url) && !TextUtils.isEmpty(searchTags)) {
                url = HttpUtil.addParameter(url, "search_info", searchTags);
            }
            UMULog.d("HomeworkShowItem", "shareUrl: " + url);
            NavigationUtil.openWebWithTitle(activity, url, data.homework_title);
        } else if (id == R.id.tv_ai_report) {
            // The report dialog opens only when ClickThrottle allows the click.
            if (ClickThrottle.isClickAllowed()) {
                HomeworkVideoUtil.showReportDialog(activity, allowAiReport, showPracticeEntry, data, elementSetup);
            }
        } else {
            onShareClick();
        }
    }

    /**
     * Have a more icon
     *
     * @param visible True 展示， False 不展示
     */
    public void setMoreVisible(boolean visible) {
        // The null checks let the host call this before initViews; bindData applies the stored
        // value again later.
        moreVisible = visible;
        if (moreButton != null) {
            moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (titleLayout != null) {
            ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
            // Only margin layout params can carry an end margin; other kinds are left as they are.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                // With the more icon the title ends 36dp from the edge, otherwise 16dp
                ((ViewGroup.MarginLayoutParams) layoutParams).setMarginEnd(
                        visible
                                ? DensityUtils.dpToPx(activity, 36)
                                : DensityUtils.dpToPx(activity, 16)
                );
            }
        }
    }

    /**
     * Set whether the record count is shown
     *
     * @param visible True shows the record count of video homework
     */
    public void setRecordCountVisible(boolean visible) {
        recordCountEnabled = visible;
        // This shows the view for any video homework without looking at retry_count. The count
        // check runs on the next bindData.
        recordCountText.setVisibility(data != null && data.isVideo() && visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Show the split line
     *
     * @param visible True shows the split line, False makes it INVISIBLE
     */
    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
        if (dividerView != null) {
            // INVISIBLE keeps the line's space, so hiding it does not change the row height.
            dividerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setShowImgtxtComment(boolean showImgtxtComment) {
        this.showImgtxtComment = showImgtxtComment;
    }

    public void setAllowExportSession(boolean allowExportSession) {
        this.allowExportSession = allowExportSession;
    }

    public void setElementSetup(ElementSetupBean elementSetup) {
        // bindElementData overwrites this value with the element's own setup when that setup is
        // non-null.
        this.elementSetup = elementSetup;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPractice(boolean practice) {
        showPracticeEntry = practice;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Associated elementData
     */
    public void bindElementData(ElementDataBean bean) {
        this.elementData = bean;

        // A null bean or a bean without setup keeps any setup given earlier through
        // setElementSetup.
        if (bean != null && bean.setup != null) {
            this.elementSetup = bean.setup;
        }

        // Before initViews the button does not exist yet; initViews sets the same text if element
        // data is already bound.
        if (commentWatchButton != null) {
            boolean isHomeworkTypeTwo = ElementHomeworkUtil.isHomeworkTypeTwo(bean);
            commentWatchButton.setText(XApplication.getInstance().getString(
                    isHomeworkTypeTwo ? com.melsanor.i18n.R.string.use_practice_view_practice : com.melsanor.i18n.R.string.watch_homework
            ));
        }
    }

    public void setTagSource(SearchTagSource tagSource) {
        this.tagSource = tagSource;
    }

    public void setAllowAiReport(boolean allowAiReport) {
        this.allowAiReport = allowAiReport;
    }

    private void showPopupMenu(View anchor) {
        // All nine entries are added once. Each show below recomputes which are visible, since the
        // bound homework may have changed.
        if (popupMenu == null) {
            popupMenu = new ItemListPopup(activity);
            popupMenu.addIconResItem(R.drawable.ic_homework_excellent_make, XApplication.getInstance().getString(com.melsanor.i18n.R.string.excellent_homework_make)).setId(R.id.pop_excellent_homework_make);
            popupMenu.addIconResItem(R.drawable.ic_homework_excellent_cancel, XApplication.getInstance().getString(com.melsanor.i18n.R.string.excellent_homework_cancel)).setId(R.id.pop_excellent_homework_cancel);
            popupMenu.addIconResItem(R.drawable.ic_pop_homework_to_session, XApplication.getInstance().getString(com.melsanor.i18n.R.string.export_session)).setId(R.id.pop_export_session);
            popupMenu.addIconResItem(R.drawable.ic_photo_edit, XApplication.getInstance().getString(com.melsanor.i18n.R.string.comment_edit)).setId(R.id.edit);
            popupMenu.addIconResItem(R.drawable.icon_share, XApplication.getInstance().getString(com.melsanor.i18n.R.string.share)).setId(com.melsanor.foundation.framework.R.id.share);

            popupMenu.addIconResItem(R.drawable.icon_see_comments_close, XApplication.getInstance().getString(com.melsanor.i18n.R.string.return_ok)).setId(R.id.pop_shield);
            popupMenu.addIconResItem(R.drawable.icon_see_comments_open, XApplication.getInstance().getString(com.melsanor.i18n.R.string.return_cancel)).setId(R.id.pop_unshield);
            popupMenu.addIconResItem(R.drawable.ic_toolbar_download, XApplication.getInstance().getString(com.melsanor.i18n.R.string.download)).setId(R.id.pop_download);

            popupMenu.addIconResItem(R.drawable.icon_remove, XApplication.getInstance().getString(com.melsanor.i18n.R.string.del)).setId(com.melsanor.foundation.framework.R.id.del);
            popupMenu.setListener(this);
        }

        // Comment editing
        boolean currentShowComment = data.showComment();
        // The menu's edit entry is the alternative to the card's comment button. It shows only
        // when that button is hidden and canComment is true; for example, showComment true hides
        // the entry.
        boolean editVisible = !currentShowComment;
        if (data.isImgtxt()) {
            editVisible = editVisible && showImgtxtComment;
        }
        popupMenu.findItem(R.id.edit).setVisibility(data.canComment() && editVisible ? View.VISIBLE : View.GONE);

        // Share only when a share URL is set
        popupMenu.findItem(com.melsanor.foundation.framework.R.id.share).setVisibility(TextUtils.isEmpty(shareUrl) ? View.GONE : View.VISIBLE);

        // Excellent marks
        final PopupItem excellentPopup = popupMenu.findItem(R.id.pop_excellent_homework_make);
        final PopupItem unExcellentPopup = popupMenu.findItem(R.id.pop_excellent_homework_cancel);
        if ("1".equals(data.is_shield)) {
            // Not shown when shielded
            excellentPopup.setVisibility(View.GONE);
            unExcellentPopup.setVisibility(View.GONE);
        } else {
            if ("1".equals(data.is_excellent)) {
                excellentPopup.setVisibility(View.GONE);
                unExcellentPopup.setVisibility(View.VISIBLE);
            } else {
                excellentPopup.setVisibility(View.VISIBLE);
                unExcellentPopup.setVisibility(View.GONE);
            }
        }

        // Export as a session
        final PopupItem exportSessionPopup = popupMenu.findItem(R.id.pop_export_session);
        // Once export_session is "1", the menu no longer offers export for this homework.
        exportSessionPopup.setVisibility(allowExportSession && !"1".equals(data.export_session) ? View.VISIBLE : View.GONE);

        // Shield, unshield and download
        final PopupItem shieldPopup = popupMenu.findItem(R.id.pop_shield);
        final PopupItem unshieldPopup = popupMenu.findItem(R.id.pop_unshield);
        final PopupItem downloadPopup = popupMenu.findItem(R.id.pop_download);
        if ("1".equals(data.is_shield)) {
            shieldPopup.setVisibility(View.GONE);
            unshieldPopup.setVisibility(View.VISIBLE);
            downloadPopup.setVisibility(View.GONE);
        } else {
            shieldPopup.setVisibility(View.VISIBLE);
            unshieldPopup.setVisibility(View.GONE);

            int homeworkType = NumberUtil.parseInt(data.homework_type);
            // Download is offered only for types 7 and 11, and only when the current account's
            // PelraVel data grants the teacher download permission.
            downloadPopup.setVisibility((homeworkType == 7 || homeworkType == 11)
                    && PelraVelLoader.loadPelraVel(AccountStore.getCurrent()).isTeacherDownWorkPermission()
                    ? View.VISIBLE : View.GONE);
        }

        // Only own homework can be deleted
        if ("1".equals(data.is_self)) {
            PopupItem delPopup = popupMenu.findItem(com.melsanor.foundation.framework.R.id.del);
            // Own homework can be deleted only when ElementDataBean.allowReSubmitHomework allows
            // it. The lines below then override the earlier rules for the excellent, share, shield
            // and download entries.
            delPopup.setVisibility(ElementDataBean.allowReSubmitHomework(elementData, data) ? View.VISIBLE : View.GONE);

            // Do not display other actions
            popupMenu.findItem(R.id.pop_excellent_homework_make).setVisibility(View.GONE);
            popupMenu.findItem(R.id.pop_excellent_homework_cancel).setVisibility(View.GONE);
            popupMenu.findItem(com.melsanor.foundation.framework.R.id.share).setVisibility(View.GONE);

            popupMenu.findItem(R.id.pop_shield).setVisibility(View.GONE);
            popupMenu.findItem(R.id.pop_unshield).setVisibility(View.GONE);
            popupMenu.findItem(R.id.pop_download).setVisibility(View.GONE);
        } else {
            popupMenu.findItem(com.melsanor.foundation.framework.R.id.del).setVisibility(View.GONE);
        }

        // This runs last, so it can hide entries that the rules above made visible. Of its four
        // callbacks, the first two change nothing. The third hides export, and the fourth hides
        // export, mark-excellent, shield and unshield.
        CooperationPermission.dispatchByGroupData(GroupDataCache.findCachedGroup(groupId)
                , () -> {
                }, () -> {
                }, () -> {
                    exportSessionPopup.setVisibility(View.GONE);
                }, () -> {
                    excellentPopup.setVisibility(View.GONE);
                    exportSessionPopup.setVisibility(View.GONE);
                    shieldPopup.setVisibility(View.GONE);
                    unshieldPopup.setVisibility(View.GONE);
                });

        popupMenu.showAtAnchor(anchor);
    }

    @Override
    public void onItemSelected(PopupItem item, String text) {
        // Entries are matched by their localized label rather than by id, checked in the order
        // they were added.
        if (XApplication.getInstance().getString(com.melsanor.i18n.R.string.excellent_homework_make).equals(text)) {
            switchExcellent(true);
        } else if (XApplication.getInstance().getString(com.melsanor.i18n.R.string.excellent_homework_cancel).equals(text)) {
            switchExcellent(false);
        } else if (XApplication.getInstance().getString(com.melsanor.i18n.R.string.export_session).equals(text)) {
            exportSession();
        } else if (XApplication.getInstance().getString(com.melsanor.i18n.R.string.comment_edit).equals(text)) {
            openComment();
        } else if (XApplication.getInstance().getString(com.melsanor.i18n.R.string.share).equals(text)) {
            HomeworkVideoUtil.shareHomework(activity, shareUrl, data);
        } else if (XApplication.getInstance().getString(com.melsanor.i18n.R.string.return_ok).equals(text)) {
            switchShield(true);
        } else if (XApplication.getInstance().getString(com.melsanor.i18n.R.string.return_cancel).equals(text)) {
            switchShield(false);
        } else if (XApplication.getInstance().getString(com.melsanor.i18n.R.string.download).equals(text)) {
            HomeworkVideoUtil.saveVideoWithPermission(activity, ResourceLog.ResourceOriginType.ExerciseDetail, data);
        } else if (XApplication.getInstance().getString(com.melsanor.i18n.R.string.del).equals(text)) {
            // The listener given last leads to requestDelete through onDeleteConfirmed.
            DialogHelper.showTwoButtonDialog(
                    activity,
                    XApplication.getInstance().getString(com.melsanor.i18n.R.string.sure_delete),
                    XApplication.getInstance().getString(com.melsanor.i18n.R.string.dialog_content_sure_delete_mine_exercise),
                    XApplication.getInstance().getString(com.melsanor.i18n.R.string.Cancel),
                    XApplication.getInstance().getString(com.melsanor.i18n.R.string.del),
                    null,
                    (dialog, which) -> onDeleteConfirmed(dialog, which));
        }
    }

    /**
     * Jump to the comment page of this homework
     */
    public void openComment() {
        if (data == null) {
            return;
        }

        // Image-text homework (type 15) opens feedback selection and needs elementData; without
        // it, nothing happens. Other types open the playable comment page, with an empty parent id
        // when element data is missing.
        if (NumberUtil.parseInt(data.homework_type) == 15) {
            if (elementData != null) {
                NavigationUtil.goImgtxtFeedbackSelect(
                        activity,
                        elementData.elementId,
                        data.homework_id,
                        data.getResourceImgTextId()
                );
            }
        } else {
            NavigationUtil.goHomeworkPlayableCommentWithOptions(
                    activity,
                    true,
                    elementData != null ? elementData.parentId : "",
                    data.homework_id,
                    data,
                    tagSource != null ? ApiHomeworkList.toSearchTagsStr(tagSource.getSearchTags()) : null,
                    showPracticeEntry,
                    0
            );
        }
    }

    /**
     * Export the homework as a session
     */
    private void exportSession() {
        final String homeworkId = data.homework_id;
        // Without a homework id or a group id, nothing is sent.
        if (TextUtils.isEmpty(homeworkId) || TextUtils.isEmpty(groupId)) {
            return;
        }

        final int homeworkType = NumberUtil.parseInt(data.homework_type);

        // The numeric type goes to ExportSessionCallback, which uses it for the dialog icon, the
        // type name and the editor route.
        HttpRequestData.homeworkExportSession(homeworkId, groupId, new ExportSessionCallback(this, homeworkType));

        // Document homework preloads the group data needed to edit the exported session
        if (homeworkType == 14 && groupData == null) {
            // This load runs alongside the export request. If it has not finished when Edit is
            // clicked, EditSessionSpan loads the group itself.
            GroupSessionHelper.loadGroup(groupId, item -> onGroupDataLoaded(item));
        }
    }

    public final void onGroupDataLoaded(GroupData loaded) {
        groupData = loaded;
    }

    private void switchShield(final boolean shield) {
        final String homeworkId = this.data.homework_id;
        if (TextUtils.isEmpty(homeworkId)) {
            return;
        }

        // On success, only a FlaggedText event with the new state and the homework id is posted;
        // this row is not changed here, and failures are ignored.
        HttpRequestData.switchHomeworkShield(homeworkId, shield, new ResponseHandler() {
            @Override
            public void onStart() {
                ((BaseActivity) activity).showProgressBar();
            }

            @Override
            public void onEnd() {
                ((BaseActivity) activity).hideProgressBar();
            }

            @Override
            public void sendSuccess(boolean newUi, String msg, String data) {
                EventBus.getDefault().post(new FlaggedText(shield, homeworkId));
            }

            @Override
            public void sendFailure(boolean newUi, String msg, String status, String data) {

            }
        });
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        requestDelete();
    }

    private void onShareClick() {
        // A plain row click opens the homework's own share_url, not the shareUrl field that
        // controls the menu's Share entry.
        HomeworkItemBean shareElement = data;
        if (shareElement == null) {
            return;
        }
        NavigationUtil.openWebWithTitle(activity,
                shareElement.share_url,
                shareElement.homework_title);
    }

    private void switchExcellent(final boolean excellent) {
        final String homeworkId = this.data.homework_id;
        if (TextUtils.isEmpty(homeworkId)) {
            return;
        }

        // On success, only a FlaggedMessage event with the new mark and the homework id is posted;
        // this row is not changed here, and failures are ignored.
        HttpRequestData.switchHomeworkExcellent(homeworkId, excellent, new ResponseHandler() {
            @Override
            public void onStart() {
                ((BaseActivity) activity).showProgressBar();
            }

            @Override
            public void onEnd() {
                ((BaseActivity) activity).hideProgressBar();
            }

            @Override
            public void sendSuccess(boolean newUi, String msg, String data) {
                EventBus.getDefault().post(new FlaggedMessage(excellent, homeworkId));
            }

            @Override
            public void sendFailure(boolean newUi, String msg, String status, String data) {
            }
        });
    }

    private void requestDelete() {
        // Only own homework is deleted. EmptyRecordT is posted after success only when the request
        // reports isDelState.
        if ("1".equals(data.is_self)) {
            final ApiHomeworkDelete request = new ApiHomeworkDelete();
            request.homework_id = data.homework_id;

            ApiAgent.request(request.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {
                    ((BaseActivity) activity).showProgressBar();
                }

                @Override
                public void success(String jsonMsg, String msg, ApiObj apiObj) {
                    if (request.isDelState) {
                        EventBus.getDefault().post(new EmptyRecordT());
                    }
                }

                @Override
                public void failure(String jsonMsg, String msg, String status) {

                }

                @Override
                public void end() {
                    ((BaseActivity) activity).hideProgressBar();
                }
            });
        }
    }

    // Accessors used by the cover loading and session export helpers

    public Activity coverEndActivity() {
        // Every ...Activity accessor returns the same inherited activity; the names only mark
        // which caller uses each one.
        return activity;
    }

    public Activity excellentDialogActivity() {
        return activity;
    }

    public Activity coverLoadActivity() {
        return activity;
    }

    public Activity preSignedActivity() {
        return activity;
    }

    public ImageView getCoverImage() {
        // This cover view is the target of both loads in CoverImageCallback.
        return videoCover;
    }

    public Activity exportStartActivity() {
        return activity;
    }

    public Activity exportEndActivity() {
        return activity;
    }

    public Activity exportDialogActivity() {
        return activity;
    }

    public Activity exportIconActivity() {
        return activity;
    }

    public Activity exportDrawableActivity() {
        return activity;
    }

    public Activity exportTitleActivity() {
        return activity;
    }

    public Activity exportDialogContextActivity() {
        return activity;
    }

    public MaterialDialog getDialog() {
        // Stays null until an export succeeds on this row.
        return dialog;
    }

    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public Activity videoSessionActivity() {
        return activity;
    }

    public String getGroupId() {
        return groupId;
    }

    public Activity resourceSessionActivity() {
        return activity;
    }

    public Activity audioSessionActivity() {
        return activity;
    }

    public GroupData getGroupData() {
        // Stays null until the preload in exportSession or EditSessionSpan fills it.
        return groupData;
    }

    public void setGroupData(GroupData groupData) {
        this.groupData = groupData;
    }

    public Activity editSessionActivity() {
        return activity;
    }

    public Activity editProgressActivity() {
        return activity;
    }

    public Activity groupProgressActivity() {
        return activity;
    }

    public Activity groupSessionActivity() {
        return activity;
    }

    public Activity spanColorActivity() {
        return activity;
    }
}
