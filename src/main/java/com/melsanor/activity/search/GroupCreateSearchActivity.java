/*
 * Searches groups in a paged list, with drop-down tabs that filter by type, creation time range
 * and colour. init configures the request with page size 10, ordering and source. It trims each
 * response to its list array and caches every returned GroupData. Each tab opens a sheet or
 * date-range picker built on first tap and then reused. A pick goes through a static forwarder to
 * applyType, applyTimeRange or applyColor, which update the tab label, write the filter and
 * current keyword into the request map and reload. An all entry with index -1 clears the type or
 * colour filter by storing null.
 */
package com.melsanor.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.melsanor.i18n.R;
import com.melsanor.adapter.BaseGroupAdapter;
import com.melsanor.adapter.GroupCreateSearchAdapter;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.http.EmptyArray2Object;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupType;
import com.melsanor.util.GroupDataCache;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.DropDownTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback3.ObjectCallback;
import app.comment.DateIntervalPicker;
import app.comment.ListBottomSheet;

import org.json.JSONObject;

/**
 * 群组搜索，支持按类型、创建时间、颜色过滤
 */
public class GroupCreateSearchActivity extends BaseSearchActivity {
    public DropDownTabView colorTab;
    public DropDownTabView timeTab;
    public DropDownTabView typeTab;

    public List<GroupType> groupTypes;
    public DateIntervalPicker timeDialog;
    public ListBottomSheet typeDialog;
    public ListBottomSheet colorDialog;

