package cn.norvavio.moffice.pdf.core.shared.pool;

import pool.CanvasPools;

/**
 * The engine's pools of reusable objects (canvases, pages, rasters, renders); clear lets the
 * spare ones go when the reader closes.
 */
public final class ObjectPool {
    private static final ObjectPool INSTANCE = new ObjectPool();

    private ObjectPool() {
    }

    public static ObjectPool getInstance() {
        return INSTANCE;
    }

    public void clear() {
        CanvasPools.canvasPool.clear();
        CanvasPools.pagePool.clear();
        CanvasPools.rasterPool.clear();
        CanvasPools.renderPool.clear();
    }
}
