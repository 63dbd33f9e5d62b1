package com.melsanor.bean;

import com.melsanor.model.MyIntegral;
import com.melsanor.model.StudentIntegral;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupStudentRank implements Serializable {
    public MyIntegral integral;
    public List<StudentIntegral> students;
    public int totalNum;
}
