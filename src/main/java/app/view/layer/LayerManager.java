/*
 * Creates layers by integer id on first request and caches them. Ids 1, 2 and 4 become built-in
 * controllers bound to the render logic; any other id goes to the LayerProvider set by
 * setLayerProvider. A cached layer is returned again on later requests.
 */
package app.view.layer;

import android.util.SparseArray;

import app.insert.AnnotationInsertController;
import app.insert.CursorHandleController;
import app.annot.textmarkup.MarkupPanHandler;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

public class LayerManager {

    private PDFRenderView_Logic renderLogic;

    private LayerProvider layerProvider;

    private SparseArray<Layer> layerCache;

    public LayerManager(PDFRenderView_Logic logic) {
        this.renderLogic = logic;
        layerCache = new SparseArray<>();
    }

    private Layer createLayer(int layerId) {
        if (renderLogic == null) {
            // Without render logic no layer can be built, not even through the provider.
            return null;
        }
        // built-in layer types; any other id is delegated to the provider
        switch (layerId) {
            case 1:
                return new AnnotationInsertController(layerId, renderLogic);
            case 2:
                return new CursorHandleController(layerId, renderLogic);
            case 4:
                return new MarkupPanHandler(layerId, renderLogic);
        }
        // Consulted only for ids other than 1, 2 and 4, and only for ids not already cached.
        if (layerProvider != null) {
            return layerProvider.createLayer(layerId);
        }
        return null;
    }

    public Layer getLayer(int layerId) {
        Layer ret = layerCache.get(layerId);
        if (ret == null) {
            ret = createLayer(layerId);
            // A null result is stored too, so the next request for that id tries to create it
            // again.
            layerCache.put(layerId, ret);
        }
        return ret;
    }

    public void setLayerProvider(LayerProvider provider) {
        this.layerProvider = provider;
    }
}
