package app.source;

/**
 * The image and resource gateway under the name some callers use: App.getInstance() is a gateway
 * as AuthGatewayFactory gives it.
 */
public abstract class App {

    public static AuthGateway getInstance() {
        return AuthGatewayFactory.create();
    }
}
