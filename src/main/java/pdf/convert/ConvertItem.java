/*
 * Describes one conversion option: a display title, a drawable resource and a checked flag. Each
 * static factory formats pdf_converter_home_type_2 with a source label and then a target label,
 * which makes the title the option's identity: ConvertViewModel.startConvert rebuilds the same
 * strings and compares them to decide which conversion a tapped slot means. The three formats
 * converted to PDF share one icon, while each PDF-to-format option has its own.
 */
package pdf.convert;

import android.content.Context;

import cn.norvavio.pdf.document.R;

public class ConvertItem {
    public String title;
    public int iconRes;
    /**
     * Copied into a slot's checked field by ConvertViewModel.setItems.
     */
    public boolean checked;

    /**
     * Private so titles only come from the factories and stay comparable with the labels
     * startConvert rebuilds.
     */
    private ConvertItem(String title, int iconRes, boolean checked) {
        this.title = title;
        this.iconRes = iconRes;
        this.checked = checked;
    }


    /**
     * Argument order sets direction: Word then PDF here, whereas pdfToWord passes PDF then Word
     * and so yields the title startConvert maps to pdf2word.
     */
    public static ConvertItem wordToPdf(Context context, boolean checked) {
        return new ConvertItem(context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_word),
                context.getString(R.string.pdf_converter_pdf)),
                R.drawable.convert_icon_pdf,
                checked);
    }

    public static ConvertItem excelToPdf(Context context, boolean checked) {
        return new ConvertItem(context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_excel),
                context.getString(R.string.pdf_converter_pdf)),
                R.drawable.convert_icon_pdf,
                checked);
    }

    public static ConvertItem pptToPdf(Context context, boolean checked) {
        return new ConvertItem(context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_ppt),
                context.getString(R.string.pdf_converter_pdf)),
                R.drawable.convert_icon_pdf,
                checked);
    }

    public static ConvertItem pdfToWord(Context context, boolean checked) {
        return new ConvertItem(context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_pdf),
                context.getString(R.string.pdf_converter_word)),
                R.drawable.pdf_converter_type_pdf2word,
                checked);
    }

    public static ConvertItem pdfToExcel(Context context, boolean checked) {
        return new ConvertItem(context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_pdf),
                context.getString(R.string.pdf_converter_excel)),
                R.drawable.pdf_converter_type_pdf2excel,
                checked);
    }

    public static ConvertItem pdfToPpt(Context context, boolean checked) {
        return new ConvertItem(context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_pdf),
                context.getString(R.string.pdf_converter_ppt)),
                R.drawable.pdf_converter_type_pdf2ppt,
                checked);
    }

    /**
     * The target label comes from pdf_converter_image; startConvert maps this title to pdf2pic.
     */
    public static ConvertItem pdfToImage(Context context, boolean checked) {
        return new ConvertItem(context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_pdf),
                context.getString(R.string.pdf_converter_image)),
                R.drawable.pdf_converter_type_pdf2image,
                checked);
    }
}
