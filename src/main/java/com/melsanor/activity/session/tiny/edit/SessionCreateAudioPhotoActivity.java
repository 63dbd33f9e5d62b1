/*
 * Lets the user pick photos, or build an image from a template, and then either move on to the
 * audio step of a tiny course or hand the chosen images back to the caller. onIntentEvent fills
 * the fields from the "bundle" extra, and imgState then picks the toolbar action. In mode 1, Next
 * runs checkSubmitLimit or saveCourse, which leads to saveHomework, saveElement or direct
 * navigation. Other modes get Submit, which runs submit and returns paths through setResult.
 * selectedPaths, imageDescs and the saving flag are shared across these paths, and EventBus
 * registration spans onCreate to onDestroy.
 */
package com.melsanor.activity.session.tiny.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.orientation.OrientationLock;

import com.library.util.ToastUtil;
import com.melsanor.activity.common.photo.select.PhotoChooseBaseActivity;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.adapter.TinyPhotoGridAdapter;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementEditBean;
import com.melsanor.bean.homework.HomeworkData;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.dao.TinyCourse;
import com.melsanor.http.api.body.ApiElementSave;
import com.melsanor.http.api.body.homework.ApiHomeworkSave;
import com.melsanor.http.api.body.submit.SubmissionApi;
import com.melsanor.i18n.R;
import com.melsanor.model.ImageInfo;
import com.melsanor.model.PptTemplate;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.support.imagehandler.photoview.PhotoView;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.PptTemplateManager;
import com.melsanor.view.TinyPhotoLayout;
import com.melsanor.view.diy.TinyDiyMouldSelectLayout;
import com.melsanor.view.diy.TinyPhotoDiyMouldView;
import com.melsanor.widget.iconfont.UmuIconFont;

import event.ClosePageEvent;
import app.event.EmptyMarker;
import app.event.ListHolder;
import event.SessionElementEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback3.ObjectCallback;

import app.navigation2.NavigationBarBuilder;
import app.navigation2.UmuIconFontItem;
import app.navigation2.UmuTextButtonItem;

import org.greenrobot.eventbus.ThreadMode;

import imageload.ImageLoadRequestBuilder;

import app.source.AuthGatewayFactory;

import app.util.screen.ScreenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.task.TimeLimitHelper;

import app.dialog3.DialogHelper;

public class SessionCreateAudioPhotoActivity extends PhotoChooseBaseActivity {
    /**
     * Intent extra key for a boolean read in onIntentEvent; it defaults to false when absent and
     * is passed to the grid adapter.
     */
    public static String EXTRA_DELETABLE_WHEN_ADD = "deletableWhenAdd";
    /**
     * Result key for the single saved path that submit returns in every mode except 2.
     */
    public static String EXTRA_RESULT_IMG_URL = "resultImgUrl";
    /**
     * Result key for the parcelable list of image URLs that submit returns in mode 2.
     */
    public static String EXTRA_RESULT_IMG_URLS = "resultImgUrls";
    /**
     * Result key used two ways: a string list of descriptions in mode 2, and a single description
     * string in other modes.
     */
    public static String EXTRA_RESULT_DESCS = "resultDescs";
    boolean deletableWhenAdd = false;
    private PhotoView photoView;
    private TinyPhotoLayout bottomLayout;
    private TinyPhotoDiyMouldView mouldView;
    private TinyDiyMouldSelectLayout mouldSelectLayout;
    private TextView selectTotalCountView;
    /**
     * Parcelable read from the "bundle" extra; it supplies parentId, elementId and index, has its
     * elementId updated after a save, and is forwarded to the audio-create screen.
     */
    private AudioCreateIntentBundle bundle;
    private TinyCourse tinyCourse;
    private boolean isHomework;
    /**
     * Page mode: 1 shows a next step, 2 returns the selected images, 3 reports the parent as track group.
     */
    private int imgState;
    /**
     * Path or URL shown in photoView; it starts from the bundle and is replaced by the image
     * returned from the template editor.
     */
    public String imgUrl;
    /**
     * Stops saveCourse from starting a second save while one is running; set in saveCourse and
     * cleared when the chosen save branch finishes.
     */
    private boolean saving;
    /**
     * Maps an image path to the description returned by the template editor, so only editor-made
     * images have entries; lookups use the exact path string.
     */
    private HashMap imageDescs = new HashMap<>();

