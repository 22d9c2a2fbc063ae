/*
 * Builds the executors behind a swappable ExecutorFactory. The default factory gives each
 * newExecutor call its own pool with exactly one worker thread, an unbounded task queue and a
 * 60-second idle timeout.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 提供ThreadPool的创建工厂
 */
public class ExecutorSupplier {
    private static final ExecutorFactory defaultFactory = new ThreadPoolFactory();
    /**
     * Starts as the built-in factory; volatile so getFactory sees the latest value written from
     * any thread.
     */
    private static volatile ExecutorFactory factory = defaultFactory;

    /**
     * 获取ThreadPool创建工厂
     *
     * @return ExecutorFactory
     */
    public static ExecutorFactory getFactory() {
        return factory;
    }

    private static class ThreadPoolFactory implements ExecutorFactory {
        @Override
        public ExecutorService newExecutor(ThreadFactory factory, PowerMode powerMod) {
            // we need a single thread only
            return newThreadPool(1, factory, powerMod);
        }

        public ExecutorService newThreadPool(int maxThreads, ThreadFactory factory, PowerMode powerMode) {
            long keepAliveTimeSeconds = 60;
            // Core and maximum size are equal, and the LinkedBlockingQueue has no capacity bound,
            // so extra tasks wait in the queue instead of being rejected or starting more threads.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    maxThreads, maxThreads,
                    keepAliveTimeSeconds, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    factory);
            // Lets even the core thread end after 60 idle seconds, so an idle pool holds no
            // threads.
            executor.allowCoreThreadTimeOut(true);
            // The wrapper hides the ThreadPoolExecutor, so callers cannot cast it back to change
            // its sizes.
            return Executors.unconfigurableExecutorService(executor);
        }
    }
}
