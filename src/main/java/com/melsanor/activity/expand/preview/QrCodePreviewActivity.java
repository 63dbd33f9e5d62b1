/*
 * Shows a QR code card with the creator's identity, or the current teacher's when no creator is
 * given, plus the group and session names, and shares a screenshot of the card. onIntentEvent
 * reads the creator, the QR address and both names. initView binds the widgets, and initData fills
 * the card and starts loadQrCode. The qrLoaded flag, set when the image load succeeds, both makes
 * loadQrCode skip work and decides whether sharing can capture at once or must load first. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy. While registered, an
 * enabled FlagHolder event refreshes the avatar and retries the QR load.
 */
package com.melsanor.activity.expand.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.AppInfo;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.CooperateMember;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.PadLayoutUtil;

import imageload.LoadListener;

import imageload.ImageLoadRequestBuilder;

import app.callback3.ObjectCallback;

import org.greenrobot.eventbus.ThreadMode;

import app.source.AuthGatewayFactory;

import app.util.screen.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import app.sharemenu.ShareSheet;

import app.util.flag.FlagHolder;

import app.dialog3.ClickThrottle;

public class QrCodePreviewActivity extends BaseActivity {
    /**
     * May be null; the share path loads only when it is set, but initData calls loadQrCode
     * whatever its value.
     */
    public String qrUrl;

    // region widget
    public View contentView;
    public ImageView qrImage;
    public AvatarLayout avatarLayout;
    public NameLayout nameLayout;
    //endregion

    public CooperateMember creator;
    public String groupName;
    public String sessionName;

