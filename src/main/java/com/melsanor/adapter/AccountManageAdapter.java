/*
 * Backs the account-management list: a platform-switch header, one row per stored account and an
 * add-account footer. Which of these appear depends on whether the activity is in manage mode and
 * whether the logged-in account holds both platform permissions. setAccounts stores the list,
 * derives versionMismatch and hasPermission and refreshes everything; getItemCount and
 * getItemViewType then use those flags to place the header and footer around the accounts. In
 * normal mode, tapping an inactive row asks for confirmation and hands the account to
 * SwitchAccountUtil. In manage mode, a remove button asks for confirmation, deletes the account
 * from the list and the database, and logs its token out on the server. Tapping the header asks
 * MainPageService to rebuild the main tab for the other platform and, on success, flips the
 * platform and closes the activity.
 */
package com.melsanor.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.home.profile.accountmanage.AccountManageActivity;
import com.melsanor.activity.home.profile.accountmanage.SwitchAccountUtil;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;
import com.melsanor.service.main.MainPageService;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.account.AccountHelper;
import app.dialog3.DialogHelper;
import app.event.PlatformSwitchedEvent;
import org.greenrobot.eventbus.EventBus;
import app.http.callback.ResponseHandler;
import app.http.callback.UserAgent;
import app.source.AuthGatewayFactory;
import app.util.screen.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountManageAdapter extends RecyclerView.Adapter {

    /**
     * Host screen; supplies manage mode, progress indicators and strings, and is the context for
     * dialogs and navigation.
     */
    public final AccountManageActivity activity;
    /**
     * Raw list of Teacher rows, replaced only through setAccounts; the delete listener removes
     * from it in place.
     */
    public List accounts;
    /**
     * True when the accounts do not all share one versionType; bound rows then show each account's
     * website suffix.
     */
    public boolean versionMismatch;
    /**
     * Set in setAccounts from the logged-in account; together with normal mode it turns on the
     * platform header through isAddVisible.
     */
    public boolean hasPermission;
    /**
     * Last account the user confirmed switching to, recorded before the switch request starts and
     * read back through getSelectedTeacher.
     */
    public Teacher selectedTeacher;

    /**
     * One switcher per adapter, shared by every row's select listener, so resetSwitchAccountUtil
     * reaches whatever request it holds.
     */
    public final SwitchAccountUtil switchAccountUtil;

    public AccountManageAdapter(AccountManageActivity activity) {
        this.activity = activity;
        this.switchAccountUtil = new SwitchAccountUtil(activity);
    }

    @Override
    public int getItemCount() {
        // Normal mode adds the footer row, and isAddVisible adds the header on top of that: three
        // accounts give 3 in manage mode, 4 in normal mode without permission and 5 with it.
        List list = getList();
        if (list == null) {
            return 0;
        } else {
            int size = list.size();
            if (!activity.isManageMode()) {
                size = size + 1;
            }
            if (isAddVisible()) {
                size = size + 1;
            }
            return size;
        }
    }

    // 1: platform switch header, 2: account item, 3: add-account footer
    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 only when isAddVisible; in manage mode getItemCount equals
        // the list size, so every position falls through to an account row.
        if (isAddVisible()) {
            if (position == 0) {
                return 1;
            }
        }
        int listSize = getList().size();

        // The footer is the first position past the accounts, shifted by one when the header is
        // present: with three accounts it sits at 4 with the header and at 3 without.
        if (isAddVisible()) {
            if (position >= listSize + 1) {
                return 3;
            }
        } else {
            if (position >= listSize) {
                return 3;
            }
        }
        return 2;
    }

    public void resetSwitchAccountUtil() {
        switchAccountUtil.disposeRequest();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Footer rows need no binding; their click listener and label are set once in
        // onCreateViewHolder.
        if (itemViewType == 3) {
            return;
        }
        if (itemViewType == 1) {
            PlatformViewHolder platformViewHolder = (PlatformViewHolder) holder;
            // The label offers the other platform. Without a custom enterprise logo a built-in
            // logo for the current platform is shown; with one, the image loader fills the view,
            // given the placeholder drawable for both of its drawable arguments.
            boolean on_use = Teacher.isOnUSE();
            int resId = on_use ? com.melsanor.i18n.R.string.switch_to_umu
                    : com.melsanor.i18n.R.string.switch_to_use;
            platformViewHolder.switchText.setText(activity.getString(resId));
            Teacher teacher = Teacher.newInstance();
            String url = teacher != null ? teacher.enterpriseLogo : null;
            if (TextUtils.isEmpty(url)) {
                int res = on_use ? R.drawable.ic_platform_use
                        : com.melsanor.support.ui.R.drawable.umu_logo_with_text;
                platformViewHolder.logoImage.setImageResource(res);
            } else {
                AuthGatewayFactory.create().loadImage(activity, url,
                        R.drawable.drawable_platform_placeholder,
                        R.drawable.drawable_platform_placeholder,
                        platformViewHolder.logoImage);
            }
            return;
        }
        // Drop the header slot so position indexes the account list; without the header the
        // position already is a list index.
        if (isAddVisible()) {
            position -= 1;
        }
        AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
        Teacher teacher = (Teacher) getList().get(position);
        // Holders are recycled, so margin and divider are set on both branches: the first account
        // gets a small top gap and no divider, the others no gap and a visible divider.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) accountViewHolder.itemView.getLayoutParams();
        if (position == 0) {
            params.topMargin = activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_small);
            accountViewHolder.splitView.setVisibility(View.GONE);
        } else {
            params.topMargin = 0;
            accountViewHolder.splitView.setVisibility(View.VISIBLE);
        }

        // showUserLevel must parse to exactly 1 for the small medal to show on both the name and
        // the avatar.
        boolean showSmallMedal = NumberUtil.parseInt(teacher.showUserLevel) == 1;
        accountViewHolder.nameLayout.setNameWithIcon(teacher.teacherName,
                ConstantDisplayUtil.getSmallMedalIconOf(teacher.userMedalType),
                showSmallMedal);


        boolean isNew = TeacherUtil.isEnterpriseTeacher(teacher);
        accountViewHolder.avatarLayout.setAvatarInfo(teacher.photoUrl, 0,
                isNew, NumberUtil.parseInt(teacher.userLevel), showSmallMedal);


        accountViewHolder.emailText.setText(teacher.enterName);
        // The suffix appears only when setAccounts found differing version types; otherwise every
        // row hides it.
        if (versionMismatch) {
            accountViewHolder.domainText.setVisibility(View.VISIBLE);
            accountViewHolder.domainText.setText(ConstantDisplayUtil.getWebsiteSuffix(teacher.versionType));
        } else {
            accountViewHolder.domainText.setVisibility(View.GONE);
        }
        // Manage mode: no check mark, and only accounts whose isActive is not 1 get a remove
        // button, so the active account cannot be removed here; row clicks are cleared because a
        // recycled holder may still carry a select listener.
        if (activity.isManageMode()) {
            accountViewHolder.selectIcon.setVisibility(View.GONE);
            if (NumberUtil.parseInt(teacher.isActive) == 1) {
                accountViewHolder.removeText.setVisibility(View.GONE);
            } else {
                accountViewHolder.removeText.setVisibility(View.VISIBLE);
                accountViewHolder.removeText.setOnClickListener(new DeleteAccountClickListener(teacher));
            }
            accountViewHolder.itemView.setBackgroundColor(Color.WHITE);
            accountViewHolder.itemView.setOnClickListener(null);
        } else {
            // Normal mode: an inactive account is clickable and opens the switch confirmation,
            // while the active account shows the check mark and ignores clicks.
            if (NumberUtil.parseInt(teacher.isActive) != 1) {
                accountViewHolder.selectIcon.setVisibility(View.GONE);
                accountViewHolder.itemView.setBackgroundResource(com.melsanor.support.ui.R.drawable.layout_image);
                accountViewHolder.itemView.setOnClickListener(new SelectAccountClickListener(teacher));
            } else {
                accountViewHolder.selectIcon.setVisibility(View.VISIBLE);
                accountViewHolder.itemView.setBackgroundColor(Color.WHITE);
                accountViewHolder.itemView.setOnClickListener(null);
            }
            accountViewHolder.removeText.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer listeners do not depend on position, so they are attached once here;
        // account-row listeners are set on each bind.
        switch (viewType) {
            case 1:
                View platformView = LayoutInflater.from(activity).inflate(R.layout.adapter_account_platform, parent, false);
                platformView.setOnClickListener(this::onPlatformClick);
                return new PlatformViewHolder(platformView);
            case 2:
                View accountView = LayoutInflater.from(activity).inflate(R.layout.adapter_account, parent, false);

                return new AccountViewHolder(accountView);

            case 3:
                View addAccountView = LayoutInflater.from(activity).inflate(R.layout.adapter_account_add, parent, false);
                addAccountView.findViewById(R.id.ll_add).setOnClickListener(new AddAccountClickListener());
                TextView addAccountText = addAccountView.findViewById(R.id.account_add);
                addAccountText.setText(activity.getString(com.melsanor.i18n.R.string.account_add));
                return new AccountAddViewHolder(addAccountView);
        }
        return null;
    }

    private void onPlatformClick(View view) {
        switchPlatformTab();
    }

    public List getList() {
        return accounts;
    }

    public Teacher getSelectedTeacher() {
        return selectedTeacher;
    }

    /**
     * Despite the name, this gates the platform header as well as shifting positions; it is true
     * only in normal mode with both permissions.
     */
    public final boolean isAddVisible() {
        return !activity.isManageMode() && hasPermission;
    }

    /**
     * Requests the main tab for the platform opposite to the current one; the progress dialog
     * stays up until onSwitchPlatformResult hides it.
     */
    public final void switchPlatformTab() {
        activity.getProgressDialog().setContent(activity.getString(com.melsanor.i18n.R.string.switching_please_wait));
        activity.showProgressDialog();
        MainPageService service = Router.getService(MainPageService.class);
        service.refreshMainTab(!Teacher.isOnUSE(), false, false, obj ->
                onSwitchPlatformResult((Boolean) obj));
    }

    public final void onSwitchPlatformResult(Boolean aBoolean) {
        // Null counts as failure. On success the stored platform is flipped only after the tab
        // refresh reported true, then the user agent is reset, listeners get a
        // PlatformSwitchedEvent and the screen closes.
        if (aBoolean != null && aBoolean) {
            Teacher.switchPlatform();
            UserAgent.resetUserAgent();
            EventBus.getDefault().post(new PlatformSwitchedEvent());
            notifyItemChanged(0);
            activity.hideProgressDialog();
            ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.switch_successful));
            activity.finish();
        } else {
            activity.hideProgressDialog();
        }
    }

    public static class PlatformViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoImage;
        public TextView switchText;

        public PlatformViewHolder(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.iv_platform);
            switchText = itemView.findViewById(R.id.tv_switch_platform);
            Context context = itemView.getContext();
            // The icon is 16sp square; setCompoundDrawablesRelative draws with the drawable's own
            // bounds, so setBounds must come first or the icon has no size.
            int width = DensityUtils.spToPx(context, 16.0F);
            Drawable nextIconDrawable = UmuIconFont.Next.asDrawable(context,
                    width,
                    ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2));
            nextIconDrawable.setBounds(0, 0, width, width);
            switchText.setCompoundDrawablesRelative(null,
                    null,
                    nextIconDrawable,
                    null);
        }
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public AvatarLayout avatarLayout;
        public NameLayout nameLayout;
        public TextView emailText;
        public TextView domainText;
        public TextView removeText;
        public ImageView selectIcon;
        public View splitView;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarLayout = itemView.findViewById(R.id.iv_avatar);
            nameLayout = itemView.findViewById(R.id.tv_name);
            emailText = itemView.findViewById(R.id.tv_email);
            domainText = itemView.findViewById(R.id.tv_domain);
            removeText = itemView.findViewById(R.id.tv_remove);
            // The remove label is fixed text, so it is set once per holder rather than on each
            // bind.
            removeText.setText(itemView.getContext().getString(com.melsanor.i18n.R.string.Remove));
            selectIcon = itemView.findViewById(R.id.iv_select);
            splitView = itemView.findViewById(R.id.v_split);
        }
    }

    public static class AccountAddViewHolder extends RecyclerView.ViewHolder {

        public AccountAddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class AddAccountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Login state is prepared before the login screen opens, so the footer leads to adding
            // another account.
            AccountHelper.prepareLogin();
            ActivityNavigator.goLoginWithBack(activity, true);
        }
    }

    public class DeleteAccountClickListener implements View.OnClickListener {
        public final Teacher teacher;

        public DeleteAccountClickListener(Teacher teacher) {
            this.teacher = teacher;
        }

        @Override
        public void onClick(View v) {
            DialogHelper.showTwoButtonDialog(activity,
                    "",
                    activity.getString(com.melsanor.i18n.R.string.account_del),
                    activity.getString(com.melsanor.i18n.R.string.Cancel),
                    activity.getString(com.melsanor.i18n.R.string.OK),
                    null, this::onDeleteConfirmed);

        }

        public final void onDeleteConfirmed(DialogInterface dialog, int which) {
            // The token is read before the delete so it can still be logged out afterwards; a
            // teacher no longer in the list makes the whole handler a no-op.
            List list = getList();
            int deletedIndex = list.indexOf(teacher);
            String token = teacher.getToken();
            if (deletedIndex != -1) {
                list.remove(teacher);
                DaoManager.INSTANCE.getDaoSession().getTeacherDao().delete(teacher);
                // Manage mode has no header, so deletedIndex is already the adapter position. With
                // one or zero accounts left the adapter leaves manage mode instead of animating
                // the removal.
                if (list.size() < 2) {
                    activity.setManageMode(false);
                } else {
                    notifyItemRemoved(deletedIndex);
                }
                // Server logout happens after the local delete and its outcome is only logged.
                logoutToken(token);
            }
        }
    }

    public class SelectAccountClickListener implements View.OnClickListener {

        public final Teacher teacher;

        public SelectAccountClickListener(Teacher teacher) {
            this.teacher = teacher;
        }

        // 是否切换成功。
        public final void onSwitchResult(SwitchAccountUtil.SwitchAccountStatus success) {
            // The progress bar is hidden for every status; only SUCCESS initialises the platform,
            // finishes open activities after a delay and opens the main home screen.
            activity.hideProgressBar();
            if (success == SwitchAccountUtil.SwitchAccountStatus.SUCCESS) {
                Teacher.initPlatform();
                XApplication.getInstance().finishActivitiesDelayed();
                ActivityNavigator.goMainHome(activity);
            }
        }

        @Override
        public void onClick(View v) {
            DialogHelper.showTwoButtonDialog(activity,
                    "",
                    activity.getString(com.melsanor.i18n.R.string.account_select),
                    activity.getString(com.melsanor.i18n.R.string.Cancel),
                    activity.getString(com.melsanor.i18n.R.string.OK),
                    null, this::onSelectConfirmed);
        }

        public final void onSelectConfirmed(DialogInterface dialog, int which) {
            activity.showProgressBar();
            // Recorded before the request so getSelectedTeacher reports the target while the
            // switch is pending; the progress bar shown above is hidden in onSwitchResult.
            selectedTeacher = teacher;
            switchAccountUtil.switchAccount(teacher, obj -> onSwitchResult((SwitchAccountUtil.SwitchAccountStatus) obj));
        }
    }

    // Domains are only shown when the accounts span more than one version type.
    public void setAccounts(List accounts) {
        // A null list becomes an empty one, so getList does not return null after this call.
        if (accounts == null) {
            accounts = new ArrayList();
        }
        this.accounts = accounts;
        versionMismatch = false;
        Integer versionType = null;
        // Each account is compared with the first, and a missing versionType is set to 1 on the
        // object itself. For types [1, null, 2] the null becomes 1, the 2 differs and the loop
        // stops with versionMismatch true; [2, 2] leaves it false.
        for (Teacher t : (List<Teacher>) accounts) {
            if (t.versionType == null) {
                t.versionType = 1;
            }
            if (versionType == null) {
                versionType = t.versionType;
            } else {
                if (!versionType.equals(t.versionType)) {
                    versionMismatch = true;
                    break;
                }
            }
        }
        // Permission needs a logged-in account holding both permissions; no logged-in account
        // means false.
        Teacher loginTeacher = Teacher.newInstance();
        hasPermission = loginTeacher != null &&
                loginTeacher.hasUsePermission() &&
                loginTeacher.hasUmuPermission();
        // Both flags can change the header, footer and row contents, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    public final void logoutToken(String token) {
        // An empty or null token skips the request; the handlers below only log, so a failed
        // logout is not shown to the user.
        if (!TextUtils.isEmpty(token)) {
            HttpRequestData.logoutToken(token, new ResponseHandler() {

                @Override
                public void onStart() {

                }

                @Override
                public void onToast(int statusCode, String statusDesc) {

                }

                @Override
                public void onEnd() {

                }

                @Override
                public void setTokenValue(String token) {

                }

                @Override
                public void sendSuccess(boolean isSuccess, String status, String message) {
                    UMULog.d("LoginInfoHelper", "sendSuccess: "+message);
                }

                @Override
                public void sendFailure(boolean isServer, String status, String message, String data) {
                    UMULog.d("LoginInfoHelper", "sendFailure: "+message);
                }
            });
        }
    }
}
