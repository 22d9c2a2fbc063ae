/*
 * Signing contract: sign takes a method, URL, header map and body, and returns string pairs.
 */
package app.signing;

import android.util.Pair;

import java.net.URL;
import java.util.List;
import java.util.Map;

public interface Signer {
    boolean isValid();
    List<Pair<String,String>> sign(String method, URL url, Map<String,List<String>> headers, byte[] body);
}
