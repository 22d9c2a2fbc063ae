/*
 * Callbacks for one task: a progress range, success with a temporary path, type and name,
 * completion, and an error code with message.
 */
package cn.norvavio.pdf.share.arouter.service;

public interface IConvertNotifyService extends BaseIProvider {
    void onProgress(final int from, final int to);
    void onSuccess(String tempPath, int type, String fileName);
    void onComplete();
    void onError(int code, String errorMsg);
}
