package i18n;

/**
 * Strings by resource name for code without a Context: IApplication sets the resolver at start;
 * until then, and for a name no resource has, the name itself is the text.
 */
public class StringProvider {
    private static volatile StringResolver resolver;

    public static void setResolver(StringResolver r) {
        resolver = r;
    }

    public static String getString(String resId) {
        StringResolver r = resolver;
        return r == null ? resId : r.getString(resId);
    }

    public static String getFormattedString(String resId, Object... args) {
        StringResolver r = resolver;
        return r == null ? resId : r.getFormattedString(resId, args);
    }
}
