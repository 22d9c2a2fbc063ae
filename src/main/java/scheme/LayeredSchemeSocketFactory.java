/*
 * Marker SchemeSocketFactory; Scheme stores implementers unwrapped and marks them layered.
 */
package scheme;

@Deprecated
public interface LayeredSchemeSocketFactory extends SchemeSocketFactory {
}
