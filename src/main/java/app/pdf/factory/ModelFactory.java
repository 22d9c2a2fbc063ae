/*
 * Builds the signature touch layer on request: a SignatureTouchHandler is wired to the render view
 * fetched from ReaderManager at call time, and every other state yields null.
 */
package app.pdf.factory;

import app.pdf.touch.SignatureTouchHandler;
import app.shell.ReaderManager;
import app.view.layer.Layer;
import app.view.layer.LayerProvider;

public class ModelFactory implements LayerProvider {

    @Override
    public Layer createLayer(int state) {
        // Only layer type 5 is provided by this factory
        if (5 == state) {
            return new SignatureTouchHandler(state, ReaderManager.getInstance().getComponent().getRenderView());
        }
        return null;
    }
}
