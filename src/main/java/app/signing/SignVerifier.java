/*
 * Reports every signer as unverified, returning false without reading it.
 */
package app.signing;

public final class SignVerifier {
    public static boolean verify(Signer signer) {
        return false;
    }
}
