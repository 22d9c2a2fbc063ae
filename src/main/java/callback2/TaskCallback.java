package callback2;

/**
 * 任务的回调接口类
 */
public interface TaskCallback {
    /**
     * 任务执行成功
     */
    void onFinish();

    /**
     * 任务执行异常
     * @param exception 异常信息
     */
    void onFailure(String exception);
}
