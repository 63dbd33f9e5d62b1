/*
 * Contract for views that expose their host Activity and show or hide a loading indicator.
 */
package app.mvp;

import android.app.Activity;

import base.BaseView;

public interface ActivityView extends BaseView {
    /**
     * 获取当前事件窗口
     */
    Activity getActivity();

    void showLoading();

    void hideLoading();
}
