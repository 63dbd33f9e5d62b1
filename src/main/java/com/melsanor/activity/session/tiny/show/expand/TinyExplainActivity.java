/*
 * Shows a list that the user picks from: either the questions of a session or a set of photo
 * results. It then opens the tiny-reply save flow with the rendered texts of the selection. Group
 * and session come from CacheHolder under the intent's "large_data_id" key, and they are put back
 * on a configuration change. initData needs onIntentEvent to have set photos and session and
 * initView to have set recyclerView. A non-null "photos" extra selects the photo adapter, and
 * without it the question adapter is used. Submitting questions renders them one at a time on the
 * activity handler before sharing.
 */
package com.melsanor.activity.session.tiny.show.expand;

import app.session.host.CacheHolder;
import app.session.host.GroupDataProvider;
import app.session.host.SessionDataProvider;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback3.ObjectCallback;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.adapter.TinyExplainPhotoAdapter;
import com.melsanor.adapter.TinyExplainQuestionAdapter;
import com.melsanor.model.GroupData;
import com.melsanor.model.PhotoResult;
import com.melsanor.model.QuestionData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.print.TinyQuestionReplyView;

import selection.Selectable;

import java.util.ArrayList;

public class TinyExplainActivity extends BaseActivity implements GroupDataProvider, SessionDataProvider {

    public RecyclerView recyclerView;
    public TextView submitView;
    public RecyclerView.Adapter adapter;

