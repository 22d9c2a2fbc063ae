/*
 * Extends Rhino's org.mozilla.javascript.ErrorReporter with warning and error methods that take a
 * message, a source name, a line and an offset within that line.
 */
package parser.tree;

public interface ErrorReporter extends org.mozilla.javascript.ErrorReporter {

    /**
     * Report a warning.
     */
    void warning(String message, String sourceName,
                 int line, int lineOffset);

    /**
     * Report an error.
     */
    void error(String message, String sourceName,
               int line, int lineOffset);

}
