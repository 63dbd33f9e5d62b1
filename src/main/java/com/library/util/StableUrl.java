package com.library.util;

import android.net.Uri;

/**
 * The fixed web addresses the app opens or requests: pages on the mobile site (HostUtil.HOST_M), the
 * main site (HostUtil.HOST) and config on the API host (HostUtil.HOST_API). Each call reads the
 * current host, so a change of server is followed at once. Ids and values are URL-encoded.
 */
public final class StableUrl extends UtilBase {

    private StableUrl() {
    }

    private static String enc(String value) {
        return Uri.encode(value == null ? "" : value);
    }

    private static String page(String host, String path) {
        return host + path + (path.contains("?") ? "&" : "?") + "lang=" + VersionTypeHelper.getUMUUl();
    }

    /** The versions of the remote config files (read at cold start). */
    public static String getConfigVersionUrl() {
        return HostUtil.HOST_API + "config/version";
    }

    public static String getTermsConditionUrl() {
        return page(HostUtil.HOST_M, "policy/terms");
    }

    public static String getPrivacyPolicyUrl() {
        return page(HostUtil.HOST_M, "policy/privacy");
    }

    public static String getAccountDeleteUrl() {
        return page(HostUtil.HOST_M, "account/delete");
    }

    public static String getAccessCodeSearchUrl() {
        return page(HostUtil.HOST_M, "course/access-code");
    }

    public static String getClazzShareUrl() {
        return page(HostUtil.HOST_M, "clazz/share");
    }

    /** The page explaining an error number the server returned. */
    public static String getErrorWebUrl(long errorNo) {
        return page(HostUtil.HOST_M, "error?error_no=" + errorNo);
    }

    public static String getSSOLoginUrl() {
        return page(HostUtil.HOST, "sso/login");
    }

    /** SSO log-in for an enterprise found from the e-mail address, with the address filled in. */
    public static String getSSOLoginUrlWithoutEid(String eid, String email) {
        return page(HostUtil.HOST, "sso/login?eid=" + enc(eid) + "&email=" + enc(email));
    }

    /** An online preview of a document file. */
    public static String getPreviewFileUrl(String fileUrl) {
        return page(HostUtil.HOST_M, "file/preview?url=" + enc(fileUrl));
    }

    public static String getSubtitlePreviewUrl(String sessionId, String type) {
        return page(HostUtil.HOST_M, "session/subtitle/preview?session_id=" + enc(sessionId) + "&type=" + enc(type));
    }

    /** The AI report page of a homework; query is the report's own query string. */
    public static String getHomeworkAiReportUrl(String query) {
        String q = query == null ? "" : query.startsWith("?") ? query.substring(1) : query;
        return page(HostUtil.HOST_M, "homework/ai-report" + (q.isEmpty() ? "" : "?" + q));
    }

    public static String getHomeworkAiKeywordGuideUrl() {
        return page(HostUtil.HOST_M, "homework/ai-keyword/guide");
    }

    public static String getMyCertificateUrl(String encryptUmuId) {
        return page(HostUtil.HOST_M, "certificate/mine?umu_id=" + enc(encryptUmuId));
    }

    public static String getCertificateEditUrl(String groupId) {
        return page(HostUtil.HOST_M, "certificate/edit?group_id=" + enc(groupId));
    }

    public static String getCourseLeaderboardHelpUrl(String groupId) {
        return page(HostUtil.HOST_M, "course/leaderboard/help?group_id=" + enc(groupId));
    }

    public static String getGroupLearningDataUrl(String groupId) {
        return page(HostUtil.HOST_M, "course/learning-data?group_id=" + enc(groupId));
    }

    public static String getGroupMyPointUrl(String groupId) {
        return page(HostUtil.HOST_M, "course/my-point?group_id=" + enc(groupId));
    }
}
