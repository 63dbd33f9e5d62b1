/*
 * Process-wide volatile theme flag, dark by default; setTheme changes it only for exactly "dark"
 * or "light" and ignores any other string or null.
 */
package app.theme2;

public abstract class ThemeMode {
    public static volatile boolean darkMode = true;

    public static boolean isDarkMode() {
        return darkMode;
    }

    public static void setTheme(String theme) {
        if ("dark".equals(theme)) {
            darkMode = true;
        } else if ("light".equals(theme)) {
            darkMode = false;
        }
    }
}
