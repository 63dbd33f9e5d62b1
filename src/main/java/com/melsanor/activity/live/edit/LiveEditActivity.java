/*
 * Edits a live element: its title, description, type name and bound video, with the loading and
 * saving done by an ElementPresenter that calls back through the ElementView methods.
 * onIntentEvent records the element id and whether the clip screen should open at once, and
 * initData passes these to presenter.loadLiveShow. The presenter hands back the resource through
 * showResource, while ResourceHolder events from EventBus refresh the player and store the id to
 * bind. hasContent decides both whether Done saves or just closes and whether leaving asks before
 * discarding.
 */
package com.melsanor.activity.live.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.flutter.activity.VideoClipActivity;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.RichTextParent;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.GroupDataCache;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.DescEditLinearLayout;
import com.melsanor.view.SessionTypeNameEditView;
import com.melsanor.view.player.TinyPlayerView;

import app.element.ElementPresenter;
import app.element.ElementView;

import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;

import app.event.ResourceHolder;

import media.playback.MediaControl;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.AiSubtitleCheck;

public class LiveEditActivity extends BaseActivity implements ElementView, MediaControl, TextWatcher {

    private TinyPlayerView playerView;
    private View settingsLayout;
    private EditText titleEdit;
    private DescEditLinearLayout descLayout;
    private TextView videoClipText;
    private View videoClipLayout;
    private String elementId;
    /**
     * From the "live_media_show" extra; while true, showResource opens the clip screen right away,
     * and isRequire reports it to the presenter.
     */
    private boolean liveMediaShow;
    /**
     * Set only by a ResourceHolder event; once non-empty, hasContent is true and
     * getBindResourceIds returns it.
     */
    private String resourceId;
    private ElementPresenter presenter;
    /**
     * Set by showResource; the clip button needs it non-null, and its id is what
     * getUnbindResourceIds returns ("" while null).
     */
    private ResourceInfoBean resourceInfo;
    private SessionTypeNameEditView typeNameEditView;
    /**
     * Becomes true on any text change in the title or description once refreshView has added the
     * watchers; it is never reset.
     */
    private boolean edited;
    /**
     * True only after onIntentEvent, and passed to loadLiveShow together with elementId.
     */
    private boolean intentReceived;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ElementPresenter();
        presenter.attachView(this);
        // Registration lasts until onDestroy unregisters it; without it, ResourceHolder events
        // would never reach onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_live_edit);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_done);
        menuItem.setTitle(getString(com.melsanor.i18n.R.string.Done));
        return super.onCreateOptionsMenu(menu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResourceHolder resourceHolder) {
        if (resourceHolder == null) return;
        // Events that arrive before initView has found the player are dropped.
        if (playerView == null) return;
        ResourceInfoBean item = resourceHolder.resource;
        if (item != null) {
            TinyPlayerView.VideoResourceUIBean videoResourceUIBean = new TinyPlayerView.VideoResourceUIBean();
            // Clipping is only offered for a live that has ended and been transcoded; onClick
            // checks this flag before launching the clip screen.
            videoResourceUIBean.isValidAndTransformSuccess = (item.isLiveFinished() && item.isTranscodeSuccess());
            videoResourceUIBean.resourceId = item.resource_id;
            videoResourceUIBean.videoUrl = item.transcoding_url;
            videoResourceUIBean.videoCoverUrl = item.coverUrl;
            videoResourceUIBean.videoDuration = String.valueOf(item.video_duration);
            videoResourceUIBean.videoType = 21;
            videoResourceUIBean.transcodingStatus = item.transcoding_status;
            videoResourceUIBean.liveStatus = item.live_status;
            videoResourceUIBean.isValid = item.isValid();
            videoResourceUIBean.isLiveOpened = item.isLiveOpened();
            // Storing the id makes hasContent true, so Done saves and back asks for confirmation.
            resourceId = videoResourceUIBean.resourceId;
            playerView.setVideoResourceData(videoResourceUIBean);
        }
    }

    /**
     * Watchers are added here rather than in initView, so text set before this call does not count
     * as an edit.
     */
    @Override
    public void refreshView() {
        titleEdit.addTextChangedListener(this);
        descLayout.addEditTextWatcher(this);
    }

    @Override
    public void setTitle4(String content) {
        titleEdit.setText(content);
        titleEdit.requestFocus();
        titleEdit.setSelection(titleEdit.length());
    }

    @Override
    public void notifyRequireChanged() {
        edited = true;
    }

