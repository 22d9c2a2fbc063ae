/*
 * Factory and common interface for curves that give, at a time t, a position and a derivative per
 * component. create chooses the implementation from an integer code: code 0 gives a LinearCurve,
 * code 2 gives a ConstantCurve, and any other code gives a PolynomialCurve; createPiecewise always
 * builds a PiecewiseCurve from per-knot types.
 */
package app.curve;

public abstract class Curve {
    public static Curve create(int curve, double[] times, double[][] values) {
        // With a single knot the requested code is replaced by 2, so the linear and polynomial
        // constructors never receive just one point.
        if (times.length == 1) {
            curve = 2;
        }
        switch (curve) {
            case 2:
                return new ConstantCurve(times[0], values[0]);
            case 0:
                return new LinearCurve(times, values);
            default:
                return new PolynomialCurve(times, values);
        }
    }

    public static Curve createPiecewise(int[] types, double[] times, double[][] values) {
        return new PiecewiseCurve(types, times, values);
    }

    public abstract double getPosition(double t, int d);
    public abstract void getValues(double t, double[] v);
    public abstract void getFloatValues(double t, float[] v);
    public abstract double getDerivative(double t, int d);
    public abstract void getDerivatives(double t, double[] v);
    public abstract double[] getTimes();

    /**
     * Holds one knot. Every query ignores t: positions return the stored values and all
     * derivatives are zero. The field constant keeps the knot's time, which getTimes returns. The
     * output arrays must be at least as long as values.
     */
    static class ConstantCurve extends Curve {
        double constant;
        double[] values;
        ConstantCurve(double time, double[] values) {
            this.constant = time;
            this.values = values;
        }
        @Override
        public double getPosition(double t, int component) {
            return values[component];
        }
        @Override
        public void getValues(double t, double v[]) {
            System.arraycopy(values, 0, v, 0, values.length);
        }
        @Override
        public void getFloatValues(double t, float[] v) {
            for (int j = 0; j < values.length; j++) {
                v[j] = (float) values[j];
            }
        }
        @Override
        public double getDerivative(double t, int component) {
            return 0;
        }
        @Override
        public void getDerivatives(double t, double[] v) {
            for (int j = 0; j < values.length; j++) {
                v[j] = 0;
            }
        }
        @Override
        public double[] getTimes() {
            return new double[]{constant};
        }
    }
}
