package com.melsanor.model;

/** A question of a test session (TestSessionData.questionArr): a QuestionData under the test's name. */
public class TestQuestionData extends QuestionData {
}
