/*
 * Receives a task's start, text messages, typed updates and finish.
 */
package app.task;

public interface TaskCallback<T> {

    void onBegin();

    void onMessage(String s);

    void onUpdate(T o);

    void onFinish();
}
