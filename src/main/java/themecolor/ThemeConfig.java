package themecolor;

/**
 * An enterprise's theme (from its info, stored by ThemeColorConfig): the brand colour token, as hex strings.
 */
public class ThemeConfig {

    public ColorToken colorToken;

    public static class ColorToken {
        public String brandLight;
        public String brandNormal;
        public String brandEnhanced;
        public String brandDark;
    }
}
