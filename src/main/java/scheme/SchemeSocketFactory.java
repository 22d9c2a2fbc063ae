/*
 * Marker factory interface held by Scheme, the common base of the layered variants.
 */
package scheme;

@Deprecated
public interface SchemeSocketFactory {
}
