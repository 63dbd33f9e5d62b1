/*
 * Builds the form for creating or editing an AI audio slides element, made of up to three rows:
 * cover upload, text content and effect settings. Each row shows a selected or unselected marker
 * and a summary on its right. A presenter built in onCreate from the fragment arguments holds the
 * data; row clicks go to it, and it answers through the contract callbacks, which refresh the
 * rows, the toolbar and the load state. The toolbar's next-step button is rebuilt on each menu
 * invalidation from nextStepVisible and presenterState. The photo picker, upload dialog and upload
 * row are set up only when VersionUtil.isCo() is true.
 */
package com.melsanor.activity.session.tiny.edit.aiaudioslides.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;

import com.library.base.BaseActivity;
import com.library.base.BaseFragment;
import com.library.util.LanguageUtil;
import com.library.util.OS;
import com.library.util.VersionTypeHelper;
import com.melsanor.R;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.SessionCreateAIBelbeLorActivity;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.view.ListSetItemLayout;
import com.melsanor.business.dynamic.config.bean.dynamic.aiaudioslides.AIASConfigBean;
import com.melsanor.business.widget.NetWorkErrorLayout;
import com.melsanor.business.widget.ProgressDefaultLayout;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.PadLayoutUtil;

import contract.AIAudioCreateContract;

import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;

import app.navigation2.InflatedBuilder;
import app.navigation2.NavigationBarBuilder;
import app.navigation2.UmuButtonItem;

import app.aiaudio.Summarizable;
import app.aiaudio.VersionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dorvidor.LoadLayoutController;
import app.dorvidor.LoadManager;

import app.aiaudio.effectset.AiBelbeLorEditPresenter;

import ai.belbelor.AIASConfigManager;

import app.aiaudio.event.CloseEvent;

/**
 * 创建页面
 */
public class AIAudioCreatePageFragment extends BaseFragment implements AIAudioCreateContract {

    public TextView topDescText;
    public ListSetItemLayout uploadIconItem;
    public ListSetItemLayout editContentItem;
    public ListSetItemLayout effectSetItem;
    public AIAudioUploadIconDialogFragment uploadIconDialog;
    /**
     * Created in onCreate and attached to this view, so every method that calls it assumes
     * onCreate has already run.
     */
    public AiBelbeLorEditPresenter presenter;
    public TextView tipText;
    /**
     * Row beans are kept as fields so that later updates can change them in place and push them
     * again with setViewBean.
     */
    public ListSetItemLayout.ViewBean uploadIconBean;
    public ListSetItemLayout.ViewBean editContentBean;
    public ListSetItemLayout.ViewBean effectSetBean;
    public LoadLayoutController loadController;
    public AIASConfigBean.LimitBean.InputTextBean inputTextLimit = null;
    /**
     * Limit on the text length, shown in the content row hint and passed to the edit page;
     * onCreate replaces it only with a positive configured maximum.
     */
    public int maxInputCount = 2000;
    public NavigationBarBuilder navigationBuilder;
    /**
     * Read by onCreateOptionsMenu; false hides the next-step button, as while remote data is
     * loading or after a failed load.
     */
    public boolean nextStepVisible = true;
    /**
     * Last state reported by the presenter; the next-step button is enabled only while it equals
     * "onFinish".
     */
    public String presenterState;
    /**
     * Stays null unless VersionUtil.isCo() was true in onAttach, so the camera and album handlers
     * can be used only in that mode.
     */
    public PhotoPicker photoPicker;


    /**
     * Click handler of the toolbar next-step button; it returns true after handing the work to
     * submitPage.
     */
    private boolean onNextStepClicked(MenuItem item) {
        submitPage();
        return true;
    }

    private void onBackClicked(View v) {
        handleBack();
    }

    /**
     * Copies the intent extras into the arguments, which onCreate later passes to the presenter.
     */
    public static BaseFragment newInstance(Intent intent) {
        AIAudioCreatePageFragment pageFragment = new AIAudioCreatePageFragment();
        pageFragment.setArguments(intent.getExtras());
        return pageFragment;
    }

