package view.line;

import android.view.View;

import com.tmall.wireless.vaf.virtualview.view.line.NativeLineImp;
import com.tmall.wireless.vaf.virtualview.view.line.a_2;

import view.base.VirtualView;
import view.base.ViewProperties;
import view.engine.EngineContext;

/**
 * Shows a NativeLineImp as its native view and forwards measuring, layout and size queries to it.
 */
public class NativeLineView extends a_2 {
    private NativeLineImp nativeLine;

    public NativeLineView(EngineContext engine, ViewProperties properties) {
        super(engine, properties);
        nativeLine = new NativeLineImp(engine.getContext(), this);
    }

    @Override
    public View P() {
        return nativeLine;
    }

    @Override
    public void a(int l, int t, int r, int b) {
        // The base class handles the bounds first, and then the native line gets the same values.
        super.a(l, t, r, b);
        nativeLine.a(l, t, r, b);
    }

    @Override
    public void d(int widthSpec, int heightSpec) {
        nativeLine.d(widthSpec, heightSpec);
    }

    @Override
    public void g(boolean change, int l, int t, int r, int b) {
        nativeLine.g(change, l, t, r, b);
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
    public void i(int widthSpec, int heightSpec) {
        nativeLine.i(widthSpec, heightSpec);
    }

    @Override
    public void n0() {
        super.n0();
        // This runs after super.n0() so the native line receives the values of a1, b1 and c1 as
        // they stand after it.
        nativeLine.c(a1, b1, c1);
    }

    @Override
    public void q() {
        super.q();
        nativeLine.b();
        // Once released, every delegating method here throws NullPointerException if it is called
        // again.
        nativeLine = null;
    }

    public static class Factory implements VirtualView.Factory {
        @Override
        public VirtualView create(EngineContext engine, ViewProperties properties) {
            return new NativeLineView(engine, properties);
        }
    }
}
