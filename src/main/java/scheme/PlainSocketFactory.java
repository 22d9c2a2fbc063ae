/*
 * Implements both factory interfaces; create() returns a new instance on each call.
 */
package scheme;

@Deprecated
public class PlainSocketFactory implements SocketFactory, SchemeSocketFactory {

    public static PlainSocketFactory create() {
        return new PlainSocketFactory();
    }
}
