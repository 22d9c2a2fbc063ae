/*
 * Maps the "pdf_editor_home" config section onto four home-screen entries: convert, edit,
 * fill-and-sign and scan. Each entry has a show flag defaulting to true, a label text and an icon
 * URL, both defaulting to "". With no matching keys, all four entries show with empty text and
 * icon. The class holds only plain getters and setters.
 */
package cn.norvavio.pdf.share.pelvibex.datamodel;

import cloud.torranor.PelviBexFunc;
import com.google.gson.annotations.SerializedName;

@PelviBexFunc("pdf_editor_home")
public class PdfEditorHomeModel extends PelviBexData {
    /**
     * The show flags are primitives, so Gson leaves the true default in place when the key is
     * missing.
     */
    @SerializedName("pdf_editor_home_icon_convert_show")
    private boolean convertShow = true;

    /**
     * Empty by default; Gson stores an explicit JSON null here as null, replacing the "".
     */
    @SerializedName("pdf_editor_home_icon_convert_text")
    private String convertText = "";

    /**
     * The key ends in "url", but the field and accessors call it an icon; the same pairing holds
     * for all four entries.
     */
    @SerializedName("pdf_editor_home_icon_convert_url")
    private String convertIcon = "";

    @SerializedName("pdf_editor_home_icon_edit_show")
    private boolean editorShow = true;

    @SerializedName("pdf_editor_home_icon_edit_text")
    private String editorText = "";

    @SerializedName("pdf_editor_home_icon_edit_url")
    private String editorIcon = "";

    /**
     * "fillsign" keeps the config key's spelling in the field and accessor names.
     */
    @SerializedName("pdf_editor_home_icon_fillsign_show")
    private boolean fillsignShow = true;

    @SerializedName("pdf_editor_home_icon_fillsign_text")
    private String fillsignText = "";

    @SerializedName("pdf_editor_home_icon_fillsign_url")
    private String fillsignIcon = "";

    @SerializedName("pdf_editor_home_icon_scan_show")
    private boolean scanShow = true;

    @SerializedName("pdf_editor_home_icon_scan_text")
    private String scanText = "";

    @SerializedName("pdf_editor_home_icon_scan_url")
    private String scanIcon = "";

    /**
     * The getters return the stored value with no fallback, so a null written by Gson reaches the
     * caller unchanged.
     */
    public String getConvertIcon() {
        return convertIcon;
    }

    public String getConvertText() {
        return convertText;
    }

    public String getEditorIcon() {
        return editorIcon;
    }

    public String getEditorText() {
        return editorText;
    }

    public String getFillsignIcon() {
        return fillsignIcon;
    }

    public String getFillsignText() {
        return fillsignText;
    }

    public String getScanIcon() {
        return scanIcon;
    }

    public String getScanText() {
        return scanText;
    }

    /**
     * The show getters report true unless config or a setter disabled the entry.
     */
    public boolean isConvertShow() {
        return convertShow;
    }

    public boolean isEditorShow() {
        return editorShow;
    }

    public boolean isFillsignShow() {
        return fillsignShow;
    }

    public boolean isScanShow() {
        return scanShow;
    }

    /**
     * Setters replace the config value only on this instance.
     */
    public void setConvertIcon(String convertIcon) {
        this.convertIcon = convertIcon;
    }

    public void setConvertShow(boolean convertShow) {
        this.convertShow = convertShow;
    }

    public void setConvertText(String convertText) {
        this.convertText = convertText;
    }

    public void setEditorIcon(String editorIcon) {
        this.editorIcon = editorIcon;
    }

    public void setEditorShow(boolean editorShow) {
        this.editorShow = editorShow;
    }

    public void setEditorText(String editorText) {
        this.editorText = editorText;
    }

    public void setFillsignIcon(String fillsignIcon) {
        this.fillsignIcon = fillsignIcon;
    }

    public void setFillsignShow(boolean fillsignShow) {
        this.fillsignShow = fillsignShow;
    }

    public void setFillsignText(String fillsignText) {
        this.fillsignText = fillsignText;
    }

    public void setScanIcon(String scanIcon) {
        this.scanIcon = scanIcon;
    }

    public void setScanShow(boolean scanShow) {
        this.scanShow = scanShow;
    }

    public void setScanText(String scanText) {
        this.scanText = scanText;
    }
}
