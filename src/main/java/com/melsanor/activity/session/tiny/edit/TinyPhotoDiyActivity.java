/*
 * Editor where the user writes text, chooses alignment, list format and a slide template, and
 * saves the result as an image. onIntentEvent sets the defaults (center alignment, no list) and
 * reads the templates. initView applies those defaults to the edit view and to the selection state
 * of the buttons. initData fills the template selector, and initListener wires the clicks.
 * Choosing a bullet or numbered list forces left alignment and disables center and right. Save
 * renders a preview image, registers it with the media scanner and remembers the chosen template.
 * It then returns the image path, the text and the template as the activity result. Back and Home
 * ask before discarding.
 */
package com.melsanor.activity.session.tiny.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.callback3.ObjectCallback;
import app.dialog3.DialogHelper;

import com.library.base.BaseActivity;
import com.library.util.StringUtil;
import com.melsanor.R;
import com.melsanor.model.PptTemplate;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.PptTemplateManager;
import com.melsanor.view.diy.TinyDiyMouldSelectLayout;
import com.melsanor.view.diy.TinyPhotoDiyEditView;

import java.util.ArrayList;

public class TinyPhotoDiyActivity extends BaseActivity {

    public TinyPhotoDiyEditView editView;
    public TinyDiyMouldSelectLayout mouldSelectLayout;

    public LinearLayout alignLeftLayout;
    public LinearLayout alignCenterLayout;
    public LinearLayout alignRightLayout;

    public LinearLayout bulletListLayout;
    public LinearLayout numberListLayout;

    /**
     * Initial template from the "selectTemplate" extra. The full list comes from "pptTemplates".
     * Both are handed to the selector in initData.
     */
    public PptTemplate selectedTemplate;
    public ArrayList pptTemplates;

    /**
     * Not filled from the intent. At save it receives the edited text and is returned as "desc".
     */
    public String content;
    /**
     * Alignment code: 1 is left, 2 is right, 3 is center. It starts at 3.
     */
    public int defaultAlignment;
    /**
     * List code: 0 is none, 1 is bullet, 2 is number. It starts at 0.
     */
    public int listFormat;

