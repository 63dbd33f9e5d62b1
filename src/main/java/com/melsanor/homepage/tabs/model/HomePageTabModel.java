package com.melsanor.homepage.tabs.model;

import java.util.Objects;

/**
 * One tab of the home page: the home feed (HomePageSectionManager, with an empty id) or a
 * category (its id and name). Tabs are equal when id and name are, so a reload that brings the
 * same tabs does not rebuild the tab bar.
 */
public class HomePageTabModel {
    public String id;
    public String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomePageTabModel)) return false;
        HomePageTabModel that = (HomePageTabModel) o;
        return Objects.equals(id, that.id) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
