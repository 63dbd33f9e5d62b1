/*
 * Lets a page react to its host tab being selected, deselected or reselected.
 */
package com.melsanor.activity.home.fragment;

public interface PageTabListener {

    /**
     * 选中
     */
    void onTabSelected();

    /**
     * 取消选中
     */
    void onTabDeselected();

    /**
     * 重新选择
     */
    void onTabReselected();
}
