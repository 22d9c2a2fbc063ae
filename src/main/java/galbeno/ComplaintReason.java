/*
 * Holds the fixed list of complaint choices. Each choice pairs a label string resource with the
 * key that gets reported.
 */
package galbeno;

import com.norvavio.overseaad.R;

import java.util.ArrayList;

public class ComplaintReason {
    public int labelResId;
    public String reasonKey;

    public ComplaintReason(int labelResId, String reasonKey) {
        this.labelResId = labelResId;
        this.reasonKey = reasonKey;
    }

    /**
     * Built on the first call and shared afterwards. The order matters because ComplaintDialog
     * treats the last entry, here "other", as the option that needs free text.
     */
    private static ArrayList<ComplaintReason> options;

    public static ArrayList<ComplaintReason> getDefaultOptions() {
        if (options == null) {

            options = new ArrayList<>();
            options.add(new ComplaintReason(R.string.ads_complaint_for_not_interested, "not_interested"));
            options.add(new ComplaintReason(R.string.ads_complaint_for_inappropriate, "inappropriate"));
            options.add(new ComplaintReason(R.string.ads_complaint_for_multiple_display, "too_many_times"));
            options.add(new ComplaintReason(R.string.ads_complaint_for_other_reason, "other"));
        }
        return options;
    }


}
