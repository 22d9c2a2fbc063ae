/*
 * Callback interface for brush tip shape changes and pointer switching.
 */
package cn.norvavio.pdf.editor.ink.brush;

public interface BrushListener {
    void brushShapeChanged(Brush brush);

    void switchFromPointer();
}
