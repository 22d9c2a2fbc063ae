/*
 * Callback contract for tracking dirty regions, plus a nested Registrable for listeners that
 * attach and detach themselves.
 */
package pdf.annotation;

public interface DirtyListener {

    void onPointChanged(float x, float y);

    void onRectChanged(float left, float top, float right, float bottom);

    void onFinished();

    interface Registrable{
        void unregister();
        void register();
    }
}
