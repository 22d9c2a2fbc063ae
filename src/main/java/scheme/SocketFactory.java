/*
 * Marker factory interface accepted by Scheme's older constructor and wrapped there.
 */
package scheme;

@Deprecated
public interface SocketFactory {
}
