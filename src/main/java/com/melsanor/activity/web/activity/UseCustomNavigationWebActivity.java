/*
 * Web page activity with an added switch button in the toolbar. Tapping the button routes to an
 * organization picker with request code 100. A successful pick opens a new instance on the
 * returned related content URL and target id. Each instance registers with EventBus for its
 * lifetime and posts its own toString on resume. Any registered instance that receives a different
 * text finishes, so only the most recently resumed one stays.
 */
package com.melsanor.activity.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.melsanor.R;
import com.melsanor.activity.web.fragment.UmuWebWithActionBarFragment;
import com.melsanor.dao.Teacher;

import app.event.TextValue;

import java.util.HashMap;

import app.navigation2.UmuIconFontItem;

import org.greenrobot.eventbus.ThreadMode;

import app.router3.RouterHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 自定义导航站点
 *
 */
public class UseCustomNavigationWebActivity extends UmuWebActivity {

    /**
     * Read from the "targetId" extra and sent to the picker as target_id.
     */
    public String targetId;

    public static final class UseCustomNavigationWebActivityBuilder extends
            UmuWebActivity.WebActivityBuilder {

        public String targetId;

        public UseCustomNavigationWebActivityBuilder(Context context, String url) {
            super(context, url);
        }

        /**
         * Returns the base builder type, so calls chained after it reach only the base methods.
         */
        public WebActivityBuilder setTargetId(String targetId) {
            this.targetId = targetId;
            return this;
        }

        @Override
        public void customizeIntent(Intent intent) {
            super.customizeIntent(intent);
            // The "targetId" key must match the one read in onIntentEvent.
            intent.putExtra("targetId", targetId);
        }

        @Override
        public Class getActivityClass() {
            return UseCustomNavigationWebActivity.class;
        }
    }

    public final boolean onSwitchItemClicked(MenuItem menuItem) {
        HashMap<String, Object> extra = new HashMap<>();
        // The picker receives the platform se_id and the current target id. The result comes back
        // to onActivityResult under request code 100.
        extra.put("se_id", Teacher.getPlatformSeId());
        extra.put("target_id", targetId);
        RouterHelper.dispatchUri(
                this,
                "umu://use/custom/organization",
                extra,
                100
        );

        // Passing 0, 0 turns off the transition animation for the switch.
        overridePendingTransition(0, 0);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishOldUseCustomNavigationActivity(TextValue value) {
        // The instance that posted its own identity keeps running; every other receiver finishes.
        // Any TextValue whose text differs has the same effect, whoever posts it.
        if (!toString().equals(value.text)) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 ties this branch to the picker started in onSwitchItemClicked.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK
                && data != null) {
            String targetId = data.getStringExtra("target_id");
            String relatedContentUrl = data.getStringExtra("relatedContentUrl");
            String name = data.getStringExtra("name");

            // A result without a related content URL opens nothing.
            if (!TextUtils.isEmpty(relatedContentUrl)) {

                WebActivityBuilder builder = new UseCustomNavigationWebActivityBuilder(activity,
                        relatedContentUrl)
                        .setTargetId(targetId);

                // A non-empty name becomes a fixed title, so the page keeps it instead of showing
                // its own title.
                if (!TextUtils.isEmpty(name)) {
                    builder.setTitle(name).setFixTitle(true);
                }

                builder.open();

                // Turns off the opening animation of the new page started just above.
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no event reaches an instance that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        targetId = intent.getStringExtra("targetId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted after super.onResume. Older instances that receive this identity close
        // themselves.
        EventBus.getDefault().post(new TextValue(toString()));
    }

    @Override
    public UmuWebWithActionBarFragment createWebFragment() {
        // Starts from the base fragment built with the standard page flags, then adds the switch
        // item, which calls onSwitchItemClicked when tapped.
        UmuWebWithActionBarFragment fragment = super.createWebFragment();

        //切换按钮
        UmuIconFontItem switchItem = new UmuIconFontItem(
                getString(com.melsanor.i18n.R.string.switch_short),
                null,
                this::onSwitchItemClicked,
                2
        );
        switchItem.setIconResId(R.drawable.ic_toolbar_use_navigation_switch);

        //添加自定义按钮
        fragment.addMenuItem(switchItem);

        return fragment;
    }
}