    /**
     * Blocks only when the parent group is cached and its info says it is outer-expired, then
     * shows a message and returns false. With no parent id, or with the group not yet cached, it
     * returns true; in the uncached case it also asks GroupDataCache to load the group, so a later
     * call can block.
     */
    @Override
    public boolean isReady() {
        String groupId = presenter != null ? presenter.getParentId() : null;
        if (TextUtils.isEmpty(groupId)) return true;
        GroupData groupData = GroupDataCache.findCachedGroup(groupId);
        if (groupData == null) {
            GroupDataCache.loadGroup(groupId);
            return true;
        }
        boolean isOuterExpired = groupData.groupInfo != null && groupData.groupInfo.isOuterExpire();
        if (isOuterExpired) {
            DialogHelper.showMessage(activity, "", getString(com.melsanor.i18n.R.string.dialog_title_outer_course_expired_cannot_watch_video), getString(com.melsanor.i18n.R.string.OK));
        }
        return !isOuterExpired;
    }

    @Override
    public boolean isRequire() {
        return liveMediaShow;
    }

    @Override
    public void setDescription(String content) {
        // Wraps plain text as a rich-text item with multiMediaType "0" so the description layout
        // can show it.
        RichTextParent item = new RichTextParent();
        item.multiMediaType = "0";
        item.desc = content;
        descLayout.setContent(item);
    }

    @Override
    public String getBindResourceIds() {
        return resourceId;
    }

    @Override
    public String getUnbindResourceIds() {
        return resourceInfo != null ? resourceInfo.resource_id : "";
    }

    @Override
    public String getTypeName() {
        return typeNameEditView == null ? null : typeNameEditView.getTypeName();
    }

    @Override
    public void setTypeName(String typeName) {
        if (typeNameEditView != null) typeNameEditView.setTypeName(typeName);
    }

    @Override
    public String getSessionTitle() {
        return titleEdit == null ? null : titleEdit.getText().toString();
    }

    @Override
    public String getDescription() {
        return descLayout == null ? null : descLayout.getDesc();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setSaveEnabled(boolean enable) {
        // Hides or shows the whole root view, not just the Done item; initView calls this with
        // false.
        View rootView = findViewById(R.id.rootView);
        if (rootView != null) rootView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void stop() {
    }

    @Override
    public void play2() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) playerView.stopVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, which stops the video, so the player is stopped on resume and
        // given a scheduled resume on pause.
        if (playerView != null) playerView.scheduleResume();
    }

