/*
 * Carries what one page render needs: page bounds, an outline destination, quality, scale, X and Y
 * offsets, a crop rect and a scale type. The builder writes through public setters into one
 * instance that getTarget returns, so later builder or setter calls still change that same object.
 */
package app.pdf.params;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;

/**
 * 渲染页面需要的参数
 */

public class PageRenderParams extends BaseParams {

    private RectF pageBounds;
    private PDFDestination destination;
    //渲染质量
    private int quality = 2;
    //放大倍数
    private float scale;
    private float offsetX;
    private float offsetY;
    private RectF cropRect;
    /**
     * Has no setter on this class; only the builder's setScaleType writes it, so it stays 0 unless
     * set there.
     */
    private int scaleType;

    public int getScaleType() {
        return scaleType;
    }

    /**
     * Each call returns a new builder holding its own new params instance.
     */
    public static PageRenderParamsBuilder newBuilder() {
        return new PageRenderParamsBuilder();
    }
    public static class PageRenderParamsBuilder extends ParamsBuilder<PageRenderParams> {

        @Override
        protected PageRenderParams create() {
            return new PageRenderParams();
        }

        public PageRenderParamsBuilder withPageBounds(RectF pageBounds) {
            target.setPageBounds(pageBounds);
            return this;
        }

        public PageRenderParamsBuilder withDestination(PDFDestination destination) {
            target.setDestination(destination);
            return this;
        }

        public PageRenderParamsBuilder withQuality(int quality) {
            target.setQuality(quality);
            return this;
        }

        public PageRenderParamsBuilder withScale(float scale) {
            target.setScale(scale);
            return this;
        }

        public PageRenderParamsBuilder withOffsetX(float offsetX) {
            target.setOffsetX(offsetX);
            return this;
        }

        /**
         * Stores the given RectF reference as is, so later changes the caller makes to that rect
         * show up in the params.
         */
        public PageRenderParamsBuilder withCropRect(RectF cropRect) {
            target.setCropRect(cropRect);
            return this;
        }

        /**
         * Writes the field directly because PageRenderParams has no setScaleType of its own.
         */
        public PageRenderParamsBuilder setScaleType(int scaleType) {
            target.scaleType = scaleType;
            return this;
        }

        /**
         * Alias for withOffsetY; the X offset goes only through withOffsetX.
         */
        public PageRenderParamsBuilder setOffset(float offset) {
            return withOffsetY(offset);
        }

        public PageRenderParamsBuilder withOffsetY(float offsetY) {
            target.setOffsetY(offsetY);
            return this;
        }
    }

    public RectF getPageBounds() {
        return pageBounds;
    }

    public PDFDestination getDestination() {
        return destination;
    }

    public int getQuality() {
        return quality;
    }

    public float getScale() {
        return scale;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setPageBounds(RectF pageBounds) {
        this.pageBounds = pageBounds;
    }

    public void setDestination(PDFDestination destination) {
        this.destination = destination;
    }

    /**
     * No range check is made; before any call the value is 2.
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * scale has no initialiser, so it is 0 until set.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
