/*
 * Runs the screen that creates or edits a document session: it loads the linked document resource,
 * shows its state, and collects a title, type name, tags, description and an AI guide switch.
 * showBody reads the first section's resource id and fetches the resource. showDocument then draws
 * it, rebuilds sessionData.sectionArr around that resource id, and proposes the file name as the
 * title. A document picked from the list returns through onActivityResult with request code 107
 * and goes through the same rendering path. submit copies the form back into
 * sessionData.sessionInfo and saves it via GroupSessionHelper, then opens the group detail and
 * posts a SessionChangedEvent.
 */
package com.melsanor.activity.session.tiny.edit.document;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import app.mvp.ActivityView;

import com.library.constants.ElementType;
import com.library.util.AppInfo;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.StableUrl;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.SessionActivity;
import com.melsanor.activity.web.activity.PdfBrowseActivity;
import com.melsanor.bean.homework.DocumentObj;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.element.aiguide.AiGuideSettings;
import com.melsanor.http.HttpUtil;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.RichTextParent;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.model.SessionTag;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.InnerScrollView;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.DescEditLinearLayout;
import com.melsanor.view.SessionTypeNameEditView;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.event.SessionChangedEvent;
import app.dialog5.ReplaceDialogs;
import app.util.screen.DensityUtils;
import app.source.AuthGatewayFactory;
import app.navigation2.UmuButtonItem;
import image.glide.GlideUtil;
import comment.CommentBox;
import comment.ScrollToReplyHelper;
import presenter.PresenterFragment;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建文档环节
 * SessionCreateDocumentActivity
 */

public class SessionCreateDocumentActivity extends SessionActivity implements ActivityView {

    /**
     * The same view as bodyView, since both are looked up from R.id.l_body, so that layout view
     * has to be a ScrollView; ScrollToReplyHelper scrolls it.
     */
    private ScrollView bodyScrollView;

    //文档资源Id
    private String documentResourceId;

    private View emptyHeadView;
    private View bottomHeadView;
    private ImageView thumbImage;
    /**
     * Set only when the document is in use; the full-screen click reads it at click time, so it
     * follows the latest showDocument call.
     */
    private String documentUrl;

    //描述
    private DescEditLinearLayout descEditLayout;
    //标签
    private TagAdapter tagAdapter;
    private TagFlowLayout tagFlowLayout;
    private InnerScrollView innerScrollView;
    private CommentBox tagInputView;
    private ScrollToReplyHelper tagHelper;
    private boolean tagsChanged;
    /**
     * Receives every activity result first and supplies the AI summary switch value written in
     * submit.
     */
    private AiGuideSettings aiGuideSettings;


    /**
     * Attached in onCreate and detached in onDestroy, so it is bound to this view for the
     * activity's lifetime.
     */
    private PresenterFragment lifecycleHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lifecycleHelper = new PresenterFragment();
        lifecycleHelper.attachView(this);

