package provider;

/**
 * The configuration registry of one app package (see app.registry.ProviderRegistry).
 */
public interface ConfigProvider {
}
