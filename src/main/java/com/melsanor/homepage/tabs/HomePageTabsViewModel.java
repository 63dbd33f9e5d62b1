/*
 * Holds the state of the home tabs as LiveData for the tabs fragment, plus a compact-layout flag.
 * load() publishes empty tabs and an empty title at once for non-enterprise users. Enterprise
 * users go through LOADING, then either a HomeTabsLoader result or FAILURE. refreshSearchTitle()
 * fetches again without touching the load state and republishes only the values that changed.
 * getCurrentTab() joins the tab list and the selected index.
 */
package com.melsanor.homepage.tabs;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.common.base.Objects;
import com.melsanor.constants.UserConfig;
import com.melsanor.homepage.tabs.model.HomePageTabModel;
import com.melsanor.util.LoadState;
import com.melsanor.util.MemoryStore;

import app.hometabs.HomeTabsLoader;

import java.util.ArrayList;
import java.util.List;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

public class HomePageTabsViewModel extends ViewModel {
    public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    public final MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();
    public final MutableLiveData<List<HomePageTabModel>> tabs = new MutableLiveData<>();
    public final MutableLiveData<String> searchTitle = new MutableLiveData<>();

    public boolean compact;
    public HomeTabsLoader repository;

    /**
     * Returns null when either value is unset or the index is past the end; for example, with 3
     * tabs, index 3 gives null. The fragment treats null as the home page.
     */
    public HomePageTabModel getCurrentTab() {
        final List<HomePageTabModel> value = getTabs().getValue();
        final Integer index = getSelectedIndex().getValue();
        if (null == value || null == index || value.size() <= index) {
            return null;
        }
        return value.get(index);
    }

    public MutableLiveData<LoadState> getLoadState() {
        return loadState;
    }

    public MutableLiveData<Integer> getSelectedIndex() {
        return selectedIndex;
    }

    public MutableLiveData<String> getSearchTitle() {
        return searchTitle;
    }

    /**
     * Always returns a new list, which is empty when no tabs are set.
     */
    public List<String> getTabNames() {
        List<String> tabs = new ArrayList<>();
        List<HomePageTabModel> value = getTabs().getValue();
        if (null != value) {
            for (HomePageTabModel tab : value) {
                tabs.add(tab.name);
            }
        }
        return tabs;
    }

    public MutableLiveData<List<HomePageTabModel>> getTabs() {
        return tabs;
    }

    public boolean isCompact() {
        return compact;
    }

    public void load() {
        // Non-enterprise users skip the loader and leave selectedIndex unset, so getCurrentTab()
        // stays null.
        if (!UserConfig.isEnterprise()) {
            loadState.setValue(LoadState.SUCCESS);
            searchTitle.setValue("");
            tabs.setValue(new ArrayList<>());
            return;
        }
        loadState.setValue(LoadState.LOADING);
        // Kept in a field so that refreshSearchTitle() reuses the same loader.
        repository = new HomeTabsLoader();
        repository.startLoading()
                .subscribe(new NoOpConsumer<Long>() {
                    @Override
                    public void accept(Long o) {
                        // SUCCESS is posted before the title and tabs, so the container becomes
                        // visible before its content is placed.
                        loadState.setValue(LoadState.SUCCESS);
                        String placeholder = repository.headerModel.headerInfo.searchPlaceholder;
                        // The placeholder is also cached in MemoryStore under this key.
                        MemoryStore.getInstance().put("homepageSearchPlaceholder", placeholder);
                        searchTitle.setValue(placeholder);
                        tabs.setValue(repository.tabs);
                        // Defaults to 0 only the first time, so a reload keeps the user's tab. If
                        // the new list is shorter, getCurrentTab() returns null and the home page
                        // shows.
                        if (null == selectedIndex.getValue()) {
                            selectedIndex.setValue(0);
                        }
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        loadState.setValue(LoadState.FAILURE);
                        // After flagging FAILURE, the error still goes on to the default handling.
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void refreshSearchTitle() {
        if (!UserConfig.isEnterprise()) {
            // Clears only values that are not already empty, which avoids firing observers with no
            // change.
            if (!TextUtils.isEmpty(searchTitle.getValue())) {
                searchTitle.setValue("");
            }
            List<HomePageTabModel> value = tabs.getValue();
            if (null != value && !value.isEmpty()) {
                tabs.setValue(new ArrayList<>());
            }
            return;
        }
        if (null == repository) {
            repository = new HomeTabsLoader();
        }
        // Unlike load(), no failure consumer is passed here and the load state is never changed.
        repository.startLoading().subscribe(new NoOpConsumer<Long>() {
            @Override
            public void accept(Long aLong) {
                String placeholder = repository.headerModel.headerInfo.searchPlaceholder;
                // Objects.equal compares safely when either side is null; for lists it uses
                // element-wise equals.
                if (!Objects.equal(placeholder, searchTitle.getValue())) {
                    MemoryStore.getInstance().put("homepageSearchPlaceholder", placeholder);
                    searchTitle.setValue(placeholder);
                }
                List<HomePageTabModel> tabModels = repository.tabs;
                if (!Objects.equal(tabModels, tabs.getValue())) {
                    // A new tab list fires the fragment's updateTabs while keeping the current
                    // selectedIndex.
                    tabs.setValue(tabModels);
                }
            }
        });
    }
}
