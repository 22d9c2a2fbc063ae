/*
 * Callbacks RenderThread delivers on its UI handler: a finished tile with its direction code, a
 * cleared document, or changed engine state.
 */
package app.reflow2;

import cn.norvavio.moffice.pdf.core.reflow.ReflowManager.ReflowResult;

public interface TileListener {
    void onTileRendered(RenderTile tile, ReflowResult result, int renderType);
    void onCleared();
    void onUpdated();
}
