/*
 * Searches the elements inside one group. onIntentEvent reads the student flag and a GroupData
 * handed over through CacheHolder by id. It takes the group id from that data and installs that
 * group's theme, and init sends this id as parent_id. Each response is trimmed to its list array
 * and passed to fetchResourcesForElements. The list receives the page only through that callback,
 * either as a success with chapterId cleared on each element or as a failure for that page number.
 */
package com.melsanor.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.session.host.CacheHolder;
import app.callback3.PairCallback;
import app.group.detail.GroupDetailModelImpl;

import com.google.gson.reflect.TypeToken;
import com.library.util.HostUtil;
import com.melsanor.R;
import com.melsanor.adapter.GroupElementSearchAdapter;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.http.EmptyArray2Object;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.PadLayoutUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 小组内元素搜索页面
 */
public class GroupElementSearchActivity extends BaseSearchActivity {
    public GroupData groupData;
    public String groupId;
    public boolean isStudent;

    @Override
    public void init() {
        ((TextView) findViewById(R.id.iv_back)).setText(getString(com.melsanor.i18n.R.string.Cancel));
        // Turns refresh on from the start after the base switched it off; afterTextChanged does
        // the same, so empty text never leaves it disabled.
        enableRefresh();
        searchView.setInputHint(getString(com.melsanor.i18n.R.string.group_element_type_search));
        recyclerLayout.setEmptyIcon(R.drawable.ic_group_empty_student);
        recyclerLayout.setEmptyText(getString(com.melsanor.i18n.R.string.empty_element_search));

        IRecyclerView recyclerView = recyclerLayout.getRecyclerView();
        recyclerLayout.setToken(new TypeToken<List<ElementDataBean>>() {
        });
        recyclerLayout.setHost(HostUtil.HOST_API_NEW);
        recyclerLayout.setUrl("v1/element/list");
        // groupId comes from onIntentEvent and stays null when no group data or group info was
        // found.
        searchParams.put("parent_id", groupId);
        recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String requestResult) {
                // 处理list为空数组的情况下
                String result = new EmptyArray2Object
                        .Builder(requestResult, GroupData.CORRECT_PARAMS).transform();
                // Falls back to the transformed body when it is not JSON or has no list array.
                try {
                    return new JSONObject(result).getJSONArray("list").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
        recyclerLayout.setOnRequestResultInterceptListener(new PageRecyclerLayout.OnRequestResultInterceptListener() {
            @Override
            public void intercept(int pageNum, int pageSize, List list) {
                GroupDetailModelImpl.fetchResourcesForElements(list, new PairCallback() {
                    @Override
                    public void accept(Object data1, Object data2) {
                        handleResult((Boolean) data1, (List) data2);
                    }

                    public void handleResult(@Nullable Boolean data1, @Nullable List data2) {
                        // A null or false flag is treated as a failure for this page.
                        if (data1 != null && data1) {
                            if (data2 != null) {
                                // Every item is assumed to be an ElementDataBean; chapterId is
                                // cleared on each before the page is delivered.
                                for (Object item : data2) {
                                    ((ElementDataBean) item).chapterId = null;
                                }
                            }
                            recyclerLayout.onRequestSuccess(pageNum, pageSize, data2);
                        } else {
                            recyclerLayout.onRequestFailure(pageNum);
                        }
                    }
                });
            }
        });

        // Receives the student flag and group data read from the intent.
        adapter = new GroupElementSearchAdapter(activity, recyclerView, isStudent, groupData);
        ((GroupElementSearchAdapter) adapter).setSelectListener(new GroupElementSearchAdapter.OnItemSelectListener() {
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        enableRefresh();
    }

    @Override
    public boolean isWhiteTheme() {
        // Uses groupId, which stays null until onIntentEvent has found group data.
        return GroupColor.isWhiteTheme(groupId);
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
        isStudent = intent.getBooleanExtra("isStudent", false);
        // 0 when the extra is missing; the id selects which GroupData CacheHolder hands back.
        int dataId = intent.getIntExtra("large_data_id", 0);
        groupData = CacheHolder.getInstance().takeGroupData(dataId);
        if (groupData != null) {
            GroupInfo groupInfo = groupData.groupInfo;
            if (groupInfo != null) {
                groupId = groupInfo.groupId;
                // 切换主题
                GroupColor.installGroupTheme(this, groupId);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_group_element;
    }

    @Override
    public String getSearchKey() {
        // Parameter name under which the keyword is sent for element search.
        return "key_word";
    }

    private void enableRefresh() {
        recyclerLayout.setRefreshEnable(true);
    }

}