    @Override
    public void navigateToEdit(String elementId, String parentId) {
        UMULog.e("AIAudioCreatePageFragment", elementId + " ***");
        if (getActivity() == null) {
            return;
        }
        // An existing element closes this page instead of opening a new one. The caller gets
        // RESULT_OK only if something other than the speed changed.
        if (!presenter.isNewElement()) {
            if (presenter.hasChangesExceptSpeed()) {
                getActivity().setResult(Activity.RESULT_OK);
            }
            getActivity().finish();
            return;
        }
        // A new element, once saved, opens the editor activity with the ids that the presenter
        // returned.
        Intent intent = new Intent(activity, SessionCreateAIBelbeLorActivity.class);
        intent.putExtra("parent_id", parentId);
        intent.putExtra("element_id", elementId);
        getActivity().startActivity(intent);
    }

    @Override
    public void setPresenterState(String presenterState) {
        if (getActivity() == null) {
            return;
        }
        // The state is stored before the menu is invalidated, so the rebuilt button reads the new
        // value.
        this.presenterState = presenterState;
        activity.supportInvalidateOptionsMenu();
    }

    public final void onTakePhotoClicked(View v) {
        photoPicker.takePhotoDefault();
    }

    public final void onPickAlbumClicked(View v) {
        photoPicker.pickImageDefault();
    }

