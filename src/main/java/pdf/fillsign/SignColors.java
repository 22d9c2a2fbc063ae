/*
 * Color resource ids for the selection border, one normal and one special.
 */
package pdf.fillsign;

import cn.norvavio.pdf.editor.R;

public class SignColors {
    public static final int borderColor = R.color.pdf_fill_writer_border_color;
    public static final int specialBorderColor = R.color.pdf_fill_writer_special_border_color;
}
