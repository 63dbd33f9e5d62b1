package com.melsanor.activity.evaluate.question.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What the evaluation-standard pages (EvaluateQuestionShow/EvaluateQuestionCreate) hand each other
 * (intent extra "evaluate_block_a", or EvaluateIntentHolder back to the show page): the standard's
 * title and questions (QuestionData), the template it comes from (id; isUmuTemplate for a system
 * template), whether it has not been used yet, whether it was opened from the template list and
 * whether it was edited.
 */
public class IntentEvaluateA implements Serializable {
    public String id;
    /** The template's parent type (TemplateData.parentType). */
    public String parentType;
    public String title;
    public List list;
    public boolean isUmuTemplate;
    public boolean hasNotUsed;
    public boolean isFromTemplate;
    public boolean isDataChange;
}
