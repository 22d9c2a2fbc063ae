package app.http.connection;

import scheme.PlainSocketFactory;
import scheme.Scheme;
import scheme.SchemeRegistry;
import ssl.SslSocketFactoryHolder;

/**
 * Factory for providing default 'http' and 'https' {@link SchemeRegistry scheme registries}.
 */
@Deprecated
public final class SchemeRegistryFactory {

    /**
     * Creates a scheme registry with the 'http' and 'https' schemes registered.
     *
     * @return the default scheme registry
     */
    public static SchemeRegistry createDefaultSchemeRegistry() {
        // Each call builds a new registry with only http on port 80 and https on port 443, so
        // changing one result leaves later results untouched.
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.create()));
        registry.register(new Scheme("https", 443, SslSocketFactoryHolder.getSocketFactory()));
        return registry;
    }
}
