/*
 * Evaluates arithmetic by recursive descent: parseSum handles + and -, calls parseProduct for *
 * and /, and that calls parseFactor for signs, parentheses and numbers. All three advance the
 * shared cursor pos through expr. doCalculate removes spaces, requires the whole string to be
 * consumed, and turns any runtime exception from parsing into null.
 */
package cn.norvavio.moffice.ktangram.datasource;

/**
 * Evaluates + - * / and parentheses with the usual precedence, for when the script engine fails.
 * Whole results are written without a fraction ("6"), others as doubles ("2.5").
 */
public final class CalculatorOld {
    private final String expr;
    private int pos;

    private CalculatorOld(String expr) {
        this.expr = expr;
    }

    /** Returns the result as text, or null when the expression cannot be read. */
    public static String doCalculate(String expression) {
        if (expression == null) {
            return null;
        }
        try {
            CalculatorOld parser = new CalculatorOld(expression.replace(" ", ""));
            double value = parser.parseSum();
            // Parsing stops at the first character no level accepts, so leftovers mean bad input:
            // "2)" stops at ")" with pos 1 of 2 and gives null.
            if (parser.pos != parser.expr.length()) {
                return null;
            }
            // rint(Infinity) equals Infinity, so the isInfinite check sends "1/0" to the
            // "Infinity" branch; NaN never equals itself, so "0/0" gives "NaN".
            if (value == Math.rint(value) && !Double.isInfinite(value)) {
                return String.valueOf((long) value);
            }
            return String.valueOf(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The loop folds left to right, so "8-3-2" is (8-3)-2 = 3.
     */
    private double parseSum() {
        double value = parseProduct();
        while (pos < expr.length()) {
            char op = expr.charAt(pos);
            if (op == '+') {
                pos++;
                value += parseProduct();
            } else if (op == '-') {
                pos++;
                value -= parseProduct();
            } else {
                break;
            }
        }
        return value;
    }

    private double parseProduct() {
        double value = parseFactor();
        while (pos < expr.length()) {
            char op = expr.charAt(pos);
            if (op == '*') {
                pos++;
                value *= parseFactor();
            } else if (op == '/') {
                pos++;
                value /= parseFactor();
            } else {
                break;
            }
        }
        return value;
    }

    /**
     * Signs recurse, so "--3" gives 3 and "-(2+3)" gives -5.
     */
    private double parseFactor() {
        char c = expr.charAt(pos);
        if (c == '-') {
            pos++;
            return -parseFactor();
        }
        if (c == '+') {
            pos++;
            return parseFactor();
        }
        if (c == '(') {
            pos++;
            double value = parseSum();
            // For "(2+3" pos reaches the end and charAt throws, which doCalculate turns into null.
            if (expr.charAt(pos) != ')') {
                throw new IllegalArgumentException("missing )");
            }
            pos++;
            return value;
        }
        // A run with no digits, as in "*2", leaves an empty substring, and parseDouble throws on
        // it; "1.2.3" also throws.
        int start = pos;
        while (pos < expr.length() && (Character.isDigit(expr.charAt(pos)) || expr.charAt(pos) == '.')) {
            pos++;
        }
        return Double.parseDouble(expr.substring(start, pos));
    }
}
