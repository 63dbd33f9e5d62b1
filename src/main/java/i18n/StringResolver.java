package i18n;

/**
 * Turns a string resource's name into its text in the app's language (IApplication gives the one
 * that looks the name up in the app's resources).
 */
public interface StringResolver {
    String getFormattedString(String resId, Object... args);

    String getString(String resId);
}
