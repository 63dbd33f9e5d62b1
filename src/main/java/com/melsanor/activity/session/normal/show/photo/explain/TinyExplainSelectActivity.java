/*
 * A screen for choosing photos in a three-column grid, up to 9 as the selection limit, and sending
 * them as a tiny explanation reply to the group. Its data arrives through a numeric id in the
 * intent: onIntentEvent takes the group, session and photo list out of CacheHolder, and onDestroy
 * puts them back under the same id when the activity is torn down for a configuration change.
 * initView builds the toolbar, grid and send button, and initData hands the photo list to the
 * adapter. The SelectCallback methods give the adapter the limit and relabel the button with the
 * selected count. Pressing send collects the rotated image URLs and passes them to
 * ActivityNavigator.
 */
package com.melsanor.activity.session.normal.show.photo.explain;

import app.session.host.CacheHolder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.i18n.R;
import com.melsanor.activity.session.normal.show.photo.adapter.GridSpacingItemDecoration;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.activity.session.normal.show.photo.explain.adapter.TinyExplainSelectAdapter;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.DialogHelper;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

public class TinyExplainSelectActivity extends BaseActivity implements TinyExplainSelectAdapter.SelectCallback {
    public RecyclerView recyclerView;
    public TextView nextButton;
    public TinyExplainSelectAdapter photoAdapter;
    public ArrayList photoList;
    public GroupData groupData;
    public SessionData sessionData;
    /**
     * The column count is used both by the grid manager and by the cell width in getViewType.
     */
    public final int spanCount = 3;
    public String sessionId;
    public String sessionTitle;

    private int getItemSpacing() {
        // 4 dp in pixels, used as the grid gap and subtracted twice from the screen width in
        // getViewType.
        return DensityUtils.dpToPx(activity, 4.0F);
    }

    @Override
    public int getMaxCount() {
        return 9;
    }

    @Override
    public void updateSelectedCount(int selectedSize) {
        if (nextButton != null) {
            String text;
            if (selectedSize > 0) {
                // For example, 3 selected photos give the send_element text filled with "(3)";
                // with none selected, the plain send label is used.
                text = getString(R.string.send_element, "(" + selectedSize + ")");
            } else {
                text = getString(R.string.send);
            }
            nextButton.setText(text);
        }
    }

    @Override
    public void initData() {
        super.initData();
        photoAdapter = new TinyExplainSelectAdapter(activity, photoList, this);
        recyclerView.setAdapter(photoAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.tiny_explain));
        recyclerView = findViewById(com.melsanor.R.id.recyclerView);
        // Replaced below by the grid manager, which is the one that takes effect.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getItemSpacing(),0,null));
        recyclerView.setLayoutManager(layoutManager);

        nextButton = findViewById(com.melsanor.R.id.tv_next);
        nextButton.setText(getString(R.string.send));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.melsanor.R.id.tv_next) {
            if (photoAdapter != null) {
                List<ElementPhotoCartBean> list = photoAdapter.getSelectedList();
                if (list != null) {
                    final int size = list.size();
                    // An empty selection shows a notice dialog instead of sending.
                    if (size <= 0) {
                        DialogHelper.showMessage(activity, getString(R.string.note), getString(R.string.tiny_select_photo_none),
                                getString(R.string.OK));
                    } else {
                        ArrayList<String> imageIds = new ArrayList<>();
                        String remarkValue;
                        // Uses the session title when onIntentEvent found one, otherwise the plain
                        // label.
                        if (sessionTitle == null) {
                            remarkValue = getString(R.string.tiny_explain);
                        } else {
                            remarkValue = getString(R.string.tiny_explain_with_title_simple, sessionTitle);
                        }
                        for (ElementPhotoCartBean bean : list) {
                            String src = bean.getRotateImageUrl();
                            // Beans without a rotated URL are skipped, so the list sent can be
                            // shorter than the selection.
                            if (!TextUtils.isEmpty(src)) {
                                imageIds.add(src);
                            }
                        }
                        // Without group info nothing is sent and no message is shown.
                        if (groupData.groupInfo != null) {
                            ActivityNavigator.saveTinyReplyElement(activity, groupData.groupInfo.groupId, remarkValue, "", imageIds, null,
                                    null, null, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_element_photo_tiny_explain);
        PadLayoutUtil.adjustRootPad(findViewById(com.melsanor.R.id.root));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The data is put back only for a configuration change, so the recreated instance, reading
        // the same id from its intent, can find it again. A missing extra uses id 0.
        if (isChangingConfigurations()) {
            int id = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(id, groupData);
            CacheHolder.getInstance().putSessionData(id, sessionData);
            CacheHolder.getInstance().putObject(id, photoList);
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        int id = intent.getIntExtra("large_data_id", 0);
        groupData = CacheHolder.getInstance().takeGroupData(id);
        sessionData = CacheHolder.getInstance().takeSessionData(id);
        photoList = (ArrayList) CacheHolder.getInstance().takeObject(id);

        // Without session info, the id and title stay as they were, normally null, and the remark
        // falls back to the plain label.
        if (sessionData != null && sessionData.sessionInfo != null) {
            sessionId = sessionData.sessionInfo.sessionId;
            sessionTitle = sessionData.sessionInfo.sessionTitle;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Home only closes the screen; the item is still passed on to the superclass.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getViewType() {
        // A grid cell width in pixels. For example, a 1080 px screen with a 12 px gap gives (1080
        // − 24) / 3 = 352.
        return (int) ((ScreenUtil.getScreenWidth(activity) - getItemSpacing() * 2) * 1.0f / spanCount);
    }
}