    @Override
    public void init() {
        // Runs after the base switched refresh off, so pull-to-refresh is on even before any
        // keyword is typed.
        enableRefresh();
        searchView.setInputHint(getString(R.string.course_search_create));
        recyclerLayout.setEmptyIcon(com.melsanor.R.drawable.ic_list_empty);

        IRecyclerView recyclerView = recyclerLayout.getRecyclerView();

        recyclerLayout.setToken(new TypeToken<List<GroupData>>() {
        });
        recyclerLayout.setHost(HostUtil.HOST_API);
        recyclerLayout.setUrl("group/getgrouplist");
        // Kept equal to the adapter page size set below.
        searchParams.put("size", 10);
        searchParams.put("order", "update_time");
        searchParams.put("from_type", "app");
        recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String requestResult) {
                // 处理list为空数组的情况下
                String result = new EmptyArray2Object
                        .Builder(requestResult, GroupData.CORRECT_PARAMS).transform();
                // If the transformed body is not JSON or has no list array, it is returned
                // unchanged instead of the array.
                try {
                    return new JSONObject(result).getJSONArray("list").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
        recyclerLayout.setOnRequestSuccessListener(new PageRecyclerLayout.OnRequestSuccessListener() {
            @Override
            public void onSuccess(int pageNum, int pageSize, List data) {
                if (data != null) {
                    for (Object datum : data) {
                        // instanceof already rejects null; entries of other types are skipped, and
                        // each group has its colour refreshed before it is cached.
                        if (datum != null && datum instanceof GroupData) {
                            GroupData da = (GroupData) datum;
                            GroupColor.refreshGroupColor(da);
                            GroupDataCache.cacheGroup(da);
                        }
                    }
                }
            }
        });

        adapter = new GroupCreateSearchAdapter(activity, recyclerView);
        adapter.setPageSize(10);
        ((GroupCreateSearchAdapter) adapter).setPageLayout(recyclerLayout);
        ((GroupCreateSearchAdapter) adapter).setPageLayout(recyclerLayout);
        ((GroupCreateSearchAdapter) adapter).setCallback(new BaseGroupAdapter.GroupCallback() {
            @Override
            public void onAction() {
                // Any adapter action reloads the list with the current request map.
                recyclerLayout.reload();
            }
        });

        // These are the default labels that applyType and applyColor restore for the all entry;
        // the tabs must already have been found in initView.
        typeTab.setText(getString(R.string.course_form));
        timeTab.setText(getString(R.string.create_time));
        colorTab.setText(getString(R.string.course_color));
    }

    @Override
    public void initListener() {
        super.initListener();
        // All three tabs are handled in onClick, added on top of the listeners the base registers.
        typeTab.setOnClickListener(this);
        timeTab.setOnClickListener(this);
        colorTab.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        typeTab = findViewById(com.melsanor.R.id.ddtv_type);
        timeTab = findViewById(com.melsanor.R.id.ddtv_time);
        colorTab = findViewById(com.melsanor.R.id.ddtv_color);

        ((TextView) findViewById(com.melsanor.R.id.iv_back)).setText(getString(R.string.Cancel));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        final int id = v.getId();
        if (id == com.melsanor.R.id.ddtv_type) {
            // Built once, so later taps reuse the same sheet and its items reflect the type list
            // at first open.
            if (typeDialog == null) {
                List<ListBottomSheet.ListItem> items = new ArrayList<>();
                // The first entry is the all option that loadGroupTypes adds.
                List<GroupType> types = loadGroupTypes();

                if (types != null) {
                    for (GroupType type : types) {
                        ListBottomSheet.ListItem item = new ListBottomSheet.ListItem();
                        item.text = type.name;
                        item.selected = type.isSelect;

                        items.add(item);
                    }
                }

                typeDialog = new ListBottomSheet.Builder(activity)
                        .setCancelable(true)
                        .setItems(items)
                        .setCallback(new ObjectCallback() {
                            private void pickType(ListBottomSheet.ListItem item) {
                                // A picked row is mapped back to its GroupType by name; with
                                // duplicate names the first match wins, and a row with no match is
                                // ignored.
                                if (item != null && item.text != null && types != null) {
                                    for (GroupType type : types) {
                                        if (item.text.equals(type.name)) {
                                            onTypePicked(GroupCreateSearchActivity.this, type);
                                            break;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void callback(Object obj) {
                                pickType((ListBottomSheet.ListItem) obj);
                            }
                        }).build();
            }

            typeDialog.show();
        } else if (id == com.melsanor.R.id.ddtv_time) {
            if (timeDialog == null) {
                // Also created once; its listener passes the label and the start and end values
                // straight to applyTimeRange.
                timeDialog = new DateIntervalPicker(activity);
                timeDialog.setListener(new DateIntervalPicker.IntervalListener() {
                    @Override
                    public void onIntervalSelected(String text, Long start, Long end) {
                        onTimeRangePicked(GroupCreateSearchActivity.this, text, start, end);
                    }
                });
            }

            timeDialog.show();
        } else if (id == com.melsanor.R.id.ddtv_color) {
            if (colorDialog == null) {
                List<ListBottomSheet.ListItem> items = new ArrayList<>();
                List<GroupColor> colors = GroupColor.getColors(activity);
                // An all entry is prepended so the sheet's first row clears the colour filter.
                colors.add(0, new GroupColor(getString(R.string.title_all), com.melsanor.support.ui.R.color.White, -1, -1));

                for (int i = 0; i < colors.size(); i++) {
                    GroupColor color = colors.get(i);
                    ListBottomSheet.ListItem item = new ListBottomSheet.ListItem();
                    item.text = color.name;
                    item.selected = i == 0;// 默认第一个
                    // Only real colours show an icon; the all row has none.
                    if (i != 0) {
                        item.iconRes = color.drawable;
                    }

                    items.add(item);
                }

                colorDialog = new ListBottomSheet.Builder(activity)
                        .setCancelable(true)
                        .setKeepSpace(true)
                        .setItems(items)
                        .setCallback(new ObjectCallback() {
                            private void pickColor(ListBottomSheet.ListItem item) {
                                if (item != null && item.text != null) {
                                    // Matched by name against the same list, including the
                                    // prepended all entry.
                                    for (GroupColor color : colors) {
                                        if (item.text.equals(color.name)) {
                                            onColorPicked(GroupCreateSearchActivity.this, color);
                                            break;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void callback(Object obj) {
                                pickColor((ListBottomSheet.ListItem) obj);
                            }
                        }).build();
            }

            colorDialog.show();
        }
    }

    /**
     * Each static picker forwards to the instance method of the activity it is given, which the
     * dialog callbacks pass as GroupCreateSearchActivity.this.
     */
    public static void onTypePicked(GroupCreateSearchActivity activity, GroupType type) {
        activity.applyType(type);
    }

    public static void onTimeRangePicked(GroupCreateSearchActivity activity, String text, Long start, Long end) {
        activity.applyTimeRange(text, start, end);
    }

    public static void onColorPicked(GroupCreateSearchActivity activity, GroupColor color) {
        activity.applyColor(color);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // The base disables refresh on empty text; calling enableRefresh afterwards keeps
        // pull-to-refresh on whatever the text.
        enableRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the content view.
        PadLayoutUtil.applyScrollInsets(recyclerLayout);
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // The adapter's event bus registration is released before the activity is torn down.
            adapter.unregisterEventBus();
        }
        super.onDestroy();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Overrides the true value set by the base onIntentEvent.
        hasLeftBack = false;
    }

    @Override
    public int getLayoutId() {
        return com.melsanor.R.layout.activity_search_group_create;
    }

    @Override
    public String getSearchKey() {
        // Request parameter name under which the keyword is sent.
        return "search_word";
    }

    public final void enableRefresh() {
        recyclerLayout.setRefreshEnable(true);
    }

    private List<GroupType> loadGroupTypes() {
        // Parsed once and cached, so the all entry is prepended only on the first call.
        if (groupTypes == null) {
            TypeToken<List<GroupType>> token = new TypeToken<List<GroupType>>() {
            };
            groupTypes = JsonUtil.Json2ListObject(ConstantDisplayUtil.getCourseTypeText(), token);
            // A failed parse leaves a list holding just the all entry.
            if (groupTypes == null) {
                groupTypes = new ArrayList<>();
            }

            GroupType firstType = new GroupType();
            firstType.isSelect = true;
            firstType.name = getString(R.string.title_all);
            firstType.index = -1;// 表示全部
            groupTypes.add(0, firstType);
        }

        return groupTypes;
    }

    public final void applyType(GroupType type) {
        if (type == null) {
            return;
        }

        // Example: picking the all entry (index -1) resets the tab to its default label and stores
        // null for lesson_type; any other type shows its name and stores its index.
        boolean isTypeAll = type.index == -1;
        if (isTypeAll) {
            typeTab.setText(getString(R.string.course_form));
        } else {
            typeTab.setText(type.name);
        }

        // The keyword is written again with every filter change, so the reload uses both the
        // filter and the text in the box, even empty text.
        String content = searchView.getInputText();
        HashMap map = recyclerLayout.getMap();
        map.put("lesson_type", isTypeAll ? null : type.index);
        map.put(getSearchKey(), content);
        recyclerLayout.reload();
    }

    public final void applyTimeRange(String text, Long start, Long end) {
        timeTab.setText(text);

        String content = searchView.getInputText();
        HashMap map = recyclerLayout.getMap();
        // Either bound may be null and is stored as is.
        map.put("create_begin", start);
        map.put("create_end", end);
        map.put(getSearchKey(), content);
        recyclerLayout.reload();
    }

    public final void applyColor(GroupColor color) {
        if (color == null) {
            return;
        }

        // Same rule as applyType: index -1 resets the label and stores null for theme_color.
        boolean isColorAll = color.index == -1;
        if (isColorAll) {
            colorTab.setText(getString(R.string.course_color));
        } else {
            colorTab.setText(color.name);
        }

        String content = searchView.getInputText();
        HashMap map = recyclerLayout.getMap();
        map.put("theme_color", isColorAll ? null : color.index);
        map.put(getSearchKey(), content);
        recyclerLayout.reload();
    }
}
