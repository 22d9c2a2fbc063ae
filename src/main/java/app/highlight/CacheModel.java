package app.highlight;

import java.io.Serializable;

/**
 * A model that is cached by serializing it.
 */
public interface CacheModel extends Serializable {
}
