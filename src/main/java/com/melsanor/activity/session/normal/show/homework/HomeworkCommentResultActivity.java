/*
 * Shows the screen that follows a homework comment: a success header and a page of other homework
 * under the same parent, loaded from "v1/homework/list" through the recycler layout. The intent
 * supplies the homework and setup, and the instance-state bundle keeps them across recreation.
 * Each successful page load rebuilds the header, and the first item of that page becomes the
 * target of the "comment next" button. EventBus handlers patch or reload listed items when scores
 * or comments change elsewhere. A KeyValueHolder event carrying this class's local name closes the
 * screen.
 */
package com.melsanor.activity.session.normal.show.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.HomeworkCommentSuccessAdapter;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.NewPageRecyclerLayout;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.NavigationUtil;

import app.event.FlaggedKey;
import app.event.HomeworkScoreEvent;
import app.event.KeyPair;
import app.event.KeyValueHolder;

import app.callback3.ObjectCallback;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作业批阅成功页
 */
public class HomeworkCommentResultActivity extends BaseActivity {

    /**
     * Toolbar title; taken from the homework title in onIntentEvent and restored from the saved
     * state.
     */
    public String title;
    /**
     * Sent as "parent_id" in the list request, so the list holds homework under the same parent.
     */
    public String parentId;
    /**
     * Id of the homework just commented; hasNextElement compares against it so "next" never
     * reopens the same item.
     */
    public String elementId;
    /**
     * Required intent extra; without it onIntentEvent finishes the screen. Also supplies the
     * detail link and the practice flag for the header.
     */
    public HomeworkItemBean homeworkInfo;
    /**
     * Homework id of the first item in the latest loaded page; empty until a page loads
     * successfully.
     */
    public String nextElementId;
    public ElementSetupBean setup;
    public boolean isPreviewPage;
    /**
     * Owns paging, request parameters and the adapter; the filter and intercept listeners set up
     * in initView feed it results.
     */
    public NewPageRecyclerLayout recyclerLayout;
    public HomeworkCommentSuccessAdapter adapter;
    public IRecyclerView recyclerView;
    /**
     * Title row inside the header; reassigned each time addSuccessHeader inflates a fresh header.
     */
    public View listTitleView;

    @Override
    public void initData() {
        super.initData();
        // Requests the first page; the results come back through the listeners installed in
        // initView.
        this.recyclerLayout.reload();
    }

