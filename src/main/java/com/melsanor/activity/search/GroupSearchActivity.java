/*
 * Runs one search screen for two group lists, chosen by groupStatus: 1 searches groups the user
 * created, and any other value searches groups the user takes part in. onIntentEvent reads
 * groupStatus from the intent, and init then sets up the shared recycler layout with an endpoint,
 * request parameters, a response filter and the matching adapter, so the intent has to be handled
 * before init. Each response filter cuts the server reply down to its "list" array, and an adapter
 * action reloads the whole list. onDestroy unregisters the adapter from its event bus.
 */
package com.melsanor.activity.search;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.library.util.HostUtil;
import com.melsanor.i18n.R;
import com.melsanor.adapter.BaseGroupAdapter;
import com.melsanor.adapter.GroupCreateSearchAdapter;
import com.melsanor.adapter.GroupParticipateAdapter;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.http.EmptyArray2Object;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupParticipateBean;
import com.melsanor.util.PadLayoutUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 微助教搜索页，两种状态用一个activity处理
 */
public class GroupSearchActivity extends BaseSearchActivity {

    /**
     * 1 selects created groups; 0, the field's default before onIntentEvent runs, and any other
     * value select participated groups.
     */
    public int groupStatus;

    @Override
    public void init() {
        searchView.setInputHint(getString(groupStatus == 1 ? R.string.course_search_create : R.string.course_search_participate));

        recyclerLayout.setEmptyIcon(com.melsanor.R.drawable.ic_list_empty);
        IRecyclerView recyclerView = recyclerLayout.getRecyclerView();
        if (groupStatus == 1) {
            recyclerLayout.setToken(new TypeToken<List<GroupData>>() {
            });
            recyclerLayout.setHost(HostUtil.HOST_API);
            recyclerLayout.setUrl("group/getgrouplist");

            // Page size 10 matches the adapter's setPageSize(10) below.
            this.searchParams.put("size", 10);
            this.searchParams.put("order", "update_time");
            this.searchParams.put("from_type", "app");

            recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
                @Override
                public String filter(String jsonResult) {
                    // The reply first goes through EmptyArray2Object with GroupData's parameter
                    // list, and then only its "list" array is kept; if parsing fails or there is
                    // no "list", the transformed text is returned unchanged.
                    String result = new EmptyArray2Object.Builder(jsonResult, GroupData.CORRECT_PARAMS).transform();
                    try {
                        return new JSONObject(result).getJSONArray("list").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return result;
                    }
                }
            });

            adapter = new GroupCreateSearchAdapter(activity, recyclerView);
            adapter.setPageSize(10);

        } else {
            recyclerLayout.setToken(new TypeToken<List<GroupParticipateBean>>() {
            });
            recyclerLayout.setHost(HostUtil.HOST_API);
            recyclerLayout.setUrl("group/getmyparticipatedgrouplist");
            // Unlike the created branch, this one puts learn_status into the layout's own map
            // rather than searchParams and sets no page size.
            recyclerLayout.getMap().put("learn_status", "0");

            recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
                @Override
                public String filter(String jsonResult) {
                    String result = new EmptyArray2Object.Builder(jsonResult, GroupInfo.CORRECT_PARAMS).transform();
                    try {
                        return new JSONObject(result).getJSONArray("list").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return result;
                    }
                }
            });
            adapter = new GroupParticipateAdapter(activity, recyclerView);
        }

        ((BaseGroupAdapter) adapter).setCallback(new BaseGroupAdapter.GroupCallback() {
            @Override
            public void onAction() {
                // An action from any item reloads the list, in either mode.
                recyclerLayout.reload();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PadLayoutUtil.applyScrollInsets(recyclerLayout);
    }

    @Override
    public void onDestroy() {
        // adapter is still null if init never ran, hence the check; unregistering happens before
        // the base class tears down.
        if (adapter != null) {
            adapter.unregisterEventBus();
        }
        super.onDestroy();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // A missing extra defaults to 1, the created-groups mode.
        groupStatus = intent.getIntExtra("groupStatusType", 1);
    }

    @Override
    public String getSearchKey() {
        // Both modes use this same key, whatever groupStatus is.
        return "search_word";
    }
}
