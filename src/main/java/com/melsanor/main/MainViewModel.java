/*
 * Connects TabSelector to MainActivity. TabSelector calls back into onTabsUpdated and
 * onTabSelected, which publish a list of MainTabViewModel and the selected index through LiveData.
 * Tab view models are matched by path across reloads, so existing ones keep their state and only
 * change position. New ones start observing and get their initial selected flag. Path lookups and
 * selections are delegated to the TabSelector created in initTabs, so those methods require
 * initTabs to have run.
 */
package com.melsanor.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.library.util.HostUtil;
import com.library.util.OS;
import com.sankuai.waimai.router.Router;
import com.melsanor.main.tab.MainTab;
import com.melsanor.main.tab.MainTabMessageViewModel;
import com.melsanor.main.tab.MainTabViewModel;
import com.melsanor.service.AppLifecycleService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 主页面 ViewModel，管理底部 Tab 的加载、选中状态和数据绑定。
 * 通过 Livedata 驱动 Activity 进行 UI 更新。
 */
public class MainViewModel extends ViewModel {

    public final MutableLiveData<Integer> selectedTab = new MutableLiveData<>();
    public final MutableLiveData<List<MainTabViewModel>> tabList = new MutableLiveData<>();
    /**
     * Null until initTabs runs; getTabPath, hasTab and the select methods dereference it.
     */
    public TabSelector tabSelector;

    /**
     * 获取指定位置 Tab 的 URL 路径。
     */
    public String getTabPath(int index) {
        // Returns null for an index outside the current tab list.
        return tabSelector.getPath(index);
    }

    /**
     * 获取当前选中 Tab 的 LiveData。
     */
    public LiveData<Integer> getSelectedTabLive() {
        return selectedTab;
    }

    /**
     * 获取 Tab 数据列表的 LiveData。
     */
    public MutableLiveData<List<MainTabViewModel>> getTabListLive() {
        return tabList;
    }

    /**
     * 获取指定位置 Tab 的标题。
     */
    public String getTabKey(int index) {
        // The index is a list position. This throws if no tab list has been published or the index
        // is out of range.
        return Objects.requireNonNull(tabList.getValue()).get(index).getTitle();
    }

    /**
     * 初始化 Tab 数据，创建 TabSelector 并加载 Tab 列表。
     */
    public void initTabs() {
        // A repeated call reuses the existing selector and only reloads.
        if (tabSelector == null) {
            tabSelector = new TabSelector(this::onTabSelected, this::onTabsUpdated);
        }

        // The AppLifecycleService hooks are scheduled 10 ms later through OS.delayRun, while the
        // tab reload below runs immediately.
        OS.delayRun(() -> {
            List<AppLifecycleService> services = Router.getAllServices(AppLifecycleService.class);
            for (AppLifecycleService service : services) {
                service.onMainPageCreate();
            }
        }, 10L);

        // reload reports the list (onTabsUpdated) before the selection (onTabSelected).
        tabSelector.reload();
    }

    /**
     * These checks go through TabSelector.indexOfUrl. Non-umu URLs are compared by URI path only,
     * so the #share=0 fragment plays no part in matching.
     */
    public boolean isClassListTab() {
        return hasTab(HostUtil.HOST_M + "class/list#share=0");
    }

    public boolean isGroupTab() {
        return hasTab("umu://formal/group");
    }

    public boolean isFavoriteTab() {
        return hasTab(HostUtil.HOST_M + "favorite/list/favorite");
    }

    public boolean isHomeTab() {
        return hasTab("umu://dispatch/home");
    }

    public boolean isMessageTab() {
        return hasTab("umu://touch/message");
    }

    /**
     * 判断是否包含指定 URL 路径的 Tab。
     */
    public boolean hasTab(String path) {
        return tabSelector.containsUrl(path);
    }

    public final void onTabSelected(int index) {
        // setValue notifies observers right away, so MainActivity.switchTab runs before the
        // per-tab selected flags below are updated.
        selectedTab.setValue(index);
        List<MainTabViewModel> tabs = tabList.getValue();
        if (tabs != null) {
            for (MainTabViewModel tabViewModel : tabs) {
                // Matches on each tab's stored position, not its list order; for example, index 2
                // marks only the model whose position is 2.
                tabViewModel.setSelected(tabViewModel.getPosition() == index);
            }
        }
    }

    public final void onTabsUpdated(List<MainTab> tabs) {
        List<MainTabViewModel> oldTabs = tabList.getValue();
        List<MainTabViewModel> newTabViewModels = new ArrayList<>();

        // For each new tab, an old view model with the same path is reused and moved to position
        // i. For example, old [home, message] and new [message, me] reuse message at position 0
        // and build a new model for me.
        for (int i = 0; i < tabs.size(); i++) {
            MainTab tab = tabs.get(i);
            String path = tab.path;
            MainTabViewModel tabViewModel = null;

            if (oldTabs != null) {
                for (MainTabViewModel old : oldTabs) {
                    if (path.equals(old.getPath())) {
                        tabViewModel = old;
                        tabViewModel.setPosition(i);
                        break;
                    }
                }
            }

            if (tabViewModel == null) {
                // The message path gets the MainTabMessageViewModel subclass; every other path
                // gets the base class.
                if ("umu://touch/message".equals(path)) {
                    tabViewModel = new MainTabMessageViewModel(i, tab);
                } else {
                    tabViewModel = new MainTabViewModel(i, tab);
                }

                // Only newly built models start observing; reused ones already did. On the first
                // reload this runs before any selection, so getSelectedIndex is still 0 and tab 0
                // starts marked selected.
                tabViewModel.startObserving();

                // Sync initial selected state
                tabViewModel.setSelected(tabViewModel.getPosition() == tabSelector.getSelectedIndex());
            }

            newTabViewModels.add(tabViewModel);
        }

        // Triggers MainActivity.renderTabs. LiveData.setValue must be called on the main thread.
        tabList.setValue(newTabViewModels);
    }

    /**
     * 刷新当前选中的 Tab。
     */
    public void refreshTabBadge() {
        // Refreshes only the tab whose position equals the selected index. It throws if no tab
        // list has been published.
        int selectIndex = tabSelector.getSelectedIndex();
        List<MainTabViewModel> tabs = Objects.requireNonNull(tabList.getValue());
        for (MainTabViewModel tab : tabs) {
            if (selectIndex == tab.getPosition()) {
                tab.refresh();
                break;
            }
        }
    }

    /**
     * 检查 Tab 列表，有变化时通知列表更新。
     */
    public void refreshTabs() {
        tabSelector.refreshTabs();
    }

    /**
     * 通过 URL 路径选中对应 Tab。
     */
    public void selectTabByUrl(String url) {
        // A URL that matches no tab leaves the selection unchanged.
        tabSelector.selectUrl(url);
    }

    /**
     * 通过位置索引选中 Tab。
     */
    public void selectTab(int position) {
        // There is no range check; TabSelector.select publishes the index as given.
        tabSelector.select(position);
    }
}
