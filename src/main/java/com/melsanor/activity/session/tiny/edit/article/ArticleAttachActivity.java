/*
 * Screen for editing one attached article element. It loads the element through
 * ElementEditPresenter, and the ElementEditView callbacks showElement, showResourceImage and
 * showLoadError either fill the form or swap in a retry view. The form covers title, cover, type
 * name, tags and the AI summary switch. Tags live in tagAdapter as a list whose last entry is the
 * add-tag label, and submit strips that entry before saving. The edited flag and the type-name
 * editor together decide whether leaving asks for confirmation and what submit reports to
 * presenter.saveElement.
 */
package com.melsanor.activity.session.tiny.edit.article;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.library.base.BaseActivity;
import com.library.constants.ElementType;
import com.library.util.EditTextUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.business.common.model.ImageBannerParam;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.element.aiguide.AiGuideSettings;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionTag;
import com.melsanor.support.ui.InnerScrollView;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.SessionTypeNameEditView;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;
import com.melsanor.widget.iconfont.UmuIconFont;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.dialog3.DialogHelper;
import app.navigation2.UmuButtonItem;
import app.element.edit.ElementEditPresenter;
import app.element.edit.ElementEditView;
import app.source.AuthGatewayFactory;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;
import comment.CommentBox;
import comment.ScrollToReplyHelper;
import util.ListUtil;

public class ArticleAttachActivity extends BaseActivity implements ElementEditView {

    private ElementEditPresenter presenter;
    /**
     * The loaded element. It is replaced when the settings screen returns a session and mutated in
     * place by submit before saving.
     */
    private ElementDataBean elementData;
    private String parentId;
    private String elementId;
    private ViewGroup rootView;
    /**
     * Null until showLoadError inflates the retry view. showElement removes it and resets it to
     * null.
     */
    private ViewGroup errorContainer;
    private ScrollView scrollRoot;
    private TextView titleView;
    private EditText titleEdit;
    private ImageView coverImage;
    private TextView watchDetailView;
    private InnerScrollView innerScrollView;
    private TagFlowLayout tagFlowLayout;
    private View setView;
    private SessionTypeNameEditView typeNameEdit;
    private TextView typeNameView;
    private AiGuideSettings aiGuideSettings;
    private CommentBox tagInputDialog;
    private TagAdapter tagAdapter;
    private ScrollToReplyHelper tagHelper;

