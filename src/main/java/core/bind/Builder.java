package core.bind;

import handler.Handler2;

/**
 * T is the concrete builder type, so bind can return it and calls can be chained.
 */
public interface Builder<T extends Builder<T>> {

    /**
     * @param classType class to bind to
     * @param action    callback to dispatch to receiver when new data available
     * @param <U>       data type
     * @return this builder.
     */
    <U> T bind(Class<U> classType, Handler2<? super U> action);
}
