package cn.norvavio.moffice.pdf.core.tools;

/**
 * Output settings for a split; callers pass null for the engine's defaults.
 */
public final class PDFSettings {
    private PDFSettings() {
    }
}
