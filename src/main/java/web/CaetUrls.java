package web;

import android.net.Uri;

import com.library.util.HostUtil;

/**
 * Addresses of the CAET certificate web pages, on the web host (HostUtil.HOST_M).
 */
public class CaetUrls {

    /**
     * The certificate page of a course, e.g. HOST_M + "caet/certificate?system=..&lang=..&group_id=12".
     */
    public static String getCertificateUrl(String groupId) {
        return HostUtil.getUrl("caet/certificate") + "&group_id=" + Uri.encode(groupId == null ? "" : groupId);
    }
}
