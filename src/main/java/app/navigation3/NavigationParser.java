/*
 * Turns a render message's JSON into a PageNavigation and replaces its bar and label lists with
 * copies that keep only usable entries.
 */
package app.navigation3;

import android.text.TextUtils;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.library.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import app.navbar.BarItem;
import app.navbar.LabelItem;
import app.navbar.NavigationBarConfig;
import app.navbar.PageNavigation;

public abstract class NavigationParser {

    public static PageNavigation parseRender(JsonObject data) {
        if (null == data) return null;

        PageNavigation model = JsonUtil.Json2Object(data.toString(), PageNavigation.class);
        // Null data, or JSON that JsonUtil cannot map, yields null, which handleRender answers
        // with an error.
        if (null == model) return null;

        NavigationBarConfig config = model.getNavigationBar();
        if (null == config) {
            config = new NavigationBarConfig();
        }

        List<BarItem> leftBarItems = config.getLeftBarItems();
        List<BarItem> rightBarItems = config.getRightBarItems();
        List<LabelItem> labelList = config.getLabelList();

        // Collections2.filter gives a live view, and Lists.newArrayList copies it into a
        // standalone mutable list. A bar item survives only with a non-null config and a non-empty
        // type, so a list of null, an item of type "" and an item of type "X" with a config keeps
        // just the last entry.
        config.setLeftBarItems(leftBarItems == null ? new ArrayList<>() : Lists.newArrayList(Collections2.filter(leftBarItems, it -> it != null && !TextUtils.isEmpty(it.getType()) && it.getConfig() != null)));
        config.setRightBarItems(rightBarItems == null ? new ArrayList<>() : Lists.newArrayList(Collections2.filter(rightBarItems, it -> it != null && !TextUtils.isEmpty(it.getType()) && it.getConfig() != null)));
        // Labels are checked only for a non-null config.
        config.setLabelList(labelList == null ? new ArrayList<>() : Lists.newArrayList(Collections2.filter(labelList, it -> it != null && it.getConfig() != null)));

        return model;
    }
}
