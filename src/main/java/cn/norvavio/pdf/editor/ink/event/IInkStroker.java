/*
 * Receives a stroke as a start, weighted moves, then a finish.
 */
package cn.norvavio.pdf.editor.ink.event;

public interface IInkStroker {
    float getStrokeWidth();

    void onFinish();

    void onMove(float x, float y, float pressure);

    void onStart(float x, float y, float pressure);
}
