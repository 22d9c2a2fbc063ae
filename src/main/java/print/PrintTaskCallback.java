/*
 * Outcomes PrintTask reports: copy missing, print session finished, or setup failure.
 */
package print;

public interface PrintTaskCallback {
    void onFileMissing();

    void onComplete();

    void onFailed();
}
