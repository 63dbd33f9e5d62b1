package com.melsanor.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamBaseInfo implements Serializable {
    public String setup;
}
