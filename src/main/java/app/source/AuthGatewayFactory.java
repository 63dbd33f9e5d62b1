package app.source;

public abstract class AuthGatewayFactory {

    /**
     * Each call builds a new provider and a new gateway.
     */
    public static AuthGateway create() {
        return new AuthGatewayProvider().createGateway();
    }

    /** A gateway, as create gives it, under the name some callers use. */
    public static AuthGateway getInstance() {
        return create();
    }
}
