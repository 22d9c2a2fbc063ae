/*
 * A single-method contract for a page job that reports success through execute.
 */
package watermark;

public interface PageTask {
    boolean execute();
}
