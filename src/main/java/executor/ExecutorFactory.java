package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * ThreadPool的创建工厂
 */
public interface ExecutorFactory {

    /**
     * 创建ThreadPool
     *
     * @param factory 构造新Thread对象所需要的线程工厂
     * @param mode    功耗模式
     * @return 新创建的线程池
     */
    ExecutorService newExecutor(ThreadFactory factory, PowerMode mode);

}
