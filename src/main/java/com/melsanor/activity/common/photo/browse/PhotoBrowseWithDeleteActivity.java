/*
 * Pages through a list of ResourceImageBean items with a counter title, a back button and an
 * optional delete button, and returns the remaining items when it exits. The intent supplies the
 * items, a hideDelete flag and a set of presentation resource ids. imageUrls is rebuilt from the
 * items, so both lists stay index-aligned. Deleting removes the current entry from both lists,
 * asking for confirmation first only when the item's resource_id is in that id set, and deleting
 * the last entry exits. The toolbar and system bars toggle on a single tap, and the toolbar hides
 * by itself 5 seconds after being shown.
 */
package com.melsanor.activity.common.photo.browse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.dialog3.DialogHelper;

import com.melsanor.R;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import java.util.ArrayList;

public class PhotoBrowseWithDeleteActivity extends PhotoBrowseBaseActivity {
    public boolean hideDelete;
    /**
     * Parcelable ResourceImageBean list parallel to imageUrls; exitBrowser returns it under
     * "resultInfo".
     */
    public ArrayList resourceItems;
    /**
     * Resource ids that need a confirmation dialog before deletion; null or empty means deleting
     * without asking.
     */
    public ArrayList presentationResourceIds;
    public TextView titleView;
    public View toolbar;
    public View deleteButton;
    public boolean toolbarShown;

    /**
     * Posted by toggleToolbar. It hides only the toolbar view, leaves the system bars as they are,
     * and does nothing once the activity is finishing.
     */
    public Runnable hideToolbarTask = new Runnable() {
        @Override
        public void run() {
            if (activity != null && activity.isFinishing()) {
                return;
            }
            toolbarShown = false;
            toolbar.setVisibility(View.GONE);
        }
    };

    private void updateTitle() {
        // The counter is one-based: currentPage 0 with 4 URLs shows "1/4".
        titleView.setText((currentPage + 1) + "/" + imageUrls.size());
    }

    public final void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteCurrent();
    }

    /**
     * Returns false for a missing id set, an index outside resourceItems, a null item or an empty
     * resource_id; only a listed id returns true.
     */
    public final boolean canDeleteCurrent() {
        if (presentationResourceIds == null || presentationResourceIds.isEmpty()) {
            return false;
        }
        if (resourceItems == null || currentPage < 0 || currentPage >= resourceItems.size()) {
            return false;
        }
        Object item = resourceItems.get(currentPage);
        if (item == null) {
            return false;
        }
        ResourceImageBean bean = (ResourceImageBean) item;
        if (TextUtils.isEmpty(bean.resource_id)) {
            return false;
        }
        return presentationResourceIds.contains(bean.resource_id);
    }

    public final void deleteCurrent() {
        if (imageUrls != null && imageUrls.size() > currentPage) {
            // Both lists lose the same index, so URL i keeps matching item i for the adapter and
            // for the returned result.
            imageUrls.remove(currentPage);
            resourceItems.remove(currentPage);
            if (imageUrls.isEmpty()) {
                // An emptied list ends the browser and sends back the empty item list.
                exitBrowser();
                return;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateTitle();
        }
    }

    public final void showToolbar() {
        // Clearing the flag first makes the following toggle always end in the shown state and
        // restart the 5-second hide timer.
        toolbarShown = false;
        toggleToolbar();
    }

    public final void toggleToolbar() {
        this.toolbarShown = !toolbarShown;
        toolbar.setVisibility(toolbarShown ? View.VISIBLE : View.GONE);

        Handler handler = getHandler();
        // Removing any pending hide first means each show restarts a full 5000 ms countdown
        // instead of stacking callbacks.
        handler.removeCallbacks(hideToolbarTask);
        if (toolbarShown) {
            handler.postDelayed(hideToolbarTask, 5000);
        }

        Window window = getWindow();
        if (toolbarShown) {
            WindowInsetsUtil.showSystemBars(window);
        } else {
            WindowInsetsUtil.hideSystemBars(window);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.iv_back).setOnClickListener(this);
        // When delete is hidden, its click listener is never attached.
        if (!hideDelete) {
            deleteButton.setOnClickListener(this);
        }
    }

    @Override
    public void initView() {
        super.initView();
        toolbar = findViewById(R.id.ll_toolbar);
        titleView = findViewById(R.id.tv_title);
        deleteButton = findViewById(R.id.iv_delete);
        if (hideDelete) {
            // GONE also removes the button's space from the toolbar layout.
            deleteButton.setVisibility(View.GONE);
        }
        updateTitle();
        // The screen opens with the toolbar visible and its auto-hide timer running.
        showToolbar();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            exitBrowser();
        } else if (id == R.id.iv_delete) {
            // Pressing delete keeps the toolbar up and restarts its timer while the dialog or
            // deletion happens.
            showToolbar();
            if (canDeleteCurrent()) {
                DialogHelper.showTwoButtonDialog(
                        activity,
                        getString(com.melsanor.i18n.R.string.dialog_title_delete_presentation),
                        getString(com.melsanor.i18n.R.string.dialog_content_delete_presentation),
                        getString(com.melsanor.i18n.R.string.Cancel),
                        getString(com.melsanor.i18n.R.string.del),
                        null,
                        (dialog, which) -> onDeleteConfirmed(dialog, which)
                );
            } else {
                // Items outside the presentation id set are removed at once, without a dialog.
                deleteCurrent();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowInsetsUtil.disableNavigationBarContrast(window);
        WindowInsetsUtil.setDarkStatusBar(window);

        setContentView(R.layout.activity_photo_browse_with_delete);

        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
        WindowInsetsUtil.setInsetsPaddingListener(toolbar, false, true, false, false, true, false);
    }

    @Override
    public void onDestroy() {
        Handler handler = getHandler();
        // Cancels a pending hide so the task cannot touch the views after destruction.
        handler.removeCallbacks(hideToolbarTask);
        super.onDestroy();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        //noinspection unchecked
        resourceItems = (ArrayList) intent.getParcelableArrayListExtra("resourceItems");
        this.hideDelete = intent.getBooleanExtra("hideDelete", false);
        this.presentationResourceIds = intent.getStringArrayListExtra("presentationSetResourceIds");
        // The list read from "imgUrls" by the base class is replaced by URLs derived from the
        // items, one per item in the same order.
        imageUrls = new ArrayList();
        if (resourceItems != null) {
            for (Object entry : resourceItems) {
                ResourceImageBean item = (ResourceImageBean) entry;
                imageUrls.add(item.getUrl(activity, 1));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        updateTitle();
    }

    @Override
    public void onViewPagerSingleTap(View v) {
        // Does not call super, because the base hook is empty.
        toggleToolbar();
    }

    @Override
    public void exitBrowser() {
        Intent intent = new Intent();
        // Reports the item list, which may be shorter than the one passed in; back presses reach
        // here too through the base back handler.
        intent.putExtra("resultInfo", resourceItems);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
