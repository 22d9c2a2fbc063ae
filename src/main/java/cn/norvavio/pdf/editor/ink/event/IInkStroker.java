package cn.norvavio.pdf.editor.ink.event;

/**
 * Calls run as onStart, then onMove any number of times, then onFinish.
 */
public interface IInkStroker {
    float getStrokeWidth();

    void onFinish();

    void onMove(float f, float f2, float f3);

    void onStart(float f, float f2, float f3);
}
