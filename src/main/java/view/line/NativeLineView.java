/*
 * Backs a line element with a real Android view, NativeLineImp, and forwards measuring, layout and
 * paint settings to it. The native view is built in the constructor and handed out by
 * getNativeView. It is configured after parsing via setPaintParam and released in destroy.
 */
package view.line;

import android.view.View;

import com.tmall.wireless.vaf.virtualview.view.line.NativeLineImp;
import com.tmall.wireless.vaf.virtualview.view.line.LineBase;

import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;

public class NativeLineView extends LineBase {
    private NativeLineImp nativeLine;

    public NativeLineView(VafContext engine, ViewCache properties) {
        super(engine, properties);
        nativeLine = new NativeLineImp(engine.getContext(), this);
    }

    @Override
    public View getNativeView() {
        return nativeLine;
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        // The base layout runs first, then the native view is laid out with the same bounds.
        super.comLayout(l, t, r, b);
        nativeLine.comLayout(l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthSpec, int heightSpec) {
        // No call to super: measuring is done by the native view, and the measured width and
        // height below are read back from it.
        nativeLine.onComMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onComLayout(boolean change, int l, int t, int r, int b) {
        nativeLine.onComLayout(change, l, t, r, b);
    }

    @Override
    public int getComMeasuredHeight() {
        return nativeLine.getComMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return nativeLine.getComMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthSpec, int heightSpec) {
        nativeLine.measureComponent(widthSpec, heightSpec);
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        // This runs after super.onParseValueFinished() so the native line receives the values of
        // mLineColor, mLineWidth and mStyle as they stand after it.
        nativeLine.setPaintParam(mLineColor, mLineWidth, mStyle);
    }

    @Override
    public void destroy() {
        super.destroy();
        // After this, nativeLine is null, so any later call that uses it throws
        // NullPointerException.
        nativeLine.destroy();
        nativeLine = null;
    }

    public static class Factory implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext engine, ViewCache properties) {
            // Builds a new view on every call.
            return new NativeLineView(engine, properties);
        }
    }
}
