/*
 * Supplies layers for ids that LayerManager does not build itself.
 */
package app.view.layer;

public interface LayerProvider {

    Layer createLayer(int layerId);
}
