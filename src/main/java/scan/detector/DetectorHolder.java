/*
 * Lazily creates one holder and, on the first request, asks DetectorSelector for a detector that
 * is then reused; neither step is synchronized.
 */
package scan.detector;

public class DetectorHolder {

    public ScanDetector detector;
    private static DetectorHolder instance;

    public static DetectorHolder getInstance() {
        if (instance == null) {
            instance = new DetectorHolder();
        }
        return instance;
    }

    public ScanDetector getDetector() {
        if (detector == null) {
            DetectorSelector selector = new DetectorSelector();
            detector = selector.select();
        }
        return detector;
    }
}
