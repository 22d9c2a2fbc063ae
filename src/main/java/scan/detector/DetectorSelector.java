/*
 * Chooses HiaiDetector when its package check passes and AiAgentDetector otherwise, then logs the
 * choice. Each select call creates a new detector.
 */
package scan.detector;

import app.context.ContextHolder;
import app.log.Logger;

public class DetectorSelector {
    public static final String TAG = "a";

    private ScanDetector detector = null;

    public ScanDetector select() {
        boolean supportHiai = HiaiDetector.isHiaiInstalled(ContextHolder.getContext());
        if (supportHiai) {
            detector = new HiaiDetector();
        } else {
            detector = new AiAgentDetector();
        }

        Logger.logDebug(TAG, "support HIAI: " + supportHiai);
        return detector;
    }

}
