/*
 * Declares a listener contract with two no-argument operations, dispose and cancel.
 */
package cn.norvavio.pdf.document.common.db.engine;

public interface ScanListener {
    void dispose();

    void cancel();
}
