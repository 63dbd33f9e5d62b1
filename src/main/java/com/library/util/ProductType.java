package com.library.util;

/**
 * The product this build is: the consumer UMU app, or one of the editions made for a customer. An
 * edition may fix the server (host, a HostGroup name; null lets the version choose it) and the
 * region reported to the server (up). The build names its product in the manifest meta-data
 * "PRODUCT_TYPE" (the enum name); without it the build is the consumer app.
 */
public enum ProductType {
    CONSUMER(null, "CN"),
    ATES("co", "JP"),
    FUJITSU("co", "JP"),
    UMU_SIGN(null, "CN");

    public static final String META_KEY = "PRODUCT_TYPE";

    public final String host;
    public final String up;

    private static volatile ProductType current;

    ProductType(String host, String up) {
        this.host = host;
        this.up = up;
    }

    public static ProductType get() {
        ProductType type = current;
        if (type == null) {
            type = CONSUMER;
            try {
                String name = AppInfo.getMetaValue(META_KEY);
                if (name != null) {
                    type = valueOf(name.trim().toUpperCase(java.util.Locale.US));
                }
            } catch (RuntimeException e) {
                // No application yet or an unknown name: the consumer app.
            }
            current = type;
        }
        return type;
    }

    public static boolean isConsumer() {
        return get() == CONSUMER;
    }

    public static boolean isAtes() {
        return get() == ATES;
    }

    public static boolean isFujitsu() {
        return get() == FUJITSU;
    }

    public static boolean isUmuSign() {
        return get() == UMU_SIGN;
    }
}