    /**
     * Controls whether the Save menu item is visible. It is only changed through setSaveEnabled.
     */
    public boolean saveEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_diy);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        defaultAlignment = 3;
        listFormat = 0;
        selectedTemplate = (PptTemplate) intent.getSerializableExtra("selectTemplate");
        pptTemplates = (ArrayList) intent.getSerializableExtra("pptTemplates");
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        ((TextView) this.findViewById(R.id.alignment_left)).setText(getString(com.melsanor.i18n.R.string.alignment_left));
        ((TextView) this.findViewById(R.id.alignment_center_tv)).setText(getString(com.melsanor.i18n.R.string.alignment_center));
        ((TextView) this.findViewById(R.id.alignment_right)).setText(getString(com.melsanor.i18n.R.string.alignment_right));
        ((TextView) this.findViewById(R.id.list_format_bullet)).setText(getString(com.melsanor.i18n.R.string.list_format_bullet));
        ((TextView) this.findViewById(R.id.list_format_number)).setText(getString(com.melsanor.i18n.R.string.list_format_number));

        editView = findViewById(R.id.et_content);
        mouldSelectLayout = findViewById(R.id.rv_mould_select);

        alignLeftLayout = findViewById(R.id.ll_horizontal_left);
        alignCenterLayout = findViewById(R.id.ll_horizontal_center);
        alignRightLayout = findViewById(R.id.ll_horizontal_right);

        bulletListLayout = findViewById(R.id.ll_list_format_bullet);
        numberListLayout = findViewById(R.id.ll_list_format_number);

        // The edit view receives the starting text and list format before the buttons are
        // synchronised to match.
        editView.setContent(content);
        editView.applyListFormat(listFormat, false);

        // list format: 0 = none, 1 = bullet, 2 = number
        switch (listFormat) {
            case 0: {
                bulletListLayout.setSelected(false);
                numberListLayout.setSelected(false);
                break;
            }
            case 1: {
                bulletListLayout.setSelected(true);
                numberListLayout.setSelected(false);
                break;
            }
            case 2: {
                bulletListLayout.setSelected(false);
                numberListLayout.setSelected(true);
                break;
            }
        }

        // Runs last, so the alignment buttons reflect what the edit view accepted.
        setAlignment(defaultAlignment);
    }

    @Override
    public void initData() {
        mouldSelectLayout.setTemplates(selectedTemplate, pptTemplates);
    }

    @Override
    public void initListener() {
        alignLeftLayout.setOnClickListener(this);
        alignCenterLayout.setOnClickListener(this);
        alignRightLayout.setOnClickListener(this);
        bulletListLayout.setOnClickListener(this);
        numberListLayout.setOnClickListener(this);
        // Back shows the discard dialog instead of closing directly.
        this.onKeyBack(new BaseActivity.OnKeyBackListener() {
            @Override
            public void onBack() {
                showDiscardDialog();
            }
        });
        // Each template picked in the selector is applied to the edit view immediately.
        mouldSelectLayout.setOnSelectItemChangeListener(new TinyDiyMouldSelectLayout.OnSelectItemChangeListener() {
            @Override
            public void onSelected(int selectedPosition, PptTemplate selectPptTemplate) {
                editView.setPptTemplate(selectPptTemplate);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_horizontal_left) {

            // Left is 1, center is 3 and right is 2, matching the codes setAlignment handles.
            setAlignment(1);

        } else if (id == R.id.ll_horizontal_center) {

            setAlignment(3);

        } else if (id == R.id.ll_horizontal_right) {

            setAlignment(2);

        } else if (id == R.id.ll_list_format_bullet) {
            // The numbered list is cleared first, so at most one list button is ever selected.
            // Clicking an active bullet turns lists off again but leaves the alignment at left.
            numberListLayout.setSelected(false);
            if (bulletListLayout.isSelected()) {
                // Use default format
                bulletListLayout.setSelected(false);
                editView.setListFormat(0);

                alignCenterLayout.setEnabled(true);
                alignRightLayout.setEnabled(true);
            } else {
                // Use bullet point format
                bulletListLayout.setSelected(true);
                editView.setListFormat(1);
                setAlignment(1);

                alignCenterLayout.setEnabled(false);
                alignRightLayout.setEnabled(false);
            }
        } else if (id == R.id.ll_list_format_number) {
            // Mirrors the bullet branch for numbered lists.
            bulletListLayout.setSelected(false);
            if (numberListLayout.isSelected()) {
                // Use default format
                numberListLayout.setSelected(false);
                editView.setListFormat(0);

                alignCenterLayout.setEnabled(true);
                alignRightLayout.setEnabled(true);
            } else {
                // Use numbered list format
                numberListLayout.setSelected(true);
                editView.setListFormat(2);
                setAlignment(1);

                alignCenterLayout.setEnabled(false);
                alignRightLayout.setEnabled(false);
            }
        }
    }

    // alignment: 1 = left, 2 = right, 3 = center
    public void setAlignment(int alignment) {
        // The buttons change only when the edit view accepts the alignment. A rejected value, or
        // any code other than 1, 2 or 3, leaves the previous selection shown.
        if (editView.setHorizontalAlign(alignment)) {
            switch (alignment) {
                case 1:
                    alignLeftLayout.setSelected(true);
                    alignCenterLayout.setSelected(false);
                    alignRightLayout.setSelected(false);

                    break;
                case 3:
                    alignLeftLayout.setSelected(false);
                    alignCenterLayout.setSelected(true);
                    alignRightLayout.setSelected(false);

                    break;
                case 2:
                    alignLeftLayout.setSelected(false);
                    alignCenterLayout.setSelected(false);
                    alignRightLayout.setSelected(true);

                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Save title is upper-cased. Visibility follows saveEnabled each time setSaveEnabled
        // invalidates the menu.
        getMenuInflater().inflate(com.melsanor.support.ui.R.menu.save, menu);
        menu.findItem(com.melsanor.support.ui.R.id.menu_save).setTitle(StringUtil.toUpperCase(getString(com.melsanor.i18n.R.string.Save)));
        menu.findItem(com.melsanor.support.ui.R.id.menu_save).setVisible(saveEnabled);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home also asks before discarding. super.onOptionsItemSelected still runs afterwards.
        if (id == android.R.id.home) {
            showDiscardDialog();
        } else if (id == com.melsanor.support.ui.R.id.menu_save) {
            // The text is captured before the async render. The callback is wrapped in
            // runOnUiThread, so the scan, the result and finish all run on the main thread
            // whatever thread delivers the callback. The callback result is used as the image file
            // path.
            content = editView.getContent();
            activity.showProgressBar();
            editView.showPreview(new ObjectCallback() {
                @Override
                public void callback(Object result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MiscUtil.scanMediaFile(activity, (String) result);
                            activity.hideProgressBar();
                            PptTemplate selectPptTemplate = mouldSelectLayout.getSelectPptTemplate();
                            // The template is stored as the selected one before being returned
                            // under "selectPptTemplate".
                            PptTemplateManager.saveSelectedTemplate(selectPptTemplate);
                            Intent intent = new Intent();
                            intent.putExtra("imgPath", (String) result);
                            intent.putExtra("desc", content);
                            intent.putExtra("selectPptTemplate", selectPptTemplate);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDiscardDialog() {
        // The listener given after the two labels finishes the screen. The final listener is null,
        // so that choice only closes the dialog.
        DialogHelper.showTwoButtonDialog(this.activity,
                getString(com.melsanor.i18n.R.string.Confirm_discard_changes),
                null,
                getString(com.melsanor.i18n.R.string.Discard),
                getString(com.melsanor.i18n.R.string.Continue_Editing),
                (dialog, which) -> onDiscardChanges(dialog, which),
                null);
    }

    private void onDiscardChanges(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Skips unchanged values to avoid rebuilding the menu. Otherwise it invalidates the options
     * menu so that onCreateOptionsMenu shows or hides Save.
     */
    public void setSaveEnabled(boolean enabled) {
        if (enabled == saveEnabled) {
            return;
        }
        saveEnabled = enabled;
        this.supportInvalidateOptionsMenu();
    }
}
