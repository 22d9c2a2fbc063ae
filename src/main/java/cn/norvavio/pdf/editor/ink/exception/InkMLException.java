package cn.norvavio.pdf.editor.ink.exception;

/**
 * Thrown when ink data does not fit the InkML model, such as a trace that does not match its
 * format.
 */
public class InkMLException extends Exception {
    public InkMLException(String message) {
        super(message);
    }
}
