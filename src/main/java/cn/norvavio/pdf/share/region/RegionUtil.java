package cn.norvavio.pdf.share.region;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import cn.norvavio.pdf.share.util.DeviceInfo;

/**
 * Whether the device's country is under the GDPR: the EU, the rest of the EEA, the United Kingdom
 * and Switzerland.
 */
public final class RegionUtil {
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"));

    private RegionUtil() {
    }

    public static boolean isInGdprRegion() {
        String country = DeviceInfo.getCountryCode();
        return country != null && GDPR_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }
}
