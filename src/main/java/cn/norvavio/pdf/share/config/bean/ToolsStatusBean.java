/*
 * Read-only holder of the home screen tool settings: a statusOpen flag, plus a show flag, a title
 * and an icon string for each of four tools. There are no setters, so the values can only come
 * from deserialization or from the field defaults.
 */
package cn.norvavio.pdf.share.config.bean;

/**
 * Which tools the home screen shows, with their titles and icons.
 */
public class ToolsStatusBean {
    private boolean statusOpen;
    /**
     * When the data omits a key, its flag is false and its string is null, so a caller must handle
     * a tool that is shown without a title or an icon.
     */
    private boolean convertShow;
    private String convertText;
    private String convertIcon;
    private boolean editorShow;
    private String editorText;
    private String editorIcon;
    private boolean fillsignShow;
    private String fillsignText;
    private String fillsignIcon;
    private boolean scanShow;
    private String scanText;
    private String scanIcon;

    /**
     * Nothing here ties statusOpen to the four show flags; any combination is returned exactly as
     * read.
     */
    public boolean isStatusOpen() {
        return statusOpen;
    }

    public boolean isConvertShow() {
        return convertShow;
    }

    public String getConvertText() {
        return convertText;
    }

    public String getConvertIcon() {
        return convertIcon;
    }

    public boolean isEditorShow() {
        return editorShow;
    }

    public String getEditorText() {
        return editorText;
    }

    public String getEditorIcon() {
        return editorIcon;
    }

    public boolean isFillsignShow() {
        return fillsignShow;
    }

    public String getFillsignText() {
        return fillsignText;
    }

    public String getFillsignIcon() {
        return fillsignIcon;
    }

    public boolean isScanShow() {
        return scanShow;
    }

    public String getScanText() {
        return scanText;
    }

    public String getScanIcon() {
        return scanIcon;
    }
}
