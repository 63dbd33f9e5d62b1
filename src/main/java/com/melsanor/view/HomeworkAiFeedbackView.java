/*
 * Lets a user weight six speaking dimensions for AI feedback on homework, and pick, save or delete
 * named weight templates. initView builds a tag row backed by a TagAdapter and six dimension item
 * views. loadTemplates fills the tags and applies a selected template, and setTemplate pushes that
 * template's weights into the items. Tag clicks, item changes and the save and delete buttons all
 * move selectedTemplateId, which drives tag highlighting and whether the delete button shows. Save
 * and delete go through ApiAgent, and their callbacks edit both the adapter data and the templates
 * list.
 */
package com.melsanor.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.library.base.BaseActivity;
import com.library.util.LanguageUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplate;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItemContent;
import com.melsanor.http.api.body.ApiAiFeedbackTemplateDelete;
import com.melsanor.http.api.body.ApiAiFeedbackTemplateSave;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MiscUtil;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;

import density.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dialog3.DialogHelper;
import themecolor.ThemeColorConfig;

public class HomeworkAiFeedbackView extends FrameLayout implements View.OnClickListener,
        HomeworkAiFeedbackTemplateItemView.OnCheckedChangeListener, HomeworkAiFeedbackTemplateItemView.OnInnerChangeListener {

    /**
     * Id of the catch-all custom selection: any manual change to a dimension selects it, and
     * loadTemplates falls back to it when the given template does not match.
     */
    static final String CUSTOM_ID = "-1";
    private static final String TAG = "HomeworkAiFeedbackView";

    public Activity activity;
    public ITLinearLayout settingLayout;
    public TextView templateTitle;
    public View templateLayout;
    public TextView dimensionTitle;
    public HomeworkAiFeedbackTemplateItemView smileItem;
    public HomeworkAiFeedbackTemplateItemView sightItem;
    public HomeworkAiFeedbackTemplateItemView gestureItem;
    public HomeworkAiFeedbackTemplateItemView volumeItem;
    public HomeworkAiFeedbackTemplateItemView smoothItem;
    public HomeworkAiFeedbackTemplateItemView speedItem;
    public String templateName;
    // 是否有音频回答
    public boolean voiceCheckOpen;
    // 是否排除视觉相关维度
    public boolean excludeVisual;

    // 表达积分满分
    public String fullMarkScore;

    // 表达积分最低分
    public String lowestSubmitScore;

    /**
     * Id of the highlighted tag. It is only changed through setSelectedTemplateId, which ignores
     * empty ids.
     */
    public String selectedTemplateId;
    /**
     * List last passed to loadTemplates, kept beside the adapter data. The save and delete
     * callbacks add to it and remove from it, and it stays null until loadTemplates gets a
     * non-null list.
     */
    public List<AiFeedbackTemplate> templates;

    /**
     * Zero shows the visual dimensions and the template section. Any other value hides them and
     * makes getAiLabel leave the visual weights null.
     */
    public int speakerMode;

    // 顶部模板相关的数据
    public TagAdapter tagAdapter;
    public TextView deleteView;
    public TextView addView;

    public HomeworkAiFeedbackView(Context context) {
        super(context);
        initView(context);
    }

    public HomeworkAiFeedbackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeworkAiFeedbackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onInnerChanged(String tag, boolean isAiCheck, boolean isCheck, int degree) {
        setSelectedTemplateId(CUSTOM_ID);
        tagAdapter.notifyDataChanged();
    }

    @Override
    public void onChecked(String tag, boolean isChecked) {
        // An uncheck is undone when it would leave no counted weight above zero, so the last
        // weighted dimension cannot be switched off. The tag strings here match the setDimension
        // names used in initView.
        if (!isChecked) {
            if (isAllWeightZero()) {
                switch (tag) {
                    case "smile":
                        smileItem.setChecked(true);
                        break;
                    case "sight":
                        sightItem.setChecked(true);
                        break;
                    case "speed":
                        speedItem.setChecked(true);
                        break;
                    case "gesture":
                        gestureItem.setChecked(true);
                        break;
                    case "smooth":
                        smoothItem.setChecked(true);
                        break;
                    case "volume":
                        volumeItem.setChecked(true);
                        break;
                }
            }
        }
    }

    @NonNull
    public AiFeedbackTemplateItem getAiLabel() {
        AiFeedbackTemplateItem item = new AiFeedbackTemplateItem();
        // The visual fields stay null unless visual dimensions are allowed and speakerMode is 0.
        // Speed and smooth are always read, but isAllWeightZero ignores them while there is no
        // voice.
        if (!excludeVisual && speakerMode == 0) {
            item.gesture = AiFeedbackTemplateItemContent.valueOf(gestureItem.getScore());
            item.sight = AiFeedbackTemplateItemContent.valueOf(sightItem.getScore());
            item.smile = AiFeedbackTemplateItemContent.valueOf(smileItem.getScore());
        }
        item.smooth = AiFeedbackTemplateItemContent.valueOf(smoothItem.getScore());
        item.speed = AiFeedbackTemplateItemContent.valueOf(speedItem.getScore());
        item.volume = AiFeedbackTemplateItemContent.valueOf(volumeItem.getScore());
        UMULog.e(TAG, "getAiLabel : " + item.toString());
        return item;
    }

    public String getSelectTemplateId() {
        return this.selectedTemplateId;
    }

    public final void setSelectedTemplateId(String id) {
        // Empty ids are dropped so the current selection survives. The delete button shows only
        // for type "2" templates, the type saveNewTemplate gives to user-saved ones. When the id
        // matches no tag, the button's visibility is left as it was.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        this.selectedTemplateId = id;
        AiFeedbackTemplate template = findTemplate(id);
        if (template != null) {
            deleteView.setVisibility("2".equals(template.type) ? View.VISIBLE : View.GONE);
        }
    }

    public final void initView(Context context) {
        voiceCheckOpen = true;
        // Resolved once here; the strings, dialogs, toasts and progress bars in this class all go
        // through it.
        activity = MiscUtil.getActivity(context);
        LayoutInflater.from(context).inflate(R.layout.layout_homework_ai_feedback_template, this, true);
        settingLayout = findViewById(R.id.ll_feedback_setting_part);

        templateTitle = findViewById(R.id.ai_feedback_template_title);
        templateTitle.setText(activity.getString(com.melsanor.i18n.R.string.ai_homework_expressive_template_title));
        templateLayout = findViewById(R.id.ll_template);

        // 初始化模板数据
        TextView explain = findViewById(R.id.hint_ai_feedback_template);
        explain.setText(activity.getString(com.melsanor.i18n.R.string.hint_ai_feedback_template));
        TagFlowLayout tagLayout = findViewById(R.id.tfl_tag);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The adapter starts with only the custom tag, so the row is usable before loadTemplates
        // replaces its data.
        final List<AiFeedbackTemplate> list = new ArrayList<>();
        list.add(getCustomTemplate());

        tagLayout.setAdapter(tagAdapter = new TagAdapter(list) {
            @Override
            public View getView(FlowLayout flowLayout, int position, Object o) {
                return createTagView(flowLayout, position, (AiFeedbackTemplate) o);
            }

            public View createTagView(FlowLayout flowLayout, int position, AiFeedbackTemplate template) {
                final View tagView = inflater.inflate(R.layout.partial_tag_homework_ai_feedback_template, flowLayout, false);
                // Highlighting is decided on each bind from the selected id, so callers must call
                // notifyDataChanged after changing the selection.
                boolean isSelectTemplate = template.id.equals(getSelectedId(HomeworkAiFeedbackView.this));

                TextView nameTv = tagView.findViewById(R.id.tv_tag);
                nameTv.setText(template.name);
                nameTv.setTextColor(isSelectTemplate ? ThemeColorConfig.INSTANCE.getBrandNormalColor(context)
                        : ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1));

                View llTag = tagView.findViewById(R.id.ll_tag);
                llTag.setBackground(ButtonDrawablesKt.createRippleDrawable(context,
                        ThemeColorConfig.INSTANCE.getBrandNormalColor(context),
                        ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Grey2),
                        DensityUtil.getStrokeWidth(context), 100f, 1));

                // The template id is packed into the view tag and recovered in onClick by
                // stripping this prefix.
                llTag.setTag("ai_feedback_template_select_" + template.id);
                llTag.setSelected(isSelectTemplate);
                llTag.setOnClickListener(HomeworkAiFeedbackView.this);
                return tagView;
            }
        });

        this.dimensionTitle = findViewById(R.id.tv_title_ai_feedback_template_dimension);
        dimensionTitle.setText(activity.getString(com.melsanor.i18n.R.string.ai_feedback_template_dimension_title));
        final LinearLayout llDimension = findViewById(R.id.ll_ai_feedback_template_dimension);
        // Items are inserted at fixed indexes 0 to 5, which fixes their on-screen order. The
        // dimension strings set here are the tags that onChecked switches on.
        smileItem = new HomeworkAiFeedbackTemplateItemView(context).setDimension("smile");
        llDimension.addView(smileItem, 0);
        sightItem = new HomeworkAiFeedbackTemplateItemView(context).setDimension("sight");
        llDimension.addView(sightItem, 1);
        gestureItem = new HomeworkAiFeedbackTemplateItemView(context).setDimension("gesture");
        llDimension.addView(gestureItem, 2);
        volumeItem = new HomeworkAiFeedbackTemplateItemView(context).setDimension("volume");
        llDimension.addView(volumeItem, 3);
        speedItem = new HomeworkAiFeedbackTemplateItemView(context).setDimension("speed");
        llDimension.addView(speedItem, 4);
        smoothItem = new HomeworkAiFeedbackTemplateItemView(context).setDimension("smooth");
        llDimension.addView(smoothItem, 5);
        // This view listens to all six items, so checks and weight edits on any dimension reach
        // onChecked and onInnerChanged.
        smileItem.setOnCheckedChangeListener(this);
        sightItem.setOnCheckedChangeListener(this);
        gestureItem.setOnCheckedChangeListener(this);
        volumeItem.setOnCheckedChangeListener(this);
        speedItem.setOnCheckedChangeListener(this);
        smoothItem.setOnCheckedChangeListener(this);
        smileItem.setOnInnerChangeListener(this);
        sightItem.setOnInnerChangeListener(this);
        gestureItem.setOnInnerChangeListener(this);
        volumeItem.setOnInnerChangeListener(this);
        speedItem.setOnInnerChangeListener(this);
        smoothItem.setOnInnerChangeListener(this);

        deleteView = findViewById(R.id.tv_ai_feedback_template_delete);
        deleteView.setText(activity.getString(com.melsanor.i18n.R.string.ai_feedback_template_del_1));
        deleteView.setOnClickListener(this);

        TextView preview = findViewById(R.id.tv_ai_feedback_template_preview);
        preview.setText(activity.getString(com.melsanor.i18n.R.string.effect_preview_1));
        preview.setOnClickListener(this);

        addView = findViewById(R.id.tv_ai_feedback_template_add);
        addView.setText(activity.getString(com.melsanor.i18n.R.string.save_to_templates));
        addView.setOnClickListener(this);
    }

    @UiThread
    public void setEnable(boolean enable) {
        // When disabled, the settings layout swallows touches, and a click on it shows the
        // edit-forbidden toast instead; enabling removes that click listener.
        settingLayout.setInterceptTouchEvent(!enable);
        settingLayout.setOnClickListener(enable ? null : v -> onEditForbidden(v));

        if (smileItem != null) {
            smileItem.setInteractive(enable);
        }

        if (sightItem != null) {
            sightItem.setInteractive(enable);
        }

        if (gestureItem != null) {
            gestureItem.setInteractive(enable);
        }

        if (volumeItem != null) {
            volumeItem.setInteractive(enable);
        }

        if (speedItem != null) {
            speedItem.setInteractive(enable);
        }

        if (smoothItem != null) {
            smoothItem.setInteractive(enable);
        }
    }

    /**
     * 设置表达积分满分
     * @param score 满分
     */
    public void setFullMarkScore(String score) {
        fullMarkScore = score;
    }

    /**
     * 设置表达积分的最低分
     * @param lowestScore 最低分
     */
    public void setLowestSubmitScore(String lowestScore) {
        lowestSubmitScore = lowestScore;
    }

    /**
     * 设置演讲模式，非0时隐藏视觉相关维度和模板
     * @param speakerMode 演讲模式
     */
    public void setSpeakerMode(int speakerMode) {
        this.speakerMode = speakerMode;
        // Gesture, sight and smile are the visual dimensions that getAiLabel skips when
        // speakerMode is non-zero. The template section and the save button are hidden along with
        // them.
        gestureItem.setVisibility(speakerMode == 0 ? View.VISIBLE : View.GONE);
        sightItem.setVisibility(speakerMode == 0 ? View.VISIBLE : View.GONE);
        smileItem.setVisibility(speakerMode == 0 ? View.VISIBLE : View.GONE);
        templateTitle.setVisibility(speakerMode == 0 ? View.VISIBLE : View.GONE);
        templateLayout.setVisibility(speakerMode == 0 ? View.VISIBLE : View.GONE);
        addView.setVisibility(speakerMode == 0 ? View.VISIBLE : View.GONE);
    }

    public void setVoiceCheckOpen(boolean hasVoice) {
        this.voiceCheckOpen = hasVoice;
        // Without voice, speed and smooth are greyed out and zeroed, and refreshDefaultCheck then
        // turns on a fallback dimension if nothing else is weighted.
        smoothItem.setInvalid(!hasVoice);
        speedItem.setInvalid(!hasVoice);
        if (!hasVoice) {
            smoothItem.setScore(0);
            speedItem.setScore(0);
        }
        refreshDefaultCheck();
    }

    /**
     * Does nothing unless every counted weight is zero. The fallback is volume when visual
     * dimensions are excluded or the speaker mode is non-zero, otherwise smile.
     */
    public final void refreshDefaultCheck() {
        if (!isAllWeightZero()) {
            return;
        }
        if (excludeVisual || speakerMode != 0) {
            volumeItem.setChecked(true);
        } else {
            smileItem.setChecked(true);
        }
    }

    /**
     * Null fields count as zero, so skipped visual dimensions never block a true result, and speed
     * and smooth only count while voice is open. Example: if only speed is weighted and
     * voiceCheckOpen is false, the result is true.
     */
    public final boolean isAllWeightZero() {
        AiFeedbackTemplateItem item = getAiLabel();
        if (item.gesture != null && item.gesture.weight > 0) {
            return false;
        }
        if (item.smile != null && item.smile.weight > 0) {
            return false;
        }
        if (item.sight != null && item.sight.weight > 0) {
            return false;
        }
        if (item.volume != null && item.volume.weight > 0) {
            return false;
        }
        if (voiceCheckOpen && item.speed != null && item.speed.weight > 0) {
            return false;
        }
        if (voiceCheckOpen && item.smooth != null && item.smooth.weight > 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The fixed buttons are matched by view id first. Any other view counts as a template tag
        // if its tag carries the select prefix.
        int id = v.getId();
        if (id == R.id.tv_ai_feedback_template_preview) {
            ActivityNavigator.goAiExpressivePreview(activity, getAiLabel(), voiceCheckOpen,
                    getFullMarkScore(), lowestSubmitScore);
        } else if (id == R.id.tv_ai_feedback_template_add) {
            showSaveTemplateDialog();
        } else if (id == R.id.tv_ai_feedback_template_delete) {
            // Deletes whichever tag is selected. If the lookup returns null, for example because
            // the selection is empty, nothing happens.
            AiFeedbackTemplate deleteTemplate = findTemplate(selectedTemplateId);
            if (deleteTemplate != null) {
                confirmDelete(deleteTemplate);
            }
        } else if (v.getTag() instanceof String) {
            //处理模板选择的事件
            String tag = (String) v.getTag();
            if (tag.startsWith("ai_feedback_template_select_")) {
                // 28 is the length of the prefix, so a tag of "ai_feedback_template_select_42"
                // yields the id "42".
                String id1 = tag.substring(28);
                AiFeedbackTemplate template = findTemplate(id1);
                if (template != null) {
                    setTemplate(template);
                }
            }
        }
    }

    public final void confirmDelete(AiFeedbackTemplate deleteTemplate) {
        if (deleteTemplate == null) {
            return;
        }
        DialogHelper.showTwoButtonDialog(activity,
                activity.getString(com.melsanor.i18n.R.string.dialog_title_delete_template_2),
                activity.getString(com.melsanor.i18n.R.string.dialog_content_delete_template),
                activity.getString(com.melsanor.i18n.R.string.Cancel),
                activity.getString(com.melsanor.i18n.R.string.del),
                null, (dialog, which) -> deleteTemplate(deleteTemplate, dialog, which));
    }

    public final void deleteTemplate(AiFeedbackTemplate template, DialogInterface dialog, int which) {
        ApiAiFeedbackTemplateDelete delete = new ApiAiFeedbackTemplateDelete();
        delete.id = template.id;
        // DeleteTemplateCallback handles the progress bar and, on success, removes the template
        // from the adapter and from the templates list.
        ApiAgent.request(delete.buildApiObj(), new DeleteTemplateCallback(this, template));
    }

    @Nullable
    public final AiFeedbackTemplate findTemplate(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // The lookup goes through the adapter data, not the templates field, so it also finds the
        // custom tag and anything added since loading.
        final List<AiFeedbackTemplate> tagList = tagAdapter.getData();
        for (AiFeedbackTemplate temp : tagList) {
            if (id.equals(temp.id)) {
                // Custom templates get fresh default weights on each lookup, so selecting the
                // custom tag resets the form to the defaults.
                if (temp.isCustomTemplate()) {
                    temp.aiLabel = AiFeedbackTemplateItem.getDefault();
                }
                return temp;
            }
        }
        return null;
    }

    public final void onEditForbidden(View v) {
        ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.ai_homework_edit_forbidden_tip));
    }

    public void loadTemplates(List<AiFeedbackTemplate> list, String selectId, AiFeedbackTemplateItem rawLabel) {
        // Rebuilds the tags and then applies the selection. A null list leaves everything as it
        // was.
        if (list == null) {
            return;
        }
        this.templates = list;

        // Tag order is type "1" templates in list order, then all other templates reversed, then a
        // new custom tag. Example: [A(1), B(2), C(2)] becomes A, C, B, custom.
        tagAdapter.clear();
        final List<AiFeedbackTemplate> otherList = new ArrayList<>();
        for (AiFeedbackTemplate temp : list) {
            if ("1".equals(temp.type)) {
                tagAdapter.add(temp);
            } else {
                otherList.add(temp);
            }
        }
        Collections.reverse(otherList);
        tagAdapter.addAll(otherList);
        tagAdapter.add(getCustomTemplate());
        if (TextUtils.isEmpty(selectId)) {
            selectId = CUSTOM_ID;
        }
        if (rawLabel == null) {
            rawLabel = AiFeedbackTemplateItem.getDefault();
        }
        // This template carries the caller's raw weights, so the form shows exactly rawLabel even
        // when the selection falls back to custom.
        AiFeedbackTemplate rawTemplate = new AiFeedbackTemplate();
        rawTemplate.id = selectId;
        rawTemplate.aiLabel = rawLabel;

        // 这里需要判断：传递的数值 和 选择模板的value数值是否相同
        if (!CUSTOM_ID.equals(selectId)) {
            // A known id keeps its selection only if rawLabel roughly matches that template's
            // saved weights. Otherwise, or if the id is not in the list, the custom tag is
            // selected.
            boolean found = false;
            for (AiFeedbackTemplate templateItem : list) {
                if (selectId.equals(templateItem.id)) {
                    found = true;
                    if (!rawLabel.roughEquals(templateItem.aiLabel)) {
                        // 值不相同，选择为自定义选项
                        rawTemplate.id = CUSTOM_ID;
                    }
                    break;
                }
            }
            // 未找到模板，选择为自定义选项
            if (!found) {
                rawTemplate.id = CUSTOM_ID;
            }
        }
        setTemplate(rawTemplate);
    }

    /**
     * 创建自定义模板
     * @return 新的自定义模板
     */
    private AiFeedbackTemplate getCustomTemplate() {
        // Returns a new instance on each call, holding default weights and the localized custom
        // name; loadTemplates appends a fresh one after each clear.
        return new AiFeedbackTemplate(activity.getString(com.melsanor.i18n.R.string.customize), AiFeedbackTemplateItem.getDefault());
    }

    private String getFullMarkScore() {
        // Falls back to "100" when no full mark has been set or it is empty.
        return TextUtils.isEmpty(fullMarkScore) ? "100" : fullMarkScore;
    }

    private void setTemplate(AiFeedbackTemplate template) {
        // A null template, or one without weights, is ignored. The selection is set and the tags
        // redrawn before the weights are applied.
        if (template == null || template.aiLabel == null) {
            return;
        }

        setSelectedTemplateId(template.id); //设置模板ID
        tagAdapter.notifyDataChanged();
        AiFeedbackTemplateItem item = template.aiLabel;
        //手势动作
        gestureItem.setScore(item.getGestureWeight());
        //眼神注视
        sightItem.setScore(item.getSightWeight());
        //口语流利度
        smoothItem.setScore(item.getSmoothWeight());
        //语速控制
        speedItem.setScore(item.getSpeedWeight());
        //音量控制
        volumeItem.setScore(item.getVolumeWeight());
        //笑容满面
        smileItem.setScore(item.getSmileWeight());
        // Runs last so that, without voice, speed and smooth stay at zero whatever the template
        // says, and a template with no counted weight still gets a default check.
        setVoiceCheckOpen(voiceCheckOpen);
    }

    public final void showSaveTemplateDialog() {
        int max = LanguageUtil.getLanguage() == LanguageUtil.Language.TH ? 40 : 20;
        // max input length, 40 for Thai
        ActivityNavigator.showInputDialog(activity, activity.getString(com.melsanor.i18n.R.string.save_to_templates), null,
                activity.getString(com.melsanor.i18n.R.string.Save), activity.getString(com.melsanor.i18n.R.string.Cancel),
                activity.getString(com.melsanor.i18n.R.string.input_title_prompt_name), templateName, max, value -> saveNewTemplate(value), this::setTemplateName);
    }

    /**
     * Builds a user template of type "2" from the current weights and sends it to be saved. It
     * always returns true to the input dialog.
     */
    public final Boolean saveNewTemplate(String value) {
        AiFeedbackTemplate template = new AiFeedbackTemplate();
        template.name = value;
        template.type = "2"; //模板类型
        template.aiLabel = getAiLabel();
        saveTemplate(template);
        return true;
    }

    public final void saveTemplate(AiFeedbackTemplate template1) {
        if (template1 == null) {
            return;
        }
        ApiAiFeedbackTemplateSave save = new ApiAiFeedbackTemplateSave();
        save.template = template1;

        // On success the template goes in before the first tag whose type is not "1", joins
        // templates unless it is already there, and becomes the selection.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void start() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressBar();
                }
            }

            @Override
            public void end() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
            }

            @Override
            public void success(String code, String what, ApiObj obj) {
                // Example: the tags A(1), B(1), C(2), custom give index 2, so the new template
                // lands before C, next to the other non-"1" templates, as in loadTemplates. If
                // every tag has type "1", index stays 0.
                final List<AiFeedbackTemplate> tagList = tagAdapter.getData();
                int index = 0;
                // 插入到第一个type不为1的模板位置
                for (int i = 0; i < tagList.size(); i++) {
                    AiFeedbackTemplate item = tagList.get(i);
                    if ("1".equals(item.type)) {
                        continue;
                    }
                    index = i;
                    break;
                }
                //更新当前视图的标签
                tagAdapter.add(index, template1);
                if (templates != null) {
                    if (!templates.contains(template1)) {
                        templates.add(template1);
                    }
                }
                // The selection is set before the redraw so the new tag is drawn highlighted, and
                // the type "2" lookup makes the delete button visible.
                setSelectedTemplateId(template1.id);
                tagAdapter.notifyDataChanged();
            }

            @Override
            public void failure(String code, String what, String detail) {
                // not used
            }
        };
        ApiAgent.request(save.buildApiObj(), callback);
    }

    public final void setTemplateName(String name) {
        this.templateName = name;
    }

    /**
     * These static accessors let DeleteTemplateCallback read and drive this view's state from
     * outside the class.
     */
    public static Activity getActivity(HomeworkAiFeedbackView v) {
        return v.activity;
    }

    public static List getTemplates(HomeworkAiFeedbackView v) {
        return v.templates;
    }

    public static String getSelectedId(HomeworkAiFeedbackView v) {
        return v.selectedTemplateId;
    }

    public static TagAdapter getTagAdapter(HomeworkAiFeedbackView v) {
        return v.tagAdapter;
    }

    public static AiFeedbackTemplate findTemplateById(HomeworkAiFeedbackView v, String id) {
        return v.findTemplate(id);
    }

    public static void applyTemplate(HomeworkAiFeedbackView v, AiFeedbackTemplate name) {
        v.setTemplate(name);
    }

    public static void updateSelectedId(HomeworkAiFeedbackView v, String id) {
        v.setSelectedTemplateId(id);
    }
}
