package com.melsanor.model.exam;

import java.util.List;
import java.util.Map;

public class ExamSettingDef {

}
