package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class ContactInfo {
    public static final String CREATOR = "";
    public String canMove;
    public String defaultPlaceHolder;
    public String domType;
    public String isMustKey;
    public String isRequired;
    public String isSelected;
    public String key;
    public String placeHolder;
    public List<QuestionDefaultValue> questionDefaultValue;
    public String questionTitle;
    public String value;
}
