// Stand-in for FlutterBoost's FlutterBoostSetupOptions (the Flutter engine is not served).
package com.idlefish.flutterboost;

public class FlutterBoostSetupOptions {
    private final String initialRoute;

    private FlutterBoostSetupOptions(String initialRoute) {
        this.initialRoute = initialRoute;
    }

    public String initialRoute() {
        return initialRoute;
    }

    public static class Builder {
        private String initialRoute = "/";

        public Builder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public FlutterBoostSetupOptions build() {
            return new FlutterBoostSetupOptions(initialRoute);
        }
    }
}
