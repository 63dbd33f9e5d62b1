/*
 * Runs the edit screen for a phase evaluation element, where the user sets a title, a type name, a
 * description, up to nine images and a group of evaluation settings. An ElementEditPresenter is
 * built from the launching intent in onIntentEvent; initData asks it to load, and it answers
 * through the ElementEditView callbacks showElementData and showResources. Any edit, picked photo,
 * changed browse result or returned settings map sets the shared changed flag, which
 * hasUnsavedChanges reports back to the presenter. The Done menu item checks the input and passes
 * the trimmed fields and images to presenter.saveElement. Settings travel as a key map to a routed
 * settings screen and return the same way.
 */
package com.melsanor.activity.session.ojt.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.orientation.OrientationLock;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.SessionTypeNameEditView;
import com.melsanor.widget.imageshowpickerview.ImageShowPickerView;

import app.element.save.ElementEditPresenter;
import app.element.save.ElementEditView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.navigation2.UmuButtonItem;

import app.router3.RouterHelper;

import intentutil.ActivityResultHelper;

import picker.PickerListener;

public class PhaseEvaluationEditActivity extends BaseActivity implements ElementEditView, TextWatcher {

    /**
     * Request codes that onActivityResult uses to tell the image browser's edited list apart from
     * the settings screen's map.
     */
    private static final int RC_PHOTO_BROWSE = 104;
    private static final int RC_SETTINGS = 105;

    private EditText titleEdit;
    private SessionTypeNameEditView typeNameView;
    private EditText descEdit;
    private ImageShowPickerView imagePicker;

    private ElementEditPresenter presenter;

    private View settingsView;

    private ViewGroup contentLayout;

