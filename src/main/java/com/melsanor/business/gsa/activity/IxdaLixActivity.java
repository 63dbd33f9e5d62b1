/*
 * Hosts the template recording screen: `onCreate` subscribes to EventBus, starts a focus helper,
 * and builds a view manager plus a controller wired to a presenter that shares this activity's
 * Intent. Window focus, restart, back-press and orientation changes are forwarded to the helper or
 * the controller. The screen closes itself when an "action_finish_pre_page" text event arrives. A
 * 40001 result copies the returned `cache_id` into its own Intent.
 */
package com.melsanor.business.gsa.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.library.base.BaseActivity;
import com.melsanor.business.gsa.R;

import focus.FocusHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ixdalix.IxdaLixController;
import ixdalix.IxdaLixPresenter;
import ixdalix.IxdaLixViewManager;

import app.data2.TextHolder;

import app.callback3.VoidCallback;

public class IxdaLixActivity extends BaseActivity {
    /**
     * Null until `bindPresenter` runs, which is why the lifecycle hooks check it.
     */
    public IxdaLixController recordPresenter;
    public FocusHelper focusHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in `onDestroy`, so events are only delivered while the
        // activity exists.
        EventBus.getDefault().register(this);
        // The focus helper is started before the callback, which then binds the presenter
        // synchronously.
        this.initAndRun(() -> bindPresenter());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder holder) {
        // Text events carrying any other value are ignored.
        if (holder != null && !TextUtils.isEmpty(holder.value)) {
            if ("action_finish_pre_page".equals(holder.value)) {
                this.finish();
            }
        }
    }

    public void initAndRun(VoidCallback callback) {
        focusHelper = FocusHelper.create(this);
        focusHelper.start();

        if (callback != null) {
            callback.callback();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Guards focus events that arrive before `initAndRun` has created the helper.
        if (this.focusHelper != null) {
            this.focusHelper.onFocusChanged(hasFocus);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // This writes into the activity's own Intent, the same object handed to
            // IxdaLixPresenter, so later reads of cache_id there see the returned value.
            case 40001:
                if (resultCode == RESULT_OK && data != null) {
                    final String cacheId = data.getStringExtra("cache_id");
                    Intent intent = this.getIntent();
                    intent.putExtra("cache_id", cacheId);
                }
                break;
            default:
        }
    }

    public final void bindPresenter() {
        IxdaLixViewManager viewManager = new IxdaLixViewManager();
        // The layers are set up before the controller and presenter exist, and are then handed to
        // the controller together with the presenter.
        viewManager.setupLayers(this, R.layout.gsa_record_template_layout);

        recordPresenter = IxdaLixController.newInstance();
        // This local IxdaLixPresenter shadows the field of the same name. this.recordPresenter
        // is the IxdaLixController.
        IxdaLixPresenter recordPresenter = new IxdaLixPresenter(this.recordPresenter, this.getIntent());
        this.recordPresenter.attachPresenter(viewManager, recordPresenter);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (recordPresenter != null) {
            recordPresenter.onAttach(this);
        }
    }

    @Override
    public void onBackPressed() {
        // `super` is not called, so Back does not finish the activity by default, and the
        // controller's `onEnter` handles it.
        if (recordPresenter != null) {
            recordPresenter.onEnter();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recordPresenter != null) {
            recordPresenter.notifyOrientation(this);
        }
    }
}
