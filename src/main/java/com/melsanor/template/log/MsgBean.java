package com.melsanor.template.log;

/**
 * One error report as the log service takes it (serialised to JSON as the log message): who and
 * where (user, role, platform, system, teacher status), when, the tag, the message and its inner
 * message and device details, and the report format's version.
 */
public class MsgBean {

    public final String tag;
    public final String umu_id;
    public final String timestamp;
    public final String role_type;
    public final String platform;
    public final String system;
    public final String teacher_status;
    public final String inner_msg;
    public final String device_info;
    public final String version;
    public final String msg;

    public MsgBean(String tag, String umuId, String timestamp, String roleType, String platform, String system,
                   String teacherStatus, String innerMsg, String deviceInfo, String version, String msg) {
        this.tag = tag;
        this.umu_id = umuId;
        this.timestamp = timestamp;
        this.role_type = roleType;
        this.platform = platform;
        this.system = system;
        this.teacher_status = teacherStatus;
        this.inner_msg = innerMsg;
        this.device_info = deviceInfo;
        this.version = version;
        this.msg = msg;
    }
}
