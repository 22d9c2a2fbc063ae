/*
 * Action on a page chosen by index; returns whether it took effect.
 */
package pdf.pageedit;

public interface PageMarkupAction {
    boolean perform(int pageIndex);
}
