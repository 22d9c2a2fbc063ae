/*
 * Returns true unless the "gdrp_license" preference has been stored as true.
 */
package license;

import cn.norvavio.pdf.share.util.PrefsManager;

public final class GdprLicenseCheck {

    public static boolean needsGdprLicense() {
        return !PrefsManager.getInstance().getBoolean("gdrp_license", false);
    }
}
