package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class AnswerExtend {
    public String attachmentType;
    public String extraLabel;
    public List<String> picUrl;
    public List picUrlFileSize;
}
