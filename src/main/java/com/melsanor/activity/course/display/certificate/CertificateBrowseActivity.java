/*
 * Shows one group's learning certificate with controls to turn it on or off and to edit its style,
 * above two paged lists of students split by completion. Launch extras read in onIntentEvent set
 * the open state, whether editing is allowed, and portrait or landscape layout. With
 * startWithRequestInfo, the last two instead come from a server call that overwrites them when its
 * result arrives. EventBus events reload the certificate after an edit, for a matching groupId,
 * and fill in the tab counts posted by each StudentListFragment. Toggling the open state saves it
 * to the server first, then updates the screen and posts a KeyFlagPair.
 */
package com.melsanor.activity.course.display.certificate;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.library.adapter.BasePageAdapter;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.melsanor.R;
import com.melsanor.course.detail.certificate.CertificateLayout;
import com.melsanor.course.detail.certificate.GroupCertificatePreviewActivity;
import com.melsanor.course.detail.certificate.common.CertificateType;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupSetup;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.GroupDataCache;
import com.melsanor.util.PadLayoutUtil;

import app.event.IndexedLabel;
import app.event.KeyFlagPair;
import app.event.KeyHolder;

import app.http.callback.ApiCallback2;
import app.http.callback.RetrofitClient;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.rx.AndroidSchedulers;

import app.util.screen.DensityUtils;

import certificate.CertificateInfo;
import certificate.CourseApi;

import app.ui.helper.CooperationPermission;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @see GroupCertificatePreviewActivity 证书预览
 */
public class CertificateBrowseActivity extends BaseActivity {

