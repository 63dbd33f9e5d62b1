/*
 * Shows a course group's details on one scrolling screen: cover image, title, access code, session
 * count and duration, tags, description, a list of extra info rows, the creator card, lecturers
 * and participants. For non-students it adds a settings section that is inflated lazily.
 * onIntentEvent takes the GroupData from CacheHolder and fixes isStudent and groupId. onCreate
 * builds the presenter from that data, and initData renders the cached copy before asking the
 * presenter to load, which answers through the GroupInfoView show* callbacks. EventBus events for
 * this groupId later patch publish state, enrollment, colours or the whole data set. Child screens
 * report lecturer and cooperator counts back through onActivityResult.
 */
package com.melsanor.activity.course.display.info;

import app.session.host.CacheHolder;
import callback.ApiRequestCallback;
import util.AiSubtitleCheck;
import app.event.EnrollHolder;
import app.event.FlagKey;
import app.event.GroupIndex;
import app.event.KeyCount;
import app.event.NameCount;
import app.source.AuthGatewayFactory;
import app.navigation2.UmuIconFontItem;
import app.mvp.CallbackUtils;
import app.publish.PublishHelper;
import intentutil.ActivityResultHelper;
import app.router3.RouterHelper;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;
import app.common.TimeFormat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.util.JsonUtil;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.course.display.info.lectures.LecturersLayout;
import com.melsanor.bean.GroupCreator;
import com.melsanor.bean.ParticipateStudentBean;
import com.melsanor.business.common.course.ImageCoverParam;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.ShareHelper;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.model.CourseCategory;
import com.melsanor.model.CourseCategoryTag;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupCount;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupType;
import com.melsanor.model.SessionTag;
import com.melsanor.support.ui.CollapseTextView;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.view.DescShowLinearLayout;
import com.melsanor.widget.expandable.desc.SimpleCollapseLinearLayout;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;
import com.melsanor.widget.iconfont.UmuIconFont;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements GroupInfoView so the presenter can push data and state into it, and OnRefreshListener
 * for the swipe-to-refresh gesture. Click listeners are registered with this, so every tap ends up
 * in onClick, which dispatches on the view id.
 */
