/*
 * Shows one loaded image-text element, with its title, description, cover and type name, and lets
 * the user edit the type name and the tags, open a preview or open the settings page. Loading is
 * done by the presenter: initData starts it, and the presenter calls back showElement, showCover
 * or showError. Tags live only in tagAdapter until submit, and the adapter's last item is always
 * the add entry. submit trims and de-duplicates the other items into elementData.tags and hands
 * the result to the presenter. The edited flag and the type name's changed state decide whether
 * back asks before leaving and whether saving sends a request at all.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.library.base.BaseActivity;
import com.library.constants.ElementType;
import com.library.util.EditTextUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.business.common.model.ImageBannerParam;
import com.melsanor.constants.TeacherUtil;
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
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.source.AuthGatewayFactory;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import comment.CommentBox;
import comment.ScrollToReplyHelper;

import app.dialog3.DialogHelper;
import app.navigation2.UmuButtonItem;

/**
 * 图文绑定配置页（模板图文）。<br>
 *
 * <p>负责两件事：
 * <ol>
 *   <li><b>Tag 编辑</b>：在 {@link TagFlowLayout} 上增删 tag。尾项固定显示为"添加"入口，保存时过滤掉。</li>
 *   <li><b>更多设置</b>：走 {@link NavigationUtil#goSessionSettings} 跳页管理。</li>
 * </ol>
 *
 * <p>本地 {@link #tagAdapter} 为 tag 数据源头，保存时一次性写进 {@link #elementData}.tags。
 *
 * @see ImgtxtAttachPresenter
 */
public class ImgtxtAttachActivity extends BaseActivity implements ImgtxtAttachView {



    public ViewGroup rootView;
    /**
     * Created on the first showError and removed again by showElement, so it is null whenever no
     * error layout is attached.
     */
    public ViewGroup errorView;
    public ScrollView scrollView;
    /** 标题 */
    public TextView titleView;
    /** 封面图 */
    public ImageView coverView;
    /** 描述 */
    public TextView descView;
    /**
     * Opens a preview of elementData.shareUrl and does nothing while that URL is missing.
     */
    public TextView watchDetailView;
    /**
     * A changed name here counts as an unsaved edit in hasUnsavedEdits, and an over-long name
     * blocks submit.
     */
    public SessionTypeNameEditView typeNameEditView;
    /**
     * Shows the loaded type name, or the default title for type 15 when the name is empty.
     */
    public TextView typeNameView;
    /** 标签列表 tag 容器。 */
    public TagFlowLayout tagLayout;
    /** tag 输入框，提交回调 comment(content) 后决定新 tag。 */
    public CommentBox tagInputView;
    /** 键盘出现 / 关闭时调整滚动。 */
    public ScrollToReplyHelper tagKeyboardHelper;
    /**
     * Opens the settings page with request code 1001, and its result is read back in
     * handleEditElement.
     */
    public View settingView;
    /**
     * Capped at 132 dp in initView and handed to the keyboard helper together with the outer
     * scroll view.
     */
    public InnerScrollView detailScrollView;
    /** tag 列表数据源 */
    public TagAdapter tagAdapter;
    /** 是否有编辑，点击返回的时候，提示保存 */
    public boolean edited;
    /**
     * Read from the intent in onIntentEvent and passed on to the presenter and to the settings
     * page.
     */
    public String parentId;
    public String elementId;

    /** 会话数据 */
    public ElementDataBean elementData;
    /**
     * Created in onCreate and detached in onDestroy, so its callbacks find no view after the page
     * is destroyed.
     */
    public ImgtxtAttachPresenter presenter;

    @Override
    public void initData() {
        // Results come back asynchronously through showElement, showCover or showError.
        this.presenter.loadData();
    }

