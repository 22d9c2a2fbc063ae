/*
 * Base for list loaders usable as a Callable; call just returns loadItems.
 */
package cloud.brilevo;

import java.util.concurrent.Callable;

public abstract class AsyncListTask<T> implements Callable<T> {
    @Override
    public T call() {
        return loadItems();
    }

    public abstract T loadItems();
}
