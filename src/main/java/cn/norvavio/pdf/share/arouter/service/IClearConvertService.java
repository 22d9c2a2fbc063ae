/*
 * Declares a provider service whose only operation is a no-argument clear call, built on
 * BaseIProvider.
 */
package cn.norvavio.pdf.share.arouter.service;

public interface IClearConvertService extends BaseIProvider {
    void clear();
}
