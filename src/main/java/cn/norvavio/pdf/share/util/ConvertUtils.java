package cn.norvavio.pdf.share.util;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** Gets the conversion the user picked, e.g. "pdf2word" or "image2pdf". */
    public interface OnConvertListener {
        void onConvert(String type);
    }
}
