/*
 * Holds a template URL together with its version and its lowest supported version.
 */
package com.melsanor.business.common.model;

public class PptTemplateInfo {
    public String url;
    public int version;
    public int minSupportVersion;
}
