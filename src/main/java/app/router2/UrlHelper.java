package app.router2;

import android.net.Uri;

/**
 * 对常用页面判定的集合
 */

public abstract class UrlHelper {

    public static String normalizeUrl(String url) {
        String normalize = stripQuery(url);
        if ("umu://reusing/template".equals(normalize)) {
            normalize = "umu://course/template";
        }
        return normalize;
    }

    public static String stripQuery(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    public static boolean isTabPage(String url) {
        String pureUrl = stripQuery(url);
        return "umu://gsa/template/list".equals(pureUrl)
                || "umu://chatbot/homepage".equals(pureUrl)
                || "umu://task/my".equals(pureUrl)
                || "umu://task/main".equals(pureUrl)
                || "umu://sales-enablement/practice".equals(pureUrl)
                || "umu://reusing/template".equals(pureUrl);
    }

    public static boolean isMainPage(String url) {
        String pureUrl = stripQuery(url);
        return "umu://dispatch/home".equals(pureUrl)
                || "umu://formal/group".equals(pureUrl)
                || "umu://learning-circle/home-page".equals(pureUrl)
                || "umu://structure/profile".equals(pureUrl)
                || "umu://dashboard/department/home".equals(pureUrl)
                || "umu://touch/message".equals(pureUrl)
                || "umu://sales-enablement/home".equals(pureUrl)
                || "umu://sales-enablement/analytics".equals(pureUrl)
                || "umu://profile/logout".equals(pureUrl)
                || isTabPage(pureUrl);
    }

    public static abstract class CourseUrlChecker {

        public static boolean isCourseDetail(String url) {
            // The argument is compared as given, without stripping, so a course-detail URL that
            // still carries a query string does not match.
            return "umu://course/detail".equals(url);
        }
    }
}
