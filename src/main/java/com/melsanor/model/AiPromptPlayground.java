package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class AiPromptPlayground {
    public String shareUrl;
}
