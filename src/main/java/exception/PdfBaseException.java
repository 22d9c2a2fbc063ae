package exception;

/** A failure reported by the PDF engine. Unchecked: native calls raise it without declaring it. */
public class PdfBaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
