/*
 * Shared base for screens where the user picks one visibility level, held as an integer code, for
 * a group, class or session. onIntentEvent reads the offered codes and the current code from the
 * launching Intent. initData builds a SelectAdapter from those codes and, only when none arrived,
 * asks the subclass to fetch them, which normally ends in requestPermissionOptions refilling the
 * adapter from the server reply. Each code becomes a labelled option, and enterprise owners get a
 * wider label set. Subclasses decide on back when to call finishWithResult, which hands the picked
 * code and the code list back to the caller.
 */
package com.melsanor.activity.expand.set.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupColor;
import com.melsanor.model.SelectBean;
import com.melsanor.util.PadLayoutUtil;

import selection.SelectAdapter;

import app.http.callback.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问权限的基类（分组，班级，会话）
 */
public abstract class VisitBaseActivity extends BaseActivity implements SelectAdapter.SelectionChangeListener {

    /**
     * Code at open or after the last server load; hasChanged compares against it, and it is 1 when
     * the Intent carries none.
     */
    public int selectedOption;// 当前选中的权限
    /**
     * Holds Integer values so it can go straight into putIntegerArrayListExtra; null or empty
     * means the options still have to be fetched.
     */
    public ArrayList permissionCodes;
    /**
     * Picks which label set buildSelectBeans uses; only the enterprise set has a label for code 2.
     */
    public boolean enterpriseOwn;

    // 列表视图
    public ListView listView;
    // 状态提示文字
    public TextView permissionStateView;
    /**
     * Created in initData; until then getSelectedCode falls back to selectedOption.
     */
    public SelectAdapter adapter;

    /**
     * Group id from the Intent, used here only for theming.
     */
    public String groupId;

    /**
     * Called from initData only when the Intent brought no codes; implementations pass their own
     * id and type to requestPermissionOptions.
     */
    public abstract void fetchPermissionOptions();

    /**
     * Runs for both the back key and the toolbar home button.
     */
    public abstract void handleBack();

    /**
     * Subclasses pass this when opening the assign screen; onActivityResult does not check it.
     */
    public final int requestCode = 12;

    /**
     * Loads the offered codes and the current selection for an id and type, then puts both into
     * the adapter. Example: a reply of {"permission_option":[0,1,3],"selected_option":"1"} gives
     * permissionCodes [0,1,3] and selectedOption 1.
     */
    public void requestPermissionOptions(String id, String type) {
        HttpRequestData.getAccessPermissionOption(id, type, new ResponseHandler() {
            @Override
            public void sendSuccess(boolean need, String code, String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    JSONArray array = object.optJSONArray("permission_option");
                    // optString also turns a numeric value into text, so NumberUtil.parseInt
                    // receives text either way.
                    selectedOption = NumberUtil.parseInt(object.optString("selected_option"));
                    // A new list replaces the old one, so a repeated load does not duplicate
                    // codes.
                    permissionCodes = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        permissionCodes.add(array.optInt(i));
                    }
                    adapter.setSelectedType(selectedOption);
                    adapter.setItems(buildSelectBeans(permissionCodes));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(boolean need, String code, String errorCode, String msg) {

            }

            @Override
            public void onStart() {
                // The progress bar covers the whole request and is hidden in onEnd.
                showProgressBar();
            }

            @Override
            public void onEnd() {
                hideProgressBar();
            }
        });
    }

    /**
     * 判断当前选择的可见性是否发生了变化
     */
    public boolean hasChanged() {
        // True when the adapter's current pick differs from the starting or last loaded code, e.g.
        // opened at 1 and now 0.
        return selectedOption != getSelectedCode();
    }

    public final boolean hasPermissionCodes() {
        return permissionCodes != null && !permissionCodes.isEmpty();
    }

