/*
 * Screen for building a titled list of image and text items with a front cover, saved either as a
 * session element or as a homework answer. Launch extras read in onIntentEvent, or state restored
 * in onCreate, set the mode flags and the model. initView builds the adapter, and setHeadView
 * wires the header, then either asks the presenter to load or shows a local or default cover.
 * Items are paged from the server in pages of 10 through loadImgtxtList. Saving runs submit, then
 * validateAndSave, which for homework minimums may keep loading pages through requestSave and
 * onSaveCoverResult; after that it goes to submitElement and saveToPresenter. The needSaveElement
 * and needSaveImgtxt flags record edits and decide both the back-press prompt and what the
 * presenter is asked to save.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback3.ObjectCallback;
import app.dialog3.DialogHelper;
import app.http.callback.ResponseHandler;
import app.navigation2.UmuButtonItem;
import app.navigation2.UmuTextButtonItem;
import app.orientation.OrientationLock;
import app.router2.FlutterRouter;
import app.source.AuthGatewayFactory;
import app.util.screen.ScreenUtil;
import intentutil.ActivityResultHelper;
import logging.Logger2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.util.AppInfo;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.adapter.ImgtxtCreateAdapter;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.business.common.model.ImageBannerParam;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Imgtxt;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.model.ImgtxtCover;
import com.melsanor.model.ImgtxtItem;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;

import app.task.TimeLimitHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgtxtCreateActivity extends BaseActivity implements AloneRecycleViewAdapter.OnLoadMoreListener, ImgtxtEditView {
    /**
     * Bundle keys shared by onSaveInstanceState and the restore block in onCreate; a key that
     * differs between the two would make the value come back as its default on recreation.
     */
    private static final String KEY_RESOURCE_IMGTEXT_ID = "key_resource_imgtext_id";
    private static final String KEY_DB_SESSION_ID = "key_db_session_id";
    private static final String KEY_IS_EDIT = "key_is_edit";
    private static final String KEY_TEMPLATE_ID = "key_template_id";
    private static final String KEY_IS_HOMEWORK = "key_is_homework";
    private static final String KEY_PARENT_ID = "key_parent_id";
    private static final String KEY_ELEMENT_ID = "key_element_id";
    private static final String KEY_MIN_TEXT_NUM = "key_min_text_num";
    private static final String KEY_MIN_IMG_NUM = "key_min_img_num";
    private static final String KEY_IMGTXT = "key_imgtxt";
    private static final String KEY_ELEMENT_DATA = "key_element_data";
    private static final String KEY_NEED_SAVE_ELEMENT = "key_need_save_element";
    private static final String KEY_NEED_SAVE_IMGTXT = "key_need_save_imgtxt_4_session";
    private static final String KEY_IMGTXT_COVER = "key_imgtxt_cover";
    /**
     * Request codes that tell the title editor result apart from the item text editor result in
     * onActivityResult; crop results arrive under the separate literal code 203.
     */
    private static final int REQUESTCODE_FOR_TITLE = 103;
    private static final int REQUESTCODE_FOR_ITEM_TEXT = 104;
    private RecyclerView recyclerView;
    private ImgtxtCreateAdapter adapter;
    /**
     * Server id of the item list; null or "0" means there is nothing to page from the server,
     * which both hasMoreItems and loadImgtxtList check.
     */
    private String resourceImgtxtId;
    private String dbSessionId;
    /**
     * Derived in onIntentEvent from whether elementId is non-empty; resetCreate forces it back to
     * false.
     */
    private boolean isEdit;
    private String templateId;
    private boolean isHomework;
    private String parentId;
    private String elementId;
    /**
     * Homework minimums: the total trimmed character count across txt items and the number of img
     * items; 0 turns that check off.
     */
    private int minTextNum;
    private int minImgNum;
    private Imgtxt imgtxt;
    private ElementDataBean elementData;
    /**
     * Edit flags: needSaveElement covers title, description and cover, needSaveImgtxt covers the
     * item list; both feed handleBack and saveToPresenter.
     */
    private boolean needSaveElement;
    private boolean needSaveImgtxt;
    private ImageView frontCoverView;
    private TextView titleView;
    /**
     * Raw list of ImgtxtItem entries, possibly with null entries; refreshed from the adapter
     * before validation and saving.
     */
    private List items;
    /**
     * Action remembered between opening an editor or picker and receiving its result, then passed
     * to the adapter with the returned content.
     */
    private int actionType;
    private int actionIndex;
    private ImgtxtEditPresenter presenter;
    private ImgtxtCover cover;
    /**
     * Next page number to request; set to 2 after a refresh and incremented after each later page.
     */
    private int pageIndex;
    /**
     * Written by CoverSaveTask on its worker thread and read back by the cover runnables on the UI
     * thread.
     */
    public String coverPath;
    /**
     * Chosen raw cover resource; 0 means none has been picked yet.
     */
    private int coverRes;
    private boolean isLoadingList;
    private boolean isSaving;
    private PhotoPicker imagePicker;
    private PhotoPicker frontCoverPicker;
    private MaterialDialog dialog;
    /**
     * One-shot listener for the next page load, set by requestSave and consumed by
     * invokeSaveCallback.
     */
    private SaveCallback saveCallback;

    /**
     * Only homework shows the Clear menu item, whose enabled state depends on the list, so only
     * then is the menu rebuilt.
     */
    public void onItemsChanged() {
        if (isHomework) {
            supportInvalidateOptionsMenu();
        }
    }

    public void markModified() {
        this.needSaveImgtxt = true;
    }

    /**
     * @param type        txt/img
     */
    public void setPendingAction(String type, int actionType, int actionIndex) {
        // Types 1 and 2 are finished later, with the stored type and index, once the editor or
        // picker returns; any other type is applied to the adapter right away with no content.
        this.actionType = actionType;
        this.actionIndex = actionIndex;
        if (actionType != 2 && actionType != 1) {
            adapter.handleAction(type, actionType, actionIndex, null);
        }
    }

    /**
     * Checks homework minimums against the items loaded so far. When they are short, it either
     * reports the shortfall once no page is left, or loads the next page and comes back in through
     * onSaveCoverResult. Example: minTextNum 50 with txt items " hello " and "world" gives 5 + 5 =
     * 10 < 50, so the text check fails.
     */
    private void validateAndSave() {
        // only checked when a minimum text length or image count is set
        if (this.minTextNum > 0 || this.minImgNum > 0) {
            int textLength = 0;
            int imagesNum = 0;
            // Null entries are skipped; every other entry is cast to ImgtxtItem.
            for (Object item : items) {
                if (item == null) {
                    continue;
                }
                ImgtxtItem imgtxtItem = (ImgtxtItem) item;
                if ("txt".equals(imgtxtItem.type)) {
                    if (imgtxtItem.content != null) {
                        // Trimmed, so padding is not counted: "  hi " adds 2.
                        textLength += imgtxtItem.content.trim().length();
                    }
                    // A txt item is never also counted as an image.
                    continue;
                }
                if ("img".equals(imgtxtItem.type)) {
                    imagesNum++;
                }
            }
            boolean isInvalidText = minTextNum > 0 && minTextNum > textLength;
            // Example: minImgNum 3 with one img item gives 3 > 1, so the image check fails.
            boolean isInvalidImage = minImgNum > 0 && minImgNum > imagesNum;
            boolean isInvalidTextAndImage = isInvalidText || isInvalidImage;
            if (isInvalidTextAndImage) {
                /*-- data is not enough, consider load data from in back end --*/
                if (!isLoadingList && !hasMoreItems()) {
                    // No load is running and no page is left, so the shortfall is final: stop the
                    // save spinner and say which minimum failed.
                    dismissSaving();
                    if (isInvalidText && isInvalidImage) {
                        ToastUtil.showText(getString(R.string.toast_homework_min_text_and_img_num_result, minTextNum, minImgNum));
                    } else if (isInvalidText) {
                        ToastUtil.showText(getString(R.string.toast_homework_min_text_num_result, minTextNum));
                    } else {
                        ToastUtil.showText(getString(R.string.toast_homework_min_img_num_result, minImgNum));
                    }
                } else {
                    // The progress bar is shown once for the whole multi-page save, even though
                    // this branch can run again for each page.
                    if (!isSaving) {
                        isSaving = true;
                        showProgressBar();
                    }
                    // Loads the next page, or waits for the load already running. Its result
                    // re-enters validateAndSave through onSaveCoverResult with the longer list, so
                    // the loop ends when the minimums are met, no page is left, or a load fails.
                    requestSave(status -> onSaveCoverResult(status));
                }
            } else {
                // Minimums are met: end any multi-page save progress and move on to the save
                // itself.
                dismissSaving();
                submitElement();
            }
        } else {
            dismissSaving();
            submitElement();
        }
    }

    /**
     * Does nothing when no save is in progress, so it can be called from every exit path.
     */
    private void dismissSaving() {
        if (isSaving) {
            isSaving = false;
            hideProgressBar();
        }
    }

    private boolean hasMoreItems() {
        // More pages exist only when there is a real server id and the adapter reports that it can
        // load more.
        return !(resourceImgtxtId == null || "0".equals(resourceImgtxtId))
                && adapter != null
                && adapter.canLoadMore();
    }

    private boolean hasTemplate() {
        return templateId != null;
    }

    /**
     * Template without a parent. This mode hides the Save item and the cover replacement, disables
     * title editing, and makes the adapter start in template mode.
     */
    private boolean isTemplateCreate() {
        return hasTemplate() && parentId == null;
    }

    @Override
    public String getTrackGroupId() {
        // Null for homework or when there is no element id; otherwise the parent id.
        return isHomework || this.elementId == null ? null : parentId;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Tells whether one page load finished without error; used to continue or abort a multi-page
     * save.
     */
    public interface SaveCallback {
        void onResult(boolean success);
    }

    @Override
    public void setTitleAndDesc(String errorCode,String errorMsg) {
        // Handles a failed save: it hides the dialog and shows the error, and for new content it
        // offers a retry.
        hideProgressDialog();
        // Adopts the server id stored on imgtxt, if one was set, so later paging and saves use it.
        if (imgtxt != null
                && !TextUtils.isEmpty(imgtxt.resource_imgText_id)) {
            resourceImgtxtId = imgtxt.resource_imgText_id;
        }
        if (!activity.isFinishing()) {
            // Time-limit errors only show a toast, falling back to a generated tip when the server
            // sent no message.
            if (TimeLimitHelper.isSubmitTimeError(errorCode)) {
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg=TimeLimitHelper.getSubmitErrorTip(activity,errorCode);
                }
                //时机逾期
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.showText(errorMsg);
                }
            } else {
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.showText(errorMsg);
                }
                if (!isEdit) {
                    // The failure dialog is built once and reused, and the isShowing check stops a
                    // second failure from showing it twice.
                    if (dialog == null) {
                        dialog = (MaterialDialog) DialogHelper.buildSimpleDialog(activity, getString(R.string.note),
                                TeacherUtil.getUploadFailureContent(),
                                this.getString(R.string.tiny_upload_failure_dialog_negative),
                                this.getString(R.string.tiny_upload_failure_dialog_positive),
                                null, null, (d, w) -> onUploadFailureExit(d, w), (d, w) -> onUploadFailureRetry(d, w));
                    }
                    if (!activity.isFinishing() && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Builds elementData from the header and the items, then either leaves early when an edit
     * changed nothing or makes sure a cover exists before handing everything to saveToPresenter.
     */
    private void submitElement() {
        if (elementData == null) {
            elementData = new ElementDataBean();
        }
        if (!isHomework && !isEdit) {
            // New non-homework elements are given index -1 before saving.
            elementData.index = -1;
        }
        elementData.title = titleView.getText().toString().trim();
        String elementOldDesc = elementData.desc;
        String elementNewDesc = null;
        // The description is the content of the first txt item, or null when there is none.
        // Example: [img, txt "A", txt "B"] gives "A".
        for (Object item : items) {
            ImgtxtItem imgTxtItem = (ImgtxtItem) item;
            if (imgTxtItem != null && "txt".equals(imgTxtItem.type)) {
                elementNewDesc = imgTxtItem.content;
                break;
            }
        }
        elementData.desc = elementNewDesc;
        // A changed description marks the element dirty, just as a title or cover change does.
        if (TeacherUtil.isStringChanged(elementOldDesc, elementNewDesc)) {
            needSaveElement = true;
        }
        if (isEdit && !isHomework && !needSaveElement && !needSaveImgtxt) { // pass imgtxt session  content not modified return
            // Editing a non-homework element with nothing changed: skip saving and go straight to
            // the attach screen.
            NavigationUtil.goImgtxtAttach(activity, parentId, elementId);
            finish();
        } else {
            // No cover is set yet, so a default cover file is generated on a worker thread first.
            // saveToPresenter runs only when a path comes back; a null result skips the save.
            if (TextUtils.isEmpty(this.cover.url)
                    && TextUtils.isEmpty(this.cover.localPath)) {
                fetchCover(new ObjectCallback() {
                    @Override
                    public void callback(Object in) {
                        if (in != null) {
                            // The url is cleared so the new local file is the cover that gets
                            // used.
                            cover.url = null;
                            cover.localPath = in.toString();
                            saveToPresenter();
                        }
                    }
                });
            } else {
                saveToPresenter();
            }
        }
    }

    private void showTitle(Map result) {
        String text = (String) result.get("text");
        if (text != null) { // text allowed to be empty
            // Marks the element dirty even when the returned title equals the current one.
            needSaveElement = true;
            this.titleView.setText(text);
        }
    }

    @Override
    public void showElement(ElementDataBean data) {
        if (data == null) {
            return;
        }
        // Keeps the loaded bean so that submitElement updates it instead of creating a new one.
        elementData = data;
        this.titleView.setText(data.title);
    }

    @Override
    public void onResourceSelected(ResourceInfoBean bean) {
        if (bean == null) {
            return;
        }
        // Switches the cover to a server resource; localPath is cleared so the url is the one
        // shown and saved.
        cover.id = bean.resource_id;
        UMULog.d("===>", "imgtxtCover id: " + cover.id);
        cover.localPath = null;
        cover.url = bean.url;
        loadCover(cover.url);
    }

    private void handleBack() {
        // Finishes straight away when nothing was edited; otherwise it asks whether to discard,
        // with wording that differs for homework, and only the discard choice finishes.
        if (!needSaveImgtxt && !needSaveElement) {
            finish();
        } else {
            DialogHelper.showTwoButtonDialog(this.activity, getString(R.string.whether_discard_edits),
                    getString(isHomework ? R.string.dialog_content_exercise_back : R.string.dialog_content_imgtxt_session_back), getString(R.string.Discard), getString(R.string.Continue_Editing), (d, w) -> onDiscardConfirmed(d, w), null);
        }
    }

    private void invokeSaveCallback(boolean isSuccess) {
        // The field is cleared before the call. The callback therefore runs at most once, and a
        // callback that calls requestSave again, as onSaveCoverResult does, can register a new one
        // without losing it.
        SaveCallback curCallback = this.saveCallback;
        this.saveCallback = null;
        if (curCallback != null) {
            curCallback.onResult(isSuccess);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_FOR_TITLE) {
            // The title editor returns a Map; showTitle reads its "text" entry.
            Object obj = ActivityResultHelper.getActivityResult(data);
            if (obj instanceof Map) {
                showTitle((Map) obj);
            }
        } else if (requestCode == REQUESTCODE_FOR_ITEM_TEXT) {
            Object textResult = ActivityResultHelper.getActivityResult(data);
            if (textResult instanceof Map) {
                Map result = (Map) textResult;
                // Only a Map that contains "text" counts as an item edit; anything else is
                // ignored.
                if (result.containsKey("text")) {
                    needSaveImgtxt = true;
                    String content = (String) result.get("text");
                    // Empty text returned for action type 1 is changed to type 3 before it reaches
                    // the adapter.
                    if (TextUtils.isEmpty(content) && 1 == this.actionType) {
                        this.actionType = 3;
                    }
                    if (adapter != null) {
                        adapter.handleAction("txt", this.actionType, this.actionIndex, content);
                    }
                }
            }
        } else if (requestCode == 203) {
            // Crop result: on RESULT_OK the cropped file path is applied as an image item; with
            // result code 204 the error is only logged, and only in debug builds.
            CropImageView.CropResult output = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                if (output != null) {
                    Uri resultUri = output.getUri();
                    if (resultUri != null) {
                        handleCallBack(resultUri.getPath());
                    }
                }
            } else if (resultCode == 204) {
                Exception error = output.getError();
                if (AppInfo.isDebug()) {
                    Logger2.error(error.toString());
                }
            }
        }
    }

    private void handleCallBack(String path) {
        // Applies the image path using the pending action type and index recorded by
        // setPendingAction.
        needSaveImgtxt = true;
        if (adapter != null) {
            adapter.handleAction("img", actionType, actionIndex, path);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The header's replace-cover text registers this activity as its click listener in
        // setHeadView.
        if (v.getId() == com.melsanor.R.id.tv_replace_front_cover) {
            frontCoverPicker.pickImageDefault();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locked before super.onCreate and unlocked in onDestroy.
        OrientationLock.INSTANCE.lock(this);
        super.onCreate(savedInstanceState);
        // On recreation, restores what onSaveInstanceState wrote; the item list is not part of
        // that state.
        if (savedInstanceState != null) {
            resourceImgtxtId = savedInstanceState.getString(KEY_RESOURCE_IMGTEXT_ID);
            dbSessionId = savedInstanceState.getString(KEY_DB_SESSION_ID);
            isEdit = savedInstanceState.getBoolean(KEY_IS_EDIT);
            templateId = savedInstanceState.getString(KEY_TEMPLATE_ID);
            isHomework = savedInstanceState.getBoolean(KEY_IS_HOMEWORK);
            parentId = savedInstanceState.getString(KEY_PARENT_ID);
            elementId = savedInstanceState.getString(KEY_ELEMENT_ID);
            minTextNum = savedInstanceState.getInt(KEY_MIN_TEXT_NUM);
            minImgNum = savedInstanceState.getInt(KEY_MIN_IMG_NUM);
            imgtxt = savedInstanceState.getParcelable(KEY_IMGTXT);
            elementData = savedInstanceState.getParcelable(KEY_ELEMENT_DATA);
            needSaveElement = savedInstanceState.getBoolean(KEY_NEED_SAVE_ELEMENT);
            needSaveImgtxt = savedInstanceState.getBoolean(KEY_NEED_SAVE_IMGTXT);
            cover = savedInstanceState.getParcelable(KEY_IMGTXT_COVER);
        }
        // The presenter captures the mode flags when it is built, so resetCreate rebuilds it
        // whenever they change.
        presenter = new ImgtxtEditPresenter(isHomework, isEdit, parentId, elementId, templateId);
        presenter.attachView(this);
        setContentView(com.melsanor.R.layout.activity_imgtxt_create);
        /*--Insets--*/
        PadLayoutUtil.applyScrollInsets(recyclerView);
        /*---picker init--*/
        ImageBannerParam bannerParam = TeacherUtil.getImageBannerParam(activity);
        CropImage.ActivityBuilder activityBuilder = CropImage.activity()
                .setAspectRatio(bannerParam.getW(), bannerParam.getH())
                .setFixAspectRatio(true);
        ActivityResultRegistry registry = this.getActivityResultRegistry();
        Lifecycle lifecycle = getLifecycle();
        // Pickers are registered with the result registry here in onCreate and observe the
        // lifecycle.
        frontCoverPicker = new PhotoPicker.SingleBuilder(registry, uri -> onCoverPicked(uri))
                .setCropBuilder(activityBuilder)
                .createPicker();
        lifecycle.addObserver(frontCoverPicker);
        // Upper bound on how many images one multi-pick may return.
        int limit = TeacherUtil.getMaxValue();
        imagePicker = new PhotoPicker.MultiBuilder(registry, list -> onImagesPicked(list))
                .setEntryType(PhotoPicker.TakePhotoEntryType.PickerInner)
                .setLimit(limit)
                .setCamera(true)
                .setCropBuilder(CropImage.activity())
                .setTag("imageAdd")
                .createPicker();
        lifecycle.addObserver(imagePicker);
    }

    private void onImagesPicked(List uris) {
        // An empty pick changes nothing and does not mark the list as modified.
        if (uris.isEmpty()) {
            return;
        }
        List result = new ArrayList();
        for (Object uri : uris) {
            result.add(((Uri) uri).getPath());
        }
        if (!result.isEmpty()) {
            if (adapter != null) {
                needSaveImgtxt = true;
                // Inserts the picked image paths at the pending action index; the flag is set only
                // when an adapter exists to take them.
                adapter.insertImages(actionIndex, result);
            }
        }
    }

    public void pickImages() {
        imagePicker.pickImageDefault();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the activity is torn down, then the orientation lock is
        // released.
        presenter.detachView();
        super.onDestroy();
        OrientationLock.INSTANCE.unlock(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        isHomework = intent.getBooleanExtra("isHomework", false);
        parentId = intent.getStringExtra("parent_id");
        elementId = intent.getStringExtra("element_id");
        // The text minimum arrives as a string and is parsed; the image minimum arrives as an int
        // defaulting to 0.
        minTextNum = NumberUtil.parseInt(intent.getStringExtra("homework_limit_min_text_num"));
        minImgNum = intent.getIntExtra("homework_limit_min_img_num", 0);
        // Edit mode means an existing element id was passed.
        isEdit = !TextUtils.isEmpty(elementId);
        templateId = intent.getStringExtra("templateId");

        imgtxt = intent.getParcelableExtra("imgtxt");
        if (imgtxt != null) {
            // cover is the same object as imgtxt.cover, so changes to cover also show up in the
            // passed imgtxt; items stay null when no imgtxt was passed.
            cover = imgtxt.cover;
            resourceImgtxtId = imgtxt.resource_imgText_id;
            items = imgtxt.imgtxts;
        } else {
            cover = new ImgtxtCover();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder.setMenu(menu)
                .clear();
        // Clear appears only for homework with an adapter, and is enabled only when the list has
        // items.
        if (isHomework) {
            if (adapter != null) {
                UmuTextButtonItem jumpButton = new UmuTextButtonItem(getString(R.string.clear), item -> onClearClicked(item));
                List curList = adapter.getItems();
                jumpButton.setEnabled(curList != null && !curList.isEmpty());
                toolbarBuilder.addMenuItem(jumpButton);
            }
        }
        // Save is hidden in template-create mode.
        if (!isTemplateCreate()) {
            UmuButtonItem submitItem2 = new UmuButtonItem(getString(R.string.Save), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand,
                    item -> onSaveClicked(item));
            toolbarBuilder.addMenuItem(submitItem2);
        }
        // The toolbar's up arrow goes through the same discard check as the back key.
        toolbarBuilder.setNavigationOnClickListener(v -> onNavBackClicked(v)).apply();
        return true;
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(R.string.imgtxt));
        /*---view init---*/
        recyclerView = findViewById(com.melsanor.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is told up front whether this is template-create mode.
        adapter = new ImgtxtCreateAdapter(((ImgtxtCreateActivity) activity),
                recyclerView, isTemplateCreate());
        // Matches the page size of 10 requested in loadImgtxtList.
        adapter.setPageSize(10);
        // Required markers are shown only for homework that has a minimum set.
        adapter.setImgRequired(isHomework && minImgNum > 0);
        adapter.setTxtRequired(isHomework && minTextNum > 0);
        if (imgtxt != null) {
            // Deleted item ids carried by the passed imgtxt are restored so serializeDeletedIds
            // sends them again at save time.
            adapter.restoreDeletedIds(imgtxt.delIds);
        }
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
    }

    private boolean onSaveClicked(MenuItem item) {
        submit();
        return true;
    }

    private boolean onClearClicked(MenuItem item) {
        MaterialDialog.Builder dailog1 = new MaterialDialog.Builder(activity)
                .title(getString(R.string.dialog_title_clear_content))
                .content(getString(R.string.dialog_content_clear_content))
                .positiveText(getString(R.string.clear))
                .negativeText(getString(R.string.Cancel))
                .onPositive((d, w) -> onClearConfirmed(d, w));
        dailog1.show();
        return true;
    }

    private void onClearConfirmed(MaterialDialog dialog, DialogAction action) {
        resetCreate();
    }

    private void resetCreate() {
        // Turns the screen into a fresh creation: it drops the element id and items, rebuilds the
        // presenter with isEdit false, and calls setTitle(null). That clears resourceImgtxtId, so
        // loadImgtxtList requests nothing.
        isEdit = false;
        elementId = null;
        items = null;
        imgtxt = null;
        presenter.detachView();
        presenter = new ImgtxtEditPresenter(isHomework, isEdit, parentId, elementId, templateId);
        presenter.attachView(this);
        elementData = null;
        this.setTitle(null);
        adapter.setItems(null, true);
    }

    @Override
    public void hideLoading6() {
        // Load-failure prompt with homework-specific wording.
        MaterialDialog.Builder dailog1 = new MaterialDialog.Builder(activity)
                .title(getString(isHomework ? R.string.dialog_title_exercise_load_failure : R.string.dialog_title_imgtxt_session_load_failure))
                .content(getString(isHomework ? R.string.dialog_content_exercise_load_failure : R.string.dialog_content_imgtxt_session_load_failure))
                .positiveText(getString(R.string.try_again_2))
                .negativeText(getString(R.string.back))
                .onPositive((d, w) -> onRetryLoad(d, w))
                .onNegative((d, w) -> onLoadFailureExit(d, w));
        // Not cancelable, so the user has to retry the load or leave.
        dailog1.cancelable(false)
                .show();
    }

    private void onRetryLoad(MaterialDialog dialog, DialogAction action) {
        presenter.loadData();
    }

    private void onLoadFailureExit(MaterialDialog dialog, DialogAction action) {
        finish();
    }

    /**
     * 返回键的响应回调
     */
    @Override
    public void initListener() {
        // The hardware back key goes through the discard check in handleBack.
        onKeyBack(new BaseActivity.OnBackListener() {
            @Override
            public void onBack() {
                handleBack();
            }
        });
    }

    private void onNavBackClicked(View v) {
        handleBack();
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private void onUploadFailureExit(DialogInterface dialog, int which) {
        finish();
    }

    private void onUploadFailureRetry(DialogInterface dialog, int which) {
        submit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the restore block in onCreate; items, coverPath and pageIndex are not saved.
        outState.putString(KEY_RESOURCE_IMGTEXT_ID, resourceImgtxtId);
        outState.putString(KEY_DB_SESSION_ID, dbSessionId);
        outState.putBoolean(KEY_IS_EDIT, isEdit);
        outState.putString(KEY_TEMPLATE_ID, templateId);
        outState.putBoolean(KEY_IS_HOMEWORK, isHomework);
        outState.putString(KEY_PARENT_ID, parentId);
        outState.putString(KEY_ELEMENT_ID, elementId);
        outState.putInt(KEY_MIN_TEXT_NUM, minTextNum);
        outState.putInt(KEY_MIN_IMG_NUM, minImgNum);
        outState.putParcelable(KEY_IMGTXT, imgtxt);
        outState.putParcelable(KEY_ELEMENT_DATA, elementData);
        outState.putBoolean(KEY_NEED_SAVE_ELEMENT, needSaveElement);
        outState.putBoolean(KEY_NEED_SAVE_IMGTXT, needSaveImgtxt);
        outState.putParcelable(KEY_IMGTXT_COVER, cover);
    }

    private void saveToPresenter() {
        if (imgtxt == null) {
            imgtxt = new Imgtxt();
        }
        imgtxt.parentId = parentId;
        // Homework content carries no element id.
        imgtxt.elementId = isHomework ? null : elementId;
        imgtxt.isHomework = isHomework;
        // elementData is non-null here because submitElement creates it before getting this far.
        imgtxt.title = elementData.title;
        imgtxt.cover = cover;
        imgtxt.resource_imgText_id = resourceImgtxtId;
        imgtxt.imgtxts = items;
        imgtxt.delIds = adapter.serializeDeletedIds();
        // The first flag is false only when editing a non-homework element with an unchanged list;
        // the second is true when the element changed or is new. Example: editing a non-homework
        // element where only the title changed gives false and true.
        presenter.checkHomeworkAndSave(activity, !(isEdit && !isHomework && !needSaveImgtxt),
                needSaveElement || !isEdit, elementData, imgtxt);
    }

    private void onCoverPicked(Uri uri) {
        if (uri == null) {
            return;
        }
        String localPath = uri.getPath();
        if (!TextUtils.isEmpty(localPath)) {
            // A locally picked cover marks the element dirty and replaces any server url.
            needSaveElement = true;
            cover.localPath = localPath;
            cover.url = null;
            loadCover(cover.localPath);
        }
    }

    public final int getRandomCoverRes() {
        // Picks once per activity, so the placeholder in loadCover and the file copied by
        // CoverSaveTask come from the same resource; nextInt(8) gives an index from 0 to 7.
        if (coverRes == 0) {
            int[] array = {com.melsanor.R.raw.cover_infographic_1, com.melsanor.R.raw.cover_infographic_2,
                    com.melsanor.R.raw.cover_infographic_3, com.melsanor.R.raw.cover_infographic_4,
                    com.melsanor.R.raw.cover_infographic_5, com.melsanor.R.raw.cover_infographic_6,
                    com.melsanor.R.raw.cover_infographic_7, com.melsanor.R.raw.cover_infographic_8};
            int index = new Random().nextInt(array.length);
            coverRes = array[index];
        }
        return coverRes;
    }

    @Override
    public void showEmpty() {
        // Deletes the local cover file, if one exists as a regular file, and leaves the cover
        // fields as they are.
        if (cover != null
                && !TextUtils.isEmpty(cover.localPath)) {
            File file = new File(cover.localPath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    private void onTitleClicked(View v) {
        Map params = new HashMap();
        params.put("title", getString(R.string.title_edit_title));
        params.put("placeholder", getString(R.string.imgtxt_title_edit));
        params.put("content", titleView.getText().toString());
        params.put("singleLine", false);
        // The editor may return empty text, which showTitle accepts.
        params.put("allowEmptyText", true);
        params.put("submitText", getString(R.string.done_save));

        // The result comes back to onActivityResult under REQUESTCODE_FOR_TITLE.
        FlutterRouter.routeUrl(activity, "umu://profile/edit/text_input", params, REQUESTCODE_FOR_TITLE, null);
    }

    @Override
    public void setTitle(String resourceTitle) {
        // Treats its argument as the server list id and reloads the first page; with a null id the
        // reload requests nothing.
        this.resourceImgtxtId = resourceTitle;
        UMULog.d("===>", "imgtxtResourceId: " + resourceTitle);
        loadImgtxtList(true, 1);
    }

    private void loadImgtxtList(final boolean isRefresh, int pageNum) {
        // Nothing is requested without a real id, and isLoadingList stays unchanged.
        if (!(resourceImgtxtId == null || "0".equals(resourceImgtxtId))) {
            isLoadingList = true;
            HttpRequestData.getImgtxtList(resourceImgtxtId, pageNum, 10, new ResponseHandler() {
                @Override
                public void onEnd() {
                    // After a refresh the progress bar is hidden, unless a save in progress still
                    // owns it.
                    if (isRefresh) {
                        if (!isSaving) {
                            hideProgressBar();
                        }
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void sendFailure(boolean result, String errorCode, String errorMsg, String dataMsg) {
                    isLoadingList = false;
                    // A null id at this point means it was cleared while the request was in
                    // flight, so the result is dropped and any waiting save is told it failed.
                    if (resourceImgtxtId == null) {
                        invokeSaveCallback(false);
                        return;
                    }
                    if (!isRefresh) {
                        // A failed load-more resets the adapter footer state; any waiting save is
                        // told it failed.
                        if (adapter != null) {
                            adapter.setFooterState(0, false);
                        }
                    }
                    invokeSaveCallback(false);
                }

                @Override
                public void sendSuccess(boolean result, String dataMsg, String data) {
                    isLoadingList = false;
                    if (resourceImgtxtId == null) {
                        invokeSaveCallback(false);
                        return;
                    }
                    if (isRefresh) {
                        // Example: a refresh loads page 1 and sets 2; a following load-more
                        // requests 2 and then sets 3.
                        pageIndex = 2; //prepare next pageIndex
                    } else {
                        pageIndex++;
                    }
                    if (data != null) {
                        try {
                            JSONObject listObj = new JSONObject(data);
                            List listData;
                            listData = JsonUtil.Json2ListObject(listObj.getJSONArray("list").toString(),
                                    new TypeToken<List<ImgtxtItem>>() {
                                    });
                            if (adapter != null) {
                                if (isRefresh) {
                                    adapter.showFooter();
                                    // A refresh replaces items with a new list, which is empty
                                    // when the parsed list is null.
                                    items = new ArrayList();
                                    if (listData != null) {
                                        items.addAll(listData);
                                    }
                                    adapter.setItems(items);
                                } else {
                                    adapter.appendItems(listData);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparseable response fails any waiting save.
                            invokeSaveCallback(false);
                            return;
                        }
                    }
                    // Reached also when data is null; the page counter has already advanced.
                    invokeSaveCallback(true);
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // Continues from the page prepared by the last successful load.
        loadImgtxtList(false, pageIndex);
    }

    public void setHeadView(View header) {
        titleView = header.findViewById(com.melsanor.R.id.tv_title);
        titleView.setHint(getString(R.string.imgtxt_title_edit));
        frontCoverView = header.findViewById(com.melsanor.R.id.iv_front_cover);
        ViewGroup.LayoutParams layoutParams = frontCoverView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ImageBannerParam param = TeacherUtil.getImageBannerParam(activity);
        // The header cover height keeps the banner ratio across the screen width. For a
        // width:height of 16:9 on a 1080 px screen: 1080 * 9 / 16 = 607 with integer division.
        // Multiplying first keeps precision.
        int coverHeight = ScreenUtil.getScreenWidth(activity) * param.getH() / param.getW();
        layoutParams.height = coverHeight;
        frontCoverView.setLayoutParams(layoutParams);
        // New content gets a default title: the passed imgtxt's title, else homework or generic
        // text.
        if (!isEdit) {
            titleView.setText(imgtxt != null ? imgtxt.title :
                    (isHomework ? getString(R.string.somebody_homework, TeacherUtil.getTeacherName()) : getString(R.string.imgtxt)));
        }
        if (!isTemplateCreate()) {
            header.findViewById(com.melsanor.R.id.v_title).setOnClickListener(v -> onTitleClicked(v));
        }
        TextView replace = header.findViewById(com.melsanor.R.id.tv_replace_front_cover);
        if (isTemplateCreate()) {
            replace.setVisibility(View.GONE);
        } else {
            replace.setVisibility(View.VISIBLE);
            replace.setText(getString(R.string.replace_front_cover));
            replace.setOnClickListener(this);
        }
        /*-- front cover logic --*/
        if (isEdit || hasTemplate()) {
            presenter.loadData();
        } else {
            // imgtxt session
            String showPath = null;
            if (!TextUtils.isEmpty(cover.localPath)) {
                showPath = cover.localPath;
            } else if (!TextUtils.isEmpty(cover.id)
                    && !TextUtils.isEmpty(cover.url)) {
                showPath = cover.url;
            }
            loadCover(showPath);
            if (TextUtils.isEmpty(showPath)) {
                // No cover to show: generate the default cover file in the background with no
                // callback, so nothing is loaded when it finishes.
                fetchCover(null);
            }
        }
    }

    public void loadCover(String path) {
        // Skipped until setHeadView has found the cover view; the random cover resource is passed
        // along with the path.
        if (frontCoverView != null) {
            AuthGatewayFactory.create().loadImage(activity, path, 0, getRandomCoverRes(), frontCoverView);
        }
    }

    private void onSaveCoverResult(boolean success) {
        // Page-load results that arrive after finishing, or before an adapter exists, are ignored.
        if (isFinishing()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (!success) {
            dismissSaving();
            return;
        }
        // The just-loaded page was added to the adapter, so the list is taken again before
        // revalidating.
        items = adapter.getItems();
        validateAndSave();
    }

    private void requestSave(SaveCallback callback) {
        // Stored before the isLoadingList check, so a load already in flight delivers its result
        // to this callback too.
        this.saveCallback = callback;
        if (isLoadingList) {
            return;
        }
        // Footer state 1 is set on the adapter before the next page, pageIndex, is requested.
        adapter.setFooterState(1, false);
        loadImgtxtList(false, pageIndex);
    }

    private void submit() {
        // Ignores taps while a multi-page save is running.
        if (isSaving) {
            return;
        }
        if (TextUtils.isEmpty(titleView.getText().toString().trim())) {
            ToastUtil.showText(getString(R.string.imgtxt_title_edit));
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -frontCoverView.getMeasuredHeight());
            return;
        }
        if (adapter != null) {
            // Takes the adapter's current list, which includes any pages loaded so far.
            items = adapter.getItems();
        }
        if (items == null || items.isEmpty()) {
            ToastUtil.showText(getString(R.string.img_txt_hint_null));
            return;
        }
        validateAndSave();
    }

    private void fetchCover(ObjectCallback in) {
        // A plain background thread; the cover runnables deliver the result back on the UI thread.
        new Thread(new CoverSaveTask(this, in)).start();
    }
}
