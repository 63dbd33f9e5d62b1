/*
 * Models a whole template: its metadata, an optional TemplateExtend and the ordered TemplateItem
 * list of paragraphs and questions. responseJson parses the JSON and, when counts are missing,
 * derives paragraph and question counts from the list; resultJSONObj writes only id, title and the
 * item list. toQuestionArr turns the items into QuestionData, and toTemplateData rebuilds the item
 * list from QuestionData, replacing whatever list was there. Equality and hashing use id alone.
 */
package com.melsanor.model.template;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.library.util.Res;
import com.melsanor.bean.ResourceResult;
import com.melsanor.bean.ResourceResultData;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.AnswerExtend;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.support.log.UMULog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import json.JsonParsable;
import json.JsonParser;

/**
 * <p>
 * 模板数据实体
 * </p>
 */
public class TemplateData implements Serializable, JsonParsable {

    /**
     * 模板id
     */
    public String id;

    /**
     * 模板类型
     */
    public @Res.HomeworkTemplateType String type;

    /**
     * 父模板类型
     */
    public @Res.HomeworkTemplateType String parentType;

    /**
     * 模板标题
     */
    public String title;

    /**
     * 模板描述
     */
    public String desc;

    /**
     * 创建时间
     */
    public String create_ts;

    /**
     * 更新时间
     */
    public String update_ts;

    /**
     * 段落数量
     */
    public String paragraph_num;

    /**
     * 题目数量
     */
    public String question_num;

    /**
     * 扩展字段
     */
    public TemplateExtend extend;

    /**
     * 题目
     */
    public List<TemplateItem> list;