    @Override
    public void initView() {
        super.initView();
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        // The title comes from whatever onIntentEvent or the restored state has set by this point.
        actionBar.setTitle(this.title);

        this.recyclerLayout = findViewById(R.id.recyclerLayout);
        this.recyclerLayout.setUrl("v1/homework/list");
        this.recyclerLayout.setClazz(HomeworkItemBean.class);
        // Mixes integer and string values; they are passed to the request as given.
        HashMap map = this.recyclerLayout.getMap();
        map.put("parent_id", this.parentId);
        map.put("sort_type", 1);
        map.put("reverse", 2);
        map.put("score_status", 3);
        map.put("get_others", "1");
        map.put("is_shield", "0");
        map.put("comment_status", "1");
        //每页请求数
        this.recyclerLayout.setSize(5);
        // The server response is an object and the layout expects the item array, so only its
        // "list" member is passed on.
        this.recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    return jsonObject.getJSONArray("list").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Falls back to the raw response when it cannot be parsed or has no "list" array.
                return data;
            }
        });
        // Holds back each page until feedback info has been filled into its items, then reports
        // success or failure to the layout.
        this.recyclerLayout.setOnRequestResultInterceptListener(new PageRecyclerLayout.OnRequestResultInterceptListener() {
            @Override
            public void intercept(final int startIndex, final int size, final List items) {
                HomeworkItemBean.inflateFeedbackInfo(items, new ObjectCallback() {
                    @Override
                    public void callback(Object result) {
                        handleResult((Boolean) result);
                    }

                    private void handleResult(Boolean result) {
                        // A null result counts as success, so only an explicit false marks the
                        // page as failed.
                        if (result == null || result) {
                            // 解析下一个元素id
                            if (items != null && !items.isEmpty()) {
                                // Only the first item is used. For example, a page whose first
                                // item has homework_id "57" makes "57" the next target, unless it
                                // equals elementId.
                                HomeworkItemBean itemBean = (HomeworkItemBean) items.get(0);
                                if (itemBean != null) {
                                    HomeworkCommentResultActivity.this.nextElementId = itemBean.homework_id;
                                }
                            }
                            // Must run before the next line: addSuccessHeader assigns
                            // listTitleView and sets the next button's visibility from the
                            // nextElementId just stored.
                            HomeworkCommentResultActivity.this.addSuccessHeader();
                            // Hides the list title when the page is empty, so the header shows
                            // only the success message and links.
                            listTitleView.setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
                            recyclerLayout.onRequestSuccess(startIndex, size, items);
                        } else {
                            // Reports the failed page by its start index so the layout can handle
                            // that page.
                            recyclerLayout.onRequestFailure(startIndex);
                        }
                    }
                });
            }
        });
        this.recyclerView = this.recyclerLayout.getRecyclerView();
        // Pages load only on explicit request, not when scrolling reaches the end.
        this.recyclerView.setAutoLoadMore(false);
        // The adapter is built with the setup held at this point; later changes to the field do
        // not reach it.
        this.adapter = new HomeworkCommentSuccessAdapter(this.activity, this.recyclerView, this.setup);
        this.recyclerLayout.setAdapter(this.adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_watch_homework_detail) {
            // Opens the homework's share page in a web view and closes this screen.
            NavigationUtil.openWebWithTitle(this.activity, this.homeworkInfo.share_url, this.homeworkInfo.homework_title);
            finish();
        } else if (id == R.id.bt_comment_next) {
            // The button is hidden unless hasNextElement holds, and the check is repeated here at
            // click time.
            if (hasNextElement()) {
                // Opens the comment screen for the next homework and keeps the preview mode.
                NavigationUtil.goHomeworkPlayableCommentNoRequest(this.activity, true, this.nextElementId, this.isPreviewPage, null);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_recyclerview_new);
        PadLayoutUtil.applyScrollInsets(recyclerLayout);
        // Unregistered in onDestroy; the subscriber methods below handle close, score and comment
        // events.
        EventBus.getDefault().register(this);
        // Restores the values that onSaveInstanceState wrote under the same keys.
        if (savedInstanceState != null) {
            this.title = savedInstanceState.getString("KEY_TITLE");
            this.parentId = savedInstanceState.getString("KEY_PARENT_ID");
            this.elementId = savedInstanceState.getString("KEY_ELEMENT_ID");
            this.homeworkInfo = savedInstanceState.getParcelable("KEY_HOMEWORK_INFO");
            this.nextElementId = savedInstanceState.getString("KEY_NEXT_ELEMENT_ID");
            this.setup = savedInstanceState.getParcelable("KEY_SETUP");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single "Done" action, which onOptionsItemSelected treats as a close.
        getMenuInflater().inflate(R.menu.done, menu);
        menu.findItem(R.id.menu_done).setTitle(getString(com.melsanor.i18n.R.string.Done));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyValueHolder holder) {
        // Closes on a KeyValueHolder whose key matches this class's local name, the same key
        // onIntentEvent posts.
        if (this.getLocalClassName().equals(holder.key)) {
            finish();
        }
    }

    @Override
    public void onIntentEvent(Intent event) {
        super.onIntentEvent(event);
        // Reads homework, setup and preview flag from the intent; preview defaults to false when
        // the extra is missing.
        this.homeworkInfo = event.getParcelableExtra("homeworkInfo");
        this.setup = event.getParcelableExtra("setup");
        this.isPreviewPage = event.getBooleanExtra("isPreviewPage", false);
        if (this.homeworkInfo == null) {
            finish();
            return;
        }
        this.title = this.homeworkInfo.homework_title;
        this.parentId = this.homeworkInfo.parent_id;
        this.elementId = this.homeworkInfo.homework_id;

        // Broadcasts this class's local name; any registered instance whose local name matches it
        // closes in the KeyValueHolder handler.
        EventBus.getDefault().post(new KeyValueHolder(this.getLocalClassName()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_done) {
            // Closes on "Done" and still passes the item to the superclass.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_TITLE", this.title);
        outState.putString("KEY_PARENT_ID", this.parentId);
        outState.putString("KEY_ELEMENT_ID", this.elementId);
        outState.putParcelable("KEY_HOMEWORK_INFO", this.homeworkInfo);
        outState.putString("KEY_NEXT_ELEMENT_ID", this.nextElementId);
        outState.putParcelable("KEY_SETUP", this.setup);
    }

    public boolean hasNextElement() {
        // True only when the next id parses to nonzero and differs from the current id. For
        // example, next "42" with current "42" gives false, and next "43" with current "42" gives
        // true.
        return NumberUtil.parseInt(this.nextElementId) != 0 && !this.nextElementId.equals(this.elementId);
    }

    public void addSuccessHeader() {
        // Builds a new header on every call and replaces the adapter's previous one on the last
        // line.
        View view = LayoutInflater.from(this).inflate(R.layout.adapter_homework_comment_success_head, recyclerView, false);
        TextView comment_success = view.findViewById(R.id.comment_success);
        comment_success.setText(getString(com.melsanor.i18n.R.string.process_comment_success));
        listTitleView = view.findViewById(R.id.tv_list_title);
        // A missing homeworkInfo is treated as non-practice, which selects the homework wording
        // for both texts.
        boolean isPractice = this.homeworkInfo != null && this.homeworkInfo.isPractice;
        ((TextView) listTitleView).setText(getString(isPractice ? com.melsanor.i18n.R.string.use_practice_well_done : com.melsanor.i18n.R.string.comment_perfect_homework));

        TextView tv_watch_homework_detail = view.findViewById(R.id.tv_watch_homework_detail);
        tv_watch_homework_detail.setText(getString(isPractice ? com.melsanor.i18n.R.string.watch_practice_detail : com.melsanor.i18n.R.string.watch_homework_detail));
        view.findViewById(R.id.tv_watch_homework_detail).setOnClickListener(this);

        View bt_comment_next = view.findViewById(R.id.bt_comment_next);
        ((TextView) bt_comment_next).setText(getString(com.melsanor.i18n.R.string.comment_next));
        // Registers a click only when there is a valid next target, so a hidden button never
        // navigates.
        if (hasNextElement()) {
            bt_comment_next.setVisibility(View.VISIBLE);
            bt_comment_next.setOnClickListener(this);
        } else {
            bt_comment_next.setVisibility(View.GONE);
        }
        adapter.setHeaderView(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeworkScoreEvent event) {
        String homeworkId = event.homeworkId;
        // Ignores events without an id and events that arrive before the adapter or its items
        // exist.
        if (TextUtils.isEmpty(homeworkId)) {
            return;
        }
        if (this.adapter == null) {
            return;
        }
        List<HomeworkItemBean> items = this.adapter.getItems();
        if (items == null) {
            return;
        }

        // Updates only the first item with a matching id, refreshes the list, then reloads from
        // the server.
        for (HomeworkItemBean homework : items) {
            if (homeworkId.equals(homework.homework_id)) {
                homework.setScore(event.score);
                // The item counts as scored only when the flag is exactly the string "1".
                homework.setIsScore("1".equals(event.scoredFlag));
                homework.setHasScoreOrComment(true);
                this.adapter.notifyDataSetChanged();
                this.recyclerLayout.reload();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyPair event) {
        String homeworkId = event.key;
        if (TextUtils.isEmpty(homeworkId)) {
            return;
        }
        if (this.adapter == null) {
            return;
        }
        List<HomeworkItemBean> items = this.adapter.getItems();
        if (items == null) {
            return;
        }

        // Reloads only when the changed homework appears in the current items; nothing local is
        // modified first.
        for (HomeworkItemBean homework : items) {
            if (homeworkId.equals(homework.homework_id)) {
                this.recyclerLayout.reload();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlaggedKey event) {
        String homeworkId = event.key;
        if (TextUtils.isEmpty(homeworkId)) {
            return;
        }
        if (this.adapter == null) {
            return;
        }
        List<HomeworkItemBean> items = this.adapter.getItems();
        if (items == null) {
            return;
        }
        // Sets the matching item's comment flag directly. Unlike the score handler, it only
        // refreshes the list and does not reload.
        boolean hasComment = event.flag;

        for (HomeworkItemBean homework : items) {
            if (homeworkId.equals(homework.homework_id)) {
                homework.setComment(hasComment);
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
