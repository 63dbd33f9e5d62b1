/*
 * Screen where the user picks gestures from a three-column grid, up to the maximum given by an
 * AiGesturePresenter. The presenter loads the gesture list and returns it through showResults.
 * Each entry is wrapped in a GestureCheck and handed to GestureGridAdapter. The adapter reports
 * every selection change back through updateSelectionCount, which refreshes the counter text and
 * the add button and locks or unlocks the unchecked cells. On confirm, the selected list is stored
 * in CacheHolder, and only its integer key is returned as the activity result.
 */
package com.melsanor.activity.session.normal.edit.homework.gesture.add;

import ai.gesture.AiGesturePresenter;
import ai.gesture.AiGestureModelFactory;
import ai.gesture.GestureResultView;

import app.session.host.CacheHolder;
import app.dialog3.ClickThrottle;
import app.util.screen.DensityUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.library.base.BaseActivity;
import com.melsanor.support.ui.R;
import com.melsanor.activity.session.normal.edit.homework.gesture.add.bean.GestureCheck;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;
import com.melsanor.business.widget.recycle.SpacesItemDecoration;
import com.melsanor.exception.UnreachableException;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.atomic.button.UmuTextButton;

import imageload.ImageLoadManager;

import java.util.List;

public class AIGestureAddActivity extends BaseActivity implements GestureResultView {

    private RecyclerView recyclerView;

    private GestureGridAdapter adapter;

    /**
     * count the select gesture
     */
    private TextView      selectInfoText;

    private UmuTextButton addButton;

    private AiGesturePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the expressive screen, the presenter here is created after super.onCreate. It is
        // read only from the steps that follow.
        presenter = new AiGesturePresenter(AiGestureModelFactory.fromIntent(getIntent()));
        setContentView(com.melsanor.R.layout.activity_homework_ai_gesture_add);
        PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));

        presenter.attachView(this);
        // This call touches selectInfoText, addButton and adapter, so initView and initData must
        // already have run at this point.
        updateSelectionCount(0);
        showProgressBar();
        presenter.loadGestures();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        MenuItem saveMenu = menu.findItem(R.id.menu_save);
        // The menu's save item is reused as a clear-selection action.
        saveMenu.setTitle(getString(com.melsanor.i18n.R.string.clear));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        presenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.menu_save) {
            // The 500 ms throttle shares ClickThrottle with the add and preview buttons.
            if (!ClickThrottle.canClickAfter(500)) {
                return super.onOptionsItemSelected(item);
            }
            adapter.clearSelection();
            updateSelectionCount(0);
        } else {
            throw new UnreachableException();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.ai_homework_gesture_practice_add_action));
        actionBar.setDisplayHomeAsUpEnabled(true);

        addButton = findViewById(com.melsanor.R.id.tv_gesture_add);
        addButton.setOnClickListener(this::onAddClick);

        selectInfoText = findViewById(com.melsanor.R.id.tv_gesture_select_info);

        recyclerView = findViewById(com.melsanor.R.id.recyclerView);

        recyclerView.setHasFixedSize(true);
        // The span count of 3 here must match the column count given to SpacesItemDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dpToPx(activity, 4.0F), 3));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (activity.isFinishing()) {
                    return;
                }
                // Image requests pause while a fling settles and resume once the list is idle or
                // dragged by hand, limiting loads for cells that scroll past.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoadManager.resumeRequests(activity);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ImageLoadManager.pauseRequests(activity);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter is created here rather than in initView, and it must exist before onCreate
        // calls updateSelectionCount.
        adapter = new GestureGridAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void onAddClick(View view) {
        if (!ClickThrottle.canClickAfter(500)) {
            return;
        }
        submitSelection();
    }

    private void submitSelection() {
        List<GestureData> result = adapter.getSelectedGestures();
        // The list goes into the process-wide CacheHolder, and only the key travels in the intent.
        // The receiver must look the list up there with this key.
        int key = CacheHolder.nextId();
        CacheHolder.getInstance().putObject(key, result);
        Intent intent = new Intent();
        intent.putExtra("ai_gesture_add_back", key);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void updateSelectionCount(int count) {

        int maxCount = presenter.getMaxCount();
        selectInfoText.setText(getString(com.melsanor.i18n.R.string.ai_homework_gesture_practice_action_selected_cnt, count, maxCount));

        // With a maximum of 3, a count of 3 turns the text red and disables every unchecked cell,
        // while the add button stays enabled. A count of 0 disables the button.
        boolean reachLimit = count >= maxCount;
        selectInfoText.setTextColor(reachLimit ? getResources().getColor(R.color.Error)
                : getResources().getColor(R.color.Text1));

        // A count above the maximum also disables the add button, although once the limit is
        // reached the grid blocks further checks.
        boolean isEnable = count > 0 && count <= maxCount;
        addButton.setEnabled(isEnable);

        if (reachLimit) {
            adapter.disableUnchecked();
        } else {
            adapter.enableAll();
        }
    }

    @Override
    public void showResults(List results) {
        hideProgressBar();
        // Lists.transform is a lazy view, but setItems copies it into the adapter's own list. Each
        // GestureCheck is therefore created once and keeps its checked state.
        adapter.setItems(Lists.transform(results, (GestureData data) -> new GestureCheck(data)));
    }
}