    public void handleBack() {
        // An open upload dialog takes the back press first and only closes; the page stays.
        if (uploadIconDialog != null && uploadIconDialog.isAdded()) {
            uploadIconDialog.dismiss();
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // If there are unsaved changes, the user must confirm in a dialog, and onBackConfirmed
        // then leaves. With no changes the page leaves at once.
        if (presenter.hasAnyChanges()) {
            DialogHelper.showTwoButtonDialog(getActivity(), "",
                    getString(com.melsanor.i18n.R.string.ai_audio_slides_check_back_dialog_tips),
                    getString(com.melsanor.i18n.R.string.ai_audio_slides_check_back_dialog_tips_pos_button),
                    getString(com.melsanor.i18n.R.string.ai_audio_slides_check_back_dialog_tips_neg_button),
                    null, (dialog, which) -> {
                        onBackConfirmed(dialog, which);
                    });
        } else {
            doBackPressed();
        }
    }

    @Override
    public int getMaxInputLength() {
        return maxInputCount;
    }

    public final void showUploadIconDialog(View v) {
        // The throttle drops quick repeated taps, and the isAdded check stops the same dialog
        // being shown twice.
        if (ClickThrottle.isNotFastClick(AIAudioCreatePageFragment.class) && !uploadIconDialog.isAdded()) {
            uploadIconDialog.show(getChildFragmentManager(), "tag");
        }
    }

    @Override
    public void onLoadFailed() {
        // The next-step button is hidden and the network error view shown; its retry goes to
        // onRetryClicked.
        nextStepVisible = false;
        activity.supportInvalidateOptionsMenu();
        if (loadController != null) {
            loadController.showCallback(NetWorkErrorLayout.class);
        }
    }

    /**
     * Result callback of the photo picker; a null uri or an empty path is ignored, so nothing is
     * uploaded.
     */
    public final void onImagePicked(Uri uri) {
        if (uri != null) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                // The upload dialog is normally still showing here, so this just dismisses it. If
                // it is not showing, nothing is dismissed and the page stays.
                if (uploadIconDialog != null && uploadIconDialog.isAdded()) {
                    uploadIconDialog.dismiss();
                }
                uploadCoverImage(path);
            }
        }
    }


    @Override
    public void onLoadSucceeded() {
        if (loadController != null) {
            loadController.showSuccess();
        }
    }

    public final String getRightThresholdText() {
        // The effect row hint says something different depending on whether the cover feature is
        // on.
        int rightTextRes = VersionUtil.isCo() ? com.melsanor.i18n.R.string.ai_audio_slides_right_thr_text_v2 :
                com.melsanor.i18n.R.string.ai_audio_slides_right_thr_text_no_avatar;
        return getString(rightTextRes);
    }

    public final void uploadCoverImage(String path) {
        if (getActivity() != null) {
            if (tipText != null) {
                // tipText acts as the cover progress hint; hideCoverProgress hides it again,
                // either through onCoverUrlReady or through hideProgress.
                tipText.setVisibility(View.VISIBLE);
            }
            // Face recognition starts only when the host is a BaseActivity; otherwise only the
            // hint appears.
            if (getActivity() instanceof BaseActivity) {
                presenter.recognizeFaceAsync((BaseActivity) getActivity(), path);
            }
        }
    }


    @Override
    public void setToolbarTitle(String title) {
        // The title change reaches the toolbar only through the menu rebuild that the invalidation
        // triggers.
        navigationBuilder.setTitle(title);
        activity.supportInvalidateOptionsMenu();
    }

    public void initItems() {
        // The cover feature picks the top text and whether the upload row is built at all; without
        // it the row is hidden and never gets a click listener.
        if (VersionUtil.isCo()) {
            //初始化顶部描述
            topDescText.setText(getString(com.melsanor.i18n.R.string.ai_audio_slides_top_rule_text));
            //初始化上传封面的item
            initUploadIconItem();
        } else {
            topDescText.setText(getString(com.melsanor.i18n.R.string.ai_audio_slides_top_rule_text_no_avatar));
            uploadIconItem.setVisibility(View.GONE);
        }

        //初始化输入文本的item
        editContentBean = new ListSetItemLayout.ViewBean.ViewBeanBuilder()
                .leftRes(R.drawable.ic_ai_audio_slides_un_sel)
                .leftText(getString(com.melsanor.i18n.R.string.ai_audio_slides_left_sec_text))
                .rightText(LanguageUtil.getLanguage() == LanguageUtil.Language.English ? "" : getString(com.melsanor.i18n.R.string.ai_audio_slides_right_sec_text, String.valueOf(maxInputCount)))
                .rightRes(R.drawable.ic_ai_audio_right_arrow)
                .leftWidth(getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_132_dp))
                .rightWidth(getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_180_dp))
                .build();
        editContentItem.setViewBean(editContentBean);
        editContentItem.setOnClickListener(this::onEditContentClicked);

        //初始化封面和特效设置
        effectSetBean = new ListSetItemLayout.ViewBean.ViewBeanBuilder()
                .leftRes(R.drawable.ic_ai_audio_slides_un_sel)
                .leftText(getString(com.melsanor.i18n.R.string.ai_audio_slides_left_thr_text))
                .rightText(getRightThresholdText())
                .rightRes(R.drawable.ic_ai_audio_right_arrow)
                .leftWidth(getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_100_dp))
                .rightWidth(getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_190_dp))
                .build();
        effectSetItem.setViewBean(effectSetBean);
        effectSetItem.setOnClickListener(this::onEffectSetClicked);
    }

    @Override
    public void showErrorDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        DialogHelper.showConfirm(this.getActivity(),
                "", msg, "", getString(com.melsanor.i18n.R.string.ai_audio_slides_check_dialog_sure_text));
    }


    /**
     * Called from onViewCreated only when the cover feature is on; the left button opens the
     * camera and the right button opens the album.
     */
    public final void createUploadIconDialog() {

        AIAudioUploadIconDialogFragment.AIAudioUploadBean bean = new AIAudioUploadIconDialogFragment.AIAudioUploadBean.Builder()
                .setTitle(getString(com.melsanor.i18n.R.string.ai_audio_slides_upload_dialog_title))
                .setSubTitle(getString(com.melsanor.i18n.R.string.ai_audio_slides_upload_dialog_sub_title))
                .setSubDescFirText(getString(com.melsanor.i18n.R.string.ai_audio_slides_upload_dialog_sub_fir_desc))
                .setSubDescSecText(getString(com.melsanor.i18n.R.string.ai_audio_slides_upload_dialog_sub_sec_desc))
                .setSubDescThrText(getString(com.melsanor.i18n.R.string.ai_audio_slides_upload_dialog_sub_thr_desc))
                .setPreviewText(getString(com.melsanor.i18n.R.string.ai_audio_slides_upload_dialog_preview_text))
                .setPreviewImageHolder(getUploadIconDefaultRes())
                .setLeftButtonText(getString(com.melsanor.i18n.R.string.ai_audio_slides_upload_dialog_photo))
                .setRightButtonText(getString(com.melsanor.i18n.R.string.ai_audio_slides_upload_dialog_album))
                .build();
        uploadIconDialog = AIAudioUploadIconDialogFragment.newInstance(bean);
        uploadIconDialog.setActionListener((aBoolean -> {

        }));
        uploadIconDialog.setLeftClickListener(this::onTakePhotoClicked);
        uploadIconDialog.setRightClickListener(this::onPickAlbumClicked);
    }

    public final void initUploadIconItem() {


        // Both sides use the same 180dp width, and the row starts unselected until a cover URL
        // arrives.
        uploadIconBean = new ListSetItemLayout.ViewBean.ViewBeanBuilder()
                .leftRes(R.drawable.ic_ai_audio_slides_un_sel)
                .leftText(getString(com.melsanor.i18n.R.string.ai_audio_slides_left_first_text))
                .rightText(getString(com.melsanor.i18n.R.string.ai_audio_slides_right_first_text))
                .rightRes(R.drawable.ic_ai_audio_right_arrow)
                .leftWidth(getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_180_dp))
                .rightWidth(getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.dimen_180_dp))
                .build();
        //默认状态
        uploadIconItem.setViewBean(uploadIconBean);
        uploadIconItem.setOnClickListener(this::showUploadIconDialog);
    }

    /**
     * Example: in a non-English UI, "hello" shows "hello" with the selected icon, while an empty
     * text goes back to the hint with the limit and the unselected icon. In English the right text
     * is always empty, and only the icon changes.
     */
    public final void updateEditContentItem(String content, boolean isEnglish) {
        if (!TextUtils.isEmpty(content)) {
            editContentBean.setLeftRes(R.drawable.ic_ai_audio_slides_sel);
            editContentBean.setRightText(isEnglish ? "" : content);
        } else {
            String text = isEnglish ? "" : getString(com.melsanor.i18n.R.string.ai_audio_slides_right_sec_text, String.valueOf(maxInputCount));
            editContentBean.setRightText(text);
            editContentBean.setLeftRes(R.drawable.ic_ai_audio_slides_un_sel);
        }
        editContentItem.setViewBean(editContentBean);
    }

    @Override
    public void onCoverUrlReady(String coverUrl) {
        UMULog.d("AIAudioCreatePageFragment", "coverUrl： " + coverUrl);
        hideCoverProgress();
        uploadIconBean.setPreviewUrl(coverUrl);
        uploadIconBean.setLeftRes(R.drawable.ic_ai_audio_slides_sel);
        uploadIconItem.setViewBean(uploadIconBean);
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }


    /**
     * Positive button of the leave dialog from handleBack; this is where the page finally backs
     * out.
     */
    public final void onBackConfirmed(DialogInterface dialog, int which) {
        doBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AiBelbeLorEditPresenter(getArguments());
        presenter.attachView(this);
        // Registered here and unregistered in onDestroy, so CloseEvent reaches this fragment for
        // its whole life.
        EventBus.getDefault().register(this);

        // Example: a configured maximum of 500 sets maxInputCount to 500; null, 0 or a negative
        // value keep 2000. This runs before onViewCreated, so the row hints already use the final
        // limit.
        AIASConfigBean.LimitBean.InputTextBean limit = new AIASConfigManager()
                .getInputTextLimit();
        if (limit != null) {
            inputTextLimit = limit;
            int textMaxInput = limit.getMaxLength();
            if (textMaxInput > 0) {
                maxInputCount = textMaxInput;
            }
        }
    }

    /**
     * Writes the presenter's edit content into the given bundle; restoreState passes a bundle back
     * to the presenter.
     */
    public void saveState(Bundle outState) {
        presenter.applyEditContentBundle(outState);
    }

    public final void hideCoverProgress() {
        tipText.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        // Posted to the UI thread because it changes a view; hideCoverProgress itself does no
        // thread switch.
        OS.runOnUiThread(this::hideCoverProgress);
    }

    @Override
    public void onEditable() {
        nextStepVisible = true;
        activity.supportInvalidateOptionsMenu();
    }

    public void restoreState(Bundle savedState) {
        presenter.onEffectSetResult(savedState);
    }

    /**
     * Saving starts only when the presenter's content check passes; otherwise nothing is saved
     * here.
     */
    public void submitPage() {
        if (!presenter.isContentValid(true)) {
            return;
        }
        presenter.submitSave();
    }

    @Override
    public void onContentUpdated(String content) {
        // The language is read on the calling thread and then used on the UI thread, where the row
        // is updated.
        boolean isEnglish = LanguageUtil.getLanguage() == LanguageUtil.Language.English;
        OS.runOnUiThread(() -> {
            updateEditContentItem(content, isEnglish);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The picker and its crop settings are built only in cover mode; the crop is fixed to a
        // square (1:1) cover.
        if (!VersionUtil.isCo()) {
            return;
        }
        CropImage.ActivityBuilder builder = CropImage.activity()
                .setAspectRatio(1, 1)
                .setFixAspectRatio(true);
        photoPicker = new PhotoPicker.SingleBuilder(activity.getActivityResultRegistry(),
                (ActivityResultCallback<Uri>) this::onImagePicked)
                .setEntryType(PhotoPicker.TakePhotoEntryType.PickerOuter)
                .setCropBuilder(builder)
                .createPicker();
        // Added as a lifecycle observer so that the picker follows the fragment's lifecycle.
        getLifecycle().addObserver(photoPicker);
    }

    /**
     * Works like updateEditContentItem but with no language check: an empty text brings back the
     * threshold hint and the unselected icon.
     */
    private void onCoverText(String coverText) {
        if (!TextUtils.isEmpty(coverText)) {
            effectSetBean.setLeftRes(R.drawable.ic_ai_audio_slides_sel);
            effectSetBean.setRightText(coverText);
        } else {
            String text = getRightThresholdText();
            effectSetBean.setRightText(text);
            effectSetBean.setLeftRes(R.drawable.ic_ai_audio_slides_un_sel);
        }
        effectSetItem.setViewBean(effectSetBean);
    }

    @Override
    public void onCoverTextUpdated(Summarizable bean) {
        // The summary is cast to String, so a presenter sending any other summary type would throw
        // here.
        onCoverText((String) bean.getSummary());
    }

    /**
     * 编辑内容点击
     */
    public final void onEditContentClicked(View v) {
        // The content editor opens only after the upload check passes, and it gets the current
        // text and the limit.
        if (!presenter.isUploadValid()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("EDIT_CONTENT_REQUEST_CODE_KEY", presenter.getEditContent());
        bundle.putInt("EDIT_MAX_COUNT", maxInputCount);
        AIAudioEditContentPageFragment pageFragment = (AIAudioEditContentPageFragment) AIAudioEditContentPageFragment.newInstance(bundle);
        addNewContentPage(pageFragment);
    }

    public final void onEffectSetClicked(View v) {
        // Effect settings need both the upload check and the content check to pass; the bundle
        // carries the upload path, cache path, element id and task id.
        if (!presenter.isUploadValid() || !presenter.isEditContentValid()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("request_data_for_effect_set",presenter.getEffectSetData());
        bundle.putString("ai_audio_upload_icon_path",presenter.getUploadPath());
        bundle.putString("ai_audio_server_cache_path",presenter.getServerCacheVideo());
        bundle.putString("element_id",presenter.getCurrentElementId());
        bundle.putString("request_task_id_for_effect_set",presenter.getTaskId());
        UMULog.d("mPresenter.getCurrentTaskId(): " + presenter.getTaskId());
        addNewContentPage(AIAudioEffectSettingsFragment.newInstance(bundle));
    }

    public final int getUploadIconDefaultRes() {
        // Version types 2 and 5 get one default preview drawable, and every other type gets the
        // other.
        int type = VersionTypeHelper.getVersionType();
        if (type == 2 || type == 5) {
            return R.drawable.ai_audio_default_com_icon;
        } else {
            return R.drawable.ai_audio_default_cn_icon;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The load manager has a network error state and a progress state; the controller it
        // returns wraps only content_layout, so the toolbar stays visible.
        LoadManager loadManager = new LoadManager.Builder()
                .addCallback(new NetWorkErrorLayout())
                .addCallback(new ProgressDefaultLayout())
                .build();
        View view = inflater.inflate(R.layout.fragment_ai_audio_create, container, false);
        topDescText = view.findViewById(R.id.ai_audio_top_desc);
        uploadIconItem = view.findViewById(R.id.form_upload_icon);
        editContentItem = view.findViewById(R.id.form_edit_content);
        effectSetItem = view.findViewById(R.id.form_effect_set);
        tipText = view.findViewById(R.id.tip_text);
        tipText.setText(getString(com.melsanor.i18n.R.string.ai_audio_slides_upload_dialog_tip));

        InflatedBuilder builder = NavigationBarBuilder.Companion.inflate(activity, view.findViewById(R.id.toolbar_container));
        // The inflated toolbar becomes the support action bar, and setHasOptionsMenu below makes
        // onCreateOptionsMenu build its buttons.
        activity.setSupportActionBar(builder.getToolbar());
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        navigationBuilder = builder.getBuilder()
                .setTitle(getString(com.melsanor.i18n.R.string.ai_audio_slides_title_text_1));
        View contentView = view.findViewById(R.id.content_layout);
        PadLayoutUtil.adjustRootPad(contentView);
        loadController = loadManager.load(contentView, this::onRetryClicked);
        setHasOptionsMenu(true);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is created before initItems, so its click listener is never attached to a
        // dialog that does not exist yet.
        if (VersionUtil.isCo()) {
            createUploadIconDialog();
        }
        initItems();
        // A new element loads local data and shows the form at once. An existing one shows
        // progress, loads from the presenter and hides next-step until onEditable or onLoadFailed.
        if (presenter.isNewElement()) {
            presenter.loadLocalEditData();
            loadController.showSuccess();
        } else {
            loadController.showCallback(ProgressDefaultLayout.class);
            presenter.loadData();
            nextStepVisible = false;
            activity.supportInvalidateOptionsMenu();
        }
    }

    private void onRetryClicked(View v) {
        // Retry puts the progress view back before loading again, the same as the first remote
        // load.
        loadController.showCallback(ProgressDefaultLayout.class);
        presenter.loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared and rebuilt on each invalidation, so the button reflects
        // nextStepVisible at that moment.
        navigationBuilder.setMenu(menu).clear();
        UmuButtonItem item = null;
        if (nextStepVisible) {
            item = new UmuButtonItem(getString(com.melsanor.i18n.R.string.ai_audio_slides_top_cancel_next_step),
                    com.melsanor.support.ui.R.style.ContainedButtonSmallBrand,this::onNextStepClicked);
            navigationBuilder.addItem(item);
        }
        navigationBuilder.setNavigationClickListener(this::onBackClicked)
                .apply();
        if (item != null) {
            // "onFinish".equals is safe with a null state, so the button stays disabled until the
            // presenter reports that state.
            item.getButton().setEnabled("onFinish".equals(presenterState));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onKeyBack() {
        handleBack();
    }

    @Override
    public void onSupportKeyBack() {
        onKeyBack();
    }
}
