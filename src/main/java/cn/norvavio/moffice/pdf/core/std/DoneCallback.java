package cn.norvavio.moffice.pdf.core.std;

/**
 * Called once when stopped or finished page work has ended.
 */
public interface DoneCallback {
    void onDone();
}