    /**
     * 带上选中的权限码并关闭页面
     */
    public void finishWithResult() {
        // The code list goes back too, so a caller that passes it in again as
        // visit_permission_code_list lets initData skip the fetch.
        Intent intent = new Intent();
        intent.putExtra("permission_code", getSelectedCode());
        intent.putIntegerArrayListExtra("visit_permission_code_list", permissionCodes);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData() {
        // With no codes, buildSelectBeans returns null, so the adapter starts with no beans until
        // the fetch fills it.
        List<SelectBean> selectBeans = buildSelectBeans(hasPermissionCodes() ? permissionCodes : null);
        adapter = new SelectAdapter(activity, selectBeans, selectedOption);
        // Selection changes reach the subclass's onSelectionChanged, which updates the state text.
        adapter.setSelectionChangeListener(this);
        listView.setAdapter(adapter);
        // 没有权限码时向服务端请求
        if (!hasPermissionCodes()) {
            fetchPermissionOptions();
        }
    }

    @Override
    public void initListener() {
        onKeyBack(new OnKeyBackListener() {
            @Override
            public void onBack() {
                handleBack();
            }
        });
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.visit_permission_description));
        actionBar.setDisplayHomeAsUpEnabled(true);

        listView = findViewById(com.melsanor.R.id.recyclerView);
        permissionStateView = findViewById(com.melsanor.R.id.tv_permission_state_str);
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(groupId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that returns result_state true closes this one with the current result; the
        // request and result codes are not checked.
        if (data != null && data.getBooleanExtra("result_state", false)) {
            finishWithResult();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_permission_visit);
        PadLayoutUtil.applyScrollInsets(findViewById(com.melsanor.R.id.root));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        groupId = intent.getStringExtra("group_id");
        // Falls back to TeacherUtil.isEnterprise() when the caller leaves the flag out.
        enterpriseOwn = intent.getBooleanExtra("isEnterpriseOwn", TeacherUtil.isEnterprise());
        // May be null, which makes initData fetch the options.
        permissionCodes = intent.getIntegerArrayListExtra("visit_permission_code_list");
        int defaultCode = 1;
        selectedOption = intent.getIntExtra("permission_code", defaultCode);
        GroupColor.installGroupTheme(this, groupId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            handleBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Label hooks for codes 0 and 1 that subclasses may override; here both close variants share
     * one string.
     */
    public String getEnterpriseCloseText() {
        return getString(R.string.state_close_detail);
    }

    public String getCloseText() {
        return getString(R.string.state_close_detail);
    }

    public String getEnterpriseOpenText() {
        return getString(R.string.state_open_detail);
    }

    public String getOpenText() {
        return getString(R.string.state_open_detail_C);
    }

    /**
     * Maps each code to a labelled option in the order given, skipping codes with no label; null
     * or empty input returns null, not an empty list. Example: an enterprise owner with [1,2,5]
     * gets beans for 1 and 2, while a non-enterprise owner with the same list gets only 1.
     */
    public List<SelectBean> buildSelectBeans(List<Integer> permissionCodes) {
        if (permissionCodes == null || permissionCodes.isEmpty()) {
            return null;
        }
        List<SelectBean> beans = new ArrayList<>();
        if (enterpriseOwn) {
            for (int code : permissionCodes) {
                switch (code) {
                    case 3: {
                        beans.add(new SelectBean(3,
                                getString(R.string.state_assign_enterprise_detail)));
                        break;
                    }
                    case 2: {
                        beans.add(new SelectBean(2,
                                getString(R.string.state_open_enterprise_detail)));
                        break;
                    }
                    case 0: {
                        beans.add(new SelectBean(0,
                                getEnterpriseCloseText()));
                        break;
                    }
                    case 1: {
                        beans.add(new SelectBean(1,
                                getEnterpriseOpenText()));
                        break;
                    }
                }
            }
        } else {
            for (int code : permissionCodes) {
                switch (code) {
                    case 3: {
                        beans.add(new SelectBean(3,
                                getString(R.string.state_assign_detail)));
                        break;
                    }
                    case 0: {
                        beans.add(new SelectBean(0,
                                getCloseText()));
                        break;
                    }
                    case 1: {
                        beans.add(new SelectBean(1,
                                getOpenText()));
                        break;
                    }
                }
            }
        }
        return beans;
    }

    public int getSelectedCode() {
        // Before initData creates the adapter, this returns the starting code.
        return adapter == null ? selectedOption : adapter.getSelectedType();
    }
}
