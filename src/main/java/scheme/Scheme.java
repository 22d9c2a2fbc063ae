/*
 * Describes a connection scheme by its lowercase name, default port and layered flag, together
 * with a SchemeSocketFactory. One constructor takes a SchemeSocketFactory and the other an older
 * SocketFactory; both wrap factories as needed so the field always holds a SchemeSocketFactory.
 * Equality and hashing use name, port and layered, never the factory.
 */
package scheme;

import util.Args;
import lang.HashCodes;

import java.util.Locale;

@Deprecated
public final class Scheme {

    /**
     * Built lazily by toString and cached, so it cannot be final.
     */
    private String stringRepresentation;
    private final String name;
    private final int port;
    private final boolean layered;
    private final SchemeSocketFactory socketFactory;

    public Scheme(String name, int port, SchemeSocketFactory factory) {
        Args.notNull(name, "Scheme name");
        // Ports must lie between 1 and 65535; 0 and negative values are rejected.
        Args.check(port > 0 && port <= 65535, "Port is invalid");
        Args.notNull(factory, "Socket factory");

        // Locale.ENGLISH keeps lowercasing independent of the default locale, so "HTTP" always
        // becomes "http".
        this.name = name.toLowerCase(Locale.ENGLISH);
        this.port = port;
        // A LayeredSchemeSocketFactory is kept as it is, while a LayeredSocketFactory is wrapped
        // in LayeredSchemeSocketFactoryAdapter; both count as layered.
        if (factory instanceof LayeredSchemeSocketFactory) {
            this.layered = true;
            this.socketFactory = factory;
        } else if (factory instanceof LayeredSocketFactory) {
            this.layered = true;
            this.socketFactory = new LayeredSchemeSocketFactoryAdapter ((LayeredSocketFactory) factory);
        } else {
            this.layered = false;
            this.socketFactory = factory;
        }
    }

    public final int getPort() {
        return port;
    }

    public final String getName() {
        return name;
    }

    public final boolean isLayered() {
        return layered;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Scheme)) return false;
        Scheme that = (Scheme) obj;
        return this.name.equals(that.name)
                && this.port == that.port
                && this.layered == that.layered;
    }

    @Override
    public int hashCode() {
        // Seeds with the port, then mixes in the name and the layered flag, which are the same
        // fields equals compares, so equal schemes hash alike.
        return HashCodes.appendBoolean(
                HashCodes.appendObject(
                        HashCodes.seed(17, this.port), this.name), this.layered);
    }

    @Override
    public final String toString() {
        // Formats as name:port, for example "https:443".
        if (stringRepresentation == null) {
            stringRepresentation = this.name + ':' + Integer.toString(this.port);
        }
        return this.stringRepresentation;
    }

    /**
     * Older constructor: an ExtendedSocketFactory becomes a layered LayeredSocketFactoryAdapter,
     * and any other SocketFactory is wrapped in a non-layered FallbackDelegate.
     */
    @Deprecated
    public Scheme(String name, SocketFactory factory, int port) {
        Args.notNull(name, "Scheme name");
        Args.notNull(factory, "Socket factory");
        Args.check(port > 0 && port <= 0xFFFF,
                "Port is invalid");

        this.name = name.toLowerCase(Locale.ENGLISH);
        if (factory instanceof ExtendedSocketFactory) {
            this.socketFactory = new LayeredSocketFactoryAdapter((ExtendedSocketFactory) factory);
            this.layered = true;
        } else {
            this.socketFactory = new FallbackDelegate(factory);
            this.layered = false;
        }
        this.port = port;
    }
}
