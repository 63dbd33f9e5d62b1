/*
 * Contract for dialogs shown at launch from unread-dialog data. bind receives the data. canShow,
 * getId and setOnCancelListener default to allowing display, giving no id and ignoring the
 * listener.
 */
package com.melsanor.util.dialog.launch.base;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

/**
 * 启动时弹出的未读弹窗
 */
public interface LaunchDialog {

    /**
     * @param dialogUnRead 未读弹窗数据，可通过 {@link DialogUnRead#data} 获取详细信息，进而完成初始化的工作。
     */
    void bind(DialogUnRead dialogUnRead);

    /**
     * 当前弹窗是否还能被弹出，默认能
     */
    default boolean canShow() {
        return true;
    }

    /**
     * 获取弹窗的id，默认返回null
     */
    default String getId() {
        return null;
    }

    default void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
    }
}