    @Override
    public void initListener() {
        watchDetailView.setOnClickListener(this);
        settingView.setOnClickListener(this);

        // Needs initView to have run first, because tagAdapter, scrollView and detailScrollView
        // are read here and in the next lines.
        tagInputView = new CommentBox(activity, getString(com.melsanor.i18n.R.string.add));
        // A typed tag may be at most 20 characters, and the given text is used as the limit hint.
        tagInputView.setLengthLimit(20, getString(com.melsanor.i18n.R.string.tag_hint_limit_homework_word_count));
        tagInputView.setMentionSource(tagAdapter);

        tagKeyboardHelper = new ScrollToReplyHelper(activity, scrollView, detailScrollView, tagInputView);

        /* 按下时隐藏键盘 */
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EditTextUtil.hideSoftInputFromWindow(activity);
                }
                return false;
            }
        });

        // The back key goes through the same discard check as the toolbar navigation button.
        onKeyBack(new OnKeyBackListener() {
            @Override
            public void onBack() {
                confirmExit();
            }
        });
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbarBuilder.setTitle(getString(com.melsanor.i18n.R.string.imgtxt));

        TextView moreSettings = findViewById(R.id.more_settings_tv);
        moreSettings.setText(getString(com.melsanor.i18n.R.string.advanced_more_settings));

        TextView timeTv = findViewById(R.id.session_submit_time_setting_tv);
        timeTv.setText(getString(com.melsanor.i18n.R.string.session_submit_time_setting));

        this.rootView = findViewById(R.id.rootView);
        this.scrollView = findViewById(R.id.sv_root);
        this.titleView =  findViewById(R.id.tv_title);
        this.coverView =  findViewById(R.id.iv_cover);
        this.descView =  findViewById(R.id.tv_desc);
        this.watchDetailView =  findViewById(R.id.tv_watch_detail);
        this.watchDetailView.setText(getString(com.melsanor.i18n.R.string.watch_all_imgtxt));

        this.detailScrollView = findViewById(R.id.innerScrollView);
        this.tagLayout = findViewById(R.id.tagFlowLayout);
        this.settingView = findViewById(R.id.ll_set);

        typeNameEditView = findViewById(R.id.sessionTypeNameEditView);
        // Uses the same type code 15 as the settings navigation and the default type title in
        // showElement.
        typeNameEditView.setType(15);
        typeNameView = findViewById(R.id.tv_type_name);

        TextView tagTitleView = findViewById(R.id.tv_title_tags);
        tagTitleView.setText(getString(com.melsanor.i18n.R.string.imgtxt_label));

        // inner scroll view 最大高度
        detailScrollView.setMaxHeight(DensityUtils.dpToPx(activity, 132.0F));

        // 最后一个默认是：添加
        final LayoutInflater inflater = LayoutInflater.from(activity);

        // The adapter starts with only the add entry. Loaded and typed tags are inserted in front
        // of it.
        tagAdapter = new TagAdapter(new String[]{ getString(com.melsanor.i18n.R.string.tag_add_tag)}) {

            // With 3 tags the items are [t1, t2, t3, add] and getCount is 4, so inserting at
            // getCount() - 1 places a new tag just before the add entry.
            @Override
            public int getCount() {
                return Math.min(20, super.getCount());
            }

            @Override
            public View getView(FlowLayout parent, final int position, Object o) {
                return createTagView(parent, position, (String) o);
            }

            /**
             * 构建 tag 视图。
             */
            public View createTagView(final FlowLayout parent, int position, String rawTag) {
                // Inflated with attachToRoot false, so the flow layout adds the view itself.
                View view = inflater.inflate(R.layout.partial_tag_session_create, parent, false);
                TextView tagView = view.findViewById(R.id.tv_tag);
                tagView.setText(rawTag);

                View deleteView = view.findViewById(R.id.iv_tag_delete);
                // The item at the last data position becomes the add entry, so it is not shown at
                // 20 real tags. It gets no delete icon, and its click is routed to onClick through
                // R.id.ll_tag.
                if (position == tagAdapter.getItems().size() - 1) {
                    view.setSelected(false);
                    deleteView.setVisibility(View.GONE);
                    tagView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
                    // tag最后一个，添加按钮
                    tagView.setCompoundDrawablesRelativeWithIntrinsicBounds(UmuIconFont.Create.asDrawable(ImgtxtAttachActivity.this,
                            DensityUtils.dpToPx(ImgtxtAttachActivity.this, 14.0F), ContextCompat.getColor(ImgtxtAttachActivity.this, com.melsanor.support.ui.R.color.SubColor))
                            ,null ,null , null);

                    TextView tagHintView = view.findViewById(R.id.tv_tag_hint);
                    tagHintView.setText(getString(com.melsanor.i18n.R.string.session_tag_limit));
                    tagHintView.setVisibility(View.VISIBLE);

                    // Routes the tap to the activity's onClick, whose R.id.ll_tag branch opens the
                    // tag input.
                    view.findViewById(R.id.ll_tag).setOnClickListener(ImgtxtAttachActivity.this);
                } else {
                    view.setSelected(true);
                    // Each delete click removes the position captured when this view was built.
                    deleteView.setOnClickListener(v -> {
                        onDeleteTag(position, v);
                    });
                    // Clears any listener, so tapping the body of a real tag does not open the tag
                    // input.
                    view.findViewById(R.id.ll_tag).setOnClickListener(null);
                }
                return view;
            }

            private void onDeleteTag(int position, View v) {
                // Marks the page dirty, so back asks before discarding and submit actually sends
                // the save.
                edited = true;
                tagAdapter.removeItem(position);
            }
        };
        tagLayout.setAdapter(tagAdapter);

        ViewGroup.LayoutParams params = coverView.getLayoutParams();
        // Layout params can be null before the view is laid out, and this fallback only supplies a
        // width because the height is set just below.
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ImageBannerParam imageBannerParam = TeacherUtil.getImageBannerParam(activity);
        int mScreenWidth = ScreenUtil.getScreenWidth(activity);
        // Multiplying before dividing keeps precision: for example 1080 * 9 / 16 gives 607 in
        // integer math. A zero W in imageBannerParam would throw on this division.
        params.height = mScreenWidth * imageBannerParam.getH() / imageBannerParam.getW();
        coverView.setLayoutParams(params);
    }

    @Override
    public void showError() {
        // The error layout is inflated only once and then reused on later errors until showElement
        // removes it.
        if (errorView == null) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(com.melsanor.support.ui.R.layout.include_error_again, rootView, false);
            this.errorView = viewGroup;

            TextView textView = viewGroup.findViewById(com.melsanor.support.ui.R.id.bt_try_again);
            textView.setText(getString(com.melsanor.i18n.R.string.refresh));

            // The retry tap is handled in onClick, which hides this view and reloads.
            viewGroup.findViewById(com.melsanor.support.ui.R.id.bt_try_again).setOnClickListener(this);
            // A zero height with weight 1 lets the error view take the space left in rootView
            // while the scroll view is hidden.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1.f;
            rootView.addView(viewGroup, lp);
        }
        errorView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * 退出当前界面
     */
    private void exitActivity(DialogInterface dialogInterface, int which) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleEditElement(requestCode, data);
    }

    private void handleEditElement(int requestCode, Intent data) {
        // 1001：设置页请求码
        if (data != null && requestCode == 1001) {
            // The page counts as edited for any result that carries data, even one without
            // session_info.
            edited = true;
            // When present, the returned session replaces elementData, so the tags and type name
            // written by submit go onto the settings page's version.
            SessionInfo sessionInfo = (SessionInfo) data.getSerializableExtra("session_info");
            if (null != sessionInfo) {
                // sessionInfo -> elementDataBean
                this.elementData = sessionInfo.toElementDataBean();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_watch_detail) {
            // Before loading finishes, elementData is null and the tap is ignored.
            String url = elementData != null ? elementData.shareUrl : "";
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // preview=1 is appended first and share=0 second to the share URL.
            url = TeacherUtil.appendParam(TeacherUtil.appendParam(url, "preview", "1"), "share", "0");
            new UmuWebActivity.WebActivityBuilder(activity, url).setTitle(getString(com.melsanor.i18n.R.string.watch_all_imgtxt)).open();
        } else if (id == R.id.ll_set) {
            // There is nothing to configure until an element has been loaded.
            if (elementData == null) {
                return;
            }
            // The ids and type 15 are forced onto the converted session so the settings page edits
            // this element in this parent. The result returns through onActivityResult with code
            // 1001.
            GroupData groupData = new GroupData();
            groupData.groupInfo = new GroupInfo();
            groupData.groupInfo.groupId = parentId;
            SessionData sessionData = elementData.toSession();
            sessionData.sessionInfo.groupId = parentId;
            sessionData.sessionInfo.sessionId = elementId;
            sessionData.sessionInfo.sessionType = 15;
            NavigationUtil.goSessionSettings(activity, groupData, sessionData, 1001);
        } else if (id == com.melsanor.support.ui.R.id.bt_try_again) {
            // The error view is hidden, not removed, so showError can show it again if the reload
            // fails.
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            presenter.loadData();
        } else if (id == R.id.ll_tag) {
            // tag 添加：输入结果追加；超过上限清空输入并不再保留输入框。
            tagKeyboardHelper.onInputFocus();
            // An empty hint opens the shared input box, and each submitted text arrives in
            // comment.
            tagInputView.showWithHint("", new CommentBox.CommentBoxListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onHide() {
                }

                @Override
                public void comment(String content) {
                    edited = true;
                    // Hide-on-focus-loss is turned off while the list changes, which keeps the
                    // input box up, and it is turned back on 10 ms later.
                    tagInputView.setHideOnFocusLoss(false);
                    tagAdapter.insertItems(tagAdapter.getCount() - 1, Collections.singletonList(content));
                    OS.delayRun(this::enableHideOnFocusLoss, 10L);
                    List<String> data = tagAdapter.getItems();
                    // More than 20 items means 20 real tags plus the add entry. At that point the
                    // input is cleared and closed; otherwise focus stays in the box for the next
                    // tag.
                    if (null != data && data.size() > 20) {
                        tagInputView.clearInput(true);
                    } else {
                        tagInputView.requestInputFocus();
                        tagInputView.clearInput(false);
                    }
                    // Scrolls again, because the list may have grown by a row.
                    tagKeyboardHelper.requestScroll();
                }

                /** 延迟恢复失焦时隐藏输入框。 */
                private void enableHideOnFocusLoss() {
                    tagInputView.setHideOnFocusLoss(true);
                }
            });

        }
    }

    /**
     * 处理返回，如果有编辑，需要提示是否保存数据
     */
    private void confirmExit() {
        // The dialog only appears when there are unsaved edits. Discard calls exitActivity, and
        // Continue Editing has no listener, so it just closes the dialog.
        if (hasUnsavedEdits()) {
            DialogHelper.showTwoButtonDialog(activity, getString(com.melsanor.i18n.R.string.whether_discard_edits),
                    getString(com.melsanor.i18n.R.string.dialog_content_imgtxt_session_back), getString(com.melsanor.i18n.R.string.Discard), getString(com.melsanor.i18n.R.string.Continue_Editing),
                    this::exitActivity, null);
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first, so exactly one save button is added each time the menu is
        // built.
        this.toolbarBuilder.setMenu(menu).clearMenu();

        this.toolbarBuilder.addMenuItem(
                new UmuButtonItem(getString(com.melsanor.i18n.R.string.done_save), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onSaveClicked)
        ).setNavigationClickListener(this::onBackClicked).build();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 保存按钮点击
     */
    private boolean onSaveClicked(MenuItem item) {
        submit();
        // Returns true to mark the menu click as handled.
        return true;
    }

    /**
     * 返回按钮点击
     */
    private void onBackClicked(View v) {
        confirmExit();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // These must be set before onCreate builds the presenter, since the presenter copies them
        // once at construction.
        this.parentId = intent.getStringExtra("parent_id");
        this.elementId = intent.getStringExtra("element_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is bound to this view before any layout exists, and loading only starts
        // later in initData.
        this.presenter = new ImgtxtAttachPresenter(parentId, elementId);
        this.presenter.attachView(this);

        setContentView(R.layout.activity_imgtxt_attach);

        // 自适应窗口 insets
        PadLayoutUtil.adjustRootWithListener(findViewById(R.id.root), this::applyWindowInsets);
    }

    /**
     * 应用窗口 insets
     */
    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat windowInsetsCompat) {
        // Depends on tagKeyboardHelper, which is only created in initListener.
        return this.tagKeyboardHelper.onApplyInsets(windowInsetsCompat);
    }

    /**
     * 保存图文类型名和 tags。
     */
    private void submit() {
        // Saving is ignored until an element has been loaded.
        if (elementData == null) {
            return;
        }
        // An over-long type name stops the save, shows a toast and moves focus to the name field.
        if (typeNameEditView.isNameOverLimit()) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.toast_session_type_name_length_limit));
            typeNameEditView.focusAndShowInput();
            return;
        }
        // A missing setup is created so that type_name always has somewhere to go.
        if (elementData.setup == null) {
            elementData.setup = new ElementSetupBean();
        }
        elementData.setup.type_name = typeNameEditView.getTypeName();

        List<SessionTag> sessionTagList = new ArrayList<>();
        List<String> items = tagAdapter.getItems();
        // 最后一个为tag特有的添加项，固定不保存
        List<String> tagDataList = items.subList(0, items.size() - 1);
        if (!tagDataList.isEmpty()) {
            // 过滤空值和重复值
            Set<String> tempSet = new LinkedHashSet<>();
            for (String data: tagDataList) {
                String tag = data.trim();
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                tempSet.add(tag);
            }

            for (String tag: tempSet) {
                // Each tag is sent with an empty first field and its trimmed text.
                sessionTagList.add(new SessionTag("", tag));
            }
        }

        // The tag list is replaced as a whole, so an empty list removes every existing tag.
        elementData.tags = sessionTagList;
        // When nothing was edited, the presenter skips the request and only closes the page and
        // posts its events.
        presenter.saveData(hasUnsavedEdits(), elementData);
    }

    private boolean hasUnsavedEdits() {
        // Because && binds tighter than ||, this reads as edited, or a non-null name view whose
        // name changed.
        return edited || typeNameEditView != null && typeNameEditView.isTypeNameChanged();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy so that late callbacks see no view.
        this.presenter.detachView();
        super.onDestroy();
    }
    @Override
    public void showElement(ElementDataBean elementData) {
        // A null element changes nothing on screen.
        if (elementData == null) {
            return;
        }
        this.elementData = elementData;

        this.titleView.setText(elementData.title);
        String desc = elementData.desc;
        if (!TextUtils.isEmpty(desc)) {
            this.descView.setText(desc);
            this.descView.setVisibility(View.VISIBLE);
        } else {
            this.descView.setVisibility(View.GONE);
        }
        String typeName = elementData.getTypeName();
        typeNameEditView.setTypeName(typeName);
        // Falls back to the default title for type 15 when the element has no type name.
        typeNameView.setText(TextUtils.isEmpty(typeName) ? ElementType.typeToTitle(activity, 15) : typeName);

        // tags
        List<SessionTag> tags = elementData.tags;
        if (null != tags && !tags.isEmpty()) {
            List<String> tagList = new ArrayList<>();
            for (SessionTag tag: tags) {
                tagList.add(tag.tag);
            }
            // Loaded tags are inserted just before the add entry, keeping it last.
            tagAdapter.insertItems(tagAdapter.getCount() - 1, tagList);
        }

        if (null != errorView) {
            // The error view is removed and set to null, so a later showError inflates a new one.
            rootView.removeView(errorView);
            errorView = null;
        }
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCover(String coverUrl) {
        // A missing cover view skips the image load.
        if (null != coverView) {
            AuthGatewayFactory.create().loadImage(activity, coverUrl, coverView);
        }
    }
}
