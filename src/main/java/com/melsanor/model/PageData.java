package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class PageData {
    public List<EnrollStudent> list;
}
