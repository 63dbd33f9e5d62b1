package com.melsanor.main;

import android.net.Uri;
import android.text.TextUtils;

import com.melsanor.dao.Teacher;
import com.melsanor.main.tab.MainTab;
import com.melsanor.main.util.MainTabManager;
import com.melsanor.util.MemoryStore;

import java.util.List;

/**
 * Tab 选中状态管理器。
 * 维护 Tab 列表和选中索引，负责 Tab 数据的加载和选择。
 */
public class TabSelector {

    /**
     * Null until the first reload. getPath tolerates that, but indexOfUrl needs the list for any
     * non-empty URL.
     */
    public List<MainTab> tabs;
    /**
     * Starts at 0 and is set by select without any range check.
     */
    public int selectedIndex;
    public final IndexListener indexListener;
    public final TabsListener tabsListener;

    /**
     * 构造 Tab 选中管理器，传入索引变更和列表更新回调。
     */
    public TabSelector(IndexListener indexListener, TabsListener tabsListener) {
        this.indexListener = indexListener;
        this.tabsListener = tabsListener;
    }

    /**
     * 当前选中 Tab 的 URL 路径，无效时返回 null。
     */
    public String getSelectedPath() {
        return getPath(selectedIndex);
    }

    /**
     * 参数 index Tab 位置索引，0-based。
     * 返回该位置 Tab 的 URL 路径，无效时返回 null。
     */
    public String getPath(int index) {
        // For example, with three tabs, indices 0 to 2 return paths, while -1 and 3 return null.
        if (tabs == null || index >= tabs.size() || index < 0) {
            return null;
        } else {
            return tabs.get(index).path;
        }
    }

    /**
     * 当前选中 Tab 的索引。
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 返回 URL 对应 Tab 的索引，没有时返回 null。
     * 支持 umu:// 深层链接精确匹配和 HTTP URL 路径匹配两种方式。
     */
    public Integer indexOfUrl(String url) {
        // A null or empty URL returns null before tabs is read.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        boolean isUmu = "umu".equals(uri.getScheme());

        for (int i = 0, size = tabs.size(); i < size; i++) {
            MainTab tab = tabs.get(i);
            if (isUmu) {
                if (url.equals(tab.path)) {
                    return i;
                }
            } else {
                Uri tabUri = Uri.parse(tab.path);
                if (path != null && path.equals(tabUri.getPath())) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * 重新获取 Tab 列表并恢复选中的 Tab。
     * 若有 displayConfigChange 标记则优先选中 umu://structure/profile 对应的 Tab。
     */
    public synchronized void reload() {
        // Read before the list is replaced, so the same tab can be reselected even if its index
        // changes.
        String oldPath = getSelectedPath();
        tabs = MainTabManager.getTabs(Teacher.isOnUSE());
        tabsListener.onTabsChanged(tabs);

        String realPath = null;
        // The flag is reset to false as soon as it is read. It redirects to the profile structure
        // tab only on the first reload after it is set, and only if that tab exists.
        if (MemoryStore.getInstance().getBoolean("displayConfigChange", false)) {
            MemoryStore.getInstance().put("displayConfigChange", Boolean.FALSE);
            if (containsUrl("umu://structure/profile")) {
                realPath = "umu://structure/profile";
            }
        }

        if (realPath == null && containsUrl(oldPath)) {
            realPath = oldPath;
        }

        // The fallback is the first tab, skipping logout when logout is first and another tab
        // exists; for example, [logout, home] selects home. An empty list throws here.
        if (realPath == null) {
            realPath = tabs.get(0).path;
            if ("umu://profile/logout".equals(realPath) && tabs.size() > 1) {
                realPath = tabs.get(1).path;
            }
        }

        // Selection goes through the URL lookup, so reselecting an unchanged tab still fires
        // onIndexChanged with its new index.
        selectUrl(realPath);
    }

    /**
     * 判断是否包含指定 URL 路径的 Tab。
     */
    public boolean containsUrl(String url) {
        return indexOfUrl(url) != null;
    }

    /**
     * 检查 Tab 列表，有变化时通知列表更新。
     */
    public void refreshTabs() {
        String oldPath = getSelectedPath();
        // Only when MainTabManager.removeDisabledTabs returns true is the same list object
        // reported again and the selection repaired.
        if (tabs != null && MainTabManager.removeDisabledTabs(tabs)) {
            tabsListener.onTabsChanged(tabs);
            Integer index = indexOfUrl(oldPath);
            if (index != null) {
                // A surviving tab that moved is reselected at its new index. If the selected tab
                // is gone, the old index is clamped to the last tab; for example, index 3 in a
                // list now of size 2 becomes 1.
                if (index != selectedIndex) {
                    select(index);
                }
            } else if (!tabs.isEmpty()) {
                select(Math.min(selectedIndex, tabs.size() - 1));
            }
        }
    }

    /**
     * Tab 索引变更回调接口，通知选中 Tab 变化。
     */
    public interface IndexListener {
        void onIndexChanged(int index);
    }

    /**
     * Tab 列表变更回调接口，通知可用 Tab 列表变化。
     */
    public interface TabsListener {
        void onTabsChanged(List<MainTab> tabs);
    }

    /**
     * 选中指定 URL 对应的 Tab。
     */
    public synchronized void selectUrl(String url) {
        // An empty or unmatched URL changes nothing and fires no callback.
        Integer index = indexOfUrl(url);
        if (index != null) {
            select(index);
        }
    }

    /**
     * 选中指定位置的 Tab，触发索引变更回调。
     */
    public void select(int index) {
        // The listener fires even when the index equals the current one.
        this.selectedIndex = index;
        indexListener.onIndexChanged(index);
    }
}