        setContentView(R.layout.activity_session_document);
        // onApplyWindowInsets dereferences tagHelper, which initListener creates, so insets must
        // not be dispatched before initListener has run.
        PadLayoutUtil.adjustRootWithListener(findViewById(R.id.root), this::onApplyWindowInsets);
    }

    /**
     * Hands the insets to tagHelper and returns whatever it returns, so any consumption of the
     * insets is decided there.
     */
    private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return tagHelper.onApplyInsets(insets);
    }

    /**
     * Restores the AI switch, then fetches the first section's resource. On success it draws the
     * document, title, type name, tags and description; on failure it fills only the tags and
     * description. With no sections the screen closes. When the first section lacks questionInfo
     * or a resource id, it returns early: no request is sent, bodyView is not made visible here,
     * and tags and description stay unfilled.
     */
    @Override
    public void showBody() {
        ensureSessionInfo();
        restoreAiGuideSwitch();
        List<QuestionData> sectionArr = sessionData.sectionArr;
        if (null == sectionArr || sectionArr.isEmpty()) {
            finish();
            return;
        }

        QuestionData questionData = sessionData.sectionArr.get(0);
        if (null == questionData.questionInfo) {
            return;
        }

        ExtendBean extendBean = questionData.questionInfo.extend;
        if (null == extendBean || TextUtils.isEmpty(extendBean.resource_id)) {
            return;
        }
        List<ApiObj> apiObjList = new ArrayList<>();

        final ApiResourceGet apiObj = new ApiResourceGet();
        // The resource type is sent as a string; loadDocument sends the same value.
        apiObj.resource_type = String.valueOf(2);
        apiObj.resource_id = questionData.questionInfo.extend.resource_id;
        apiObjList.add(apiObj.buildApiObj());
        ApiAgent.requestList(apiObjList, new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                // end runs after both success and failure, so the body becomes visible whichever
                // way the request ends.
                bodyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(String action, String flag, ApiObj api) {
                DocumentObj object = new DocumentObj();
                // The response text is read from the ApiResourceGet object that was sent, not from
                // the api argument.
                object.responseJson(apiObj.resourceStr);
                showDocument(object);

                // Runs after showDocument, which has just replaced the title with the file name.
                // For an existing element the saved title wins. For example, "plan.pdf" first
                // gives "plan", then the saved session title is written over it.
                if (!TextUtils.isEmpty(elementId)) {
                    restoreTitle();
                }

                if (null != typeNameView) {
                    typeNameView.setTypeWithName(14,
                            null == sessionData ? getString(com.melsanor.i18n.R.string.document) : sessionData.getTypeName());
                }

                // Server tags are converted to KeywordTag; setTags appends the trailing add entry,
                // so the adapter never gets this list without it.
                List<KeywordTag> tagList = new ArrayList<>();

                if (null != sessionData.sessionInfo && null != sessionData.sessionInfo.tags) {
                    for (SessionTag ni : sessionData.sessionInfo.tags) {
                        KeywordTag tag = new KeywordTag(ni.id, ni.tag);
                        tagList.add(tag);
                    }
                }
                setTags(tagList);
                setDesc(sessionData.sessionInfo);
            }

            @Override
            public void failure(String action, String flag, String msg) {
                // The document could not be loaded, but tags and description are still filled in,
                // so they stay editable.
                List<KeywordTag> tagList = new ArrayList<>();
                if (null != sessionData.sessionInfo && null != sessionData.sessionInfo.tags) {
                    for (SessionTag ni : sessionData.sessionInfo.tags) {
                        tagList.add(new KeywordTag(ni.id, ni.tag));
                    }
                }
                setTags(tagList);
                setDesc(sessionData.sessionInfo);
            }
        });

    }

    /**
     * Fills defaults before the screen uses the session: a sessionType of 0 becomes 14, and an
     * empty point_ratio becomes "1". initSetup runs after these defaults are in place.
     */
    @Override
    public void ensureSessionInfo() {
        super.ensureSessionInfo();
        if (sessionData.sessionInfo.sessionType == 0) {
            sessionData.sessionInfo.sessionType = 14;
        }
        if (TextUtils.isEmpty(sessionData.sessionInfo.point_ratio)) {
            sessionData.sessionInfo.point_ratio = "1";
        }

        sessionData.sessionInfo.initSetup();
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter view before the superclass tears the activity down.
        lifecycleHelper.detachView();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the AI guide settings first, so its own request codes are handled
        // whatever follows.
        aiGuideSettings.onSettingResult(requestCode, resultCode, data);
        // 107 is the code openDocumentPicker passes. A null data intent is ignored, and the
        // previous document stays shown.
        if (requestCode == 107 && data != null) {
            DocumentObj documentObj = (DocumentObj) data.getSerializableExtra("document");
            loadDocument(documentObj.resourceId);
        }
    }

    @Override
    public void initData() {
        super.initData();
        //title
        ((TextView) findViewById(R.id.tv_prompt_title)).setText(getString(com.melsanor.i18n.R.string.session_title_label));
        titleEdit.setHint(getString(com.melsanor.i18n.R.string.session_title_hint));
    }

    @Override
    public void initListener() {
        // A change in whether the type name overflows rebuilds the options menu, so canSubmit is
        // evaluated again.
        typeNameView.setOnOverflowStateChangeListener(new SessionTypeNameEditView.OnOverflowStateChangeListener() {
            @Override
            public void onOverflowStateChanged(boolean overflow) {
                supportInvalidateOptionsMenu();
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each title edit rebuilds the menu, so the save button switches on or off as soon
                // as the trimmed title becomes non-empty or empty.
                supportInvalidateOptionsMenu();
            }
        });
        // Both header buttons go to onClick, which shows the replace dialog before the document
        // picker opens.
        this.findViewById(R.id.tv_head_edit).setOnClickListener(this);
        this.findViewById(R.id.tv_head_document_select).setOnClickListener(this);


        // Tag input limited to 20 characters, with the limit hint shown. It uses tagAdapter as its
        // mention source, so initTagFlowLayout must already have created the adapter.
        tagInputView = new CommentBox(activity, getString(com.melsanor.i18n.R.string.add));
        tagInputView.setLengthLimit(20, getString(com.melsanor.i18n.R.string.tag_hint_limit_homework_word_count));
        tagInputView.setMentionSource(tagAdapter);
        // Uses bodyScrollView and innerScrollView, which initView assigns, so it relies on
        // initView having run before this method.
        tagHelper = new ScrollToReplyHelper(activity, bodyScrollView, innerScrollView, tagInputView);

        this.findViewById(R.id.ll_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof SessionActivity) {
                    ((SessionActivity) activity).openSessionInfoEditor();
                }
            }
        });

    }

    /**************************************************************
     * init views
     **************************************************************/
    @Override
    public void initView() {

        // The toolbar is installed first so getSupportActionBar on the next line returns it.
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(com.melsanor.i18n.R.string.document));

        ((TextView) this.findViewById(R.id.state_document_delete_tv)).setText(getString(com.melsanor.i18n.R.string.state_document_delete));
        ((TextView) this.findViewById(R.id.tv_head_document_select)).setText(getString(com.melsanor.i18n.R.string.choose_document));
        ((TextView) this.findViewById(R.id.tv_head_edit)).setText(getString(com.melsanor.i18n.R.string.document_edit));

        emptyHeadView = this.findViewById(R.id.ll_document_head_at_empty);
        bottomHeadView = this.findViewById(R.id.rl_document_head_at_bottom);

        bodyView = findViewById(R.id.l_body);
        bodyScrollView = findViewById(R.id.l_body);

        typeNameView = findViewById(R.id.sessionTypeNameEditView);
        titleEdit = findViewById(R.id.et_session_title);
        titleEdit.setHint(getString(com.melsanor.i18n.R.string.session_title_hint));
        descEditLayout = findViewById(R.id.et_describe);
        thumbImage = findViewById(R.id.iv_head_document);

        // Creates tagAdapter, which initListener and setTags need; setTags does nothing while the
        // adapter is null.
        initTagFlowLayout();
        aiGuideSettings = findViewById(R.id.v_ai_guide_settings);
        aiGuideSettings.init(ElementType.DOCUMENT.value());
    }

    private void initTagFlowLayout() {
        innerScrollView = (InnerScrollView) findViewById(R.id.innerScrollView);
        // Caps the tag area at 132dp. A long tag list then scrolls inside innerScrollView instead
        // of growing the page.
        innerScrollView.setMaxHeight(DensityUtils.dpToPx(activity, 132.0F));
        ((TextView) findViewById(R.id.tv_title_tags))
                .setText(this.getString(com.melsanor.i18n.R.string.txt_document_tag));
        tagFlowLayout = findViewById(R.id.tagFlowLayout);

        final LayoutInflater inflater = LayoutInflater.from(activity);

        // Seeded with only the add entry, so until setTags runs the flow layout shows just the
        // add-tag item.
        tagAdapter = new TagAdapter(new KeywordTag[]{new KeywordTag(getString(com.melsanor.i18n.R.string.tag_add_tag))}) {

            // Marks tags as changed and removes the data entry at the position captured when the
            // view was built.
            private void removeTag(int position, View view) {
                tagsChanged = true;
                tagAdapter.remove(position);
            }

            @Override
            public int getCount() {
                // At most 20 items are drawn even when the data holds more, and the last data
                // position is the one treated as the add entry, so it is not drawn at 20 real tags.
                return Math.min(20, super.getCount());
            }

            @Override
            public View getView(FlowLayout parent, int position, Object data) {
                return createTagView(parent, position, (KeywordTag) data);
            }

            public View createTagView(final FlowLayout parent, final int position, KeywordTag tag) {
                View view = inflater.inflate(R.layout.partial_tag_session_create, parent, false);
                TextView tagView = view.findViewById(R.id.tv_tag);
                tagView.setText(tag == null ? "" : tag.keyword);
                View tagDelete = view.findViewById(R.id.iv_tag_delete);
                // The last data position becomes the add entry, with no delete button and with a
                // click handler that opens the tag input. Every earlier position is a real,
                // deletable tag.
                int count = tagAdapter.getData().size() - 1;
                if (position == count) {
                    // 如果是最后一个“添加”Tag，删除按钮隐藏，改变颜色
                    view.setSelected(false);
                    tagDelete.setVisibility(View.GONE);
                    tagView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
                    tagView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            UmuIconFont.Create.asDrawable(SessionCreateDocumentActivity.this,
                                    DensityUtils.dpToPx(SessionCreateDocumentActivity.this, 14.0F),
                                    ContextCompat.getColor(SessionCreateDocumentActivity.this, com.melsanor.support.ui.R.color.SubColor)), null, null, null);
                    TextView tv_tag_hint = view.findViewById(R.id.tv_tag_hint);
                    tv_tag_hint.setText(getString(com.melsanor.i18n.R.string.session_tag_limit));
                    tv_tag_hint.setVisibility(View.VISIBLE);
                    // A click on the add entry reaches this activity's onClick with id ll_tag,
                    // which opens the tag input box.
                    view.findViewById(R.id.ll_tag).setOnClickListener(SessionCreateDocumentActivity.this);
                } else {
                    // 如果是已经存在的Tag
                    view.setSelected(true);
                    // The lambda keeps the position from bind time, so it stays correct only as
                    // long as the adapter redraws its views after each add or remove.
                    tagDelete.setOnClickListener(v -> removeTag(position, v));
                    view.findViewById(R.id.ll_tag).setOnClickListener(null);
                }

                return view;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);

    }

    /**
     * Appends the add entry to the list it is given, so a caller's list is changed. A null list
     * becomes an empty one. For example, two server tags become adapter data of size 3, and index
     * 2 is the add entry.
     */
    public void setTags(List<KeywordTag> keyList) {
        if (tagAdapter == null) {
            return;
        }
        if (keyList == null) {
            keyList = new ArrayList<>();
        }

        keyList.add(new KeywordTag(getString(com.melsanor.i18n.R.string.tag_add_tag)));
        tagAdapter.setData(keyList);
    }

    public void setDesc(RichTextParent obj) {
        if (descEditLayout != null) {
            descEditLayout.setContent(obj);
        }
    }

    /**
     * An empty id sends no request. The progress bar is shown for the duration of the request. A
     * failure is silent and leaves the previous document display and sectionArr as they were.
     */
    private void loadDocument(final String resource_id) {
        if (!TextUtils.isEmpty(resource_id)) {
            final ApiResourceGet apiObj = new ApiResourceGet();
            apiObj.resource_type = String.valueOf(2);
            apiObj.resource_id = resource_id;

            ApiAgent.request(apiObj.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {
                    showProgressBar();
                }

                @Override
                public void end() {
                    hideProgressBar();
                }

                @Override
                public void success(String action, String flag, ApiObj api) {
                    DocumentObj object = new DocumentObj();
                    object.responseJson(apiObj.resourceStr);
                    showDocument(object);
                }

                @Override
                public void failure(String action, String flag, String msg) {

                }
            });
        }
    }

    /**
     * Picks one of three header states. If isDeleted or isRecycle parses to 1, the deleted notice
     * is shown. If the document is in use, the thumbnail, page count, edit button and full-screen
     * viewer are shown. Otherwise a placeholder is shown with a refresh action. A null document
     * changes nothing.
     */
    private void showDocument(DocumentObj documentObj) {
        if (documentObj != null) {
            documentResourceId = documentObj.resourceId;
            if (NumberUtil.parseInt(documentObj.isDeleted) == 1 || NumberUtil.parseInt(documentObj.isRecycle) == 1) {
                //文档不存在，提示删除
                emptyHeadView.setVisibility(View.VISIBLE);
                bottomHeadView.setVisibility(View.GONE);
                thumbImage.setVisibility(View.GONE);
            } else {
                emptyHeadView.setVisibility(View.GONE);
                bottomHeadView.setVisibility(View.VISIBLE);

                thumbImage.setVisibility(View.VISIBLE);

                if (documentObj.isInUseStatus()) {
                    thumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The thumbnail is loaded through the auth gateway with the document's
                    // thumbInfo.
                    AuthGatewayFactory.create().loadThumb(activity, documentObj.thumbInfo, thumbImage);
                    documentUrl = documentObj.url;
                    int pageCount = NumberUtil.parseInt(documentObj.pageCount);
                    TextView pageText = (TextView) findViewById(R.id.tv_head_page);
                    // The plural form follows pageCount; for example, 1 picks the singular entry
                    // and 12 the plural one, with the number passed as text.
                    pageText.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.page, pageCount, String.valueOf(pageCount)));
                    findViewById(R.id.tv_head_edit).setVisibility(View.VISIBLE);
                    TextView fullText = (TextView) findViewById(R.id.tv_head_full);
                    fullText.setText(getString(com.melsanor.i18n.R.string.full));
                    setStartDrawable(fullText, R.drawable.ic_fullscreen_enter);
                    fullText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the preview URL for documentUrl with the parameter
                            // from=docEdit added, a fixed title, and sharing switched off.
                            new PdfBrowseActivity.PdfBrowseActivityBuilder(activity,
                                    HttpUtil.addParameter(
                                            StableUrl.getPreviewFileUrl(documentUrl),
                                            "from", "docEdit")
                            ).setTitle(getString(com.melsanor.i18n.R.string.umu_platform))
                                    .setCanShare(false)
                                    .open();
                        }
                    });
                } else {
                    thumbImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    thumbImage.setImageResource(R.drawable.icon_document_code);
                    GlideUtil.clearImageUrlTag(thumbImage);
                    TextView pageText = (TextView) findViewById(R.id.tv_head_page);
                    pageText.setText(getString(com.melsanor.i18n.R.string.hint_document_upload_waiting));
                    findViewById(R.id.tv_head_edit).setVisibility(View.GONE);
                    TextView fullText = (TextView) findViewById(R.id.tv_head_full);
                    fullText.setText(getString(com.melsanor.i18n.R.string.refresh));
                    setStartDrawable(fullText, R.drawable.ic_refresh_white);
                    fullText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Refresh fetches the same resource again; on success showDocument
                            // runs again and also resets the title and sectionArr.
                            loadDocument(documentResourceId);
                        }
                    });
                }
            }

            // 填充sectionArr , 将文档资源id设置进入
            sessionData.sectionArr = new ArrayList<>();
            // sectionArr is replaced by a new list holding exactly one section, so any earlier
            // sections are dropped. A deleted or recycled document still has its id recorded here.
            QuestionData questionData = new QuestionData();
            questionData.questionInfo = new QuestionInfo();
            questionData.questionInfo.extend = new ExtendBean();
            questionData.questionInfo.domType = "weike";
            questionData.questionInfo.extend.resource_id = documentObj.resourceId;
            sessionData.sectionArr.add(questionData);


            //自动把文档的名字作为环节标题
            if (titleEdit != null) {
                String name;
                if (!TextUtils.isEmpty(documentObj.content)) {
                    // Strips only the last extension. "report.final.pdf" gives "report.final", and
                    // "readme" has no dot, so it is kept whole. ".pdf" gives an empty title, which
                    // keeps the save button off.
                    int pointIndex = documentObj.content.lastIndexOf(".");
                    name = pointIndex != -1 ? documentObj.content.substring(0, pointIndex) : documentObj.content;
                } else {
                    name = getString(com.melsanor.i18n.R.string.document);
                }
                titleEdit.setText(name);
                // Moves the cursor to the end of the filled-in title.
                EditTextUtil.setSelectionEnd(titleEdit);
            }
        }
    }

    /**
     * 恢复 AI 助教开关到环节已保存的当前值
     */
    private void restoreAiGuideSwitch() {
        // Does nothing when the settings view is missing or GONE, so a hidden switch keeps its own
        // value.
        if (aiGuideSettings == null || aiGuideSettings.getVisibility() == View.GONE) {
            return;
        }
        if (sessionData != null && sessionData.sessionInfo != null && sessionData.sessionInfo.setup != null) {
            aiGuideSettings.setValue(sessionData.sessionInfo.setup.aiSessionSummarySwitch);
        }
    }

    /**
     * setCompoundDrawablesRelative uses the drawable's existing bounds, so they are set to its
     * minimum size first; without that the icon would have zero size. A null view is ignored.
     */
    public void setStartDrawable(TextView view, int resId) {
        if (null != view) {
            Drawable drawable = view.getContext().getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            view.setCompoundDrawablesRelative(drawable, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own clicks first, and only ids not handled there need
        // matching below.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_head_edit || id == R.id.tv_head_document_select) {
            // The switch counts as on only when it equals the Integer 1; null, or any other value,
            // gives false, and the null check on setup avoids a crash.
            boolean aiSwitchOn = sessionData != null && sessionData.sessionInfo != null
                    && sessionData.sessionInfo.setup != null
                    && Integer.valueOf(1).equals(sessionData.sessionInfo.setup.aiSessionSummarySwitch);
            // Both header buttons show the replace dialog, and the document picker opens only
            // through its callback.
            ReplaceDialogs.showReplaceDialog(activity, ElementType.DOCUMENT.value(), aiSwitchOn, this::openDocumentPicker);
        } else if (id == R.id.ll_tag) {
            // Lets tagHelper prepare scrolling for the input, then opens the box with an empty
            // hint.
            tagHelper.onInputFocus();
            tagInputView.showWithHint("", new CommentBox.CommentBoxListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {
                }

                @Override
                public void comment(final String comment) {
                    tagsChanged = true;
                    // Hiding on focus loss is switched off across the insert and switched back on
                    // 10 ms later, so the box stays open while the tag views are rebuilt.
                    tagInputView.setHideOnFocusLoss(false);
                    // Inserts just before the add entry. With three tags the data has size 4 and
                    // getCount is 4, so the new tag goes to index 3 and the add entry moves to 4.
                    tagAdapter.add(tagAdapter.getCount() - 1, new KeywordTag(comment));
                    OS.delayRun(this::restoreHideOnFocusLoss, 10L);

                    List<KeywordTag> list = tagAdapter.getData();

                    // More than 20 entries means 20 tags plus the add entry. For example, adding
                    // the 20th tag makes the size 21, so the input is cleared with true instead of
                    // getting focus again.
                    if (null != list && list.size() > 20) {
                        tagInputView.clearInput(true);
                    } else {
                        tagInputView.requestInputFocus();
                        tagInputView.clearInput(false);
                    }

                    // Posted so the scroll runs after the flow layout has laid out the new tag.
                    innerScrollView.post(this::scrollTagsToBottom);
                    tagHelper.scrollToReply();
                }

                private void restoreHideOnFocusLoss() {
                    tagInputView.setHideOnFocusLoss(true);
                }

                private void scrollTagsToBottom() {
                    innerScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * 打开文档选择列表
     */
    private void openDocumentPicker() {
        // Request code 107 is the one onActivityResult matches to read the chosen document.
        NavigationUtil.showDocumentList(
                activity, null, 107);
    }


    /**
     * Only a non-empty saved title replaces the current text; otherwise the auto-filled file name
     * stays.
     */
    void restoreTitle() {
        if (titleEdit != null && null != sessionData
                && null != sessionData.sessionInfo
                && !TextUtils.isEmpty(sessionData.sessionInfo.sessionTitle)) {
            titleEdit.setText(sessionData.sessionInfo.sessionTitle);
            EditTextUtil.setSelectionEnd(titleEdit);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sets a global flag marking that an edit screen is in the foreground.
        AppInfo.isJPushEditState = true;
    }

    /**************************************************************
     * menu
     **************************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt on every invalidation, so the save item's enabled state always comes from a
        // fresh canSubmit call.
        toolbarBuilder.withMenu(menu).clearMenu();
        UmuButtonItem menuAction = new UmuButtonItem(
                getString(com.melsanor.i18n.R.string.done_save),
                com.melsanor.support.ui.R.style.ContainedButtonSmallBrand,
                this::onSubmitMenuItem
        );
        toolbarBuilder.addMenuItem(menuAction).build();
        enableMenuItem(menuAction.getMenuItem(), canSubmit(), true);
        return true;
    }

    /**
     * 标题不为空且类型名称未超长时才能提交
     *
     * @return 可提交
     */
    private boolean canSubmit() {
        // The title is trimmed, so a title of only spaces counts as empty.
        boolean sessionTitleEdThis = titleEdit != null && !TextUtils.isEmpty(titleEdit.getText().toString().trim());
        boolean sessionTypeEdThis = typeNameView != null && !typeNameView.isNameOverLimit();
        return sessionTitleEdThis && sessionTypeEdThis;
    }

    private boolean onSubmitMenuItem(MenuItem item) {
        submit();
        return true;
    }

    /**
     * 提交
     */
    private void submit() {
        // Checks the same rules as canSubmit again and shows a toast when one fails. It then
        // writes the form into sessionInfo, creating setup if it is missing. The save runs after
        // that, and onSubmitSuccess runs only once the save has succeeded.
        if (titleEdit != null && typeNameView != null) {
            if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.session_title_tips));
                return;
            }

            if (typeNameView.isNameOverLimit()) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.toast_session_type_name_length_limit));
                typeNameView.focusAndShowInput();
                return;
            }
            SessionData data = sessionData;
            if (null != data && null != data.sessionInfo) {
                data.sessionInfo.sessionTitle = titleEdit.getText().toString().trim();

                if (null == data.sessionInfo.setup) {
                    data.sessionInfo.setup = new SessionSetupBean();
                }
                data.sessionInfo.setup.type_name = typeNameView.getTypeName();

                if (null != tagAdapter && null != tagAdapter.getData()
                        && !tagAdapter.getData().isEmpty()) {
                    List<KeywordTag> tagList = tagAdapter.getData();
                    // Drops the trailing add entry: data [a, b, add] becomes tags [a, b]. Each tag
                    // is copied into a new SessionTag list, so the adapter data is not kept.
                    List<KeywordTag> subList = tagList.subList(0, tagList.size() - 1);
                    ArrayList<SessionTag> tags = new ArrayList<SessionTag>();
                    for (KeywordTag keywordTag : subList) {
                        tags.add(new SessionTag(keywordTag.id, keywordTag.keyword));
                    }

                    data.sessionInfo.tags = tags;
                } else {
                    // Empty or missing adapter data saves an empty tag list instead of null.
                    data.sessionInfo.tags = new ArrayList<SessionTag>();
                }

                data.sessionInfo.desc = descEditLayout.getDesc();

                if (!TextUtils.isEmpty(data.sessionInfo.desc)) {
                    // A non-empty description sets multiMediaType to "0"; an empty one leaves the
                    // previous value in place.
                    data.sessionInfo.multiMediaType = "0";
                }
                data.sessionInfo.setup.aiSessionSummarySwitch = aiGuideSettings.getValue();
            }

            GroupSessionHelper.saveSessionThenRun(activity, groupData, sessionData, this::onSubmitSuccess);
        }
    }

    private void onSubmitSuccess() {
        // Opens the saved group's detail first, then notifies subscribers that a session changed.
        NavigationUtil.goGroupDetail(activity, groupData.groupInfo.groupId);
        EventBus.getDefault().post(new SessionChangedEvent());
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getTrackGroupId() {
        // A new session without an elementId reports no group id for tracking.
        return elementId == null ? null : groupData.groupInfo.groupId;
    }
}