    /**
     * 构造模板数据
     * @param templateData 模板json
     */
    @Override
    public void responseJson(String templateData) {
        // Parse errors are printed and swallowed; fields already assigned keep their new values.
        try {
            JSONObject templateDataResponse = new JSONObject(templateData);
            //模板id
            id = templateDataResponse.optString("id");
            //模板类型
            type = templateDataResponse.optString("type");
            //父模板类型
            parentType = templateDataResponse.optString("parent_type");
            //模板标题
            title = templateDataResponse.optString("title");
            //模板描述
            desc = templateDataResponse.optString("desc");
            //创建时间
            create_ts = templateDataResponse.optString("create_ts");
            //更新时间
            update_ts = templateDataResponse.optString("update_ts");
            //段落数量
            paragraph_num = templateDataResponse.optString("paragraph_num");
            //问题数量
            question_num = templateDataResponse.optString("question_num");
            //模板扩展字段
            extend = (TemplateExtend) JsonParser.parseObject(templateDataResponse.optJSONObject("extend"),TemplateExtend.class);
            //具体题目
            list = JsonParser.parseList(templateDataResponse.optJSONArray("list"),TemplateItem.class);
            // 已集合列表中的数据计算统计信息
            if (list != null) {
                // Type "1" counts as a paragraph and any other type, an empty one included, as a
                // question; for types "1","3","1","6" this gives 2 paragraphs and 2 questions.
                int paragraphCount = 0;
                int questionCount = 0;
                for (TemplateItem item: list) {
                    if ("1".equals(item.type)) {
                        paragraphCount++;
                    } else {
                        questionCount++;
                    }
                }
                // 未返回数量时，以实际统计为准
                if (TextUtils.isEmpty(paragraph_num)) {
                    paragraph_num = String.valueOf(paragraphCount);
                }
                if (TextUtils.isEmpty(question_num)) {
                    question_num = String.valueOf(questionCount);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成模板json 对象
     * @return templateObject json对象
     */
   public JSONObject resultJSONObj() {
       // Only id, title and list are written; type, desc, timestamps, counts and extend are not
       // part of the output, and a null id is dropped by org.json.
       JSONObject templateObject = new JSONObject();
       try {
           templateObject.put("id",id);
           templateObject.put("title",title);
           // With a null list no "list" key is written, whereas TemplateItem writes an empty
           // answer array in the same case.
           if (list != null) {
               JSONArray questionArr = new JSONArray();
               for (TemplateItem questionData : list) {
                   questionArr.put(questionData.resultJSONObj());
               }
               templateObject.put("list",questionArr);
           }
       }catch (JSONException e) {
           e.printStackTrace();
       }
       return templateObject;
   }

    /**
     * 生成模板json字符串
     * @return templateData json字符串
     */
   public String resultJson() {
        return resultJSONObj().toString();
   }

    /**
     * 是否是系统模板
     * @return true表示是系统模板
     */
    public boolean isSystemMould() {
        // The literal is the receiver, so a null type returns false instead of throwing.
        return "3".equals(type);
    }

    /**
     * 是否是企业级模板
     *
     * @return true表示企业级
     */
    public boolean isEnterpriseMould() {
        return "4".equals(type);
    }

    /**
     * 是否是多次评价表
     * @return true=是
     */
    public boolean hasEvalSubmit () {
        // True only when the template-level extend exists and its flag is exactly "1"; any other
        // value, the empty string included, gives false.
        return extend != null && "1".equals(extend.has_multi_eval_submit);
    }

    /**
     * 根据题目获取题目数量描述字符串
     *
     * @param context 上下文
     * @param paragraphNum 段落数量
     * @param questionNum 问题数量
     * @return text
     */
    public static String getStatisticsString (Context context, String paragraphNum, String questionNum) {

        // The result is the total label followed by a paragraph phrase and a question phrase; the
        // paragraph phrase is skipped when its parsed count is not positive, so "0","3" yields the
        // total label plus only the phrase for 3 questions.
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.homework_template_detail_total));
        int paragraphCount = NumberUtil.parseInt(paragraphNum);
        if (paragraphCount > 0) {
            // The parsed count picks the plural form while the original string is the format
            // argument, so the number shown is the text passed in.
            sb.append(context.getResources().getQuantityString(R.plurals.homework_template_detail_paragraph, paragraphCount, paragraphNum));
        }
        int questionCount = NumberUtil.parseInt(questionNum);
        // Added even for zero, with the zero count picking the plural form.
        sb.append(context.getResources().getQuantityString(R.plurals.homework_template_detail_question, questionCount, questionNum));
        return sb.toString();
    }


    /**
     * 获取QuestionArr对象
     */
    public List<QuestionData> toQuestionArr () {
        // Always returns a new list, empty when there are no items, with one QuestionData per item
        // in list order.
        List<QuestionData> questionArr = new ArrayList<>();
        if (this.list == null) {
            return questionArr;
        }

        for (TemplateItem question : this.list) {
            QuestionData question2 = new QuestionData();
            question2.questionInfo = new QuestionInfo();
            question2.questionInfo.questionId = question.id;
            // The numeric type code is mapped to a display name; the name "paragraph" decides
            // below whether the title goes to desc or questionTitle, and toTemplateData maps it
            // back with getQuestionTypeCode.
            question2.questionInfo.domType = ConstantDisplayUtil.getQuestionTypeName(NumberUtil.parseInt(question.type));
            question2.questionInfo.questionIndex = question.index;
            if ("paragraph".equals(question2.questionInfo.domType)) {
                question2.questionInfo.desc = question.title;
            } else {
                question2.questionInfo.questionTitle = question.title;
            }
            // ExtendBean is created whenever the item has an extend, but its fields and the setup
            // bean are filled only when setup is present; without a setup, materials are ignored
            // too.
            if (question.extend != null) {
                question2.questionInfo.extend = new ExtendBean();
                TemplateSetup setup = question.extend.setup;
                if (setup != null) {
                    question2.questionInfo.extend.min = NumberUtil.parseInt(setup.number_min);
                    question2.questionInfo.extend.max = NumberUtil.parseInt(setup.number_max);
                    question2.questionInfo.extend.minDesc = setup.number_min_tag;
                    question2.questionInfo.extend.maxDesc = setup.number_max_tag;
                    // 获取显示图片
                    List<ResourceResult> resourceResultList = question.extend.list;
                    // Only the first material is used; both lists are created once the material
                    // list is non-empty, so a first entry without resourceResultData leaves them
                    // empty rather than null.
                    if (resourceResultList != null && !resourceResultList.isEmpty()) {
                        question2.questionInfo.extend.media_url = new ArrayList<>();
                        question2.questionInfo.extend.media_url_file_size = new ArrayList<>();
                        ResourceResult result = resourceResultList.get(0);
                        ResourceResultData data = result.resourceResultData;
                        if (data != null) {
                            question2.questionInfo.extend.media_type = data.media_type;
                            question2.questionInfo.extend.attachment_type = data.attachment_type;
                            question2.questionInfo.extend.media_url.add(data.url);
                            question2.questionInfo.extend.media_url_file_size.add(result.resourceResultData.file_size);
                        }
                    }
                    // The option limits are copied as strings, while number_default is parsed to
                    // an int.
                    question2.questionInfo.setup = new QuestionSetupBean();
                    question2.questionInfo.setup.required = setup.require;
                    question2.questionInfo.setup.defaultValue = NumberUtil.parseInt(setup.number_default);
                    question2.questionInfo.setup.limitOptionsMin = setup.limit_options_min;
                    question2.questionInfo.setup.limitOptionsMax = setup.limit_options_max;
                }
            }
            List<TemplateAnswer> answerList = question.list;
            // An item with no answers leaves answerArr unassigned; otherwise each answer becomes
            // an AnswerInfo in the same order.
            if (answerList != null && !answerList.isEmpty()) {
                question2.answerArr = new ArrayList<>();
                for (TemplateAnswer answer : question.list) {
                    AnswerInfo answer2 = new AnswerInfo();
                    answer2.answerContent = answer.title;
                    answer2.type = answer.type;
                    // extend is always created here, so toTemplateData on the result builds a
                    // TemplateAnswerExtend for every one of these answers.
                    answer2.extend = new AnswerExtend();
                    // When isAnswerOther() holds the title also becomes the extra label;
                    // toTemplateData takes the title back from extraLabel for such answers.
                    if (answer2.isAnswerOther()) {
                        answer2.extend.extraLabel = answer.title;
                    }
                    if (answer.extend != null) {
                        if (answer.extend.setup != null) {
                            answer2.extend.extraRequired = answer.extend.setup.extra_required;
                        }
                        List<ResourceResult> resourceResultList = answer.extend.list;
                        // As for questions, only the first material is copied, and the lists stay
                        // empty when it carries no data.
                        if (resourceResultList != null && !resourceResultList.isEmpty()) {
                            answer2.extend.picUrl = new ArrayList<>();
                            answer2.extend.picUrlFileSize = new ArrayList<>();
                            ResourceResult resourceResult = answer.extend.list.get(0);
                            if (resourceResult.resourceResultData != null) {
                                answer2.extend.picUrl.add(resourceResult.resourceResultData.url);
                                answer2.extend.attachmentType = resourceResult.resourceResultData.attachment_type;
                                answer2.extend.picUrlFileSize.add(resourceResult.resourceResultData.file_size);
                            }
                        }
                    }
                    question2.answerArr.add(answer2);
                }
            }
            questionArr.add(question2);
        }
        return questionArr;
    }

    /**
     * exchange the TemplateData and List<QuestionData>
     *
     * @param isAdd question and answer do not keep their id if isAdd is true.
     * @param questionArr questions to convert
     */
    public void toTemplateData(boolean isAdd, List<QuestionData> questionArr) {

        // The list is replaced before the null check, so a null input leaves an empty item list
        // and discards the previous items.
        this.list = new ArrayList<>();

        if (questionArr == null) {
            return;
        }

        for (QuestionData question : questionArr) {
            // Entries without questionInfo are skipped, but index still comes from the position in
            // questionArr, so for [no info, A, B] A gets 1 and B gets 2.
            if (question.questionInfo == null) {
                continue;
            }
            TemplateItem item = new TemplateItem();
            // With isAdd true the id stays null and is then left out of the JSON.
            if (!isAdd) {
                item.id = question.questionInfo.questionId;
            }
            if ("paragraph".equals(question.questionInfo.domType)) {
                item.title = question.questionInfo.desc;
            } else {
                item.title = question.questionInfo.questionTitle;
            }
            item.type = String.valueOf(ConstantDisplayUtil.getQuestionTypeCode(question.questionInfo.domType));
            // indexOf returns the first equal element, so an entry appearing twice gets the index
            // of its first occurrence.
            item.index = questionArr.indexOf(question);
            UMULog.d("toTemplateData", item.title + " *** " + item.index);
            // extend and its setup are always created, so every item written later carries an
            // "extend" object holding a "setup" object.
            item.extend = new TemplateExtend();
            item.extend.setup = new TemplateSetup();
            // 设置问题限制
            ExtendBean extendBean = question.questionInfo.extend;
            if (extendBean != null ) {
                if (extendBean != null) {
                    item.extend.setup.number_min = String.valueOf(extendBean.min);
                    item.extend.setup.number_max = String.valueOf(extendBean.max);
                    item.extend.setup.number_min_tag = extendBean.minDesc;
                    item.extend.setup.number_max_tag = extendBean.maxDesc;
                    List<String> mediaUrlList = question.questionInfo.extend.media_url;
                    List<String> mediaSizeList = question.questionInfo.extend.media_url_file_size;
                    // A material is rebuilt only when both the URL and size lists are non-empty,
                    // from their first entries, with resource type 11; only url and file size are
                    // set on it.
                    if (mediaUrlList != null && !mediaUrlList.isEmpty() && mediaSizeList != null && !mediaSizeList.isEmpty()) {
                        ResourceResult result = new ResourceResult();
                        result.resource_type = 11;
                        result.resourceResultData = new ResourceResultData();
                        result.resourceResultData.url = mediaUrlList.get(0);
                        result.resourceResultData.file_size = mediaSizeList.get(0);
                        item.extend.list = new ArrayList<>();
                        item.extend.list.add(result);
                    }
                }
            }
            // 设置问题相关设置
            QuestionSetupBean setupBean = question.questionInfo.setup;
            // Without a setup bean, require, number_default and the option limits stay null and
            // are dropped when the setup is serialized.
            if (setupBean != null) {
                item.extend.setup.require = setupBean.required;
                item.extend.setup.number_default = String.valueOf(setupBean.defaultValue);
                item.extend.setup.limit_options_min = setupBean.limitOptionsMin;
                item.extend.setup.limit_options_max = setupBean.limitOptionsMax;
            }

            List<AnswerInfo> answerArr = question.answerArr;
            if (answerArr != null && !answerArr.isEmpty()) {
                item.list = new ArrayList<>();
                for (AnswerInfo answer : question.answerArr) {
                    TemplateAnswer answer2 = new TemplateAnswer();
                    // Answer ids follow the same isAdd rule as item ids.
                    if (!isAdd) {
                        answer2.id = answer.answerId;
                    }
                    String text = answer.answerContent;
                    answer2.type = answer.type;
                    // An answer without extend keeps answer2.extend null and takes its title from
                    // answerContent; when isAnswerOther() holds, the title comes from extraLabel
                    // and extra_required goes into a new answer setup, while other answers get no
                    // setup.
                    if (answer.extend != null) {
                        answer2.extend = new TemplateAnswerExtend();
                        if (answer.isAnswerOther()) {
                            answer2.extend.setup = new TemplateAnswerSetup();
                            answer2.extend.setup.extra_required = answer.extend.extraRequired;
                            text = answer.extend.extraLabel;
                        }
                        List<String> picUrlList = answer.extend.picUrl;
                        List<String> picFileSizeList = answer.extend.picUrlFileSize;
                        // As for questions, both lists must be non-empty and only their first
                        // entries are used.
                        if (picUrlList != null && !picUrlList.isEmpty() && picFileSizeList != null && !picFileSizeList.isEmpty()) {
                            ResourceResult result = new ResourceResult();
                            result.resource_type = 11;
                            result.resourceResultData = new ResourceResultData();
                            result.resourceResultData.url = answer.extend.picUrl.get(0);
                            result.resourceResultData.file_size = answer.extend.picUrlFileSize.get(0);
                            answer2.extend.list = new ArrayList<>();
                            answer2.extend.list.add(result);
                        }
                    }
                    answer2.title = text;
                    // Same indexOf rule as for items: position in answerArr, first match for
                    // duplicates.
                    answer2.index = answerArr.indexOf(answer);
                    item.list.add(answer2);
                }
            }
            this.list.add(item);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Identity short-circuits; otherwise the exact class must match, so a subclass instance
        // never equals a TemplateData.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TemplateData data = (TemplateData) obj;
        // Equal only when both ids are equal and non-null; two templates without ids differ unless
        // they are the same object.
        return this.id != null && this.id.equals(data.id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which fits equals because null-id instances only equal
        // themselves.
        return this.id != null ? this.id.hashCode() : 0;
    }
}
