package app.convert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import converter.Converter;

/**
 * Mutable conversion settings. Fields start at zero, null or false, except keepOriginal,
 * showPreview and autoFit, which start true.
 */
public class ConvertOptions {

  private Converter engine = null;

  private String[] imagePaths = null;

  private int startPage = 0;

  private int totalPages = 0;

  private boolean fitWidth = false;

  private int dpi = 0;

  private String fileName = null;

  private String filePath = null;

  private boolean keepOriginal = true;

  private boolean cancelled = false;

  private boolean showPreview = true;

  private List<Integer> selectedPages = new ArrayList<Integer>();

  private boolean autoFit = true;

  public Converter getEngine() {
    return engine;
  }

  public String[] getImagePaths() {
    return imagePaths;
  }

  public int getStartPage() {
    return startPage;
  }

  public int getTotalPages() {
    return totalPages;
  }

  public boolean isFitWidth() {
    return fitWidth;
  }

  public int getDpi() {
    return dpi;
  }

  public String getFileName() {
    return fileName;
  }

  public String getFilePath() {
    return filePath;
  }

  /**
   * Returns the stored list itself, so changes made through it change these options.
   */
  public List<Integer> getSelectedPages() {
    return selectedPages;
  }

  public boolean isKeepOriginal() {
    return keepOriginal;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public boolean isShowPreview() {
    return this.showPreview;
  }

  /**
   * @param imagePaths the imagePaths to set
   */
  public void setImagePaths(String[] imagePaths) {
    this.imagePaths = imagePaths;
  }

  /**
   * @param startPage the startPage to set
   */
  public void setStartPage(int startPage) {
    this.startPage = startPage;
  }

  /**
   * @param totalPages the totalPages to set
   */
  public void setTotalPages(int totalPages) {
    this.totalPages = totalPages;
  }

  /**
   * @param keepOriginal the keepOriginal to set
   */
  public void setKeepOriginal(boolean keepOriginal) {
    this.keepOriginal = keepOriginal;
  }

  /**
   * @param fitWidth the fitWidth to set
   */
  public void setFitWidth(boolean fitWidth) {
    this.fitWidth = fitWidth;
  }

  /**
   * @param dpi the dpi to set
   */
  public void setDpi(int dpi) {
    this.dpi = dpi;
  }

  /**
   * @param fileName the fileName to set
   */
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * @param filePath the filePath to set
   */
  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  /**
   * @param cancelled the cancelled to set
   */
  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }

  public void setShowPreview(boolean showPreview) {
    this.showPreview = showPreview;
  }

  public void setSelectedPages(List<Integer> selectedPages) {
    // Sorts the caller's list in place and then keeps that same list. A null list, or a list
    // holding a null element, throws NullPointerException.
    Collections.sort(selectedPages);
    this.selectedPages = selectedPages;
  }
}