    public ArrayList photos;
    public boolean isTinyType;
    public GroupData group;
    public SessionData session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiny_reply);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // A missing extra gives key 0, and onDestroy reads the same key, so both sides of the
        // cache hand-off stay in step.
        int key = intent.getIntExtra("large_data_id", 0);
        this.group = CacheHolder.getInstance().takeGroupData(key);
        this.session = CacheHolder.getInstance().takeSessionData(key);
        this.photos = intent.getParcelableArrayListExtra("photos");
        // Only a missing session ends the screen, because later code reads session directly. A
        // null group is allowed, and getGroupId then returns null.
        if (session == null) {
            finish();
            return;
        }
        // isTinyType is true only when sessionInfo exists and its sessionType is exactly 10. It
        // picks the type-string method in processQuestions and is passed to the question adapter.
        boolean isTiny = session.sessionInfo != null && 10 == session.sessionInfo.sessionType;
        this.isTinyType = isTiny;
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(com.melsanor.i18n.R.string.tiny_explain));
        ab.setDisplayHomeAsUpEnabled(true);

        submitView = findViewById(R.id.tv_submit);
        submitView.setText(com.melsanor.i18n.R.string.OK);
        // Submit starts disabled and stays so until something calls setSubmitEnabled(true).
        setSubmitEnabled(false);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
    }

    public void setSubmitEnabled(boolean enabled) {
        submitView.setEnabled(enabled);
    }

    @Override
    public void initData() {
        // A null photos list means no "photos" extra was sent, so the questions of the session are
        // listed instead.
        if (photos == null) {
            adapter = new TinyExplainQuestionAdapter((TinyExplainActivity) activity, session, isTinyTypeOf(this));
        } else {
            adapter = new TinyExplainPhotoAdapter((TinyExplainActivity) activity, photos);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {

            // Question selections go through the asynchronous render path. Any other adapter is
            // cast to TinyExplainPhotoAdapter, which holds because initData only ever builds one
            // of the two.
            if (adapter instanceof TinyExplainQuestionAdapter) {
                final TinyExplainQuestionAdapter tiny = (TinyExplainQuestionAdapter) adapter;
                processQuestions(tiny.getSelectedItems());
                return;
            }

            StringBuilder studentId = new StringBuilder();
            StringBuilder photoId = new StringBuilder();
            final ArrayList<PhotoResult> list = ((TinyExplainPhotoAdapter) adapter).getSelectedList();
            if (list != null && !list.isEmpty()) {
                final ArrayList<String> contents = new ArrayList<>();

                // A photo whose content is null adds no text, but its student_id and id are still
                // joined. For ids 7 and 9 photoId becomes "7,9", with no leading or trailing
                // comma.
                for (PhotoResult pr : list) {
                    String content = pr.getTinyExplainPhoto(activity);
                    if (content != null) {
                        contents.add(content);
                    }
                    if (studentId.length() != 0) {
                        studentId.append(",");
                    }
                    studentId.append(pr.student_id);

                    if (photoId.length() != 0) {
                        photoId.append(",");
                    }
                    photoId.append(pr.id);

                }
                if (!contents.isEmpty()) {
                    String photoTitle = null;
                    SessionData session = getSession();
                    // With several photos the session title is used, and with one photo its own
                    // photo_title is used. A null title falls back to the untitled string.
                    if (list.size() > 1) {
                        if (session != null && session.sessionInfo != null) {
                            photoTitle = session.sessionInfo.sessionTitle;
                        }
                    } else {
                        photoTitle = list.get(0).photo_title;
                    }
                    if (photoTitle == null) {
                        photoTitle = getString(com.melsanor.i18n.R.string.tiny_explain);
                    } else {
                        photoTitle = getString(com.melsanor.i18n.R.string.tiny_explain_with_title_simple, photoTitle);
                    }
                    NavigationUtil.saveTinyReplyElement(activity, getGroupId(), photoTitle, null, contents, studentId.toString(),
                            null, photoId.toString(), getSessionId());
                }
            }
        }
    }

    /**
     * The work is posted to the activity handler, so it runs after the current click handling
     * returns. The anonymous Runnable keeps the queue, the collected texts and the current
     * question between the render callbacks.
     */
    public final void processQuestions(final ArrayList questions) {
        activity.getHandler().post(new Runnable() {
            public ArrayList<QuestionData> pendingQuestions;
            public ArrayList<String> explainTexts;
            public QuestionData currentQuestion;

            @Override
            public void run() {
                this.pendingQuestions = new ArrayList<>();
                // The queue is a copy, so removing items as they finish leaves the caller's list
                // untouched. The label loop below walks that original list.
                this.pendingQuestions.addAll(questions);
                activity.showProgressBar();
                this.explainTexts = new ArrayList<>();
                processNext();
            }

            // Renders the pending questions one at a time, then opens the share page with the collected results.
            public void processNext() {
                // The progress bar shown in run() is hidden only once the queue is empty.
                if (pendingQuestions.isEmpty()) {
                    getProgressActivity(TinyExplainActivity.this).hideProgressBar();
                }
                if (!pendingQuestions.isEmpty()) {
                    this.currentQuestion = (QuestionData) pendingQuestions.get(0);
                    // Null entries are dropped and skipped by a direct recursive call without
                    // rendering. They also set currentQuestion to null, so [q1, null] ends with a
                    // null currentQuestion and the untitled fallback.
                    if (currentQuestion == null) {
                        pendingQuestions.remove(0);
                        processNext();
                        return;
                    }
                    boolean isInUse = false;
                    int questionType = 1;
                    SessionData session = getSessionOf(TinyExplainActivity.this);
                    // session is non-null here because onIntentEvent finishes the screen
                    // otherwise. Without sessionInfo the defaults are questionType 1 and not in
                    // use.
                    SessionInfo si = session.sessionInfo;
                    if (si != null) {
                        isInUse = si.isSessionInUse();
                        questionType = si.sessionType;
                    }
                    // Each question is rendered only after the previous callback has fired. The
                    // callback stores the resulting string, removes the head of the queue and
                    // recurses, which keeps the order of explainTexts equal to the order of the
                    // queue.
                    TinyQuestionReplyView.create(getShowActivity(TinyExplainActivity.this), questionType, getSessionId(), isInUse, currentQuestion, new ObjectCallback() {
                        @Override
                        public void callback(Object obj) {
                            String data = (String) obj;
                            explainTexts.add(data);
                            System.gc();
                            if (!pendingQuestions.isEmpty()) {
                                pendingQuestions.remove(0);
                            }
                            processNext();
                        }
                    });
                } else if (!explainTexts.isEmpty()) {

                    String photoTitle = null;
                    // Several texts take the session title. A single text takes the title of
                    // currentQuestion, which is the last non-null question rendered, because the
                    // queue holds nothing after it.
                    if (explainTexts.size() > 1) {
                        SessionData session = getSessionOf(TinyExplainActivity.this);
                        if (session != null && session.sessionInfo != null) {
                            photoTitle = session.sessionInfo.sessionTitle;
                        }
                    } else if (currentQuestion != null && currentQuestion.questionInfo != null) {
                        photoTitle = currentQuestion.questionInfo.questionTitle;
                    }
                    if (photoTitle == null) {
                        photoTitle = getString(com.melsanor.i18n.R.string.tiny_explain);
                    } else {
                        photoTitle = getString(com.melsanor.i18n.R.string.tiny_explain_with_title_simple, photoTitle);
                    }


                    StringBuilder applyLabel = new StringBuilder();
                    int allSize = questions.size();
                    // Builds one line per question that has questionInfo: the ordered index, the
                    // title with "" for null, and then the type string. Entries are separated by
                    // "\r\n".
                    for (int i = 0; i < allSize; i++) {
                        QuestionData qd = (QuestionData) questions.get(i);
                        if (qd == null || qd.questionInfo == null) {
                            continue;
                        }
                        applyLabel.append(getString(com.melsanor.i18n.R.string.title_order, qd.questionInfo.questionIndex));
                        String title = qd.questionInfo.questionTitle;


                        if (title == null) {
                            title = "";
                        }
                        String type;
                        if (isTinyTypeOf(TinyExplainActivity.this)) {
                            type = qd.getExaminationTypeString(getExamActivity(TinyExplainActivity.this));
                        } else {
                            type = qd.getTypeString(getTypeActivity(TinyExplainActivity.this));
                        }
                        applyLabel.append(title.concat(type));
                        if (i != allSize - 1) {
                            applyLabel.append("\r\n");
                        }
                    }
                    // Question shares pass null student and photo ids and null session id, unlike
                    // the photo path in onClick.
                    NavigationUtil.saveTinyReplyElement(getShareActivity(TinyExplainActivity.this), getGroupId(), photoTitle, applyLabel.toString(),
                            explainTexts, null, null, null, null);
                }
            }
        });
    }

    /**
     * These static accessors read fields of the given instance, so the anonymous Runnable can
     * reach them through TinyExplainActivity.this.
     */
    public static SessionData getSessionOf(TinyExplainActivity c) {return c.session;}

    public static boolean isTinyTypeOf(TinyExplainActivity c) {return c.isTinyType;}

    @Override
    public GroupData getGroupData() {return group;}

    @Override
    public String getGroupId() {
        return group != null && group.groupInfo != null ? group.groupInfo.groupId : null;
    }

    @Override
    public SessionData getSession() {
        return session;
    }

    @Override
    public String getSessionId() {
        return session != null && session.sessionInfo != null ? session.sessionInfo.sessionId : null;
    }

    /**
     * Each of these returns the same activity field, and they differ only in the call site that
     * uses them.
     */
    public static BaseActivity getShowActivity(TinyExplainActivity c) {return c.activity;}

    public static BaseActivity getExamActivity(TinyExplainActivity c) {return c.activity;}

    public static BaseActivity getTypeActivity(TinyExplainActivity c) {return c.activity;}

    public static BaseActivity getShareActivity(TinyExplainActivity c) {return c.activity;}

    public static BaseActivity getProgressActivity(TinyExplainActivity c) {return c.activity;}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The data is stored back only on a configuration change, so the recreated activity can
        // read it with the same key. An ordinary finish does not store it.
        if (isChangingConfigurations()) {
            int key = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(key, group);
            CacheHolder.getInstance().putSessionData(key, session);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select, menu);
        boolean isSelectable = false;
        // An adapter that is not Selectable counts as not selectable, so only "select all" is
        // shown for it.
        if (adapter instanceof Selectable) {
            isSelectable = ((Selectable) adapter).isSelectable();
        }
        MenuItem select = menu.findItem(R.id.menu_select_all);
        select.setTitle(getString(com.melsanor.i18n.R.string.select_all));
        // The two items alternate: "select all" shows while the adapter is not in selectable mode,
        // and the inverse item shows while it is.
        select.setVisible(!isSelectable);
        MenuItem inverse = menu.findItem(R.id.menu_select_all_inverse);
        inverse.setTitle(getString(com.melsanor.i18n.R.string.select_all_inverse));
        inverse.setVisible(isSelectable);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_select_all) {
            setAllSelected(true);
        } else if (id == R.id.menu_select_all_inverse) {
            setAllSelected(false);
        }
        return super.onOptionsItemSelected(item);
    }

    private void setAllSelected(boolean selected) {
        // Invalidating the menu makes onCreateOptionsMenu run again, which swaps the visible
        // select item to match the new state.
        if (adapter instanceof Selectable) {
            ((Selectable) adapter).setSelectable(selected);
            refreshOptionsMenu();
        }
    }

    public void refreshOptionsMenu() {
        supportInvalidateOptionsMenu();
    }

}
