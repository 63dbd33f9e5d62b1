/*
 * Shows the stored accounts in a list and lets the user enter a manage mode or pick an account for
 * a password reset. The account rows are read on a worker thread and handed back through
 * getHandler() to the adapter, and the options menu is then rebuilt. The manageMode flag decides
 * which menu item is visible, and it is changed by the menu items, by the back key and by
 * setManageMode. While the activity is alive it is registered with EventBus for
 * PasswordResetEvent.
 */
package com.melsanor.activity.home.profile.accountmanage;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.AppInfo;
import com.melsanor.R;
import com.melsanor.adapter.AccountManageAdapter;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.dao.TeacherDao;
import com.melsanor.util.PadLayoutUtil;

import events.PasswordResetEvent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.router3.RouterHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import account.login.AccountLoginParams;
import app.flutter3.CalraTro;
import app.account.AccountHelper;

/**
 * 账号管理
 */
public class AccountManageActivity extends BaseActivity {

    public RecyclerView recyclerView;

    /**
     * Adapter for the account rows; it also supplies the selected teacher and the list size that
     * decides whether the menu items are shown.
     */
    public AccountManageAdapter adapter;

    /**
     * True while the list is in manage mode; onCreateOptionsMenu and the back handler both read
     * it.
     */
    public boolean manageMode;

    @Override
    public void initData() {
        adapter = new AccountManageAdapter(this);
        recyclerView.setAdapter(adapter);

        // The database query runs off the UI thread, and only its result is posted back to touch
        // the adapter and the menu.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TeacherDao teacherDao = DaoManager.INSTANCE.getDaoSession().getTeacherDao();
                // Clears greenDAO's identity scope so the query builds fresh Teacher objects from
                // the rows instead of returning cached entities.
                teacherDao.detachAll();
                final List<Teacher> teachers = teacherDao.queryBuilder().list();
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setAccounts(teachers);
                        // The menu is rebuilt once the list is set, because the manage item's
                        // visibility depends on the account count.
                        invalidateOptionsMenu();
                    }
                });
            }
        }).start();
    }

    @Override
    public void initListener() {
        onKeyBack(new BaseActivity.OnKeyBackListener() {
            @Override
            public void onBack() {
                // In manage mode, back only leaves manage mode; a second back then closes the
                // activity.
                if (manageMode) {
                    setManageMode(false);
                }
                else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.switch_short));

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        PadLayoutUtil.applyScrollInsets(recyclerView);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manage, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_manage);
        if (menuItem != null) {
            menuItem.setTitle(getString(com.melsanor.i18n.R.string.manage));
            List<Teacher> list = adapter == null ? null : adapter.getList();
            // Manage is offered only outside manage mode and only when there is more than one
            // account, so a null adapter, a null list or one account hides it, and two accounts
            // show it.
            menuItem.setVisible(!manageMode && list != null && list.size() > 1);
        }

        MenuItem cancelMenuItem = menu.findItem(R.id.menu_cancel);
        if (cancelMenuItem != null) {
            cancelMenuItem.setTitle(getString(com.melsanor.i18n.R.string.Cancel));
            // Cancel is shown only in manage mode, so entering manage mode swaps Manage for
            // Cancel.
            cancelMenuItem.setVisible(manageMode);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.resetSwitchAccountUtil();
        }

        // Matches the register call in onCreate so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordResetEvent event) {
        if (event == null) {
            return;
        }
        // The event is ignored when no account is selected in the adapter.
        Teacher teacher = adapter.getSelectedTeacher();
        if (teacher == null) {
            return;
        }

        String enterpriseLogo = event.enterpriseLogo;
        String token = event.token;
        int code = event.code;
        // The code, logo and token come from the event, while the account name comes from the
        // selected teacher's enterName.
        AccountLoginParams accountLoginParams = new AccountLoginParams().setCode(code).setEnterpriseLogo(enterpriseLogo)
                .setToken(token).setAccount(teacher.enterName);

        RouterHelper.dispatchUriWithProvider(activity, "umu://umu/account/password-reset", accountLoginParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        else if (id == R.id.menu_manage) {
            setManageMode(true);
        }
        else if (id == R.id.menu_cancel) {
            setManageMode(false);
        }
        // The superclass still sees every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // On return to this screen the token is set again from Teacher.newInstance(), when that
        // returns a teacher, and debug builds also notify an environment change.
        Teacher teacher = Teacher.newInstance();
        if (teacher != null) {
            AccountHelper.setToken(teacher.token);
        }
        if (AppInfo.isDebug()) {
            CalraTro.notifyEnvChange();
        }
    }

    public boolean isManageMode() {
        return manageMode;
    }

    /**
     * The menu is rebuilt and every row is rebound so both pick up the new mode.
     */
    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        invalidateOptionsMenu();
        adapter.notifyDataSetChanged();
    }
}
