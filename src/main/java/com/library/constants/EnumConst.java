package com.library.constants;

/**
 * Enumerations shared by the question, exam and questionnaire editors.
 */
public final class EnumConst {

    private EnumConst() {
    }

    /** The pages (fragments) of the question editors, and the answer kinds they edit. */
    public enum FragmentType {
        TYPE,
        EXPLAIN,
        QUESTION_TITLE,
        QUESTION_SET,
        PARAGRAPH,
        MULTI_RIGHT,
        OPEN_RIGHT,
        TYPE_RADIO,
        TYPE_MULTI,
        TYPE_OPEN,
        TYPE_NUMBER,
        RADIO,
        CHECKBOX,
        TEXTAREA,
        INPUT,
        NUMBER
    }
}
