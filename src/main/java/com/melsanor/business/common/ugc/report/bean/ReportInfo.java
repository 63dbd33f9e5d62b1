/*
 * Holds one user report: its kind and category, a numeric problem code, the target id and
 * free-text fields.
 */
package com.melsanor.business.common.ugc.report.bean;

import com.melsanor.business.common.ugc.report.ReportCategory;
import com.melsanor.business.common.ugc.report.ReportKind;

public class ReportInfo {
    public ReportKind kind;

    public ReportCategory category;
    public int problem;
    public String targetId;
    public String content;
    public String reason;
    public String extra;
}
