package com.melsanor.element.questionnaire.question.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melsanor.model.QuestionData

/**
 * Holds the question and a refresh-request flag, shared by the detail activity and its fragment.
 */
class QuestionnaireQuestionDetailVM : ViewModel() {

    lateinit var question: QuestionData

    val refreshing = MutableLiveData(false)
}
