/*
 * Bundles the inputs a reflow engine is built from: document, page number, target width, page
 * bounds, zoom and rotation. Fields are filled only by the create factory and have no setters. The
 * bounds array is stored and returned as passed, so later changes to the caller's array show
 * through.
 */
package app.reflow2;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

public class ReflowData {
    // 缩放倍数
    private float zoom;
    private PDFDocument document;
    // 重排页码
    private int pageNumber;
    // 宽度
    private int width;
    private float[] bounds;
    // 旋转角度
    private float rotation;

    /**
     * This is the only place fields are assigned; an instance made with the default constructor
     * keeps zero and null values.
     */
    public static ReflowData create(PDFDocument document, int number, int width,
            float[] bounds, float zoom, float rotation) {
        ReflowData data = new ReflowData();
        data.document = document;
        data.pageNumber = number;
        data.width = width;
        data.bounds = bounds;
        data.zoom = zoom;
        data.rotation = rotation;
        return data;
    }

    public int getWidth() {
        return width;
    }

    public float getRotation() {
        return rotation;
    }

    public float[] getBoundsValues() {
        return bounds;
    }

    public PDFDocument getDocument() {
        return document;
    }

    public float getZoom() {
        return zoom;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
