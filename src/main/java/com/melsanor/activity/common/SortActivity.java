/*
 * Screen for reordering the SortInfo list passed in the intent by dragging rows in a RecyclerView.
 * The leading items that are top or fixed form a pinned block ending at index stickyBoundary, and
 * canDropAt keeps each drag on its own side of that boundary. Pressing done posts the adapter's
 * current order as an IndexedList carrying type and id. The activity then listens for
 * QuestionSortEvent with the same type and id to show progress, hide it, or close. It registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.melsanor.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.IndexedList;
import app.event.QuestionSortEvent;
import app.util.screen.DensityUtils;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.adapter.SortAdapter;
import com.melsanor.business.widget.recycle.SimpleItemTouchHelperCallback;
import com.melsanor.model.SortInfo;
import com.melsanor.util.PadLayoutUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分组排序
 */

public class SortActivity extends BaseActivity {

    public SortAdapter adapter;

    public String id;

    /**
     * List category taken from the intent, 1 when the extra is missing; it is sent with the result
     * and used to filter incoming events.
     */
    public int type;

    /**
     * Raw list of SortInfo items from the intent; it is cast per element where it is read.
     */
    public ArrayList sortInfos;

    public RecyclerView recyclerView;

    /**
     * Index of the last pinned item: -1 when the first item is not pinned, and size minus one when
     * every item is pinned.
     */
    public int stickyBoundary;
    /**
     * Whether the current drag started on an item with isTop set; startDragging sets it.
     */
    public boolean draggingTop;
    public ItemTouchHelper itemTouchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.root));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        type = intent.getIntExtra("type", 1);
        id = intent.getStringExtra("id");
        sortInfos = (ArrayList) intent.getSerializableExtra("sortInfos");
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        String title;
        title = getString(com.melsanor.i18n.R.string.group_change_order);
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView textView = findViewById(R.id.session_sort_layout_hint);
        String hint = getString(com.melsanor.i18n.R.string.session_sort_layout_hint);
        textView.setText(hint);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // With no items, no adapter or touch helper is created, and postSortResult then posts
        // nothing.
        if (sortInfos == null || sortInfos.isEmpty()) {
            return;
        }
        // For example, with [top, fixed, normal, normal] the loop stops at i = 2 and sets the
        // boundary to 1; if no item is normal, it stays at size minus one.
        stickyBoundary = sortInfos.size() - 1;
        for (int i = 0, size = sortInfos.size(); i < size; ++i) {
            final SortInfo sortInfo = (SortInfo) sortInfos.get(i);
            if (!sortInfo.isTop && !sortInfo.isFixed) {
                stickyBoundary = i - 1;
                break;
            }
        }
        adapter = new SortAdapter((SortActivity) activity, sortInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter) {
            public View draggedView;

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // The target position is checked before the base callback performs the move, so
                // crossing the boundary is refused.
                return canDropAt(target.getAdapterPosition()) && super.onMove(recyclerView, source, target);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    draggedView = viewHolder.itemView;
                    // Lifts the dragged row by 2dp while it is held, and drops it back to zero
                    // once the drag goes idle.
                    draggedView.setTranslationZ(DensityUtils.dpToPx(activity, 2.0F));
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    draggedView.setTranslationZ(0);
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final int menuId = R.menu.done;
        getMenuInflater().inflate(menuId, menu);
        menu.findItem(R.id.menu_done).setTitle(getString(com.melsanor.i18n.R.string.Done));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_done) {
            //完成
            submit();
        }
        return super.onOptionsItemSelected(item);
    }

    public void submit() {
        postSortResult();
    }

    public void postSortResult() {
        if (adapter == null) {
            return;
        }
        // Carries the adapter's items in their current order, tagged with the type and id this
        // screen was opened with.
        IndexedList event = new IndexedList(type, id, adapter.getItems());
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionSortEvent eventMsg) {
        // Only events for this screen's type and id are handled; a null id ignores every event.
        if (type != eventMsg.type) {
            return;
        }
        if (id == null || !id.equals(eventMsg.id)) {
            return;
        }
        // Action 1 shows progress, 2 hides it and closes the screen, 3 only hides it.
        int action = eventMsg.action;
        if (action == 1) {
            showLoading();
        } else if (action == 2) {
            closeOnFailure();
        } else if (action == 3) {
            dismissLoading();
        }
    }

    public void dismissLoading() {
        hideProgressBar();
    }

    public void showLoading() {
        showProgressBar();
    }

    public void closeOnFailure() {
        hideProgressBar();
        finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 判断是否可以移动到指定位置（index）
     */
    public final boolean canDropAt(int index) {
        // 如果处于置顶区，只能保持在置顶区
        // 如果处于非置顶区，只能保持在非置顶区
        return draggingTop ? stickyBoundary >= index : stickyBoundary < index;
    }

    /**
     * Returns without dragging when the holder has no layout position. draggingTop comes from
     * isTop alone, so an item that is fixed but not top counts as non-top and may only be dropped
     * after the boundary.
     */
    public void startDragging(RecyclerView.ViewHolder holder) {
        int pos = holder.getLayoutPosition();
        if (pos < 0) {
            return;
        }
        draggingTop = sortInfos != null && sortInfos.size() > pos && ((SortInfo) sortInfos.get(pos)).isTop;
        itemTouchHelper.startDrag(holder);
    }
}
