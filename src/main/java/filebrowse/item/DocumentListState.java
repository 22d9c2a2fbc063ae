/*
 * Holds the mutable settings of one document list, shared by the adapter and its row presenters.
 * Many accessors are second names for the same field, so writing through one name changes what the
 * other returns. The pairs are title with refer, subtitle with referDetail, footer with page,
 * filePath with searchKeyword, mode with eventType, enabled with recent, multiSelect with
 * chooseMode and selectMode, visible with fileListEnabled, and files with the label and tag
 * accessors.
 */
package filebrowse.item;

import java.util.ArrayList;
import java.util.List;

public final class DocumentListState {
    private String filePath;
    private String footer;
    private List<String> files = new ArrayList<>();
    private boolean hidden = false;
    private boolean enabled = false;
    /**
     * Defaults to reader; setEventType writes the same field.
     */
    private String mode = "reader";
    private String subtitle;
    private String title;
    private boolean unused = true;
    private boolean visible = true;
    /**
     * Read by isMultiSelect, isChooseMode and isSelectMode alike. The adapter checks it before it
     * uses the shared selection.
     */
    private boolean multiSelect;
    private String module;
    private boolean loadMoreEnabled = true;

    /**
     * Returns the live list, not a copy, so callers' changes show up in every alias that reads it.
     */
    public List<String> getFiles() {
        return this.files;
    }

    public String getMode() {
        return this.mode;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getFooter() {
        return this.footer;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public boolean isMultiSelect() {
        return this.multiSelect;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Copies the input before clearing, so passing this object's own list, such as getFiles(),
     * keeps its contents instead of emptying them. A null input just clears the list.
     */
    public void setFiles(List<String> list) {
        List<String> copy = list == null ? null : new ArrayList<>(list);
        this.files.clear();
        if (copy != null) {
            this.files.addAll(copy);
        }
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The recent flag is the enabled flag, handed to the share screen as its recent button. */
    public void setRecent(boolean recent) {
        this.enabled = recent;
    }

    public String getModule() {
        return this.module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getRefer() {
        return this.title;
    }

    public void setRefer(String refer) {
        this.title = refer;
    }

    public String getReferDetail() {
        return this.subtitle;
    }

    public void setReferDetail(String referDetail) {
        this.subtitle = referDetail;
    }

    /** The page is passed on as the share screen's refer detail (getFooter). */
    public void setPage(String page) {
        this.footer = page;
    }

    /** Read back by the item presenter as getFilePath() to highlight matches. */
    public void setSearchKeyword(String keyword) {
        this.filePath = keyword;
    }

    public void setEventType(String eventType) {
        this.mode = eventType;
    }

    public boolean isChooseMode() {
        return this.multiSelect;
    }

    public void setChooseMode(boolean chooseMode) {
        this.multiSelect = chooseMode;
    }

    public void setFileListEnabled(boolean enabled) {
        this.visible = enabled;
    }

    /** The labels the list is filtered by: the live file list. */
    public List<String> getSelectedLabels() {
        return this.files;
    }

    /**
     * Returns the same live list as getFiles and getSelectedLabels.
     */
    public List<String> getSelectedTags() {
        return this.files;
    }

    public void setSelectedLabels(List<String> labels) {
        setFiles(labels);
    }

    /** One label, or none for null. */
    public void setSelectedLabel(String label) {
        // The singleton list is copied by setFiles, so the stored list stays mutable.
        setFiles(label == null ? null : java.util.Collections.singletonList(label));
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isSelectMode() {
        return this.multiSelect;
    }
}
