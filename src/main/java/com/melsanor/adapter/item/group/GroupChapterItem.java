/*
 * Renders one chapter row in a group's element list. It uses the student or teacher layout
 * depending on whether the adapter is grouped, and it draws the title, description, expand arrow,
 * timeline connectors and state icon from the Chapter and its neighbouring elements. User actions
 * become EventBus posts: tapping the row flips isCollapsed and posts ChapterHolder, the visibility
 * switch posts ChapterStatusHolder with a cloned chapter, and a confirmed delete posts
 * ChapterDeleteHolder. Turning the switch on first fetches the chapter config off the main thread
 * and, if closed sessions exist, asks whether to open them too. Group permissions may hide the
 * more button or lock the switch.
 */
package com.melsanor.adapter.item.group;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.adapter.GroupDetailAdapter;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.bean.Chapter;
import com.melsanor.bean.GroupElement;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ViewStyleUtil;
import com.melsanor.view.ITRelativeLayout;

import app.event.ChapterDeleteHolder;
import app.event.ChapterHolder;
import app.event.ChapterStatusHolder;

import app.coursemenu.SessionPopupMenu;
import app.dialog3.DialogHelper;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.router2.FlutterRouter;
import app.rx.RxSchedulers;
import app.ui.helper.CooperationPermission;
import app.util.screen.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.rxjava3.schedulers.Schedulers;
import popup2.ItemListPopup;
import role.RoleNames;
import ui.progress.ProgressIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChapterItem extends Item<Chapter> implements View.OnClickListener, Switch.OnCheckedChangeListener, ItemListPopup.OnItemSelectListener {
    public final GroupDetailAdapter detailAdapter;

    public Chapter chapter;
    public TextView titleView;
    public TextView descView;
    public ImageView arrowIcon;
    public ImageView timelineState;
    public View timelineTop;
    public View timelineBottom;
    public View moreButton;
    public Switch visibleSwitch;
    public TextView arrowText;
    public ITRelativeLayout switchContainer;

    public boolean topVisible;
    public View rootView;
    public boolean studentMode;
    public int position;

    public GroupChapterItem(ViewGroup parent, GroupDetailAdapter detailAdapter) {
        // detailAdapter is assigned only after super returns, so initViews and bindListeners run
        // without it. initPermissions runs afterwards because it needs the adapter's groupData.
        super(detailAdapter.isGrouped() ? R.layout.adapter_group_chapter_student : R.layout.adapter_group_chapter_teacher, parent);
        this.detailAdapter = detailAdapter;

        initPermissions();
    }

    @Override
    public void bindData(int position, Chapter chapter) {
        this.position = position;
        this.chapter = chapter;

        //章节标题
        int sessionNum = NumberUtil.parseInt(chapter.sessionCount);
        // The plural form is chosen by the parsed session count. For example, sessionCount "3"
        // selects the form for 3, with the title and 3 as format arguments, and the result is
        // trimmed.
        titleView.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.chapter_title_p, sessionNum, chapter.title, sessionNum).trim());

        if (visibleSwitch != null) {
            visibleSwitch.setChecked(chapter.isOpened());
        }

        //展开或折叠session
        boolean collapsed = chapter.isCollapsed;
        boolean hasSession = NumberUtil.parseInt(chapter.sessionCount) > 0;

        // The grouped layout shows the arrow as an icon, and the other layout uses a text label
        // with a trailing compound drawable. arrowText is null-checked because findViewById
        // returns null when the inflated layout has no such view.
        if (!hasSession) {
            if (detailAdapter.isGrouped()) {
                arrowIcon.setVisibility(View.GONE);
            } else {
                if (arrowText != null) {
                    arrowText.setVisibility(View.GONE);
                }
            }
        } else {
            if (detailAdapter.isGrouped()) {
                arrowIcon.setVisibility(View.VISIBLE);
                arrowIcon.setImageResource(collapsed ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
            } else {
                if (arrowText != null) {
                    arrowText.setVisibility(View.VISIBLE);
                    arrowText.setText(XApplication.getTopContext().getString(collapsed ? com.melsanor.i18n.R.string.expand : com.melsanor.i18n.R.string.collapse));
                    int arrowDrawable = collapsed ? R.drawable.ic_arrow_down_accent : R.drawable.ic_arrow_up_accent;
                    arrowText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowDrawable, 0);
                }
            }
        }

        //章节描述
        String desc = chapter.describe;
        // The description shows only when the chapter has no sessions or is expanded. A collapsed
        // chapter with 2 sessions hides it even when describe is non-empty.
        if (!hasSession || !collapsed) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
            }
        } else {
            descView.setVisibility(View.GONE);
        }

        //时间轴的默认值
        boolean timelineTopShow = false;
        boolean timelineBottomShow = false;

        List<GroupElement> elements = detailAdapter.getData();
        final int total = elements.size();

        //如果第一个章节要显示上边线
        if (position == 0) {
            // The first row's top connector follows the flag set by setTopVisible, since it has no
            // previous element to inspect.
            timelineTopShow = topVisible;
        } else {
            //上一个元素
            GroupElement lastNode = elements.get(position - 1);

            //如果上一个是章节，或者上一个是活动则要显示
            if (lastNode.isChapter) {
                timelineTopShow = true;
            } else {
                //如果上一个是课程
                timelineTopShow = NumberUtil.parseInt(lastNode.session.chapterId) == 0;
            }
        }

        //如果本章节不是最后一个，且下一个是章节或不在章节内的元素，就要显示下边线
        if (position != Math.max(0, total - 1)) {
            //下一个元素
            GroupElement nextNode = elements.get(position + 1);

            //如果下一个是章节
            if (nextNode.isChapter) {
                // For example, with 3 elements, position 2 is the last element and gets no bottom
                // line. Position 0 followed by a chapter gets one, and position 0 followed by a
                // session with chapterId "5" does not.
                timelineBottomShow = true;
            } else {
                //如果下一个是课程
                timelineBottomShow = NumberUtil.parseInt(nextNode.session.chapterId) == 0;
            }
        } else {
            timelineBottomShow = false;
        }

        // INVISIBLE rather than GONE keeps the connectors' space, so the state icon does not shift
        // between rows.
        timelineTop.setVisibility(timelineTopShow ? View.VISIBLE : View.INVISIBLE);
        timelineBottom.setVisibility(timelineBottomShow ? View.VISIBLE : View.INVISIBLE);

        //时间轴图标
        int stateId;

        // Student mode shows study progress. Teacher mode shows a lock when the chapter is not
        // opened, a disabled icon when it has no sessions, and otherwise an open or closed icon
        // matching the collapse state.
        if (studentMode) {
            if (chapter.isStudied()) {
                stateId = R.drawable.ic_group_student_pass;
            } else if (chapter.isStudying()) {
                stateId = R.drawable.ic_group_student_studying;
            } else {
                stateId = R.drawable.ic_group_student_no_study;
            }
        } else {
            if (!chapter.isOpened()) {
                stateId = R.drawable.ic_group_student_lock;
            } else {
                if (!hasSession) {
                    stateId = R.drawable.ic_group_chapter_close_disable;
                } else {
                    stateId = collapsed ? R.drawable.ic_group_chapter_close : R.drawable.ic_group_chapter_open;
                }
            }
        }
        timelineState.setImageResource(stateId);
    }

    /**
     * 设置第一个Item的上边线是否可见
     */
    public void setTopVisible(boolean visible) {
        topVisible = visible;
        // Only a row currently bound at position 0 uses the flag at once. Other rows keep the
        // value, and bindData reads it only when a row is bound at position 0.
        if (position == 0) {
            timelineTop.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setStudentMode(boolean studentMode) {
        // initViews runs in the constructor before this setter can be called, so only bindData
        // sees the new value.
        this.studentMode = studentMode;
    }

    public final void updateChapterStatus(boolean open, boolean syncSessionStatus) {
        // A clone is posted rather than the bound chapter, so the bound object's status is left
        // unchanged here. The status is "1" for open and "0" for closed, and syncSessionStatus
        // tells whether the chapter's sessions should follow.
        Chapter copyItem = ((Chapter) data).clone();

        copyItem.status = open ? "1" : "0";
        copyItem.syncSessionStatus = syncSessionStatus ? "1" : "0";

        EventBus.getDefault().post(new ChapterStatusHolder(copyItem));
    }

    public final void onConfirmOpenAll(MaterialDialog dialog, DialogAction which) {
        // The positive choice opens the chapter and syncs its sessions; onConfirmOpenOnly opens
        // the chapter alone.
        updateChapterStatus(true, true);
    }

    public final void onConfirmOpenOnly(MaterialDialog dialog, DialogAction which) {
        updateChapterStatus(true, false);
    }

    public final void onDeleteConfirmed(DialogInterface dialog, int which) {
        // Unlike status changes, the delete event carries the bound chapter itself rather than a
        // clone.
        EventBus.getDefault().post(new ChapterDeleteHolder((Chapter) data));
    }
    
    @Override
    public void onItemSelected(PopupItem item, String str) {
        // The chosen menu entry is identified by comparing its label text with localized strings,
        // so the labels must match exactly.
        if (XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Edit).equals(str)) {
            if (detailAdapter.groupData != null && detailAdapter.groupData.groupInfo != null) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("groupId", detailAdapter.groupData.groupInfo.groupId);
                paramsMap.put("chapterId", ((Chapter) data).chapterId);
                paramsMap.put("title", ((Chapter) data).title);
                paramsMap.put("describe", ((Chapter) data).describe);
                paramsMap.put("status", ((Chapter) data).status);
                paramsMap.put("sessionCount", ((Chapter) data).sessionCount);
                // The current chapter fields are passed to the edit screen, and 10090 is the
                // request code under which its result comes back to the activity.
                FlutterRouter.openUrlForResult(activity, "umu://course/chapter/edit", paramsMap, 10090);
            }
        } else if (XApplication.getTopContext().getString(com.melsanor.i18n.R.string.course_add_session_in_chapter).equals(str)) {
            // This branch uses the chapter field stored by bindData, not the data field.
            if (activity instanceof GroupDetailActivity && chapter != null) {
                ((GroupDetailActivity) activity).openElementMenuAlt(chapter.chapterId);
            }
        } else if (XApplication.getTopContext().getString(com.melsanor.i18n.R.string.del).equals(str)) {
            String message = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_content_delete_chapter_1);
            int count = NumberUtil.parseInt(((Chapter) data).sessionCount);

            // The second sentence is appended only when the chapter holds sessions. For example, 4
            // sessions appends dialog_content_delete_chapter_2 formatted with 4.
            if (count > 0) {
                message += this.activity.getString(com.melsanor.i18n.R.string.dialog_content_delete_chapter_2, count);
            }

            View contentView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_content_with_icon_title, null);
            Drawable bulletDrawable = ContextCompat.getDrawable(this.activity, R.drawable.ic_chapter);

            // The bounds are set in sp, 16 by 12.3, so the bullet scales with the font size of the
            // title it prefixes.
            bulletDrawable.setBounds(0, 0, DensityUtils.spToPx(this.activity, 16), DensityUtils.spToPx(this.activity, 12.3f));

            ((TextView) contentView.findViewById(R.id.tv_title)).setText(StringUtil.getStartDrawableCharSequence(((Chapter) data).title, bulletDrawable, 2));
            ((TextView) contentView.findViewById(R.id.tv_content)).setText(message);

            // onDeleteConfirmed is the only listener passed, so the other button just closes the
            // dialog.
            DialogHelper.showWithListenersAndView(this.activity, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_title_delete_chapter), "",
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Cancel),
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.del),
                    null,
                    null,
                    null,
                    this::onDeleteConfirmed,
                    contentView);
        }
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        // Returns when the new switch state matches the stored status, where "1" counts as
        // checked, so a change that does not differ from the data posts nothing.
        if (checked == "1".equals(((Chapter) data).status)) {
            return;
        }

        // Opening needs a config check, shown with a progress bar, before any post. Closing posts
        // at once with session sync.
        if (checked) {
            if (activity instanceof ProgressIndicator) {
                ((ProgressIndicator) activity).showProgressBar();
            }

            fetchConfig(this::confirmOpenSession);
        } else {
            updateChapterStatus(false, true);
        }
    }

    @Override
    public void bindListeners(Context context) {
        // Every view is null-checked because this runs from Item's constructor, right after
        // initViews, and a layout may lack some views.
        if (rootView != null) {
            rootView.setOnClickListener(this);
        }

        if (arrowIcon != null) {
            arrowIcon.setOnClickListener(this);
        }

        if (arrowText != null) {
            arrowText.setOnClickListener(this);
        }

        if (moreButton != null) {
            moreButton.setOnClickListener(this);
        }

        if (visibleSwitch != null) {
            visibleSwitch.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void initViews() {
        // studentMode is always still false at this point, because Item's constructor calls
        // initViews before setStudentMode can run, so this branch runs for every row.
        if (!studentMode) {
            TextView tvVisibleToStudent = (TextView) findViewById(R.id.tv_visible_to_student);

            if (tvVisibleToStudent != null) {
                tvVisibleToStudent.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.visible_to_student));
            }
        }

        rootView = findViewById(R.id.l_root);
        timelineTop = findViewById(R.id.v_timeline_top);
        timelineState = (ImageView) findViewById(R.id.v_timeline_state);
        timelineBottom = findViewById(R.id.v_timeline_bottom);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);

        visibleSwitch = (Switch) findViewById(R.id.st_visible_to_student);
        arrowText = (TextView) findViewById(R.id.tv_arrow);
        moreButton = findViewById(R.id.iv_more);
        switchContainer = (ITRelativeLayout) findViewById(R.id.it_switch_container);

        // The top connector's height is set to 12sp plus 5.5dp. For example, at density 2 and font
        // scale 1 that is 24 + 11 = 35 px.
        int gap = DensityUtils.spToPx(activity, 12) + DensityUtils.dpToPx(activity, 5.5f);

        final ViewGroup.LayoutParams timelineLp = timelineTop.getLayoutParams();
        timelineLp.height = gap;

        if (moreButton != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) moreButton.getLayoutParams();
            // The more button's top margin is 12sp minus 4dp, which is 24 − 8 = 16 px at density 2
            // and font scale 1.
            lp.topMargin = DensityUtils.spToPx(activity, 12) - DensityUtils.dpToPx(activity, 4);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The collapse flag is flipped on the shared bound chapter before posting, unlike status
        // changes, which use a clone.
        if (id == R.id.l_root || id == R.id.tv_arrow || id == R.id.iv_arrow) {
            ((Chapter) data).isCollapsed = !((Chapter) data).isCollapsed;
            EventBus.getDefault().post(new ChapterHolder(((Chapter) data)));
        } else if (id == R.id.st_visible_to_student) {
            // Flipping the switch here routes the click through onCheckedChanged.
            visibleSwitch.setChecked(!visibleSwitch.isChecked());
        } else if (id == R.id.iv_more) {
            // The popup is shown only when group info is loaded, because the menu is built from
            // groupData.
            if (detailAdapter.groupData != null && detailAdapter.groupData.groupInfo != null) {
                new SessionPopupMenu(activity, detailAdapter.groupData)
                        .setListener(this)
                        .applyState()
                        .showAt(v);
            }
        }
    }

    public final void initPermissions() {
        if (detailAdapter != null && detailAdapter.groupData != null) {
            // Of the four callbacks, the first two do nothing, the third hides the more button,
            // and the fourth applies the viewer restriction. They are dispatched once, at
            // construction, from the groupData present then.
            CooperationPermission.dispatchByGroupData(detailAdapter.groupData, () -> {
            }, () -> {
            }, this::hideMoreButton, this::applyViewerRestriction);
        }
    }

    public final void confirmOpenSession(Boolean show) {
        // When there are no closed sessions to ask about, the chapter and its sessions are opened
        // without a dialog.
        if (!show) {
            updateChapterStatus(true, true);
            return;
        }

        if (activity instanceof ProgressIndicator) {
            ((ProgressIndicator) activity).hideProgressBar();
        }

        // The dialog is not cancelable, so the user must choose between opening all sessions and
        // opening the chapter only.
        new MaterialDialog.Builder(activity)
                .cancelable(false)
                .title(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.note))
                .content(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_content_open_session_in_chapter))
                .positiveText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.make_all_public))
                .onPositive(this::onConfirmOpenAll)
                .negativeText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.state_open_not))
                .onNegative(this::onConfirmOpenOnly)
                .show();
    }

    public final void fetchConfig(Consumer<Boolean> onFetchConfig) {
        // A session count of exactly "0" answers false without a request.
        if ("0".equals(chapter.sessionCount)) {
            onFetchConfig.accept(false);
            return;
        }

        // The request runs on the io scheduler and answers on the main thread. A success passes
        // haveCloseSession, and a failure passes false before the default failure handling, so a
        // failed check opens the chapter and syncs its sessions.
        Chapter
                .getConfig(chapter.groupId, chapter.chapterId)
                .subscribeOn(Schedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new NoOpConsumer<Chapter.ChapterConfig>() {
                    @Override
                    public void accept(Chapter.ChapterConfig chapterConfig) {
                        super.accept(chapterConfig);
                        onFetchConfig.accept(chapterConfig.haveCloseSession);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        onFetchConfig.accept(false);
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }

    public final void hideMoreButton() {
        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }
    }

    public final void applyViewerRestriction() {
        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }

        // Besides hiding the more button, the switch is disabled, and its container swallows
        // touches and shows a toast naming the viewer role instead.
        ViewStyleUtil.disableSwitch(visibleSwitch);

        if (switchContainer != null) {
            switchContainer.setInterceptTouchEvent(true);
            switchContainer.setOnClickListener(v -> ToastUtil.showText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.group_user_permission_toast, RoleNames.getRoleName("viewer"))));
        }
    }
}
