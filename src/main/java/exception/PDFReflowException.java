package exception;

/** The reflow engine could not lay out or draw a page. */
public class PDFReflowException extends PdfBaseException {

    private static final long serialVersionUID = 1L;
}
