/*
 * A PdfBaseException subclass whose only member is a fixed serialVersionUID.
 */
package cn.norvavio.moffice.pdf.core.std;

import exception.PdfBaseException;

public class PdfStdException extends PdfBaseException {

    private static final long serialVersionUID = -7761972710399526591L;

}
