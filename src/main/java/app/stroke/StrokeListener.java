/*
 * Receives the points of a stroke as it is built, and its end.
 */
package app.stroke;

public interface StrokeListener {

    float getStrokeWidth();

    void beginStroke(float x, float y, float pressure);

    void extendStroke(float x, float y, float pressure);

    void onFinish();

}
