package app.imageloader;

/**
 * 任务的出队顺序
 */

public enum QueueType {
    /**
     *  先进先出队列
     */
    FIFO,

    /**
     *  后进先出队列
     */
    LIFO
}