    /**
     * Existing homework image URLs, used only by the grid adapter.
     */
    private List homeworkImgUrls;

    /**
     * Mode 2 needs at least one selected image, saves the selection through saveFlutterImage and
     * returns it; other modes save only imgUrl and return its single path.
     */
    private void submit() {
        if (imgState == 2) {
            if (selectedPaths == null || selectedPaths.isEmpty()) {
                DialogHelper.showMessage(activity, getString(R.string.note), getString(R.string.tiny_select_photo_none), getString(R.string.OK));
                return;
            }
            activity.showProgressBar();
            TinyCourseImageUrl.saveFlutterImage(selectedPaths, new ObjectCallback() {
                public void onImagesSaved(List newSelectedPaths) {
                    activity.hideProgressBar();
                    // This page ignores its own ListHolder unless imgState is 1, so in mode 2 the
                    // post matters only to other subscribers.
                    EventBus.getDefault().post(new ListHolder(newSelectedPaths));

                    Intent intent = new Intent();
                    // A null result still sets RESULT_OK, with an intent that carries no lists.
                    if (newSelectedPaths != null) {
                        ArrayList<TinyCourseImageUrl> urls = new ArrayList<>();
                        ArrayList<String> descs = new ArrayList<>();
                        for (String selectedPath : (List<String>) newSelectedPaths) {
                            TinyCourseImageUrl url = new TinyCourseImageUrl();
                            // Http URLs go into imageUrl; any other string is treated as a local
                            // file path.
                            if (ImageUtil2.isHttpUrl(selectedPath)) {
                                url.imageUrl = selectedPath;
                            } else {
                                url.localImgUrl = selectedPath;
                            }
                            urls.add(url);
                            // descs holds only images that have a description, so it can be
                            // shorter than urls; for three images where only the second has a
                            // description, urls has 3 entries and descs has 1.
                            if (imageDescs.containsKey(selectedPath)) {
                                descs.add((String) imageDescs.get(selectedPath));
                            }
                        }
                        intent.putParcelableArrayListExtra(EXTRA_RESULT_IMG_URLS, urls);
                        intent.putStringArrayListExtra(EXTRA_RESULT_DESCS, descs);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void callback(Object data) {
                    // callback casts the payload to List and routes it to onImagesSaved; the same
                    // pattern is used by every ObjectCallback in this class.
                    onImagesSaved((List) data);
                }
            });
        } else {
            activity.showProgressBar();
            ArrayList<String> list = new ArrayList<>();
            list.add(imgUrl);
            TinyCourseImageUrl.saveFlutterImage(list, new ObjectCallback() {
                public void onImagesSaved(List strings) {
                    activity.hideProgressBar();
                    // A null or empty result hides the progress bar but leaves the page open with
                    // no result set.
                    if (strings != null && !strings.isEmpty()) {
                        String path = (String) strings.get(0);
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_RESULT_IMG_URL, path);
                        if (imageDescs.containsKey(path)) {
                            intent.putExtra(EXTRA_RESULT_DESCS, (String) imageDescs.get(path));
                        }
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void callback(Object data) {
                    onImagesSaved((List) data);
                }
            });
        }

    }

    /**
     * The count badge shows the selection size, and is hidden when the selection is null or empty.
     */
    @Override
    public void onPrepareData() {
        super.onPrepareData();
        if (selectedPaths == null || selectedPaths.isEmpty()) {
            selectTotalCountView.setVisibility(View.GONE);
        } else {
            selectTotalCountView.setVisibility(View.VISIBLE);
            selectTotalCountView.setText(String.valueOf(selectedPaths.size()));
        }
    }

    @Override
    public int getTopHeight() {
        View toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        // Returns 0 when there is no toolbar; before layout, the measured height may also be 0.
        if (toolbar != null) return toolbar.getMeasuredHeight();
        else return 0;
    }

    @Override
    public String getTrackGroupId() {
        // Reads imgState from the bundle rather than the field; only mode 3 reports parentId as
        // the track group.
        if (bundle.imgState == 3) return bundle.parentId;
        else return null;
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter gets the current selection list, the homework URLs, the mode and the
        // deletable flag.
        gridAdapter = new TinyPhotoGridAdapter((SessionCreateAudioPhotoActivity) activity, recyclerView,
                homeworkImgUrls, selectedPaths, imgState, deletableWhenAdd);
        recyclerView.setAdapter(gridAdapter);
        // With an initial image the preview is shown; otherwise the template mould and the
        // selector are shown.
        if (!TextUtils.isEmpty(imgUrl)) {
            showPhotoPreview();
        } else {
            photoView.setVisibility(View.GONE);
            mouldView.setVisibility(View.VISIBLE);
            mouldSelectLayout.setVisibility(View.VISIBLE);
            // Templates are read on a worker thread and handed back through runOnUiThread, because
            // setTemplates changes views.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PptTemplate selectedTemplate = PptTemplateManager.getSelectedTemplate();
                    ArrayList<PptTemplate> templates = PptTemplateManager.getTemplates();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mouldSelectLayout.setTemplates(selectedTemplate, templates);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // A click on the mould view reaches onClick, which opens the template editor.
        mouldView.setOnClickListener(this);
        mouldSelectLayout.setOnSelectItemChangeListener(new TinyDiyMouldSelectLayout.OnSelectItemChangeListener() {
            @Override
            public void onSelected(int position, PptTemplate item) {
                // Picking another template updates the mould preview right away.
                mouldView.setPptTemplate(item);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // toolbarBuilder is needed later by onCreateOptionsMenu to rebuild the menu.
        toolbarBuilder = new NavigationBarBuilder(this, findViewById(com.melsanor.support.ui.R.id.toolbar));
        photoView = findViewById(com.melsanor.R.id.photoView);
        bottomLayout = findViewById(com.melsanor.R.id.tinyPhotoBottomLayout);
        mouldView = findViewById(com.melsanor.R.id.fl_diy_mould);
        mouldSelectLayout = findViewById(com.melsanor.R.id.rv_mould_select);
        selectTotalCountView = findViewById(com.melsanor.R.id.tv_select_total_count);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the one that onDiyMouldClicked passes to the template editor;
        // the result carries "desc", "imgPath" and "selectPptTemplate".
        if (requestCode == 10
                && resultCode == Activity.RESULT_OK && data != null) {
            String diyDesc = data.getStringExtra("desc");
            String diyImgPath = data.getStringExtra("imgPath");
            PptTemplate selectPptTemplate = (PptTemplate) data.getSerializableExtra("selectPptTemplate");
            if (mouldSelectLayout != null) {
                // The chosen template is restored even when no usable image came back.
                mouldSelectLayout.setPptTemplate(selectPptTemplate);
            }
            // Only an image file that exists is accepted; it becomes the preview and is inserted
            // first in the gallery and its directory. It is selected only while there is room:
            // with maxPhotoCount 9 and 9 already selected, it shows in the gallery but stays
            // unselected.
            if (!TextUtils.isEmpty(diyImgPath) && new File(diyImgPath).exists()) {
                imageDescs.put(diyImgPath, diyDesc);
                this.imgUrl = diyImgPath;
                showPhotoPreview();
                ImageInfo info = new ImageInfo();
                info.path = diyImgPath;
                info.date = System.currentTimeMillis();
                info.id = 0;
                this.allImages.add(0, info);
                PhotoChooseBaseActivity.addImageToDirectories(imageDirectories, diyImgPath, info.date, 0, true);
                if (selectedPaths.size() < maxPhotoCount) {
                    selectedPaths.add(diyImgPath);
                    // Refreshes the count badge after the new selection.
                    onPrepareData();
                }
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == com.melsanor.R.id.fl_diy_mould) {
            onDiyMouldClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation lock is taken before super.onCreate and released in onDestroy after
        // super.onDestroy.
        OrientationLock.instance.lock(this);
        super.onCreate(savedInstanceState);
        // The selection cap comes from TeacherUtil and is checked when the template editor adds an
        // image.
        maxPhotoCount = TeacherUtil.getMaxValue();
        setContentView(com.melsanor.R.layout.activity_session_create_audio_photo);
        PadLayoutUtil.adjustRootPad(bottomLayout);
        // Registration is paired with unregister in onDestroy; EmptyMarker is posted only after
        // this page is registered.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new EmptyMarker());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt each time: mode 1 gets a Next text button, and every
        // other mode gets a Submit icon.
        toolbarBuilder.setMenu(menu).clear();
        if (imgState == 1) {
            toolbarBuilder.addItem(new UmuTextButtonItem(getString(R.string.next), this::onNextClicked));
        } else {
            toolbarBuilder.addItem(new UmuIconFontItem(getString(R.string.Submit),
                    UmuIconFont.Complete2, this::onSubmitClicked, 2));
        }
        toolbarBuilder.apply();
        return true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        OrientationLock.instance.unlock(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClosePageEvent data) {
        finish();
    }

    /**
     * The "bundle" extra is required; if it is missing, getParcelableExtra returns null and
     * reading bundle.tinyCourse throws NullPointerException.
     */
    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        deletableWhenAdd = intent.getBooleanExtra(EXTRA_DELETABLE_WHEN_ADD, false);
        bundle = intent.getParcelableExtra("bundle");
        tinyCourse = bundle.tinyCourse;
        isHomework = bundle.isHomework;
        imgState = bundle.imgState;
        imgUrl = bundle.imgUrl;
        // selectedPaths becomes the bundle's own list object, so selection changes also show up in
        // the bundle that is forwarded later.
        selectedPaths = bundle.selectImgUrls;
        homeworkImgUrls = bundle.homeworkImgUrls;
    }

    /**
     * Saves the homework as a draft with submitStatus 0. Success needs a non-empty homeworkId,
     * which is stored on the bundle and course before routing on, caching, and posting
     * SessionElementEvent with 2. Both outcomes cache the course locally.
     */
    private void saveHomework() {
        final ApiHomeworkSave save = new ApiHomeworkSave();
        save.parentId = bundle.parentId;
        save.submitStatus = 0;
        save.homeworkData = new HomeworkData();
        save.homeworkData.type = String.valueOf(7);
        save.homeworkData.title = tinyCourse.title;
        ApiAgent.request(save.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {
                activity.showProgressBar();
            }

            @Override
            public void success(String code, String msg, ApiObj content) {
                if (TextUtils.isEmpty(save.homeworkId)) {
                    // An empty homeworkId is handled as a failure with submit_code and no message,
                    // so the time-limit tip or the generic error is shown.
                    failure(save.submit_code, "", "");
                } else {
                    saving = false;
                    bundle.elementId = save.homeworkId;
                    tinyCourse.elementId = bundle.elementId;
                    ActivityNavigator.routeAudioCreate(activity, bundle);
                    ElementCacheHelper.saveTinyHomework(tinyCourse);
                    EventBus.getDefault().post(new SessionElementEvent(bundle.parentId, 2));
                }
            }

            @Override
            public void failure(String code, String message, String showType) {
                saving = false;
                ElementCacheHelper.saveTinyHomework(tinyCourse);
                // Toasts are skipped once the page is gone or finishing.
                if (SessionCreateAudioPhotoActivity.this.activity != null
                        && !SessionCreateAudioPhotoActivity.this.activity.isFinishing()) {
                    // A time-limit error code with no message is given a specific tip from
                    // TimeLimitHelper.
                    if (TimeLimitHelper.isSubmitTimeError(code) && TextUtils.isEmpty(message)) {
                        message = TimeLimitHelper.getSubmitErrorTip(activity, code);
                    }
                    ToastUtil.showText(TextUtils.isEmpty(message) ? getString(R.string.service_error) : message);
                }
            }

            @Override
            public void end() {
                activity.hideProgressBar();
            }
        });
    }

    /**
     * Asks the server whether submissions are open for the parentId session. If they are,
     * saveCourse runs; if not, a dialog shows the time-limit state and closes the page.
     */
    private void checkSubmitLimit() {
        String parentId = bundle.parentId;
        UMULog.e("checkSubmitLimit", "parentId : " + parentId);
        SubmissionApi submissionApi = new SubmissionApi()
                .sessionId(parentId);
        ApiAgent.request(submissionApi.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                showProgressBar();
            }

            @Override
            public void success(String s, String s1, ApiObj apiObj) {
                SubmissionTimeBean resultObj = submissionApi.resultObj;
                // A missing result object shows the server message, falling back to the generic
                // service error.
                if (null == resultObj) {
                    showToast(s1, getString(R.string.service_error));
                    return;
                }
                if (resultObj.isSubmitStatus()) {
                    saveCourse();
                } else {
                    TimeLimitHelper.TimeLimitState state = TimeLimitHelper.buildSubmitFailure(activity, submissionApi.resultObj, false);
                    showDialogAndFinish(state.title, state.message);
                }
            }

            @Override
            public void failure(String code, String message, String showType) {
                showToast(message, getString(R.string.service_error));
            }

            @Override
            public void end() {
                hideProgressBar();
            }
        });
    }

    /**
     * Requires a selection and no save in progress; it saves the images and then builds the course
     * image list and description from selectedPaths.
     */
    private void saveCourse() {
        if (saving) return;
        if (selectedPaths == null || selectedPaths.isEmpty()) {
            DialogHelper.showMessage(activity, getString(R.string.note), getString(R.string.tiny_select_photo_none), getString(R.string.OK));
            return;
        }
        saving = true;
        activity.showProgressBar();
        TinyCourseImageUrl.saveFlutterImage(selectedPaths, new ObjectCallback() {
            public void onImagesSaved(List strings) {
                tinyCourse.tinyImgUrls = new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                for (Object path : selectedPaths) {
                    String selectedPath = (String) path;
                    TinyCourseImageUrl url = new TinyCourseImageUrl();
                    if (ImageUtil2.isHttpUrl(selectedPath)) {
                        url.imageUrl = selectedPath;
                    } else {
                        url.localImgUrl = selectedPath;
                    }

                    tinyCourse.tinyImgUrls.add(url);
                    if (imageDescs.containsKey(selectedPath)) {
                        // Descriptions are joined with a blank line, so "A" and "B" become
                        // "A\r\n\r\nB"; images without a description add nothing.
                        if (builder.length() > 0) builder.append("\r\n\r\n");
                        builder.append((String) imageDescs.get(selectedPath));
                    }
                }
                tinyCourse.desc = builder.toString();
                // Homework goes through saveHomework. A course that already has an elementId
                // navigates and caches without a server call. Anything else creates the element
                // through saveElement.
                if (isHomework) {
                    saveHomework();
                } else if (!TextUtils.isEmpty(bundle.elementId)) {
                    activity.hideProgressBar();
                    ActivityNavigator.goAudioCreate(activity, bundle);
                    ElementCacheHelper.saveTinyElement(tinyCourse);
                    saving = false;
                } else {
                    saveElement();
                }
            }

            @Override
            public void callback(Object data) {
                onImagesSaved((List) data);
            }
        });
    }

    /**
     * Opens the template editor with request code 10 only when checkPhotoLimit returns false and
     * the selector exists.
     */
    public void onDiyMouldClicked() {
        if (!checkPhotoLimit() && mouldSelectLayout != null) {
            ActivityNavigator.goTinyPhotoDiy(activity,
                    mouldSelectLayout.getSelectPptTemplate(), mouldSelectLayout.getPptTemplates(),
                    10);
        }
    }

    /**
     * Homework that has a parentId is checked against the submission window first; every other
     * case saves directly.
     */
    private boolean onNextClicked(MenuItem item) {
        if (isHomework && bundle != null && !TextUtils.isEmpty(bundle.parentId)) {
            checkSubmitLimit();
        } else {
            saveCourse();
        }
        return true;
    }

    private boolean onSubmitClicked(MenuItem item) {
        submit();
        return true;
    }

    /**
     * Finishes this page and broadcasts ClosePageEvent so that other subscribed pages close too.
     */
    private void finishOnDialogOk(DialogInterface dialog, int which) {
        activity.finish();
        EventBus.getDefault().post(new ClosePageEvent());
    }

    /**
     * Creates the element under parentId with parentType "1", type 7, the course title and the
     * bundle index. On success the new elementId goes onto the bundle and the course, the user
     * moves on, and the element is reloaded and posted. Failure still caches the course locally.
     */
    private void saveElement() {
        ApiElementSave save = new ApiElementSave();
        ElementBean element = new ElementBean();
        element.parentId = bundle.parentId;
        element.parentType = "1";
        element.elementId = bundle.elementId;

        ElementEditBean data = new ElementEditBean();
        data.type = 7;
        data.title = tinyCourse.title;
        data.index = bundle.index;
        element.elementData = data;
        save.setElement(element);

        ApiAgent.request(save.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                activity.showProgressBar();
            }

            @Override
            public void success(String code, String msg, ApiObj content) {
                bundle.elementId = save.element.elementId;
                tinyCourse.elementId = bundle.elementId;
                ActivityNavigator.goAudioCreate(activity, bundle);
                ElementCacheHelper.saveTinyElement(tinyCourse);
                TeacherUtil.loadElementAndPost(bundle.elementId);
            }

            @Override
            public void failure(String code, String message, String showType) {
                ElementCacheHelper.saveTinyElement(tinyCourse);
                showToast(message, getString(R.string.service_error));
            }

            @Override
            public void end() {
                // Clearing saving in end covers both success and failure, so a new attempt is
                // possible either way.
                saving = false;
                activity.hideProgressBar();
            }
        });
    }


    private void showDialogAndFinish(String title, String message) {
        // Nothing is shown if the page is gone or finishing; the OK button runs finishOnDialogOk.
        if (null == activity || activity.isFinishing()) return;
        DialogHelper.showCancelable(activity, title, message,
                null,
                getString(R.string.OK),
                false,
                null,
                this::finishOnDialogOk);
    }

    private void showToast(String message, String defaultMsg) {
        if (null == activity || activity.isFinishing()) return;
        // An empty server message falls back to defaultMsg.
        ToastUtil.showText(TextUtils.isEmpty(message) ? defaultMsg : message);
    }

    @Override
    public boolean isDirectoryPickerEnabled() {
        // The directory picker is disabled while the bottom layout is being touched.
        return !bottomLayout.isTouching();
    }

    /**
     * Does nothing without imgUrl; otherwise it swaps the mould views for the photo preview.
     */
    public void showPhotoPreview() {
        if (TextUtils.isEmpty(imgUrl)) return;
        photoView.setVisibility(View.VISIBLE);
        mouldView.setVisibility(View.GONE);
        mouldSelectLayout.setVisibility(View.GONE);
        int screenMinSize = ScreenUtil.getScreenMinSize();
        int maxLength = 800;
        // The decode size is the smaller of 800 and the short side of the screen, at a 4:3 ratio:
        // a 1080 screen gives 800x600, and a 720 screen gives 720x540.
        int width = Math.min(maxLength, screenMinSize);
        int height = width * 3 / 4;
        AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                .setContext(activity)
                .setUrl(imgUrl)
                .setWidth(width)
                .setHeight(height)
                .setTarget(photoView));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListHolder data) {
        // Only mode 1 reacts: the selection is replaced by the posted items. The grid is refreshed
        // only once the gallery has loaded and the adapter exists.
        if (data == null || imgState != 1) return;
        selectedPaths.clear();
        selectedPaths.addAll(data.items);
        onPrepareData();
        if (allImages != null && !allImages.isEmpty() && gridAdapter != null) {
            gridAdapter.update();
        }
    }
}