    /**
     * Set to true only in the success path and never reset, so loadQrCode does nothing after one
     * success.
     */
    public boolean qrLoaded;
    public final void loadQrCode(final ObjectCallback callback) {
        // Skips the load when the code is already loaded or initView has not bound the image view
        // yet.
        if (!qrLoaded && qrImage != null) {
            activity.showProgressBar();
            AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl(qrUrl)
                    .setTarget(qrImage)
                    .setListener(new LoadListener() {
                        @Override
                        public boolean onSuccess(Object resource, String model) {
                            return onDrawableReady((Drawable) resource, model);
                        }

                        @Override
                        public boolean onFailed(Exception e, String model) {
                            // Failure hides the progress bar and reports FALSE to the optional
                            // callback.
                            activity.hideProgressBar();
                            if (callback != null) {
                                callback.callback(Boolean.FALSE);
                            }
                            return false;
                        }

                        public boolean onDrawableReady(Drawable resource, String model) {
                            activity.hideProgressBar();
                            // The flag is set before the callback runs, so a callback that shares
                            // sees qrLoaded true.
                            qrLoaded = true;
                            if (callback != null) {
                                callback.callback(Boolean.TRUE);
                            }
                            return false;
                        }
                    })
            );
        }
    }

    @Override
    public void initData() {
        // A creator from the intent takes priority; otherwise the signed-in teacher's details from
        // TeacherUtil fill the card.
        if (creator != null) {
            nameLayout.setNameWithIcon(creator.getName(), creator.getMedalRId(), creator.isShowAchievement());
            // NumberUtil.parseInt turns the member id string into the int that the avatar needs.
            int memberId = NumberUtil.parseInt(creator.getMemberId());
            avatarLayout.setAvatarWithMedal(creator.getImageUrl(), memberId, creator.getLevel(), creator.isShowAchievement());
        } else {
            nameLayout.setNameWithIcon(TeacherUtil.getTeacherName(), TeacherUtil.getMedalTypeCode(), TeacherUtil.isShowUserLevel());
            avatarLayout.setAvatarWithLevel(TeacherUtil.getPhotoUrl(), TeacherUtil.getUserLevel(), TeacherUtil.isShowUserLevel());
        }

        TextView tvSession = findViewById(R.id.tv_session_name);
        // An empty session name hides its line.
        if (TextUtils.isEmpty(sessionName)) {
            tvSession.setVisibility(View.GONE);
        } else {
            tvSession.setVisibility(View.VISIBLE);
            tvSession.setText(sessionName);
        }
        TextView tvGroup = findViewById(R.id.tv_group_name);
        if (TextUtils.isEmpty(groupName)) {
            tvGroup.setVisibility(View.GONE);
            // The session line's top margin depends on the group line: 20 dp when the group is
            // hidden, 8 dp when shown. At density 3.0 that is 60 px or 24 px.
            if (tvSession.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvSession.getLayoutParams();
                lp.topMargin = DensityUtils.dpToPx(activity, 20.0F);
            }
        } else {
            tvGroup.setVisibility(View.VISIBLE);
            tvGroup.setText(groupName);
            if (tvSession.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvSession.getLayoutParams();
                lp.topMargin = DensityUtils.dpToPx(activity, 8.0F);
            }
        }

        // Only an explicit FALSE shows the failure toast; a skipped load calls nothing.
        loadQrCode(object -> {
            if (object != null && object.equals(Boolean.FALSE)) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.qr_code_download_failure));
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        //设置为活动栏
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        //设置为true才会显示一个返回按钮
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        // An empty title leaves the card as the only heading.
        supportActionBar.setTitle("");

        contentView = findViewById(R.id.ll_content);
        qrImage = findViewById(R.id.iv_qr);
        avatarLayout = findViewById(R.id.avatar_layout);
        nameLayout = findViewById(R.id.tv_name);
        TextView tvName = findViewById(R.id.tv_footer);
        tvName.setVisibility(View.VISIBLE);
        // The footer text is the title_umu string formatted with AppInfo.getCustomAppNameOrUmu().
        tvName.setText(getString(com.melsanor.i18n.R.string.title_umu, AppInfo.getCustomAppNameOrUmu()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_preview);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        menu.findItem(R.id.menu_share).setTitle(getString(com.melsanor.i18n.R.string.share));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder flagHolder) {
        // Only enabled events act; the null check covers an event arriving before initView has
        // bound the avatar.
        if (flagHolder.enabled) {
            if (avatarLayout != null) {
                avatarLayout.setAvatarWithLevel(TeacherUtil.getPhotoUrl(), TeacherUtil.getUserLevel(), TeacherUtil.isShowUserLevel());
            }
            // The retry passes no callback, so it gives no feedback, and it is skipped if the code
            // is already loaded.
            loadQrCode(null);
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        creator = intent.getParcelableExtra("creator");
        qrUrl = intent.getStringExtra("qrUrl");
        groupName = intent.getStringExtra("groupName");
        sessionName = intent.getStringExtra("sessionName");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_share && ClickThrottle.allow(QuestionPreviewActivity.class, 1000)) {
            // If the code is already loaded, the card is captured at once; if not, it is loaded
            // first and then captured.
            if (qrLoaded) {
                Bitmap bitmap = ImageUtil2.captureView(contentView);
                if (bitmap != null) {
                    ShareSheet.ShareSheetBuilder builder = new ShareSheet.ShareSheetBuilder(activity, 2)
                            .bitmap(bitmap);
                    builder.build();
                }
            } else if (qrUrl != null) {
                showProgressBar();
                loadQrCode(object -> {
                    hideProgressBar();
                    // Capture only follows a TRUE result; a FALSE shows the download-failure toast
                    // instead.
                    if (object != null && object.equals(Boolean.TRUE)) {
                        Bitmap bitmap = ImageUtil2.captureView(contentView);
                        if (bitmap != null) {
                            ShareSheet.ShareSheetBuilder builder = new ShareSheet.ShareSheetBuilder(activity, 2)
                                    .bitmap(bitmap);
                            builder.build();
                        }
                    } else {
                        ToastUtil.showText(getString(com.melsanor.i18n.R.string.qr_code_download_failure));
                    }
                });
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
