package com.melsanor.main.tab;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * A tab button's state: its place in the bar, whether it is selected and its badge count (0 shows
 * none). MainViewModel keeps one for each tab and MainTabItemView shows it.
 */
public class MainTabViewModel {
    public static final String LOGOUT_PATH = "umu://profile/logout";

    public final MainTab tab;
    private int position;
    private final MutableLiveData<Boolean> selected = new MutableLiveData<>(false);
    protected final MutableLiveData<Integer> badge = new MutableLiveData<>(0);

    public MainTabViewModel(int position, MainTab tab) {
        this.position = position;
        this.tab = tab;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPath() {
        return tab.path;
    }

    public String getTitle() {
        return tab.title;
    }

    public int getIconRes() {
        return tab.iconRes;
    }

    public boolean isLogoutTab() {
        return LOGOUT_PATH.equals(tab.path);
    }

    public LiveData<Boolean> getSelectedLive() {
        return selected;
    }

    public boolean isSelected() {
        return Boolean.TRUE.equals(selected.getValue());
    }

    public void setSelected(boolean value) {
        if (value != isSelected()) {
            selected.setValue(value);
        }
    }

    public LiveData<Integer> getBadgeLive() {
        return badge;
    }

    /** Starts following what the badge shows; a plain tab has none. */
    public void startObserving() {
    }

    /** Fetches the badge again. */
    public void refresh() {
    }
}
