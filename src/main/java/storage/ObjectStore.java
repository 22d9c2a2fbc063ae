/*
 * Wraps a private, initially empty HashMap from string keys to objects.
 */
package storage;

import java.util.HashMap;
import java.util.Map;

public class ObjectStore {
    private Map<String, Object> store = new HashMap<String, Object>();
}
