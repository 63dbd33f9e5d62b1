/*
 * Plain serializable holder of four list-display strings, with no logic.
 */
package com.melsanor.bean;

import java.io.Serializable;

public class ResourceSimpleInfo4List implements Serializable {
    public String coverImage;
    public String duration;
    public String status;
    public String transcodingStatus;
}
