package com.melsanor.bean;

import com.melsanor.model.MyIntegral;
import com.melsanor.model.StudentIntegral;

import java.util.List;
import java.util.Map;

public class GroupStudentRank {
    public MyIntegral integral;
    public List<StudentIntegral> students;
    public String totalNum;
}
