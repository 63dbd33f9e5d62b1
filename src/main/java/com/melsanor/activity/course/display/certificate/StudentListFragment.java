/*
 * Shows one paged list of students for a group's certificate, with tabType sent as the request
 * status; CertificateBrowseActivity creates one with 1 for completed and one with 0 for not
 * completed. The layout pages through group/certificatelist. A filter passes only the "list" array
 * on to be parsed as StudentBean, and posts the page_info total as an IndexedLabel keyed by
 * tabType, which the browse screen shows in the tab title.
 */
package com.melsanor.activity.course.display.certificate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.library.base.BaseFragment;
import com.library.util.HostUtil;
import com.melsanor.R;
import com.melsanor.activity.course.display.certificate.adapter.StudentAdapter;
import com.melsanor.activity.course.display.certificate.model.StudentBean;
import com.melsanor.business.widget.recycle.NewPageRecyclerLayout;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;

import app.event.IndexedLabel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class StudentListFragment extends BaseFragment {

    protected StudentAdapter adapter;
    private NewPageRecyclerLayout recyclerLayout;

    private String groupId;
    private int tabType;

    /**
     * Values go through the arguments bundle so they are restored when the system recreates the
     * fragment; onCreate reads them back under the same keys.
     */
    public static StudentListFragment newInstance(String groupId, int tabType) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putInt("tabType", tabType);
        StudentListFragment fragment = new StudentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_recyclerview_new, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getString("groupId");
            tabType = bundle.getInt("tabType");
        }
    }

    @Override
    public void initView(View root, @Nullable Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        recyclerLayout = root.findViewById(R.id.recyclerLayout);
        recyclerLayout.setRefreshEnable(false);
        recyclerLayout.setHost(HostUtil.HOST_API);
        recyclerLayout.setUrl("group/certificatelist");
        // group_id and status go into the layout's map alongside the host and url set above, so
        // every page request carries the same filter.
        HashMap map = recyclerLayout.getMap();
        map.put("group_id", groupId);
        map.put("status", tabType);
        recyclerLayout.setClazz(StudentBean.class);
        recyclerLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Override
            public String filter(String response) {
                // Runs on every page response, so the count is posted again with each load. If
                // page_info is missing, the lookup throws before posting; if list is missing, the
                // count is posted and then toString throws. In both cases the exception is caught
                // and the raw response is returned unchanged.
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.optJSONArray("list");
                    JSONObject pageInfo = obj.optJSONObject("page_info");
                    EventBus.getDefault().post(new IndexedLabel(tabType,pageInfo.optString("list_total_num")));
                    return array.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }
        });
        // The adapter also gets tabType, so each tab can bind its rows in its own way.
        adapter = new StudentAdapter(activity, recyclerLayout.getRecyclerView(), tabType);
        recyclerLayout.setAdapter(adapter);
        // Starts the first page request once the url, parameters, parse class, filter and adapter
        // are all set.
        recyclerLayout.reload();
    }
}
