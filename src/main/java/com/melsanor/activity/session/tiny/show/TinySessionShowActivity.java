/*
 * Hosts one content fragment that plays a session, choosing the fragment class from the session
 * type in the launching intent. The activity also gives that fragment group data and loading state
 * through the interfaces it implements. onIntentEvent must fill sessionType and sessionName before
 * initData builds the fragment. Group data is taken from CacheHolder under the intent's
 * "large_data_id", and on a configuration change it is put back under the same id so the recreated
 * activity can take it again. The toolbar's More item opens a SessionPopupMenu, whose callbacks
 * post EventBus events, show an error dialog, reload the fragment or close the activity.
 */
package com.melsanor.activity.session.tiny.show;

import app.delete.DeleteErrorMessages;
import app.event.SessionCounter;
import app.event.SessionFlag;
import app.event.SessionFlagR;
import app.navigation2.UmuIconFontItem;
import app.session.host.CacheHolder;
import app.session.host.GroupDataProvider;
import app.session.host.LoadingListener;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.fragment.AIBelbeLorShowVideoFragment;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.iconfont.UmuIconFont;

import org.greenrobot.eventbus.EventBus;

import popup3.SessionPopupMenu;

/**
 * (知识课程播放页)
 */
public class TinySessionShowActivity extends BaseActivity implements LoadingListener, GroupDataProvider, SessionPopupMenu.MoreMenuListener {

    /**
     * 帮助view
     */
    public View headerHelpView;

    public int sessionType;
    public String sessionName;
    public GroupData groupData;
    public TinySessionShowBaseFragment contentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_session_show_tiny);

        PadLayoutUtil.adjustRootLight(findViewById(R.id.fl_content));
    }

    @Override
    public void initView() {
        this.installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        this.toolbarBuilder.setTitle("");

        headerHelpView = findViewById(R.id.v_header_help);
    }

    @Override
    public void initData() {
        // Maps type 15 to the Imgtxt fragment, 11 to video, 14 to document, 13 to article and 19
        // to the AI video fragment. Any other type, including the default 7 from onIntentEvent,
        // falls through to the audio fragment.
        switch (sessionType) {
            case 15:
                contentFragment = TinySessionShowImgtxtFragment.newInstance(sessionName);
                break;
            case 11:
                contentFragment = TinySessionShowVideoFragment.newInstance(sessionName);
                break;
            case 14:
                contentFragment = TinySessionShowDocumentFragment.newInstance(sessionName);
                break;
            case 13:
                contentFragment = TinySessionShowArticleFragment.newInstance(sessionName);
                break;
            case 19:
                contentFragment = AIBelbeLorShowVideoFragment.newInstance(sessionName);
                break;
            default:
                contentFragment = TinySessionShowAudioFragment.createWithSessionId(sessionName);
                break;
        }

        // commitAllowingStateLoss lets the replace run even after instance state was saved,
        // instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, contentFragment).commitAllowingStateLoss();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // A missing id falls back to 0, and a missing type falls back to 7, which initData routes
        // to the audio fragment.
        int dataId = intent.getIntExtra("large_data_id", 0);
        groupData = CacheHolder.getInstance().takeGroupData(dataId);
        sessionName = intent.getStringExtra("sessionName");
        sessionType = intent.getIntExtra("sessionType", 7);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The fragment's onSessionSet runs only when the save comes from a configuration change
        // such as rotation, and it runs before the superclass saves state.
        if (isChangingConfigurations()) {
            contentFragment.onSessionSet();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only on a configuration change is the group data stored again under the same intent id,
        // so the new instance's onIntentEvent can take it back. A real finish does not store it.
        if (isChangingConfigurations()) {
            int dataId = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(dataId, groupData);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder.setMenu(menu);
        addMoreMenuItem();
        return true;
    }

    public final boolean showMoreMenu(MenuItem menu) {
        // Without the anchor view or group data the menu is skipped, but returning true still
        // consumes the tap.
        if (null == headerHelpView || null == groupData) {
            return true;
        }
        try {
            SessionPopupMenu popup;
            // Element data wins over session data when both exist. The favorite mark is the string
            // "1", and any exception while building the menu is printed and swallowed.
            if (contentFragment.elementData != null) {
                popup = new SessionPopupMenu(activity, headerHelpView,
                        groupData, contentFragment.elementData, groupData.isStudent(), false);
                popup.setFavorite("1".equals(contentFragment.elementData.isFavorite));
            } else {
                popup = new SessionPopupMenu(activity, headerHelpView,
                        groupData, contentFragment.sessionData, groupData.isStudent());
                popup.setFavorite("1".equals(contentFragment.sessionData.sessionInfo.isFavorite));
            }
            popup.setListener(this);
            popup.setTopEnabled(false);
            popup.updatePopupMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public final void addMoreMenuItem() {
        // Clears all toolbar items and adds only the More item, so repeated calls from
        // onCreateOptionsMenu and updateToolbarTitle leave exactly one.
        this.toolbarBuilder.clear()
                .addItem(new UmuIconFontItem(getString(com.melsanor.i18n.R.string.more), UmuIconFont.NavMore,
                        this::showMoreMenu, 2))
                .apply();
    }

    /**
     * 将标题直接设置到导航栏
     *
     * @param title 标题
     */
    public void updateToolbarTitle(String title) {
        // toolbarBuilder may still be null before initView installs the toolbar. The title is
        // passed through MiscUtil.getWatchText before it is shown.
        if (toolbarBuilder != null) {
            toolbarBuilder.setTitle(MiscUtil.getWatchText(activity, title));
            addMoreMenuItem();
        }
    }

    @Override
    public GroupData getGroupData() {
        return groupData;
    }

    public void setGroupData(GroupData groupData) {
        // A new GroupData without enroll inherits the current one's enroll; for example, refreshed
        // data with enroll null keeps the old enroll. Passing null simply replaces the stored
        // data.
        if (null != groupData && null != this.groupData && null == groupData.enroll) {
            groupData.enroll = this.groupData.enroll;
        }
        this.groupData = groupData;
    }

    @Override
    public void onLoadingChanged(boolean hasLoading) {
        contentFragment.setRefreshEnabled(hasLoading);
    }

    @Override
    public String getGroupId() {
        // Gives null when either groupData or its groupInfo is missing.
        return null == groupData ? null : groupData.groupInfo == null ? null : groupData.groupInfo.groupId;
    }

    @Override
    public String getTrackGroupId() {
        return getGroupId();
    }

    @Override
    public void onSessionDataUpdated(SessionData data) {
        // A data update posts SessionCounter with code 1 and reloads the fragment. An info update
        // posts code 2 and closes the activity.
        EventBus.getDefault().post(new SessionCounter(data, 1));
        contentFragment.loadData(false);
    }

    @Override
    public void onSessionInfoUpdated(SessionData data) {
        EventBus.getDefault().post(new SessionCounter(data, 2));
        finish();
    }

    @Override
    public void onSessionFavoriteChanged(SessionData data, boolean favorite) {
        EventBus.getDefault().post(new SessionFlag(data, favorite));
    }

    @Override
    public void onSessionActionSelected(SessionData sessionData, int errorCode) {
        DeleteErrorMessages.INSTANCE.getHelper().showErrorDialog(errorCode, this);
    }

    @Override
    public void onSessionLearnStateChanged(SessionData data, boolean fav) {
        EventBus.getDefault().post(new SessionFlagR(data, fav));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the content fragment, so results of screens it opened through
        // this activity reach it.
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

}