    /**
     * Dirty flag set by title edits, tag adds and removals, and a settings result.
     * hasPendingChanges combines it with the type-name editor's own change check.
     */
    private boolean edited;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter takes the id fields' values as they are at this point, after
        // super.onCreate, so onIntentEvent has to have filled them by then for loads and saves to
        // target the right element.
        presenter = new ElementEditPresenter(parentId, elementId);
        presenter.attachView(this);
        setContentView(com.melsanor.R.layout.activity_article_attach);
        View root = findViewById(com.melsanor.R.id.root);
        // Window insets are forwarded to tagHelper, which initListener creates.
        PadLayoutUtil.adjustRootWithListener(root, this::onApplyWindowInsets);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        parentId = intent.getStringExtra("parent_id");
        elementId = intent.getStringExtra("element_id");
    }

    @Override
    public void initData() {
        presenter.loadElementData();
    }

    @Override
    public void initView() {
        // 配置 toolbar
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(R.string.article));

        rootView = findViewById(com.melsanor.R.id.rootView);
        scrollRoot = findViewById(com.melsanor.R.id.sv_root);
        titleView = findViewById(com.melsanor.R.id.tv_title);
        titleEdit = findViewById(com.melsanor.R.id.et_session_title);
        titleEdit.setHint(getString(R.string.session_title_hint));
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // showElement's setText also fires this; showElement restores edited afterwards.
                edited = true;
                // Rebuilding the menu reruns canSubmit, so Save turns on or off as the title
                // becomes blank or not.
                supportInvalidateOptionsMenu();
            }
        });
        coverImage = findViewById(com.melsanor.R.id.iv_cover);
        watchDetailView = findViewById(com.melsanor.R.id.tv_watch_detail);
        watchDetailView.setText(getString(R.string.view_article));

        innerScrollView = findViewById(com.melsanor.R.id.innerScrollView);
        tagFlowLayout = findViewById(com.melsanor.R.id.tagFlowLayout);
        setView = findViewById(com.melsanor.R.id.ll_set);
        typeNameEdit = findViewById(com.melsanor.R.id.sessionTypeNameEditView);
        aiGuideSettings = findViewById(com.melsanor.R.id.v_ai_guide_settings);
        aiGuideSettings.init(ElementType.ARTICLE.value());
        // The same type number 13 is used for the fallback type title in showElement and for
        // sessionType in the settings navigation.
        typeNameEdit.setType(13);
        typeNameView = findViewById(com.melsanor.R.id.tv_type_name);

        TextView tagTitle = findViewById(com.melsanor.R.id.tv_title_tags);
        tagTitle.setText(getString(R.string.article_tags));

        // Caps the tag area at 132 dp, converted to pixels.
        int maxHeight = DensityUtils.dpToPx(activity, 132.0F);
        innerScrollView.setMaxHeight(maxHeight);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Data starts as just the add-tag label. Adds insert before it and only non-last entries
        // get a delete action, so the label stays last.
        tagAdapter = new TagAdapter(new String[]{getString(R.string.tag_add_tag)}) {
            @Override
            public int getCount() {
                // 最多显示 20 项（含添加按钮）
                return Math.min(20, super.getCount());
            }

            @Override
            public View getView(FlowLayout parent, int position, Object object) {
                String item = (String) object;
                return createTagView(parent, position, item);
            }

            private View createTagView(FlowLayout parent, int position, String text) {
                View child = inflater.inflate(com.melsanor.R.layout.partial_tag_session_create, parent, false);
                TextView tv = child.findViewById(com.melsanor.R.id.tv_tag);
                tv.setText(text);
                View delete = child.findViewById(com.melsanor.R.id.iv_tag_delete);
                // The last data position is rendered as the add button, so it is not drawn at 20
                // real tags. It has no delete icon, shows the limit hint, and is the only ll_tag
                // that opens the tag input.
                if (position == ArticleAttachActivity.getTagAdapter(ArticleAttachActivity.this).getData().size() - 1) {
                    child.setSelected(false);
                    delete.setVisibility(View.GONE);
                    tv.setTextColor(ContextCompat.getColor(getActivityContext(), com.melsanor.support.ui.R.color.SubColor));
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(UmuIconFont.Create.asDrawable(ArticleAttachActivity.this, DensityUtils.dpToPx(ArticleAttachActivity.this, 14.0F), ContextCompat.getColor(ArticleAttachActivity.this, com.melsanor.support.ui.R.color.SubColor)), null, null, null);
                    TextView hint = child.findViewById(com.melsanor.R.id.tv_tag_hint);
                    hint.setText(getString(R.string.session_tag_limit));
                    hint.setVisibility(View.VISIBLE);
                    child.findViewById(com.melsanor.R.id.ll_tag).setOnClickListener(ArticleAttachActivity.this);
                } else {
                    child.setSelected(true);
                    // The delete action captures this view's data index and removes that entry
                    // from the adapter.
                    delete.setOnClickListener(v -> removeTag(position, v));
                    child.findViewById(com.melsanor.R.id.ll_tag).setOnClickListener(null);
                }
                return child;
            }

            private void removeTag(int position, View view) {
                // Counts as a change for the exit prompt and the save call. The menu is not
                // rebuilt because canSubmit does not look at tags.
                edited = true;
                ArticleAttachActivity.getTagAdapter(ArticleAttachActivity.this).remove(position);
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        // Falls back to full-width, wrap-content params when the cover has none, so the height
        // below can still be set.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ImageBannerParam param = TeacherUtil.getImageBannerParam(activity);
        // Height keeps the banner ratio at full screen width, using integer math with the multiply
        // first. For example, width 1080 with h 9 and w 16 gives 1080*9/16 = 607.
        layoutParams.height = ScreenUtil.getScreenWidth(activity) * param.getH() / param.getW();
        coverImage.setLayoutParams(layoutParams);
    }

    @Override
    public void initListener() {
        watchDetailView.setOnClickListener(this);
        setView.setOnClickListener(this);

        tagInputDialog = new CommentBox(activity, getString(R.string.add));
        // Each tag entered in the input box is limited to 20 characters, with the given hint text.
        tagInputDialog.setLengthLimit(20, getString(R.string.tag_hint_limit_homework_word_count));
        tagInputDialog.setMentionSource(tagAdapter);
        // Built here and used later by onApplyWindowInsets and the add-tag click branch.
        tagHelper = new ScrollToReplyHelper(activity, scrollRoot, innerScrollView, tagInputDialog);

        scrollRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch-down on the scroll area hides the soft keyboard. Returning false
                // leaves the ScrollView to handle the gesture as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EditTextUtil.hideSoftInputFromWindow(getHostActivity(ArticleAttachActivity.this));
                }
                return false;
            }
        });

        // The hardware back key goes through the same discard check as the toolbar's navigation
        // button.
        onKeyBack(new BaseActivity.OnKeyBackListener() {
            @Override
            public void onBack() {
                confirmExit();
            }
        });
    }

    private BaseActivity getActivityContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.melsanor.R.id.tv_watch_detail) {
            // Without loaded data or a share URL the URL is empty and nothing opens.
            String url = elementData == null ? "" : elementData.shareUrl;
            if (!TextUtils.isEmpty(url)) {
                // The preview URL gets preview=1 and share=0 appended before opening in the in-app
                // web screen.
                String uri = TeacherUtil.appendParam(url, "preview", "1");
                uri = TeacherUtil.appendParam(uri, "share", "0");
                new UmuWebActivity.WebActivityBuilder(activity, uri)
                        .setTitle(getString(R.string.view_article))
                        .open();
            }
        } else if (v.getId() == com.melsanor.R.id.ll_set) {
            if (elementData != null) {
                // Builds the group/session pair the settings screen expects from the loaded
                // element. Request code 1001 is the one onActivityResult checks.
                GroupData data = new GroupData();
                data.groupInfo = new GroupInfo();
                data.groupInfo.groupId = parentId;
                SessionData session = elementData.toSession();
                session.sessionInfo.groupId = parentId;
                session.sessionInfo.sessionId = elementId;
                session.sessionInfo.sessionType = 13;
                NavigationUtil.goSessionSettings(activity, data, session, 1001);
            }
        } else if (v.getId() == com.melsanor.support.ui.R.id.bt_try_again) {
            // Retry hides the error view and reloads. A later showElement removes the view for
            // good.
            if (errorContainer != null) {
                errorContainer.setVisibility(View.GONE);
            }
            presenter.loadElementData();
        } else if (v.getId() == com.melsanor.R.id.ll_tag) {
            // Only the add-tag entry's ll_tag has this activity as its click listener, so this
            // branch opens the tag input.
            tagHelper.onInputFocus();
            tagInputDialog.showWithHint("", new CommentBox.CommentBoxListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {

                }

                @Override
                public void comment(String content) {
                    edited = true;
                    // Hide-on-focus-loss is off during the insert and turned back on 10 ms later
                    // by restoreHideOnFocusLoss, so a focus change while the tag list redraws does
                    // not close the input.
                    tagInputDialog.setHideOnFocusLoss(false);
                    // Inserts just before the add label while at most 20 entries exist. For
                    // example, [a, b, add] has count 3, so the insert goes at index 2 and gives
                    // [a, b, x, add].
                    ArticleAttachActivity.this.getTagAdapter(ArticleAttachActivity.this).add(ArticleAttachActivity.this.getTagAdapter(ArticleAttachActivity.this).getCount() - 1, content);
                    OS.delayRun(this::restoreHideOnFocusLoss, 10L);
                    List<String> data = ArticleAttachActivity.getTagAdapter(ArticleAttachActivity.this).getData();
                    // More than 20 entries means 20 tags plus the label, so the add entry is no
                    // longer drawn. The input is cleared with true here; otherwise it keeps focus
                    // and is emptied for the next tag.
                    if (data != null && data.size() > 20) {
                        ArticleAttachActivity.getTagInputDialog(ArticleAttachActivity.this).clearInput(true);
                    } else {
                        ArticleAttachActivity.getTagInputDialog(ArticleAttachActivity.this).requestInputFocus();
                        ArticleAttachActivity.getTagInputDialog(ArticleAttachActivity.this).clearInput(false);
                    }
                    ArticleAttachActivity.getTagHelper(ArticleAttachActivity.this).requestScroll();
                }

                private void restoreHideOnFocusLoss() {
                    ArticleAttachActivity.getTagInputDialog(ArticleAttachActivity.this).setHideOnFocusLoss(true);
                }
            });
        }
    }

    private WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return tagHelper.onApplyInsets(insets);
    }

    /**
     * Static accessors the anonymous listeners use to reach this activity's fields.
     */
    private static BaseActivity getHostActivity(ArticleAttachActivity attachActivity) {
        return attachActivity.activity;
    }

    private static CommentBox getTagInputDialog(ArticleAttachActivity attachActivity) {
        return attachActivity.tagInputDialog;
    }

    private static TagAdapter getTagAdapter(ArticleAttachActivity attachActivity) {
        return attachActivity.tagAdapter;
    }

    private static ScrollToReplyHelper getTagHelper(ArticleAttachActivity attachActivity) {
        return attachActivity.tagHelper;
    }

    private void syncAiSummarySwitch() {
        // Does nothing while the AI settings view is hidden or before data with a setup has
        // arrived.
        if (aiGuideSettings == null || aiGuideSettings.getVisibility() == View.GONE) {
            return;
        }

        if (elementData == null || elementData.setup == null) {
            return;
        }
        aiGuideSettings.setValue(elementData.setup.aiSessionSummarySwitch);
    }

    @Override
    public void showResourceImage(String img) {
        if (coverImage == null) {
            return;
        }
        // A non-empty image loads through the gateway's image loader; an empty one hides the cover
        // view.
        if (ListUtil.isNotEmpty(img)) {
            AuthGatewayFactory.create().loadImage(activity, img, coverImage);
        } else {
            coverImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showElement(ElementDataBean data) {
        if (data == null) {
            return;
        }
        elementData = data;

        titleView.setText(data.title);
        boolean wasEdited = edited;
        titleEdit.setText(data.title);
        edited = wasEdited;
        // Places the cursor after the loaded title.
        EditTextUtil.setSelectionEnd(titleEdit);

        String typeName = data.getTypeName();
        typeNameEdit.setTypeName(typeName);
        // With no custom type name the label falls back to the default title for type 13.
        typeNameView.setText(TextUtils.isEmpty(typeName) ? ElementType.typeToTitle(activity, 13) : typeName);

        List<SessionTag> tags = data.tags;
        if (tags != null && !tags.isEmpty()) {
            List<String> arr = new ArrayList<>();
            for (SessionTag tag : tags) {
                arr.add(tag.tag);
            }
            // Loaded tags go before the add label. For example, [add] with three tags becomes [t1,
            // t2, t3, add].
            tagAdapter.addAll(tagAdapter.getCount() - 1, arr);
        }

        syncAiSummarySwitch();

        // The retry view is detached and dropped, so a later load error inflates a new one.
        if (errorContainer != null) {
            rootView.removeView(errorContainer);
            errorContainer = null;
        }
        scrollRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadError() {
        // The retry view is inflated once and reused. Height 0 with weight 1 makes it fill
        // rootView's remaining vertical space.
        if (errorContainer == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            errorContainer = (ViewGroup) layoutInflater.inflate(com.melsanor.support.ui.R.layout.include_error_again, rootView, false);
            Button errorTry = errorContainer.findViewById(com.melsanor.support.ui.R.id.bt_try_again);
            errorTry.setText(getString(R.string.refresh));
            errorContainer.findViewById(com.melsanor.support.ui.R.id.bt_try_again).setOnClickListener(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1;
            rootView.addView(errorContainer, layoutParams);
        }
        errorContainer.setVisibility(View.VISIBLE);
        scrollRoot.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on every call, including each one the title watcher
        // triggers.
        toolbarBuilder.attachMenu(menu).clearMenu();
        final UmuButtonItem submit = new UmuButtonItem(getString(R.string.done_save), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onSubmitMenuClick);
        toolbarBuilder.addButton(submit)
                .setNavigationOnClickListener(this::onBackMenuClick)
                .apply();
        super.enableMenuItem(submit.getMenuItem(), canSubmit(), true);
        return true;
    }

    private boolean canSubmit() {
        // A whitespace-only title counts as empty, so "   " keeps Save disabled.
        boolean titleReady = titleEdit != null && !TextUtils.isEmpty(titleEdit.getText().toString().trim());
        boolean typeNameReady = typeNameEdit != null && !typeNameEdit.isNameOverLimit();
        return titleReady && typeNameReady;
    }

    private boolean onSubmitMenuClick(MenuItem item) {
        submit();
        return true;
    }

    private void onBackMenuClick(View view) {
        confirmExit();
    }

    private void confirmExit() {
        if (hasPendingChanges()) {
            // With pending changes a discard/continue dialog appears and only the discard button
            // finishes the activity; otherwise the activity finishes at once.
            DialogHelper.showTwoButtonDialog(activity, getString(R.string.whether_discard_edits), getString(R.string.dialog_content_imgtxt_session_back), getString(R.string.Discard), getString(R.string.Continue_Editing), this::onDiscardConfirmed, null);
        } else {
            finish();
        }
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, including by the AI guide settings. Every result
        // with data is offered to them first.
        if (data != null) {
            aiGuideSettings.onSettingResult(requestCode, resultCode, data);
            if (requestCode == 1001) {
                edited = true;
                // The replacement element is not pushed into the views. submit later overwrites
                // its title, type name, tags and AI switch from the screen.
                SessionInfo session = (SessionInfo) data.getSerializableExtra("session_info");
                if (session != null) {
                    elementData = session.toElementDataBean();
                }
            }
        }
    }

    private void submit() {
        // Quietly does nothing before the element has loaded.
        if (elementData == null || titleEdit == null || typeNameEdit == null) {
            return;
        }

        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showText(getString(R.string.session_title_tips));
            return;
        }
        // Repeats canSubmit's checks but tells the user why with a toast, and focuses the
        // type-name field when it is too long.
        if (typeNameEdit.isNameOverLimit()) {
            ToastUtil.showText(getString(R.string.toast_session_type_name_length_limit));
            typeNameEdit.focusAndShowInput();
            return;
        }

        if (elementData.setup == null) {
            elementData.setup = new ElementSetupBean();
        }
        // Form values are written into the loaded element in place, creating setup first when it
        // is missing.
        elementData.setup.type_name = typeNameEdit.getTypeName();
        elementData.title = title;

        ArrayList<SessionTag> tags = new ArrayList<>();
        List<String> data = ArticleAttachActivity.this.getTagAdapter(this).getData();
        // Drops the trailing add label. For example, [x, add] becomes [x], and [add] becomes
        // empty, which saves an empty tag list.
        List<String> sub = data.subList(0, data.size() - 1);
        if (!sub.isEmpty()) {
            // Tags are trimmed, blanks dropped and duplicates merged, in the order shown. For
            // example [" a", "a", "", "b", add] becomes {a, b}.
            Set<String> set = new LinkedHashSet<>();
            for (String string : sub) {
                String t = string.trim();
                if (!TextUtils.isEmpty(t)) {
                    set.add(t);
                }
            }
            for (String string : set) {
                tags.add(new SessionTag("", string));
            }
        }
        elementData.tags = tags;

        // The AI summary switch is read from the settings view on every save.
        elementData.setup.aiSessionSummarySwitch = aiGuideSettings.getValue();
        // The first argument tells the presenter whether anything changed, using the same check as
        // the exit prompt.
        presenter.saveElement(hasPendingChanges(), elementData);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the base teardown so it stops calling into this view.
        presenter.detachView();
        super.onDestroy();
    }

    private boolean hasPendingChanges() {
        // Changes count if any tracked edit happened or the type-name editor reports its name
        // changed. The editor's change is not reflected in the edited flag.
        return edited || (typeNameEdit != null && typeNameEdit.isTypeNameChanged());
    }

}
