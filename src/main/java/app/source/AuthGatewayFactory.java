package app.source;

public abstract class AuthGatewayFactory {

    /**
     * Each call builds a new provider and a new gateway.
     */
    public static AuthGateway create() {
        return new AuthGatewayProvider().createGateway();
    }
}
