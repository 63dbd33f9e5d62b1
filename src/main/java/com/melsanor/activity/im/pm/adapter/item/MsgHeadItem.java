/*
 * Header row at the top of the chat that shows either a loading indicator for older messages or a
 * tap-to-retry failure text. The adapter drives it through setLoadState and supplies a
 * DoneListener, which a tap on the failure text calls to retry. bindData does nothing because the
 * row carries no data.
 */
package com.melsanor.activity.im.pm.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;

import privatemsg.DoneListener;

/**
 * 头部加载更多布局
 */
public class MsgHeadItem extends Item<Object> implements View.OnClickListener {

    public View loadingView;
    public TextView failedView;

    public DoneListener listener;
    /**
     * Last state passed to setLoadState: 1 loading, 2 failed, 3 reset, per the branches below.
     */
    public int loadState;

    public MsgHeadItem(ViewGroup viewGroup) {
        super(R.layout.adapter_msg_fetch_more, viewGroup);
    }

    @Override
    public void bindListeners(Context context) {
        failedView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        loadingView = findViewById(R.id.pb_loading);
        failedView = (TextView) findViewById(R.id.tv_load_failed);

        failedView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.load_failed));
    }

    @Override
    public void bindData(int position, Object data) {
        // do nothing
    }

    public void setListener(DoneListener listener) {
        this.listener = listener;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;

        // Values other than 1, 2 and 3 are stored but leave both views as they were.
        if (loadState == 3) {
            // 停止加载, 重置
            loadingView.setVisibility(View.GONE);
            failedView.setVisibility(View.GONE);
        } else if (loadState == 2) {
            // 停止加载, 展示失败, 点击重试
            loadingView.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
        } else if (loadState == 1) {
            // 正在加载, 显示加载框
            loadingView.setVisibility(View.VISIBLE);
            failedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == failedView) {
            // With no listener set, a tap on the failure text has no effect.
            if (listener != null) {
                listener.onDone();
            }
        }

    }
}
