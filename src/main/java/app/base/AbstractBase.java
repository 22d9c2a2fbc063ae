/*
 * Abstract base type that declares nothing itself and only adds the CacheModel interface for its
 * subclasses.
 */
package app.base;

import app.highlight.CacheModel;

public abstract class AbstractBase implements CacheModel {
}