    @Override
    public void onDestroy() {
        // The player is released before EventBus unregisters and before the presenter detaches.
        if (playerView != null) {
            playerView.clearResources();
        }
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        elementId = intent.getStringExtra("element_id");
        liveMediaShow = intent.getBooleanExtra("live_media_show", false);
        intentReceived = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            confirmExit();
        } else if (itemId == R.id.menu_done) {
            // ClickThrottle filters repeated taps, so a quick double tap cannot start two saves.
            if (ClickThrottle.canClick(this)) {
                // Nothing has changed, so the screen closes without calling the presenter.
                if (!hasContent()) {
                    finish();
                } else if (typeNameEditView.isNameOverLimit()) {
                    ToastUtil.showText(getString(com.melsanor.i18n.R.string.toast_session_type_name_length_limit));
                    typeNameEditView.focusAndShowInput();
                } else {
                    presenter.saveEdits();
                }
            }
        }
        // The parent handler still runs for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        super.initData();
        // If no intent event has arrived yet, this passes a null element id and false.
        presenter.loadLiveShow(elementId, intentReceived);
    }

    @Override
    public void initListener() {
        settingsLayout.setOnClickListener(this);
        videoClipLayout.setOnClickListener(this);
        playerView.setCallback(new TinyPlayerView.UseStateListener() {
            @Override
            public void onUseChanged(boolean state) {
                videoClipText.setEnabled(state);
            }
        });
        // Both the system back key and the toolbar home button go through confirmExit.
        onKeyBack(new BaseActivity.OnKeyBackListener() {
            @Override
            public void onBack() {
                LiveEditActivity.this.confirmExit();
            }
        });
    }

    // True once the user has typed, changed the type name or bound a resource
    private boolean hasContent() {
        return edited || (typeNameEditView != null && typeNameEditView.isTypeNameChanged()) || !TextUtils.isEmpty(resourceId);
    }

    /**
     * With no changes it finishes at once; otherwise the dialog's Discard button finishes, and
     * Continue Editing has no listener, so it only closes the dialog.
     */
    private void confirmExit() {
        if (!hasContent()) {
            finish();
            return;
        }
        DialogHelper.showTwoButtonDialog(activity, "", getString(com.melsanor.i18n.R.string.dialog_title_give_up),
                getString(com.melsanor.i18n.R.string.Discard), getString(com.melsanor.i18n.R.string.Continue_Editing),
                (dialog, which) -> onDiscardClicked(dialog), null);
    }

    private void onDiscardClicked(DialogInterface dialog) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        setSupportActionBar((Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.live));
        ((TextView)findViewById(R.id.more_settings_tv)).setText(getString(com.melsanor.i18n.R.string.more_settings));
        ((TextView)findViewById(R.id.session_submit_time_setting_tv)).setText(getString(com.melsanor.i18n.R.string.session_submit_time_setting));
        playerView = findViewById(R.id.playView);
        playerView.setOnPlayListener(this);
        videoClipLayout = findViewById(R.id.ll_video_clip);
        videoClipText = findViewById(R.id.tv_video_clip);
        videoClipText.setText(getString(com.melsanor.i18n.R.string.anew_clip));
        titleEdit = findViewById(R.id.et_session_title);
        titleEdit.setHint(getString(com.melsanor.i18n.R.string.tiny_segment));
        descLayout = findViewById(R.id.ll_desc);
        settingsLayout = findViewById(R.id.ll_set);
        ((TextView)findViewById(R.id.tv_prompt_title)).setText(getString(com.melsanor.i18n.R.string.live_title));
        descLayout.setTitle(getString(com.melsanor.i18n.R.string.live_desc_title));
        descLayout.setHint(getString(com.melsanor.i18n.R.string.live_desc_hint));
        typeNameEditView = findViewById(R.id.sessionTypeNameEditView);
        // 12 is the type code this view is given for a live element.
        typeNameEditView.setType(12);
        setSaveEnabled(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_video_clip) {
            // Repeats the expiry check from isReady: an uncached group is requested and the clip
            // goes on, and only a cached, expired group stops it with a message.
            String groupId = presenter != null ? presenter.getParentId() : null;
            if (!TextUtils.isEmpty(groupId)) {
                GroupData groupData = GroupDataCache.findCachedGroup(groupId);
                if (groupData == null) {
                    GroupDataCache.loadGroup(groupId);
                } else {
                    if (groupData.groupInfo != null && groupData.groupInfo.isOuterExpire()) {
                        DialogHelper.showMessage(activity, "", getString(com.melsanor.i18n.R.string.dialog_title_outer_course_expired_cannot_clip_video), getString(com.melsanor.i18n.R.string.OK));
                        return;
                    }
                }
            }
            // Clipping needs a resource from showResource and a player bean flagged by
            // onEventMainThread as finished and transcoded; until then the user is asked to wait.
            boolean cantClip = playerView == null ||
                    resourceInfo == null ||
                    playerView.getVideoResourceUIBean() == null ||
                    !playerView.getVideoResourceUIBean().isValidAndTransformSuccess;
            if (cantClip) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.live_transform_wait));
                return;
            }
            // When validateVideo returns false, nothing more happens here.
            if (com.melsanor.util.DialogHelper.validateVideo(activity, resourceInfo.source_url)) {
                // Passes the element id and the resource's source URL and id; the numeric codes
                // are the same as in the launch from showResource.
                new VideoClipActivity.ClipLauncher(activity, resourceInfo.source_url, 4).setObjId(elementId)
                        .setObjType(String.valueOf(4))
                        .setObjType2(String.valueOf(18))
                        .setResourceId(resourceInfo.resource_id)
                        .setResourceType(3)
                        .start();
            }
        } else if (id == R.id.ll_set) {
            presenter.openSessionSetup();
        }
    }

    @Override
    public void showResource(ResourceInfoBean item) {
        resourceInfo = item;
        // The player and the clip row become visible only once a resource is known.
        playerView.setVisibility(View.VISIBLE);
        playerView.setControlOptions(true,false);
        videoClipLayout.setVisibility(View.VISIBLE);
        // Stamps the element id on the resource before the player receives it.
        resourceInfo.elementId = elementId;
        playerView.setLiveNewResourceInfo(resourceInfo);
        // When opened with live_media_show, the clip screen starts as soon as the resource
        // arrives, without a tap on the clip row.
        if (liveMediaShow) {
            new VideoClipActivity.ClipLauncher(activity, item.source_url, 4)
                    .setObjId(elementId)
                    .setObjType(String.valueOf(4))
                    .setObjType2(String.valueOf(18))
                    .setResourceId(item.resource_id)
                    .setResourceType(3)
                    .start();
            // After 800 ms the progress bar is hidden, the root view shown and the flag cleared,
            // so a later showResource call does not open the clip screen again.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                    setSaveEnabled(true);
                    liveMediaShow = false;
                }
            }, 800);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyRequireChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1001 results that carry data; a result with a non-null
        // "session_info" extra updates the presenter's require flag from its is_require value.
        if (data != null && requestCode == 1001) {
            SessionInfo info = (SessionInfo) data.getSerializableExtra("session_info");
            if (info != null) {
                presenter.setRequire(AiSubtitleCheck.parseRequire(info.is_require));
            }
        }
    }
}
