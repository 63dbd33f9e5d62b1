package com.melsanor.bean.homework;

import java.util.List;
import java.util.Map;

public class HomeworkApiStatusDef {

}
