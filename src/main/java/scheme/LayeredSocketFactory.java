/*
 * Marker SchemeSocketFactory; Scheme wraps implementers in LayeredSchemeSocketFactoryAdapter as
 * layered.
 */
package scheme;

@Deprecated
public interface LayeredSocketFactory extends SchemeSocketFactory {
}
