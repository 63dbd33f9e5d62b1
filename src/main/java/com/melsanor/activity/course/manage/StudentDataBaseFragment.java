/*
 * Shows one page of a group's student list for a single manage type, loaded page by page through a
 * PageRecyclerLayout. newInstance packs the group id and type into the arguments, and onCreate
 * reads them back. initData passes them to the layout as request parameters, together with the
 * endpoint, the result type and the adapter, and then reloads. A result filter pulls the list
 * array out of each response for the layout to parse. It also forwards the summary counts to the
 * hosting StudentDataManageActivity so the tab labels update.
 */
package com.melsanor.activity.course.manage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseFragment;
import com.library.util.HostUtil;
import com.melsanor.R;
import com.melsanor.adapter.StudentManageAdapter;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.model.StudentManagePeople;
import com.melsanor.util.WindowInsetsUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentDataBaseFragment extends BaseFragment {
    /**
     * Null when the host is any other activity; count updates are then dropped.
     */
    public StudentDataManageActivity manageActivity;
    public String groupId;
    public int manageType;
    public PageRecyclerLayout pageLayout;

    /**
     * Goes through arguments rather than constructor fields, so the group id and type survive when
     * the system recreates the fragment.
     */
    public static StudentDataBaseFragment newInstance(String groupId, int type) {
        Bundle args = new Bundle();
        args.putString("group_id", groupId);
        args.putInt("manage_type", type);
        StudentDataBaseFragment fragment = new StudentDataBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof StudentDataManageActivity) {
            manageActivity = (StudentDataManageActivity) getActivity();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getString("group_id");
            manageType = bundle.getInt("manage_type");
        }
    }

    public String getEmptyHint() {
        return getString(com.melsanor.i18n.R.string.participant_empty);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tiny_participants_ranking, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        pageLayout = view.findViewById(R.id.recyclerLayout);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        pageLayout.setEmptyText(getEmptyHint());
        // These entries are sent as parameters with the layout's requests; "type" carries the
        // manage type that selects which students this page lists.
        HashMap hashMap = pageLayout.getMap();
        hashMap.put("group_id", groupId);
        hashMap.put("type", manageType);
        pageLayout.setHost(HostUtil.HOST_API);
        pageLayout.setUrl("studentManage/getstudentlist");
        pageLayout.setToken(new TypeToken<List<StudentManagePeople>>() {
        });
        pageLayout.setOnRequestResultFilterListener(new PageRecyclerLayout.OnRequestResultFilterListener() {
            @Nullable
            @Override
            public String filter(String result) {
                // Returns the JSON text of table_body.list for the layout to parse as
                // List<StudentManagePeople>. It returns null when table_body or list is missing,
                // or when the response is not a JSON object.
                String table_body = null;
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject data_count = object.optJSONObject("data_count");
                    // A missing data_count still reports counts, all read as 0, rather than
                    // skipping the update.
                    if (data_count == null) {
                        data_count = new JSONObject();
                    }
                    JSONObject table_body_ = object.optJSONObject("table_body");
                    int totalCount = data_count.optInt("total_num");
                    int finishCount = data_count.optInt("complete_num");
                    int unFinishCount = data_count.optInt("uncomplete_num");
                    if (table_body_ != null) {
                        JSONArray arr = table_body_.optJSONArray("list");
                        if (arr != null) {
                            table_body = arr.toString();
                        }
                    }
                    // Each load reports all three totals to the host, so whichever fragment's
                    // response arrives last sets every tab label.
                    if (manageActivity != null) {
                        manageActivity.updateTabCounts(totalCount, finishCount, unFinishCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return table_body;
            }
        });
        StudentManageAdapter adapter = new StudentManageAdapter(activity, pageLayout.getRecyclerView(), manageType);
        pageLayout.setAdapter(adapter);
        pageLayout.reload();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on initView having already assigned pageLayout; the bottom system inset is
        // applied to the list's bottom padding area through setInsetsBottom.
        WindowInsetsUtil.setInsetsListener(pageLayout, (Consumer<WindowInsetsCompat>) this::applyBottomInset);
    }

    private void applyBottomInset(WindowInsetsCompat insets) {
        int bottomInset = WindowInsetsUtil.getSystemInsets(insets).bottom;
        pageLayout.setInsetsBottom(bottomInset);
    }
}