public class GroupInfoActivity extends BaseActivity implements GroupInfoView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onCreate from groupId and the group's enrollId, and detached in onDestroy; null
     * if onCreate returned early.
     */
    private GroupInfoPresenter presenter;
    /**
     * Set in onIntentEvent from groupInfo.groupId; used to route child screens and to filter
     * EventBus events down to this group.
     */
    private String groupId;
    /**
     * Current data shown on screen; replaced by every accepted showGroupData call and patched in
     * place by the enroll and publish-state events.
     */
    private GroupData groupData;
    private GroupInfo groupInfo;
    private GroupCreator creator;
    /**
     * Last publish state applied by refreshPublishState; onClick passes it to the publish dialog.
     */
    int publishState;
    /**
     * Read from the "isStudent" intent extra; when true, editing, settings, the creator card and
     * teacher-only info rows are hidden and the lecturer list is shown instead.
     */
    private boolean isStudent;
    /**
     * Lazily parsed list of GroupType entries; filled by getGroupTypes on first use and reused
     * afterwards.
     */
    private List groupTypes;

    // ui
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private View scrollView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView coverImage;
    private CollapseTextView descView;
    private TextView expandArrowText;
    private TextView editTitleText;
    private TextView accessCodeText;
    private TextView accessCodeCopyText;
    private TextView sessionCountText;
    private TextView contentDurationText;
    private TagFlowLayout tagFlowLayout;
    private DescShowLinearLayout descLayout;
    private LinearLayout miscLayout;
    private View creatorLayout;
    private AvatarLayout avatarLayout;
    private TextView followText;
    private TextView followingText;
    private TextView lecturerText;
    private LecturersLayout lecturersLayout;
    private NameLayout nameLayout;
    private TextView teacherTypeText;
    private SimpleCollapseLinearLayout teacherDescLayout;
    private View cooperateLayout;
    private TextView cooperateCountText;
    /**
     * Assigned as a side effect of the cover-height calculation in showGroupData.
     */
    private int screenWidth;
    /**
     * Zero until the first showGroupData call; a non-zero value means the cover's layout height
     * has already been set.
     */
    private int coverHeight;

    // 设置部分
    private View settingsView;
    private View publishSettingLayout;
    private View permissionLayout;
    private View settingLayout;
    private View switchEnrollLayout;
    private TextView submitStatusText;
    private View submitStatusArrow;
    private TextView enrollOpenText;
    private TextView updateTimeText;
    private TextView createTimeText;
    /**
     * Null until the participants ViewStub is inflated by showStudents; the three participant
     * fields below are bound at the same moment.
     */
    private LinearLayout participateLayout;
    private LinearLayout participateAvatarLayout;
    private TextView participateCountText;
    private TextView participateCountHintText;

    /**
     * Installs the default toolbar inside the app bar, makes it the action bar with an up arrow,
     * and keeps a reference to the app bar so KeyCount events can recolour it.
     */
    private void initToolbar() {
        toolbar = installDefaultToolbar(R.id.appBarLayout).getToolbar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(R.string.group_info));
        appBarLayout = findViewById(R.id.appBarLayout);
    }

    /**
     * Menu callback for the share item; returning true marks the click as handled.
     */
    private boolean onShareItemClick(MenuItem menuItem) {
        share();
        return true;
    }

    /**
     * Navigation callback wired in onCreateOptionsMenu; it only closes the screen.
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Shares the current groupData; before showGroupData stores any data this is the copy taken in
     * onIntentEvent.
     */
    private void share() {
        ShareHelper.shareGroup(activity, groupData, true);
    }

    /**
     * Does nothing until the settings section has bound enrollOpenText. A missing groupData is
     * shown as closed, the same as an enrollment that Enroll.isOpen rejects.
     */
    private void refreshEnrollState() {
        if (enrollOpenText != null) {
            enrollOpenText.setText(groupData != null && Enroll.isOpen(groupData.enroll) ? getString(R.string.open_normal_enable) : getString(R.string.close_normal_disable));
        }
    }

    /**
     * Null data or data without groupInfo is ignored, so the previous content stays. initData
     * calls this with the cached copy and GroupIndex events call it with fresh data, so every step
     * rebuilds its section from scratch instead of appending.
     */
    @Override
    public void showGroupData(GroupData groupData) {
        if (groupData == null || groupData.groupInfo == null) {
            return;
        }
        this.groupData = groupData;
        GroupInfo groupInfo = groupData.groupInfo;
        this.groupInfo = groupInfo;

        // 计算图片高度
        if (coverHeight == 0) {
            // Cover height keeps the aspect ratio from ImageCoverParam against the screen's
            // smaller side. For example, with W 16, H 9 and a 1080 px side, the height is 1080 * 9
            // / 16 = 607.5, cut to 607 px.
            ImageCoverParam param = TeacherUtil.getImageCoverParam(activity);
            coverHeight = (int) ((float) (screenWidth = ScreenUtil.getScreenMinSize()) * param.getH() / param.getW());
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.height = coverHeight;
            coverImage.setLayoutParams(layoutParams);
        }

        // 头图
        AuthGatewayFactory.create().loadImage(activity, groupInfo.headImg, coverImage);

        // 课程标题
        descView.setText(groupInfo.groupTitle);

        // accessCode
        accessCodeText.setText(getString(R.string.access_code) + getString(R.string.CommonColon) + groupInfo.accessCode);

        // A missing group_count gives 0 sessions, and the plural form is picked from that count;
        // formatNumber is told whether the language is Chinese.
        GroupCount group_count = groupInfo.group_count;
        int size = group_count == null ? 0 : group_count.sessionNum;
        sessionCountText.setText(getResources().getQuantityString(R.plurals.session_count, size, NumberUtil.formatNumber(size, LanguageUtil.isLanguageChina())));

        // The duration line shows only for a positive minute count; zero or missing counts hide it
        // with GONE, so it takes no space.
        group_count = groupInfo.group_count;
        int contentDuration = group_count == null ? 0 : group_count.getContentMinute();
        if (contentDuration > 0) {
            contentDurationText.setVisibility(View.VISIBLE);
            contentDurationText.setText(getString(R.string.group_content_duration, contentDuration));
        } else {
            contentDurationText.setVisibility(View.GONE);
        }

        // 标签
        ArrayList<SessionTag> groupTags = groupInfo.tags;
        // A null or empty tag list hides the flow layout; otherwise an adapter builds one
        // single-line, ellipsized TextView per tag.
        if (groupTags == null || groupTags.isEmpty()) {
            tagFlowLayout.setVisibility(View.GONE);
        } else {
            // Sizes are converted from dp once, outside the adapter, and captured by every tag
            // view it creates.
            final int paddingH = DensityUtils.dpToPx(activity, 6);
            final int paddingV = DensityUtils.dpToPx(activity, 1);
            final int marginH = DensityUtils.dpToPx(activity, 8);
            final int h = DensityUtils.dpToPx(activity, 20);
            tagFlowLayout.setVisibility(View.VISIBLE);
            tagFlowLayout.setAdapter(new TagAdapter<SessionTag>(groupTags) {
                @Override
                public View getView(FlowLayout parent, int position, SessionTag tag) {
                    TextView tagText = new TextView(parent.getContext());
                    tagText.setGravity(Gravity.CENTER);
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_14));
                    tagText.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.Text2));
                    tagText.setBackgroundResource(R.drawable.shape_grey_eeeeee);
                    tagText.setPaddingRelative(paddingH, paddingV, paddingH, paddingV);
                    tagText.setSingleLine();
                    tagText.setEllipsize(TextUtils.TruncateAt.END);
                    tagText.setMinHeight(h);

                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Text and margins are applied only for a non-empty tag name. An empty tag
                    // still gets a view, with no text and zero margins, so it still takes a slot
                    // in the flow.
                    if (!TextUtils.isEmpty(tag.tag)) {
                        tagText.setText(tag.tag);
                        lp.setMarginStart(0);
                        lp.setMarginEnd(marginH);
                        lp.topMargin = 0;
                        // The horizontal padding value doubles as the bottom margin, which spaces
                        // wrapped rows apart.
                        lp.bottomMargin = paddingH;
                    }

                    tagText.setLayoutParams(lp);
                    return tagText;
                }
            });
        }

        // 描述
        if (groupInfo.hasDescription()) {
            // setData receives the whole GroupInfo and an empty second argument.
            descLayout.setVisibility(View.VISIBLE);
            descLayout.setData(groupInfo, "");
        } else {
            descLayout.setVisibility(View.GONE);
        }

        // 讲师编辑
        refreshLecturerCount(NumberUtil.parseInt(groupData.getLecturerNum()));

        // misc
        refreshMiscInfo();

        // lecturers
        if (isStudent) {
            // Students see the lecturer list; the callback shows the activity's loading indicator
            // while the list makes its own request and hides it when that request finishes.
            lecturersLayout.setOnApiRequestCallback(new ApiRequestCallback() {
                @Override
                public void onFinish() {
                    CallbackUtils.hideLoading(GroupInfoActivity.this);
                }

                @Override
                public void onStart() {
                    CallbackUtils.showLoading(GroupInfoActivity.this);
                }
            });
            lecturersLayout.setItems(groupData.getLecturers());
        } else {
            lecturersLayout.setVisibility(View.GONE);
        }

        // For teachers, building the settings section is posted with a short delay instead of
        // running inside this call. Every accepted showGroupData posts again; later runs re-show
        // the existing section and refresh its values instead of inflating twice.
        if (!isStudent) {
            getHandler().postDelayed(this::delayedInflateSettings, 10);
        }
    }

    /**
     * Returns null for a null or empty list, which makes the CONTENT_TYPE row hide. Each category
     * is HTML-unescaped in place, so the objects inside groupData.categoryArr are changed. The
     * categories are then expanded into tags whose names are joined one per line; two tags "A" and
     * "B" give "A\nB".
     */
    private String buildCategoryText(List<CourseCategory> categories) {
        if (categories == null || categories.isEmpty()) {
            return null;
        }

        for (CourseCategory category : categories) {
            category.htmlUnescape();
        }
        List<CourseCategoryTag> expand = CourseCategoryTag.expand(categories);
        StringBuilder stringBuilder = new StringBuilder();
        boolean isFirst = true;
        for (CourseCategoryTag courseCategoryTag : expand) {
            if (!isFirst) {
                stringBuilder.append("\n");
            } else {
                isFirst = false;
            }
            stringBuilder.append(courseCategoryTag.getTagName());
        }
        return stringBuilder.toString();
    }

    /**
     * The parse happens only while the cache is null; the raw list holds GroupType objects that
     * buildCourseFormatText casts back.
     */
    private List getGroupTypes() {
        if (groupTypes == null) {
            groupTypes = JsonUtil.Json2ListObject(ConstantDisplayUtil.getCourseTypeText(), new TypeToken<List<GroupType>>() {
            });
        }
        return groupTypes;
    }

    /**
     * Prepends the teacher-only label to the text and colours just the label; if the label were 6
     * characters long, the span would cover indices 0 to 6 and the rest would keep the view's
     * colour.
     */
    private SpannableString buildOnlyTeacherText(String text) {
        String onlyTeacherText = getString(R.string.only_teacher_display);
        SpannableString spannableString = new SpannableString(onlyTeacherText + text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.Text2)), 0, onlyTeacherText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns "" when the list is null or lessonType is empty. lessonType is parsed to an index,
     * and every GroupType with that index adds its name, so duplicate indexes repeat names. Index
     * 999 skips the list match and appends otherType instead. For example, lessonType "3" with an
     * entry {index 3, name "Live"} gives "Live".
     */
    private String buildCourseFormatText(List list, String lessonType, String otherType) {
        StringBuilder builder = new StringBuilder();
        if (list != null && !TextUtils.isEmpty(lessonType)) {
            int index = NumberUtil.parseInt(lessonType);
            for (Object object : list) {
                GroupType grouptype = (GroupType) object;
                if (index == grouptype.index && index != 999) {
                    builder.append(grouptype.name);
                }
            }
            // Runs once after the loop, so with index 999 only otherType is written, even if an
            // entry also had that index.
            if (index == 999) {
                //是其他
                builder.append(otherType);
            }
        }
        return builder.toString();
    }

    /**
     * Needs groupInfo. Opens the lecturer screen through the router with request code 1005, which
     * onActivityResult matches to read back "lecturerSize".
     */
    private void gotoLecturerEdit() {
        if (groupInfo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("needSave", 1);
        params.put("appbarColorIndex", GroupColor.getGroupColorIndex(groupId));
        RouterHelper.dispatchUri(this, "umu://course/lecturer", params, 1005);
    }

    /**
     * Each constant is one extra info row, in the order shown on screen. The first flag marks rows
     * hidden from students and shown with the teacher-only label to teachers. CONTENT_TYPE uses a
     * different layout because its text goes into a separate content view.
     */
    public enum MiscInfo {
        COURSE_TYPE(false, R.string.course_type, R.layout.include_course_detail_info_layout_normal),
        COURSE_FORMAT(false, R.string.course_form, R.layout.include_course_detail_info_layout_normal),
        CONTENT_TYPE(false, R.string.course_category, R.layout.include_course_detail_info_layout_align),
        REPETITIVE_MODE(true, R.string.repeat_learn_mode, R.layout.include_course_detail_info_layout_normal),
        PARTICIPANTS_NUMBER(true, R.string.Number_of_Participants, R.layout.include_course_detail_info_layout_normal),
        ADDRESS(true, R.string.event_address, R.layout.include_course_detail_info_layout_normal),
        CLIENT(true, R.string.Client, R.layout.include_course_detail_info_layout_normal),
        CONTACT(true, R.string.Contact, R.layout.include_course_detail_info_layout_normal),
        NOTES(true, R.string.Notes, R.layout.include_course_detail_info_layout_normal),
        ;

        // 是否只有讲师可见
        private final boolean onlyTeacherDisplay;
        /**
         * String resource of the row title; getTitleWithColon turns it into the visible label.
         */
        private final int titleResId;
        private final int layoutResId;

        MiscInfo(boolean onlyTeacherDisplay, int titleResId, int layoutResId) {
            this.onlyTeacherDisplay = onlyTeacherDisplay;
            this.titleResId = titleResId;
            this.layoutResId = layoutResId;
        }

        /**
         * Static accessor that refreshMiscInfo uses to pick which layout to inflate for a row.
         */
        public static int getLayoutResId(MiscInfo miscInfo) {
            return miscInfo.layoutResId;
        }

        /**
         * Static accessor that refreshMiscInfo uses both to skip rows for students and to decide
         * on the label prefix.
         */
        public static boolean isOnlyTeacherDisplay(MiscInfo miscInfo) {
            return miscInfo.onlyTeacherDisplay;
        }

        /**
         * Title plus the app's localised colon string, for example "Client" followed by the colon
         * resource.
         */
        public String getTitleWithColon(Context context) {
            return context.getString(titleResId) + context.getString(R.string.CommonColon);
        }
    }

    /**
     * Rebuilds all rows from scratch each time, so repeated calls never stack rows. It is a no-op
     * before miscLayout is bound or before groupInfo exists.
     */
    private void refreshMiscInfo() {
        if (miscLayout == null || groupInfo == null) {
            return;
        }

        miscLayout.removeAllViews();
        View child; // 子布局
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (MiscInfo miscInfo : MiscInfo.values()) {
            boolean needDisplay = true;
            String text = null;

            // Every constant inflates and adds its child even when the row will end up hidden;
            // hidden rows are set to GONE below rather than skipped.
            child = inflater.inflate(MiscInfo.getLayoutResId(miscInfo), miscLayout, false);
            miscLayout.addView(child);

            // Students never reach the switch for teacher-only rows, so those rows stay hidden
            // with no text computed.
            if (isStudent && MiscInfo.isOnlyTeacherDisplay(miscInfo)) {
                needDisplay = false;
            } else {
                switch (miscInfo) {
                    // Open OJT courses show the OJT type string; every other course shows the
                    // normal type. This row is always visible when reached.
                    case COURSE_TYPE:
                        // 课程类型
                        text = getString(groupInfo.isOpenOjt() ? R.string.course_type_ojt : R.string.course_type_normal);
                        break;
                    case COURSE_FORMAT:
                        // 课程形式
                        text = buildCourseFormatText(getGroupTypes(), groupInfo.lesson_type, groupInfo.other_lesson_type);
                        // The row hides when no GroupType matched and lessonType was not 999,
                        // since the built text is then empty.
                        needDisplay = !TextUtils.isEmpty(text);
                        break;
                    case CONTENT_TYPE:
                        // 内容分类
                        text = buildCategoryText(groupData.categoryArr);
                        // Category lines go into the separate tv_content view, and text is reset
                        // to "" so the title view below shows only the label with its colon.
                        needDisplay = !TextUtils.isEmpty(text);
                        if (needDisplay) {
                            TextView contentView = child.findViewById(R.id.tv_content);
                            contentView.setText(text);
                            text = "";
                        }
                        break;
                    case REPETITIVE_MODE:
                        //重复学习模式
                        needDisplay = AiSubtitleCheck.isEnabled(groupInfo.isRepetitiveMode);
                        // AiSubtitleCheck.isEnabled decides visibility; when enabled, the row
                        // reads as turned on.
                        text = needDisplay ? getString(R.string.turn_on) : text;
                        break;
                    case PARTICIPANTS_NUMBER:
                        //参加人数
                        needDisplay = NumberUtil.parseInt(groupInfo.coursePerson) > 0;
                        text = needDisplay ? groupInfo.coursePerson : text;
                        break;
                    case ADDRESS:
                        //活动地点
                        needDisplay = groupInfo.province != null && groupInfo.city != null && !TextUtils.isEmpty(groupInfo.province.trim()) && !TextUtils.isEmpty(groupInfo.city.trim());
                        // Both province and city must be non-null and non-blank after trimming;
                        // the shown value is "province-city" built from the untrimmed strings.
                        text = needDisplay ? groupInfo.province + "-" + groupInfo.city : text;
                        break;
                    case CLIENT:
                        //Client
                        needDisplay = !TextUtils.isEmpty(groupInfo.customerName);
                        text = needDisplay ? groupInfo.customerName : text;
                        break;
                    case CONTACT:
                        //联系人
                        needDisplay = !TextUtils.isEmpty(groupInfo.contact);
                        text = needDisplay ? groupInfo.contact : text;
                        break;
                    case NOTES:
                        //备注
                        needDisplay = !TextUtils.isEmpty(groupInfo.groupRemark);
                        text = needDisplay ? groupInfo.groupRemark : text;
                        break;
                    default:
                        break;
                }
            }

            // The title label and the value are joined into one string; for example a NOTES row
            // becomes the Notes label, a colon, and the remark.
            if (needDisplay) {
                child.setVisibility(View.VISIBLE);
                text = miscInfo.getTitleWithColon(activity) + text;
                TextView titleView = child.findViewById(R.id.tv_title);
                // A teacher-only row can only get here for teachers, so the coloured teacher-only
                // prefix never reaches students.
                titleView.setText(MiscInfo.isOnlyTeacherDisplay(miscInfo) ? buildOnlyTeacherText(text) : text);
            } else {
                // gone当前子布局
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignores null. It stores the creator so follow toggles and clicks can use it. The card is
     * clickable only when a share URL exists, and the introduction block hides when the
     * description is empty.
     */
    @Override
    public void showCreator(GroupCreator creator) {
        if (creator == null) {
            return;
        }

        this.creator = creator;
        if (creatorLayout != null) {
            creatorLayout.setEnabled(!TextUtils.isEmpty(creator.shareUrl));
        }
        avatarLayout.setAvatar(creator.getAvatar(activity));
        nameLayout.setNameWithIcon(creator.getName(activity), creator.getMedalRId(), creator.isShowAchievement());
        // 课程开发者
        teacherTypeText.setText(getString(R.string.course_owner));
        refreshFollowState();
        String desc = creator.desc;
        if (TextUtils.isEmpty(desc)) {
            teacherDescLayout.setVisibility(View.GONE);
        } else {
            teacherDescLayout.setVisibility(View.VISIBLE);
            teacherDescLayout.setContent(desc);
        }
    }

    /**
     * Does nothing while the lecturer entry is hidden, because lecturerText is bound only when
     * refreshLecturerEntry shows it. A count of 0 shows the "add" prompt; 3 shows the
     * people_count_5 plural with 3.
     */
    private void refreshLecturerCount(int lecturerCount) {
        if (lecturerText == null) {
            return;
        }
        String text;
        if (lecturerCount == 0) {
            text = getString(R.string.add);
        } else {
            text = getResources().getQuantityString(R.plurals.people_count_5, lecturerCount, lecturerCount);
        }
        lecturerText.setText(text);
    }

    /**
     * The entry shows only for non-students when Teacher.openLecturer() is true, and its divider
     * follows the same visibility. The title, lecturerText and the click handler are bound only in
     * the shown case.
     */
    private void refreshLecturerEntry() {
        // 有入口的时候才需要
        boolean showLecturer = !isStudent && Teacher.openLecturer();
        int visibility = showLecturer ? View.VISIBLE : View.GONE;

        findViewById(R.id.v_split_lecturer).setVisibility(visibility);
        View lectureLayout = findViewById(R.id.ll_lecturer);
        lectureLayout.setVisibility(visibility);
        if (!showLecturer) {
            return;
        }
        ((TextView) findViewById(R.id.tv_lecturer_title)).setText(getString(R.string.course_lecturer));
        lecturerText = findViewById(R.id.tv_lecturer);
        lectureLayout.setOnClickListener(this::onLecturerClick);
    }

    private void onLecturerClick(View view) {
        gotoLecturerEdit();
    }

    /**
     * Updates the cached creator and adjusts its follower count by one, floored at zero. For
     * example "5" becomes "6" after following, and "0" stays "0" after unfollowing because max(0,
     * -1) is 0.
     */
    @Override
    public void showFollowState(boolean isFollowing) {
        creator.isFollowing = isFollowing;
        creator.followCount = String.valueOf(Math.max(0, NumberUtil.parseInt(creator.followCount) + (isFollowing ? 1 : -1)));
        refreshFollowState();
    }

    @Override
    public void showStudents(int participate_num, ArrayList<ParticipateStudentBean> students) {
        // The count from groupInfo.group_count, when present, replaces the value passed in by the
        // presenter.
        if (groupInfo != null && groupInfo.group_count != null) {
            participate_num = NumberUtil.parseInt(groupInfo.group_count.participate_num);
        }
        // Zero participants hides the section if it exists; it is never inflated just to be
        // hidden.
        if (participate_num == 0) {
            if (participateLayout != null) {
                participateLayout.setVisibility(View.GONE);
            }
        } else {
            if (participateLayout == null) {
                // On first use the stub is inflated. Its listener runs during inflate(), binds the
                // participant views and fills them, so everything is set before participateLayout
                // is assigned.
                ViewStub viewStub = findViewById(R.id.vs_participate);
                // A final copy is needed because participate_num may be reassigned above, and the
                // anonymous listener can only capture effectively final locals.
                int finalParticipate_num = participate_num;
                viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                    @Override
                    public void onInflate(ViewStub stub, View inflated) {
                        participateAvatarLayout = inflated.findViewById(R.id.ll_participate_people_avatar);
                        participateCountText = inflated.findViewById(R.id.tv_participate_people_count);
                        participateCountHintText = inflated.findViewById(R.id.tv_participate_people_count_hint);
                        refreshParticipateAvatars(finalParticipate_num, students);
                    }
                });
                participateLayout = (LinearLayout) viewStub.inflate();
            } else {
                // Later calls reuse the inflated section: they show it again and redraw its
                // contents with the new figures.
                participateLayout.setVisibility(View.VISIBLE);
                refreshParticipateAvatars(participate_num, students);
            }
        }
    }

    /**
     * Both follow buttons hide when the current teacher is the creator; otherwise exactly one
     * shows, "attention" when not following and "already following" when following.
     */
    private void refreshFollowState() {
        if (TeacherUtil.getTeacherId().equals(creator.teacherId)) {
            followText.setVisibility(View.GONE);
            followingText.setVisibility(View.GONE);
        } else {
            followText.setVisibility(creator.isFollowing ? View.GONE : View.VISIBLE);
            followingText.setVisibility(creator.isFollowing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns until the participant views are bound. The count and its plural hint are set at
     * once. The avatars are built in a posted Runnable, so the row's measured width and height are
     * read on a later message rather than during this call.
     */
    private void refreshParticipateAvatars(int participate_num, ArrayList<ParticipateStudentBean> students) {
        if (participateCountText == null) {
            return;
        }
        participateCountText.setText(String.valueOf(participate_num));
        participateCountHintText.setText(getResources().getQuantityString(R.plurals.participate_count_no_number, participate_num));
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                participateAvatarLayout.removeAllViews();
                int participateAvatarLayoutWidth = participateAvatarLayout.getMeasuredWidth();
                int gap = DensityUtils.dpToPx(activity, 12);
                int viewHeight = participateAvatarLayout.getHeight();
                // As many square avatars as fit, each as wide as the row is tall plus a gap,
                // capped by the list size. For example, a 600 px width, 48 px height and 36 px gap
                // give 600 / 84 = 7 avatars when ten students are given.
                int showItemCount = Math.min(participateAvatarLayoutWidth / (viewHeight + gap), students.size());
                for (int i = 0; i < showItemCount; i++) {
                    ParticipateStudentBean bean = students.get(i);
                    // Null entries are skipped, yet they still use one of the counted slots, so
                    // fewer avatars may appear than fit.
                    if (bean != null) {
                        AvatarLayout avatarLayout = new AvatarLayout(activity);
                        avatarLayout.setAvatarAndMedal(bean.getAvatar(activity), NumberUtil.parseInt(bean.getStudentId()), bean.getMedalRId(), bean.isShowAchievement());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewHeight, viewHeight);
                        params.setMarginStart(gap);
                        participateAvatarLayout.addView(avatarLayout, params);
                    }
                }
            }
        });
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Saves the state for the publish dialog and writes its label and colour into the settings
     * views, so it needs the settings section to be inflated. Only states 1 and 4 make the publish
     * row clickable and show its arrow.
     */
    void refreshPublishState(int publishState) {
        this.publishState = publishState;
        boolean isHasPreviewedProject = groupInfo != null && groupInfo.isEnterpriseOwn();
        String text = ConstantDisplayUtil.getCourseStatusText(publishState, isHasPreviewedProject);
        submitStatusText.setText(text);
        submitStatusText.setTextColor(ConstantDisplayUtil.getText2Color(activity, publishState));
        boolean enable = publishState == 1 || publishState == 4;
        publishSettingLayout.setEnabled(enable);
        submitStatusArrow.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stops the refresh spinner; the content already shown stays as it was.
     */
    @Override
    public void showLoadError() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reveals the scroll view that initView left INVISIBLE.
     */
    @Override
    public void showContent() {
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * The cooperator label starts at zero and is corrected later by refreshCooperateCount. The
     * cached data is rendered first, and then the presenter is asked to load in its non-refresh
     * mode.
     */
    @Override
    public void initData() {
        super.initData();
        creatorLayout.setEnabled(creator != null && !TextUtils.isEmpty(creator.shareUrl));
        int visibility = isStudent ? View.GONE : View.VISIBLE;
        editTitleText.setVisibility(visibility);
        cooperateLayout.setVisibility(visibility);
        cooperateCountText.setText(getResources().getQuantityString(R.plurals.people_count_3, 0, 0));
        showGroupData(groupData);
        presenter.loadData(false, isStudent);
    }

    /**
     * Pull-to-refresh asks the presenter to load again, passing true as the refresh flag.
     */
    @Override
    public void onRefresh() {
        presenter.loadData(true, isStudent);
    }

    /**
     * All taps go to onClick; settings rows get their listeners when their stub inflates, because
     * they do not exist yet at this point.
     */
    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(this);
        editTitleText.setOnClickListener(this);
        accessCodeCopyText.setOnClickListener(this);
        creatorLayout.setOnClickListener(this);
        followText.setOnClickListener(this);
        followingText.setOnClickListener(this);
        cooperateLayout.setOnClickListener(this);
        // 展开收起
        descView.setOnArrowShowListener(new CollapseTextView.OnArrowShowListener() {
            // Only the collapse state is used: the toggle label switches between expand and
            // collapse to match the title view.
            @Override
            public void onArrowVisibilityChanged(boolean isArrowVisible) {

            }

            @Override
            public void onCollapsedChanged(boolean isCollapsed) {
                expandArrowText.setText(isCollapsed ? getString(R.string.expand) : getString(R.string.collapse));
            }
        });
        expandArrowText.setOnClickListener(this);
    }

    /**
     * Binds every main view and sets its static texts. The lecturer entry is set up here, because
     * its visibility depends on isStudent and Teacher, not on loaded data.
     */
    @Override
    public void initView() {
        super.initView();

        this.initToolbar();
        // 合作专家
        ((TextView) findViewById(R.id.cooperate)).setText(getString(R.string.cooperate));
        //teacher_introduce
        ((TextView) findViewById(R.id.teacher_introduce)).setText(getString(R.string.teacher_introduce));
        ((TextView) findViewById(R.id.tiny_introduce)).setText(getString(R.string.tiny_introduce));
        ((TextView) findViewById(R.id.course_info_title)).setText(getString(R.string.course_info_title));

        scrollView = findViewById(R.id.scrollView);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        coverImage = findViewById(R.id.iv_backdrop);
        descView = findViewById(R.id.tv_title);
        expandArrowText = findViewById(R.id.tv_title_arrow);
        expandArrowText.setText(getString(R.string.expand));
        editTitleText = findViewById(R.id.tv_title_edit);
        editTitleText.setText(getString(R.string.tiny_edit_title));
        accessCodeText = findViewById(R.id.tv_access_code);
        accessCodeCopyText = findViewById(R.id.tv_access_code_copy);
        accessCodeCopyText.setText(getString(R.string.Copy));
        sessionCountText = findViewById(R.id.tv_element_count);
        contentDurationText = findViewById(R.id.tv_content_duration);
        tagFlowLayout = findViewById(R.id.tagFlowLayout);
        descLayout = findViewById(R.id.ll_desc);
        miscLayout = findViewById(R.id.ll_misc);
        creatorLayout = findViewById(R.id.ll_creator);
        avatarLayout = findViewById(R.id.iv_avatar);
        followText = findViewById(R.id.tv_teacher_follow);
        followingText = findViewById(R.id.tv_teacher_following);
        lecturersLayout = findViewById(R.id.ll_lecturers);
        nameLayout = findViewById(R.id.tv_teacher_name);
        teacherTypeText = findViewById(R.id.tv_teacher_type);
        teacherDescLayout = findViewById(R.id.sl_teacher_desc);
        cooperateLayout = findViewById(R.id.ll_cooperate);
        cooperateCountText = findViewById(R.id.tv_cooperate);

        // Content stays invisible until the presenter calls showContent; the creator card is
        // hidden outright for students.
        scrollView.setVisibility(View.INVISIBLE);
        followText.setText(R.string.attention);
        followingText.setText(R.string.attend_already);
        creatorLayout.setVisibility(isStudent ? View.GONE : View.VISIBLE);

        refreshLecturerEntry();
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(groupId);
    }

    /**
     * Target of the delayed post from showGroupData.
     */
    private void delayedInflateSettings() {
        inflateSettingsView();
    }

    /**
     * The first call inflates the settings stub; its listener sets the section texts, binds the
     * setting views and their clicks, then fills the values. Later calls re-show the inflated view
     * and refresh the values.
     */
    private void inflateSettingsView() {
        if (settingsView == null) {
            ViewStub viewStub = findViewById(R.id.vs_group_set);
            viewStub .setOnInflateListener(new ViewStub.OnInflateListener() {

                        @Override
                        public void onInflate(ViewStub stub, View inflated) {
                        // 发布设置
                        ((TextView) inflated.findViewById(R.id.course_set_tiny)).setText(getString(R.string.course_set_tiny));
                                // 公开课设置
                                ((TextView) inflated.findViewById(R.id.course_submit_set_headline)).setText(getString(R.string.course_submit_set_headline_1));
                            // 项目相关
                            ((TextView) inflated.findViewById(R.id.more_settings)).setText(getString(R.string.more_settings));
                        // 报名设置
                        ((TextView) inflated.findViewById(R.id.enroll)).setText(getString(R.string.enroll));
                    // 上次更新时间
                    ((TextView) inflated.findViewById(R.id.course_show_time_update)).setText(getString(R.string.course_show_time_update));
                // 创建时间
                ((TextView) inflated.findViewById(R.id.course_show_time_create_tiny)).setText(getString(R.string.course_show_time_create_tiny));

                // These fields stay null until this listener runs, so refreshPublishState and the
                // time fields can only be used after it.
                publishSettingLayout = inflated.findViewById(R.id.rl_publish_setting);
                submitStatusText = inflated.findViewById(R.id.tv_submit_status);
                submitStatusArrow = inflated.findViewById(R.id.iv_arrow_submit_status);
                permissionLayout = inflated.findViewById(R.id.rl_set_permission);
                settingLayout = inflated.findViewById(R.id.rl_set);
                switchEnrollLayout = inflated.findViewById(R.id.rl_switch_enroll);
                enrollOpenText = inflated.findViewById(R.id.tv_enroll_open);
                updateTimeText = inflated.findViewById(R.id.tv_time_update);
                createTimeText = inflated.findViewById(R.id.tv_time_create);

                publishSettingLayout.setOnClickListener(GroupInfoActivity.this);
                permissionLayout.setOnClickListener(GroupInfoActivity.this);
                settingLayout.setOnClickListener(GroupInfoActivity.this);
                switchEnrollLayout.setOnClickListener(GroupInfoActivity.this);

                // 权限设置
                ((TextView) findViewById(R.id.tv_set_permission)).setText(getString(R.string.permission_set_in_menu));

                // Called from inside the inflate listener, so the values are filled once the new
                // views are bound.
                refreshInfo();
            }
        });
            settingsView = viewStub.inflate();
        } else {
            settingsView.setVisibility(View.VISIBLE);
            refreshInfo();
        }
    }

    /**
     * Pulls the publish state from groupInfo, then refreshes enrollment, cooperator count and both
     * timestamps. Times are stored in seconds and converted to milliseconds: "1700000000" becomes
     * 1700000000000.
     */
    private void refreshInfo() {
        refreshPublishState(groupInfo.getPublishState());
        refreshEnrollState();
        refreshCooperateCount();
        updateTimeText.setText(TimeFormat.formatDateTimeMinuteLocal(NumberUtil.parseLong(groupInfo.update_time) * 1000L));
        createTimeText.setText(TimeFormat.formatDateTimeMinuteLocal(NumberUtil.parseLong(groupInfo.creat_time) * 1000L));
    }

    /**
     * Skips while the label or the data is missing; the number comes from the cooperator_num
     * string, so an update to that field followed by this call is enough to redraw it.
     */
    private void refreshCooperateCount() {
        if (cooperateCountText != null && groupData != null) {
            int cooperateCount = NumberUtil.parseInt(groupData.cooperator_num);
            cooperateCountText.setText(getResources().getQuantityString(R.plurals.people_count_3, cooperateCount, cooperateCount));
        }
    }

    /**
     * Request 1005 returns from the lecturer screen and updates the count from "lecturerSize".
     * Request 1006 returns from the cooperator screen with a "count" that is stored minus one,
     * floored at zero: 3 gives "2" and 0 gives "0". Results other than RESULT_OK, or results that
     * are not a Map, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1005) {
            // 讲师
            if (resultCode == RESULT_OK) {
                Object obj = ActivityResultHelper.getActivityResult(data);
                if (obj instanceof Map) {
                    refreshLecturerCount(NumberUtil.parseInt(((Map) obj).get("lecturerSize")));
                }
            }
        } else if (requestCode == 1006) {
            // 合作专家
            if (resultCode == RESULT_OK) {
                Object obj = ActivityResultHelper.getActivityResult(data);
                if (obj instanceof Map) {
                    int count = NumberUtil.parseInt(((Map) obj).get("count"));
                    groupData.cooperator_num = String.valueOf(Math.max(0, count - 1));
                    refreshCooperateCount();
                }
            }
        }
    }

    /**
     * Dispatches by view id. Title edit, settings, permission and enrollment open their own
     * screens with groupId or groupData. Copy puts the access code on the clipboard, and the arrow
     * toggles the title's collapse.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_title_edit) {
            ActivityNavigator.goCourseEditWithGroup(activity, groupId);
        } else if (id == R.id.tv_access_code_copy) {
            MiscUtil.copyToClipboard(activity, groupInfo.accessCode);
            ToastUtil.showText(getString(R.string.access_code_copy_success));
        } else if (id == R.id.rl_publish_setting) {
            PublishHelper.showPublishDialog(activity, groupInfo, publishState);
        } else if (id == R.id.rl_set_permission) {
            ActivityNavigator.goGroupAccessibility(activity, groupData);
        } else if (id == R.id.rl_set) {
            ActivityNavigator.goCourseSet(activity, groupId);
        } else if (id == R.id.rl_switch_enroll) {
            ActivityNavigator.goEnrollCreate(activity, groupId, groupData);
        } else if (id == R.id.tv_title_arrow) {
            boolean collapsed = descView.isCollapsed();
            descView.setCollapsed(!collapsed);
        } else if (id == R.id.ll_creator) {
            // The creator card opens its web page only when a share URL exists, matching the
            // enabled state set in showCreator.
            if (creator != null && !TextUtils.isEmpty(creator.shareUrl)) {
                ActivityNavigator.openWebWithTitle(activity, creator.shareUrl, null);
            }
        } else if (id == R.id.tv_teacher_follow || id == R.id.tv_teacher_following) {
            // Asks the presenter for the opposite of the current follow state; the result comes
            // back through showFollowState.
            if (creator != null) {
                presenter.toggleFollow(!creator.isFollowing, creator.famousId);
            }
        } else if (id == R.id.ll_cooperate) {
            // Uses request code 1006, which onActivityResult reads to update the cooperator count.
            ActivityNavigator.goCooperateGroupForResult(activity, groupId, groupInfo.type, 1006);
        }
    }

    /**
     * Returns before setting the layout when no group data was received; otherwise it builds the
     * presenter from groupId and the enrollId, sets the layout, adjusts its padding and registers
     * for EventBus events, which onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (groupData == null || groupData.groupInfo == null) {
            return;
        }
        presenter = new GroupInfoPresenter(groupId, groupData.groupInfo.enrollId);
        presenter.attachView(this);
        setContentView(R.layout.activity_group_info);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.swipeRefreshLayout));
        EventBus.getDefault().register(this);
    }

    /**
     * The share item and the back handler are added only when group data exists; the menu is
     * cleared first so a rebuild after invalidation does not duplicate the item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (groupData != null && groupData.groupInfo != null) {
            toolbarBuilder.withMenu(menu).clear();
            toolbarBuilder.addMenuItem(new UmuIconFontItem(getString(R.string.share), UmuIconFont.NavShare, this::onShareItemClick, 2));
            toolbarBuilder.setNavigationClickListener(this::onBackClick).build();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * On a configuration change the current groupData is stored back in CacheHolder under the same
     * large_data_id key that onIntentEvent reads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isChangingConfigurations()) {
            CacheHolder.getInstance().putGroupData(getIntent().getIntExtra("large_data_id", 0), groupData);
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Closes the screen when a FlagKey with flag set names this group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull FlagKey event) {
        if (event.flag && !TextUtils.isEmpty(event.key) && event.key.equals(groupId)) {
            finish();
        }
    }

    /**
     * Reads isStudent and takes the cached GroupData by its large_data_id key; missing data
     * finishes the screen. Otherwise groupId is fixed here and the group's colour theme is
     * installed.
     */
    @Override
    public void onIntentEvent(Intent i) {
        super.onIntentEvent(i);
        isStudent = i.getBooleanExtra("isStudent", false);
        groupData = CacheHolder.getInstance().takeGroupData(i.getIntExtra("large_data_id", 0));
        if (groupData == null || groupData.groupInfo == null) {
            finish();
        } else {
            groupInfo = groupData.groupInfo;
            GroupColor.installGroupTheme(this, groupId = groupInfo.groupId);
        }
    }

    /**
     * A NameCount whose name is this groupId carries a new publish state in its count, stored into
     * groupInfo and then applied to the settings views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameCount event) {
        if (groupId == null || !groupId.equals(event.name)) {
            return;
        }

        if (groupData != null && groupData.groupInfo != null) {
            groupData.groupInfo.setPublishState(event.count);
        }
        refreshPublishState(event.count);
    }

    /**
     * Not filtered by groupId. A non-null Enroll replaces the group's enrollment and enrollId, and
     * the label is refreshed in any case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnrollHolder eventHolder) {
        Enroll enroll = eventHolder.enroll;
        if (groupData != null && enroll != null) {
            groupData.enroll = enroll;
            groupData.groupInfo.enrollId = enroll.enrollId;
        }
        refreshEnrollState();
    }

    /**
     * Redraws the whole screen when the event's group has the same groupId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupIndex groupIndex) {
        GroupData data = groupIndex.group;
        if (data != null && data.groupInfo != null && groupId.equals(data.groupInfo.groupId)) {
            showGroupData(data);
        }
    }

    /**
     * A KeyCount for this group carries a colour index: the app bar takes that colour, the toolbar
     * and menu are rebuilt, and only index 0 turns on light status-bar mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyCount event) {
        if (groupId != null && groupId.equals(event.key)) {
            int colorIdx = event.count;
            appBarLayout.setBackgroundColor(GroupColor.getColor(activity, colorIdx).color);
            updateToolbar(toolbar);
            supportInvalidateOptionsMenu();
            WindowInsetsUtil.setStatusBarLightMode(getWindow(), colorIdx == 0);
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

}
