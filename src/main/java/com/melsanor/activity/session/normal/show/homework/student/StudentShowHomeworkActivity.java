/*
 * Student-side homework screen built on ShowAddHomeworkActivity. It decides when the homework list
 * is shown, adds a favorite toggle and a share action to the toolbar, shows submission timing in
 * the header, and logs session time. Element data arrives through bindElementData, which starts
 * the log point and loads the favorite state. The favorite state then drives the toolbar icon
 * through supportInvalidateOptionsMenu. onIntentEvent reads whether the screen was opened from a
 * gamification dialog, and if so logImpression skips the gamification alert.
 */
package com.melsanor.activity.session.normal.show.homework.student;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.adapter.StudentShowHomeworkAdapter;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.constants.ShareHelper;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.ElementClickHelper;
import com.melsanor.util.log.BizLogFactory;
import com.melsanor.util.log.BizLogPoint;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.event.SessionFlag;
import app.favorite.FavoriteManager;
import app.navigation2.UmuIconFontItem;
import app.submission.SubmissionTimeFormatter;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class StudentShowHomeworkActivity extends ShowAddHomeworkActivity {

    public TextView submissionTimeView;
    public LinearLayout submissionColumn;
    public FavoriteManager favoriteManager;
    /**
     * "1" means favorited; any other value, including null before the query returns, shows the
     * uncollected icon.
     */
    public String favoriteState;
    public boolean fromGamification;
    /**
     * Guards the gamification alert so it fires at most once per activity instance.
     */
    public boolean impressionLogged;
    public BizLogPoint logPoint;

    @Override
    public boolean isHomeworkListEnabled() {
        // Without element data or its setup, the extra checks are skipped and the parent's answer
        // is used.
        if (elementData != null && elementData.setup != null) {
            int allowInteractivity = NumberUtil.parseInt(elementData.setup.allowInteractivity);
            // For example, allowInteractivityScope "0" hides the list at once. With scope "1" and
            // allowInteractivity "1", the list stays hidden until myHomework's submit_status is
            // "1".
            boolean allowInteractivityMyHomework = NumberUtil.parseInt(elementData.setup.allowInteractivityScope) != 0;
            if (!allowInteractivityMyHomework) {
                return false;
            }
            if (allowInteractivity == 1 && (myHomework == null || !"1".equals(myHomework.submit_status))) {
                return false;
            }
        }

        return super.isHomeworkListEnabled();
    }

    @Override
    public void logImpression() {
        super.logImpression();
        if (!fromGamification && !impressionLogged) {
            impressionLogged = true;
            ElementClickHelper.showGamificationAlert(new WeakReference<>(activity), elementId, allowInteraction, elementData);
        }
    }

    @Override
    public void bindElementData(ElementDataBean elementData) {
        super.bindElementData(elementData);
        // The log point is created and started only once, and not while the activity is finishing;
        // onDestroy stops it.
        if (!isFinishing() && logPoint == null) {
            logPoint = BizLogFactory.getSessionPoint(elementData.parentId, elementData.elementId);
            logPoint.setInForeground(true);
            logPoint.start();
        }

        // A new manager is made on every bind and then used right away to query the favorite
        // state.
        favoriteManager = new FavoriteManager(this, 2);
        loadFavoriteState(elementData);
    }

    @Override
    public void refreshHeader() {
        super.refreshHeader();
        // The parent's count layout is hidden again after every header refresh on the student
        // screen.
        if (countLayout != null) {
            countLayout.setVisibility(View.GONE);
        }
    }

    public final void loadFavoriteState(ElementDataBean elementData) {
        if (elementData == null) {
            return;
        }

        String elementId = elementData.elementId;
        // The callback stores the state both here and on the element data, then rebuilds the menu
        // so the collect icon matches.
        favoriteManager.queryFavoriteStatus(elementId, favoriteMap -> {
            favoriteState = (String) favoriteMap.get(elementId);
            elementData.isFavorite = favoriteState;
            supportInvalidateOptionsMenu();
        });
    }

    @Override
    public void initHeadLayout(View view) {
        super.initHeadLayout(view);

        ((TextView) view.findViewById(R.id.homework_show_hint_example_video)).setText(getString(com.melsanor.i18n.R.string.homework_show_hint_example_video));
        ((TextView) view.findViewById(R.id.des_homework)).setText(getString(com.melsanor.i18n.R.string.des_homework));
        ((TextView) view.findViewById(R.id.tv_submit_title)).setText(getString(com.melsanor.i18n.R.string.homework_show_submit_title));
        ((TextView) view.findViewById(R.id.homework_exercises_my)).setText(getString(com.melsanor.i18n.R.string.homework_exercises_my));
        ((TextView) view.findViewById(R.id.tv_my_homework_shield_hint)).setText(getString(com.melsanor.i18n.R.string.my_homework_shield_hint_2));

        ((TextView) view.findViewById(R.id.homework_set_limit_time)).setText(getString(com.melsanor.i18n.R.string.homework_info_min_assignment_duration));
        ((TextView) view.findViewById(R.id.tv_grade_lecturer)).setText(getString(com.melsanor.i18n.R.string.show_homework_switch_grade_lecturer));
        ((TextView) view.findViewById(R.id.tv_grade_mutual)).setText(getString(com.melsanor.i18n.R.string.show_homework_switch_grade_mutual));
        ((TextView) view.findViewById(R.id.tv_submit_time)).setText(getString(com.melsanor.i18n.R.string.show_homework_switch_time));
        ((TextView) view.findViewById(R.id.tv_type_name)).setText(getString(com.melsanor.i18n.R.string.homework));

        submissionColumn = view.findViewById(R.id.ll_student_homework_submission_column);
        submissionTimeView = view.findViewById(R.id.student_homework_submission_time_tv);
        // The submission column starts hidden and only appears once showSubmissionTime gets
        // non-empty text.
        if (submissionColumn != null) {
            submissionColumn.setVisibility(View.GONE);
        }

        gesturePreviewLayout = view.findViewById(R.id.ll_gesture_preview);
        gesturePreviewText = view.findViewById(R.id.tv_gesture_preview);
    }

    @Override
    public void initAdapter() {
        // The activity itself is passed as both the head listener and the load-more listener.
        adapter = new StudentShowHomeworkAdapter(this, recyclerView, groupId, groupName, allowInteraction, this, this);
    }

    @Override
    public void showSubmissionTime(SubmissionTimeBean data) {
        super.showSubmissionTime(data);

        if (submissionColumn != null) {
            String timeText = SubmissionTimeFormatter.getTimeStatusText(activity, data);
            // Empty text leaves the column as it was, so a column that is already shown is not
            // hidden again.
            if (!TextUtils.isEmpty(timeText)) {
                submissionColumn.setVisibility(View.VISIBLE);
                submissionTimeView.setText(timeText);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on every call, which is how favorite changes reach the
        // icon.
        toolbarBuilder.setMenu(menu).clear();
        UmuIconFont iconFont = UmuIconFont.NavCollect;
        if ("1".equals(favoriteState)) {
            iconFont = UmuIconFont.NavCollected;
        }
        toolbarBuilder.addItem(new UmuIconFontItem(getString(com.melsanor.i18n.R.string.add_favorite), iconFont, this::onMoreClicked, 2))
                .addItem(new UmuIconFontItem(getString(com.melsanor.i18n.R.string.share), UmuIconFont.NavShare, this::onShareClick, 2))
                .build();
        return true;
    }

    private boolean onMoreClicked(MenuItem menuItem) {
        toggleFavorite();
        return true;
    }

    private void toggleFavorite() {
        if (elementData == null) {
            return;
        }

        String elementId = elementData.elementId;
        // The requested state is the opposite of the current one; null counts as not favorited, so
        // the first toggle adds.
        boolean state = !"1".equals(favoriteState);

        favoriteManager.setFavorite(elementId, state, new FavoriteManager.FavoriteSetCallback() {
            @Override
            public void onFavoriteSet(boolean success) {
                favoriteState = success ? "1" : "0";
                elementData.isFavorite = favoriteState;

                // Other screens learn of the change through a SessionFlag event. Its session info
                // carries only the element id as sessionId, plus the success flag.
                SessionData sessionData = new SessionData();
                sessionData.sessionInfo = new SessionInfo();
                sessionData.sessionInfo.sessionId = elementId;
                EventBus.getDefault().post(new SessionFlag(sessionData, success));
                supportInvalidateOptionsMenu();
            }
        });
    }

    private boolean onShareClick(MenuItem menuItem) {
        ShareHelper.shareElement(activity, elementData);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logPoint != null) {
            logPoint.stop();
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);

        // Defaults to false when the extra is absent, which lets the gamification alert show.
        fromGamification = intent.getBooleanExtra("GamificationDialog", false);

        // These values are set after the parent's handling of the intent, so they win over any
        // values set there.
        ratedType = 3;
        isOthersMode = true;
    }
}
