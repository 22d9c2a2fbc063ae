/*
 * Marker SocketFactory; Scheme's older constructor treats implementers as layered.
 */
package scheme;

@Deprecated
public interface ExtendedSocketFactory extends SocketFactory {
}
