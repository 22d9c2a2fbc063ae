/*
 * Contract for creating the mode-dependent components a reader view needs. Every method takes a
 * mode code, and the annotation tool also takes an index.
 */
package reader.render;

import app.canvas.rect.BaseRectListener;
import app.reader.touch.GestureDispatcher;
import app.reader.touch.TouchTarget;
import app.render.DecorPageLayer;
import gesture.GestureHandler;
import pdf.scroll.ScrollController;

public interface ReaderToolFactory {
    DecorPageLayer createAnnotationTool(int mode,int index);

    ScrollController createGestureHandler(int mode);

    GestureHandler createShapeTool(int mode);

    GestureDispatcher createPageRenderer(int mode);

    BaseRectListener createDrawTool(int mode);

    TouchTarget createTextSelector(int mode);

}