    /**
     * Passes all four values explicitly; onIntentEvent reads them back under the same keys and
     * uses the modify and landscape extras only when the request-info flag is absent.
     */
    public static void start(Context context, String groupId, boolean certificateOpen, boolean modify, boolean landscape) {
        Intent intent = new Intent(context, CertificateBrowseActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("openCertificate", certificateOpen);
        intent.putExtra("INTENT_REQUEST_CAN_MODIFY", modify);
        intent.putExtra("INTENT_REQUEST_LANDSCAPE", landscape);
        context.startActivity(intent);
    }

    /**
     * Leaves modify and landscape unset and sets the request-info flag, so onIntentEvent fetches
     * both from the certificate info API instead.
     */
    public static void startWithRequestInfo(Context context, String groupId, boolean certificateOpen) {
        Intent intent = new Intent(context, CertificateBrowseActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("openCertificate", certificateOpen);
        intent.putExtra("INTENT_REQUEST_NEED_REQUEST_INFO", true);
        context.startActivity(intent);
    }

    private String groupId;
    /**
     * Current open state; written to the saved-instance bundle under "key_open_certificate" and
     * restored from it in onCreate.
     */
    private boolean certificateOpen;

    /**
     * 横版证书
     */
    private boolean landscape;

    /**
     * 是否可以编辑证书
     */
    private boolean canModify;

    private TextView editButton;
    private CertificateLayout certificateLayout;
    private ViewPager viewPager;
    private UMUTabLayout tabLayout;
    private BasePageAdapter pageAdapter;
    private TextView hintView;
    private TextView openButton;

    /**
     * Raw count labels from IndexedLabel events; null or empty is shown as "0" in the tab titles.
     */
    private String completeCount, uncompleteCount;

    /**
     * Set only when the info request is made; disposed in onDestroy so the result is not delivered
     * to a destroyed screen.
     */
    private Disposable infoDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            certificateOpen = savedInstanceState.getBoolean("key_open_certificate", false);
        }
        setContentView(R.layout.activity_group_certificate_browse);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.root));
        // Paired with the unregister in onDestroy; both @Subscribe methods run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_open_certificate", certificateOpen);
    }

    /**
     * CertificateEditActivity posts KeyHolder(groupId) after Done; only an event for this screen's
     * group reloads the learning certificate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCertificate(KeyHolder be) {
        if (!TextUtils.isEmpty(groupId) && groupId.equals(be.key)) {
            if (null != certificateLayout) {
                certificateLayout.setCertificate(groupId, CertificateType.Learning);
            }
        }
    }

    /**
     * StudentListFragment posts its tabType as the index and the list total as the label; index 1
     * is the completed tab and any other index updates the uncompleted count. Example: index 1
     * with label "12" makes the first title end in "(12)".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCertificateCount(IndexedLabel be) {
        if (be.index == 1) {
            completeCount = be.label;
        } else {
            uncompleteCount = be.label;
        }
        updateTabTitles();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (null != infoDisposable) {
            infoDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder.inflateMenu(menu).apply();
        return true;
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        GroupColor.installGroupTheme(this);
        groupId = intent.getStringExtra("group_id");
        // Defaults to open when the extra is absent.
        certificateOpen = intent.getBooleanExtra("openCertificate", true);
        if (intent.getBooleanExtra("INTENT_REQUEST_NEED_REQUEST_INFO", false)) {
            infoDisposable = RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                    .getService(CourseApi.class)
                    .getCertificateInfo(groupId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NoOpConsumer<CertificateInfo>() {
                        @Override
                        public void accept(CertificateInfo info) {
                            // The server result replaces both flags, then the layout orientation
                            // and edit-button visibility are reapplied so the screen matches the
                            // new values.
                            canModify = info.isTemplateTypeOne();
                            landscape = info.isDisplayStyleTwo();
                            certificateLayout.setLandscape(landscape);
                            updateEditVisibility();
                        }
                    }, new FailureConsumer() {
                        @Override
                        public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean error) {
                            return false;
                        }
                    }, new BaseConsumer() {
                        @Override
                        public void run() {

                        }
                    });
        } else {
            // Defaults: editing allowed and portrait layout when the extras are absent.
            canModify = intent.getBooleanExtra("INTENT_REQUEST_CAN_MODIFY", true);
            landscape = intent.getBooleanExtra("INTENT_REQUEST_LANDSCAPE", false);
        }
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(com.melsanor.i18n.R.string.group_certificate));
        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tabs);
        // The tab titles come from pageAdapter once initData sets it on the pager.
        tabLayout.setupWithViewPager(viewPager);
        hintView = findViewById(R.id.tv_certificate_hint);
        hintView.setText(getString(com.melsanor.i18n.R.string.hint_certificate_to_obtain));
        openButton = findViewById(R.id.tv_certificate_open);
        openButton.setText(getString(com.melsanor.i18n.R.string.open_certificate));
        editButton = findViewById(R.id.tv_certificate_edit);
        editButton.setText(getString(com.melsanor.i18n.R.string.edit_certificate_style));
        certificateLayout = findViewById(R.id.l_certificate);
        certificateLayout.setOnCertificateClickListener(this::openPreview);

    }

    /**
     * 预览
     */
    private void openPreview() {
        // The preview is limited to the learning certificate type only.
        GroupCertificatePreviewActivity.Companion.launch(this, groupId, Collections.singletonList(CertificateType.Learning));
    }

    @Override
    public void initData() {
        // Uses the views found in initView, so it depends on them being set first.
        setCertificateOpen(certificateOpen);
        certificateLayout.setLandscape(landscape);
        certificateLayout.setCertificate(groupId, CertificateType.Learning);

        pageAdapter = new BasePageAdapter(getSupportFragmentManager(), createTabTitles(), createFragments());
        // Two pages with an off-screen limit of 2 keeps both fragments alive, so each one loads
        // its list and posts its count without the user swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pageAdapter);
    }

    /**
     * Placeholder titles with zero counts; their order must match createFragments, completed
     * first.
     */
    public final CharSequence[] createTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(com.melsanor.i18n.R.string.study_complete_on) + getString(com.melsanor.i18n.R.string.parentheses, "0"));
        titles.add(getString(com.melsanor.i18n.R.string.study_complete_un) + getString(com.melsanor.i18n.R.string.parentheses, "0"));
        return titles.toArray(new String[titles.size()]);
    }

    /**
     * The null check covers count events that arrive before initData builds the adapter; those
     * counts are still stored and shown on the next call.
     */
    public void updateTabTitles() {
        if (null != pageAdapter) {
            List<String> titles = new ArrayList<>();
            titles.add(getString(com.melsanor.i18n.R.string.study_complete_on) + getString(com.melsanor.i18n.R.string.parentheses, TextUtils.isEmpty(completeCount) ? "0" : completeCount));
            titles.add(getString(com.melsanor.i18n.R.string.study_complete_un) + getString(com.melsanor.i18n.R.string.parentheses, TextUtils.isEmpty(uncompleteCount) ? "0" : uncompleteCount));
            pageAdapter.setTitles(titles.toArray(new String[0]));
            // Tells the adapter's observers that the titles changed so they read them again.
            pageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {
        editButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_certificate_edit) {
            ActivityNavigator.goCertificateEdit(activity, groupId);
        } else if (id == R.id.tv_certificate_open) {
            // Sends the opposite of the current state; the screen only changes once the save
            // succeeds.
            saveCertificateOpen(!certificateOpen);
        }
    }

    /**
     * Sends a GroupInfo carrying only groupId and setup.openCertificate (1 for open, 0 for
     * closed). A progress bar shows from onStart to onFinish. On success the state is applied and
     * KeyFlagPair(groupId, open) is posted for other screens. On failure nothing changes, so the
     * button keeps its previous state.
     */
    public final void saveCertificateOpen(boolean open) {
        GroupInfo gi = new GroupInfo();
        gi.groupId = groupId;
        gi.setup = new GroupSetup();
        gi.setup.openCertificate = open ? 1 : 0;
        HttpRequestData.httpSaveGroupInfo(gi, new ApiCallback2<GroupData>() {
            @Override
            public void onStart() {
                showProgressBar();
            }

            @Override
            public void onSuccess(boolean isRefresh, GroupData data) {
                setCertificateOpen(open);
                EventBus.getDefault().post(new KeyFlagPair(groupId, open));
            }

            @Override
            public void onFailure(String code, String reason) {

            }

            @Override
            public void onFinish() {
                hideProgressBar();
            }
        });
    }

    /**
     * Applies one open state to the hint text, the button icon, the certificate cover and the edit
     * button; it is called at startup and after each successful save.
     */
    public final void setCertificateOpen(boolean open) {
        certificateOpen = open;
        hintView.setText(getString(open ? com.melsanor.i18n.R.string.hint_certificate_to_obtain : com.melsanor.i18n.R.string.hint_certificate_close));
        Drawable drawable = ContextCompat.getDrawable(activity, open ? R.drawable.ic_certificate_open : R.drawable.ic_certificate_close);
        // The icon is 16sp converted to pixels; setCompoundDrawablesRelative uses the drawable's
        // own bounds, so they must be set here or the icon would not be sized.
        int size = DensityUtils.spToPx(activity, 16.0F);
        drawable.setBounds(0, 0, size, size);
        openButton.setCompoundDrawablesRelative(drawable, null, null, null);
        certificateLayout.setCoverTransparent(!open);
        updateEditVisibility();
    }

    public final void updateEditVisibility() {
        // Edit shows only when the certificate is open and modifying is allowed; INVISIBLE keeps
        // the button's space in the layout.
        editButton.setVisibility(certificateOpen && canModify ? View.VISIBLE : View.INVISIBLE);
        // Checked against the cached group data: the first two outcomes leave the buttons as they
        // are, and the last two hide both the open and edit buttons. Running this after the
        // visibility line lets it override the result.
        CooperationPermission.dispatchByGroupData(GroupDataCache.findCachedGroup(groupId),
                () -> {
                },
                () -> {
                },
                this::hideButtons,
                this::hideControls);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the layout does not shift.
     */
    public final void hideControls() {
        openButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
    }

    public final void hideButtons() {
        openButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Status 1, completed, comes first and status 0 second, matching the title order; each number
     * becomes the fragment's tabType and its request status.
     */
    public final List createFragments() {
        List list = new ArrayList();
        list.add(StudentListFragment.newInstance(groupId, 1));
        list.add(StudentListFragment.newInstance(groupId, 0));
        return list;
    }
}
