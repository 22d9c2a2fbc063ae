/*
 * Maps conversion identifiers such as "pdf2word" to file extensions. officeExtension covers only
 * the three PDF-to-Office directions, while targetExtension covers all eight identifiers that
 * isSupportedConversion accepts.
 */
package app.converter

object ConversionFormats {
    // Unknown conversions yield the literal string "null".
    @JvmStatic
    fun officeExtension(conversion: String?): String =
        when (conversion) {
            "pdf2excel" -> "xlsx"
            "pdf2word" -> "docx"
            "pdf2presentation" -> "pptx"
            else -> "null"
        }

    /**
     * Every identifier ending in 2pdf, including pic2pdf, yields "pdf", and "pdf2pic" yields
     * "jpg"; null or unlisted input falls to the literal "null".
     */
    @JvmStatic
    fun targetExtension(conversion: String?): String =
        when (conversion) {
            "docx2pdf", "pptx2pdf", "xlsx2pdf", "pic2pdf" -> "pdf"
            "pdf2word" -> "docx"
            "pdf2excel" -> "xlsx"
            "pdf2presentation" -> "pptx"
            "pdf2pic" -> "jpg"
            else -> "null"
        }

    /**
     * The match is exact and case-sensitive, and a null argument returns false.
     */
    fun isSupportedConversion(conversion: String?): Boolean =
        conversion in
            listOf(
                "docx2pdf",
                "pptx2pdf",
                "xlsx2pdf",
                "pic2pdf",
                "pdf2word",
                "pdf2presentation",
                "pdf2excel",
                "pdf2pic",
            )
}
