/*
 * Each call builds a new SourceServiceImpl; no instance is cached.
 */
package app.source;

public class AuthGatewayProvider {

    public AuthGateway createGateway() {
        return new SourceServiceImpl();
    }

}
