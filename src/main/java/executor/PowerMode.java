package executor;

/**
 * 线程池创建模式
 */
public enum PowerMode {
    /**
     * 低功耗模式
     */
    LOW_POWER,
    /**
     * 高速模式
     */
    HIGH_SPEED
}