    /**
     * Set to true by text edits, type-name overflow changes, picked photos, differing browse
     * results and returned settings. Nothing in this class sets it back to false.
     */
    private boolean changed;
    private PhotoPicker photoPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is locked before super.onCreate and released in onDestroy, so the lock
        // covers the whole life of the screen.
        OrientationLock.instance.lock(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phase_evaluation_edit);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));

        // The multi-photo picker starts with a cap of nine. onAddClick lowers the cap to the free
        // slots, and the chosen URIs are sent to onPhotosPicked.
        photoPicker = new PhotoPicker.MultiBuilder(getActivityResultRegistry(), this::onPhotosPicked).setLimit(9).createPicker();
        getLifecycle().addObserver(photoPicker);
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter stays null until onIntentEvent has run, so this guard skips loading when
        // no intent has arrived.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The back key goes to the presenter instead of finishing directly. The toolbar action in
        // handleMenuAction does the same.
        onKeyBack(this::handleBack);
        settingsView.setOnClickListener(this);

        imagePicker.setPickerListener(new PickerListener() {
            @Override
            public void onAddClick(int requestCode, List data) {
                // Leaves room for a total of nine images. For example, with 4 images shown the
                // picker allows 5 more.
                photoPicker.setLimit(9 - data.size());
            }

            @Override
            public void onPhotoClick(List data, int position, int requestCode) {
                // The browser gets a copy of the current list. Its result returns under
                // RC_PHOTO_BROWSE with the surviving images in the "resultInfo" extra.
                NavigationUtil.goPhotoBrowseWithDelete(getBaseActivity(), position, new ArrayList<>(data), PhaseEvaluationEditActivity.RC_PHOTO_BROWSE);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarBuilder.j(getString(com.melsanor.i18n.R.string.session_phase_evaluation));

        contentLayout = findViewById(R.id.ll_content);
        titleEdit = findViewById(R.id.et_session_title);
        typeNameView = findViewById(R.id.sessionTypeNameEditView);
        descEdit = findViewById(R.id.et_des);

        TextView imgHint = findViewById(R.id.tv_img_hint);
        imagePicker = findViewById(R.id.ll_image_picker);
        settingsView = findViewById(R.id.ll_settings);
        TextView settingsTv = findViewById(R.id.tv_settings);

        TextView titleTag = findViewById(R.id.tv_prompt_title);
        titleTag.setText(getString(com.melsanor.i18n.R.string.session_title_label));

        descEdit.setHint(getString(com.melsanor.i18n.R.string.session_phase_evaluation_desc));
        TextView requirements_tv = findViewById(R.id.tv_requirements);
        requirements_tv.setText(getString(com.melsanor.i18n.R.string.session_phase_evaluation_require));

        imgHint.setText(getString(com.melsanor.i18n.R.string.session_phase_evaluation_upload_image_desc));
        settingsTv.setText(getString(com.melsanor.i18n.R.string.more_settings));

        TextView settingHint = findViewById(R.id.tv_settings_hint);
        settingHint.setText(getString(com.melsanor.i18n.R.string.session_phase_evaluation_setting_desc));

        TextView topHint = findViewById(R.id.tv_top_hint);
        topHint.setText(getString(com.melsanor.i18n.R.string.session_phaseEvaluation_tip_for_ojt));

        typeNameView.setType(20);
    }

    private void handleBack(){
        if(presenter != null){
            presenter.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the returned images first, then compares them with the presenter's loaded
        // resources, but only while nothing has yet been marked changed.
        if(RC_PHOTO_BROWSE == requestCode){
            if(RESULT_OK == resultCode && data != null){
                ArrayList<ResourceImageBean> list = data.getParcelableArrayListExtra("resultInfo");
                showResources(list);
                // 设置是否改变
                if(!changed && presenter != null){
                    List<ResourceImageBean> localList = presenter.getResourceList();
                    // A null list counts as empty. For example, 3 loaded images against 2 returned
                    // gives different sizes, so the screen is marked changed without comparing
                    // elements.
                    int localSize = localList == null ? 0 : localList.size();
                    int imageSize = list == null ? 0 : list.size();
                    if(localSize != imageSize){
                        changed = true;
                        return;
                    }
                    if(localList != null){
                        // The sizes match at this point, so list.get(i) stays in range. Elements
                        // are compared in order with equals, and a null loaded element counts as a
                        // change. When both lists are empty or null, nothing is marked.
                        for (int i = 0; i < localList.size(); i++) {
                            ResourceBaseBean localObj = localList.get(i);
                            ResourceBaseBean imageObj = list.get(i);
                            if(localObj == null || !localObj.equals(imageObj)){
                                changed = true;
                                return;
                            }
                        }
                    }

                }
            }
        }else if(RC_SETTINGS == requestCode){
            if(RESULT_OK == resultCode && data != null){
                // The settings screen returns a map whose keys match the ones sent in onClick.
                // Each value is parsed as an int into the presenter's setup bean. The screen is
                // marked changed whenever a map arrives, even if there is no setup bean to update.
                Object object = ActivityResultHelper.getActivityResult(data);
                if (object instanceof Map && presenter != null){
                    ElementSetupBean setup = presenter.getElementSetup();
                    if(setup != null){
                        Map<String, Object> map = (Map<String, Object>) object;
                        setup.enable_score = NumberUtil.parseInt(map.get("enableScore"));
                        // fullMarks is stored as text but still passes through int parsing, so
                        // "100" is parsed to 100 and stored again as "100".
                        setup.fullMarks = String.valueOf(NumberUtil.parseInt(map.get("fullMarks")));
                        setup.minimum_comment_words = NumberUtil.parseInt(map.get("minimumCommentWords"));
                        setup.block_student_learning = NumberUtil.parseInt(map.get("blockStudentLearning"));
                        setup.allow_next_phase_evaluation = NumberUtil.parseInt(map.get("allowNextPhaseEvaluation"));
                        setup.allow_student_view_comments = NumberUtil.parseInt(map.get("allowStudentViewComments"));
                        // The map key allowModifySubmittedComment is stored in the bean field
                        // allowMentorUpdateComments, and onClick sends it back under the same key.
                        setup.allowMentorUpdateComments = NumberUtil.parseInt(map.get("allowModifySubmittedComment"));
                    }
                    changed = true;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view == settingsView){
            Map<String, Object> params = new HashMap<>();
            if (presenter != null){
                // inUse is sent as 1 or 0 next to the current setup values. Without a presenter
                // the settings screen opens with an empty map.
                params.put("inUse", presenter.isSessionInUse() ? 1 : 0);
                ElementSetupBean setup = presenter.getElementSetup();
                if(setup != null){
                    params.put("enableScore", setup.enable_score);
                    params.put("fullMarks", setup.fullMarks);
                    params.put("minimumCommentWords", setup.minimum_comment_words);
                    params.put("blockStudentLearning", setup.block_student_learning);
                    params.put("allowNextPhaseEvaluation", setup.allow_next_phase_evaluation);
                    params.put("allowStudentViewComments", setup.allow_student_view_comments);
                    params.put("allowModifySubmittedComment", setup.allowMentorUpdateComments);
                }
            }
            // The settings screen opens through the router with RC_SETTINGS, so its answer comes
            // back through onActivityResult above.
            RouterHelper.dispatchUri(this, "umu://phase-evaluation/settings", params, RC_SETTINGS);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder.h(menu).g();
        UmuButtonItem doneItem = new UmuButtonItem(getString(com.melsanor.i18n.R.string.Done), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onDoneMenuItem);
        toolbarBuilder.b(doneItem).i(this::handleMenuAction).f();

        // When the mode is 3, the Done item is hidden. Otherwise it is enabled only while
        // validateInput(false) passes. Text and overflow changes call
        // supportInvalidateOptionsMenu, which rebuilds the menu so the button follows the input.
        int mode = presenter.getMode();
        MenuItem menuItem = doneItem.getMenuItem();
        if (mode == 3) {
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(true);
            enableMenuItem(menuItem, validateInput(false), true);
        }
        return true;
    }

    /**
     * Returns true to mark the click as handled after submit runs.
     */
    private boolean onDoneMenuItem(MenuItem menuItem) {
        submit();
        return true;
    }

    private void handleMenuAction(View view) {
        presenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached before the presenter is destroyed. The field is then cleared, so
        // the null checks elsewhere skip any later calls.
        if (presenter != null) {
            presenter.detachView();
            presenter.onDestroy();
            presenter = null;
        }
        OrientationLock.instance.unlock(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // A new presenter is built from each intent event and has this activity attached as its
        // view.
        presenter = new ElementEditPresenter(intent);
        presenter.attachView(this);
    }

    /**
     * Called from showElementData after the fields are filled, so the first setText calls do not
     * reach afterTextChanged and mark the screen changed.
     */
    private void addListeners(){
        titleEdit.addTextChangedListener(this);
        descEdit.addTextChangedListener(this);
        typeNameView.setOnOverflowStateChangeListener(this::onOverflowStateChanged);
    }

    /**
     * A change in the type name's overflow state marks the screen changed and refreshes the menu,
     * so Done follows isNameOverLimit.
     */
    private void onOverflowStateChanged(boolean isOverflow) {
        changed = true;
        supportInvalidateOptionsMenu();
    }

    public void setDescription(String description) {
        this.descEdit.setText(description);
    }

    @Override
    public void showElementData(ElementDataBean elementDataBean, boolean showKeyboard) {
        // Each field is filled only when the bean is present. The listeners, the visible content
        // and the menu refresh happen either way.
        if(elementDataBean != null){
            showTitle(elementDataBean.title, showKeyboard);
        }
        if(elementDataBean != null){
            typeNameView.setTypeName(elementDataBean.getTypeName());
        }
        if(elementDataBean != null){
            setDescription(elementDataBean.desc);
        }
        addListeners();
        contentLayout.setVisibility(View.VISIBLE);
        supportInvalidateOptionsMenu();
    }

    @Override
    public void showTitle(String title, boolean showKeyboard) {
        titleEdit.setText(title);
        // Puts the cursor after the loaded title.
        EditTextUtil.setSelectionEnd(titleEdit);
        if (showKeyboard) {
            // The keyboard opens after a 100 ms delay instead of at once.
            OS.delayRun(this::showTitleKeyboard, 100L);
        }
    }

    private void showTitleKeyboard() {
        EditTextUtil.showSoftInputFromWindow(activity, titleEdit);
    }

    @Override
    public void showResources(List resources) {
        // A null list becomes an empty one, so the picker is cleared instead of keeping old
        // images.
        if(resources == null){
            resources = new ArrayList<ResourceImageBean>();
        }
        if(imagePicker != null){
            imagePicker.setData(resources);
        }
    }

    @Override
    public boolean hasUnsavedChanges() {
        // Unsaved if any edit set changed or the type name differs from the one loaded.
        return changed || (typeNameView != null && typeNameView.isTypeNameChanged());
    }

    @Override
    public void showSessionEditMode() {
        EditTextUtil.setFocusState(titleEdit, false);
        typeNameView.setFocusState(false);
        EditTextUtil.setFocusState(descEdit, false);
        imagePicker.setPickerListener(null);
        imagePicker.setAddTypeShowState(false);
        settingsView.setBackgroundColor(Color.WHITE);
        settingsView.setOnClickListener(null);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Left empty, because change tracking happens only in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit marks the screen changed, even one that restores the original text.
        changed = true;
        supportInvalidateOptionsMenu();
    }

    private void submit() {
        if(presenter != null){
            // 模式为 1 且没有修改数据时直接关闭，不用再保存数据
            if(presenter.getMode() == 1 && !hasUnsavedChanges()){
                PhaseEvaluationEditActivity.this.finish();
                return;
            }

            // Runs with toasts on, so the first field that fails gets focus and a message and
            // nothing is saved.
            if(!validateInput(true)){
                return;
            }
            // The title and description are trimmed the same way validateInput trims them before
            // checking for emptiness.
            String title = titleEdit.getText().toString().trim();
            String type = typeNameView.getTypeName();
            String description = descEdit.getText().toString().trim();
            List<ResourceImageBean> images = imagePicker.getData();

            presenter.saveElement(title, type, description, images);
        }
    }

    /**
     * Checks the title, then the type-name length, then the description, and stops at the first
     * failure. With showToast false, as the menu uses it, it only reports the result.
     */
    private boolean validateInput(boolean showToast) {
        if (titleEdit == null || TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            if (showToast) {
                EditTextUtil.showSoftInputFromWindow(activity, titleEdit);
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.session_title_tips));
            }
            return false;
        }

        if(typeNameView == null || typeNameView.isNameOverLimit()){
            if (showToast) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.toast_session_type_name_length_limit));
                // Moves focus to the type-name field so the user can shorten it right away.
                typeNameView.focusAndShowInput();
            }
            return false;
        }

        if(TextUtils.isEmpty(descEdit.getText().toString().trim())){
            if (showToast) {
                EditTextUtil.showSoftInputFromWindow(activity, descEdit);
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.toast_phase_evaluation_edit_requirement_empty));
            }
            return false;
        }

        return true;
    }


    private BaseActivity getBaseActivity() {
        return activity;
    }

    /**
     * An empty result, such as a cancelled pick, leaves the images and the changed flag as they
     * are.
     */
    private void onPhotosPicked(List<Uri> list) {
        if (list.isEmpty()) {
            return;
        }
        List<ResourceBaseBean> resourceBaseBeans = new ArrayList<>();
        for (Uri uri : list) {
            ResourceImageBean resourceImageBean = new ResourceImageBean();
            // Only the URI's path component is kept, stored as the new image's localPath.
            resourceImageBean.localPath = uri.getPath();
            resourceBaseBeans.add(resourceImageBean);
        }
        // The picked images are added to the ones already shown.
        imagePicker.addData(resourceBaseBeans);
        changed = true;
    }
}
