/*
 * Works out a country code for the device from telephony data and falls back to the default
 * locale's country. getCountryCode tries the network country first, then the SIM country, then
 * looks up the first three digits of the SIM operator in mccCountryMap, which initMccTableA and
 * initMccTableB fill. In a non-release build, a system property read once when the class loads can
 * override all of this. The operator prefix is kept in a static field after its first successful
 * read, and the two helpers at the end compare the result against fixed codes.
 */
package app.comment;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import app.context.BuildConfig;

import java.lang.reflect.Method;
import java.util.Locale;

public final class CountryUtils {
    /**
     * First three characters of the SIM operator string. It is set on the first successful read
     * and never reset, so every later call returns it without asking the TelephonyManager again.
     */
    private static String cachedSimOperator;

    /**
     * Integer operator prefix to country code. getCountryCode fills it only when both ISO lookups
     * come back empty, and nothing clears it.
     */
    private static SparseArray<String> mccCountryMap = new SparseArray<>();

    /**
     * Read once at class initialization. It is null in release builds and when the reflective
     * lookup fails, and it is the empty string passed as the default when the property is unset.
     */
    private static String debugCountryCode = getSystemProperty("debug.ccode");

    public static String[] supportedCountries = new String[]{
            "PH", "TH", "PE",
            "CO", "AR", "TR",
            "BR", "KE", "VE",
            "UZ", "BD", "NG", "UA",
            "EG","EC","MX",
            "GB","IT","VN","PK"};


    /**
     * The order is debug override (non-release only), network ISO, SIM ISO, operator-prefix
     * lookup, then default locale. Any exception on the way lands in the catch and yields the
     * locale country, including a NumberFormatException from a non-numeric prefix. Example: with
     * both ISO values empty and a SIM operator of "51502", the prefix "515" parses to 515 and the
     * table gives "PH".
     */
    public static String getCountryCode(Context context) {
        try {
            // The override is used only when the build is not a release and debugCountryCode is
            // non-empty. Otherwise the telephony path runs.
            if (BuildConfig.IS_RELEASE || TextUtils.isEmpty(debugCountryCode)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                if (tm == null) {
                    return Locale.getDefault().getCountry();// 如果读不出来返回locale国家
                }

                // Uppercased so that a value such as "th" comes back as "TH", the same case as the
                // table values.
                String countryCode = tm.getNetworkCountryIso();
                if (!TextUtils.isEmpty(countryCode)) {
                    return countryCode.toUpperCase();
                }

                // The SIM country is consulted only when the network country is empty.
                countryCode = tm.getSimCountryIso();
                if (!TextUtils.isEmpty(countryCode)) {
                    return countryCode.toUpperCase();
                }

                // The table is refilled on every call that reaches this point. Repeated puts
                // overwrite the same keys with the same values, so the map content does not change
                // after the first fill.
                initMccTableA();
                // Null here means the SIM operator was missing or shorter than three characters,
                // which sends control to the locale fallback.
                String mccCode = getSimOperatorPrefix(context, tm);
                if (TextUtils.isEmpty(mccCode)) {
                    return Locale.getDefault().getCountry(); // 如果读不出来返回locale国家
                }

                // The prefix becomes an int key. Non-digit characters make parseInt throw, which
                // the outer catch turns into the locale fallback, and a prefix with no table entry
                // gives null from get.
                String value = mccCountryMap.get(Integer.parseInt(mccCode));
                if (TextUtils.isEmpty(value)) {
                    return Locale.getDefault().getCountry();  // 如果读不出来返回locale国家
                }
                return value;
            } else {
                // Returned exactly as set, without uppercasing, which is why the helpers below
                // compare ignoring case.
                return debugCountryCode;
            }
        } catch (Exception e) {
            return Locale.getDefault().getCountry(); // 如果读不出来返回locale国家
        }
    }

    /**
     * Keeps only the first three characters of getSimOperator, so "41001" becomes "410". The cache
     * check comes before the context null check, so once a value is cached a null context still
     * gets it. A null context or a short operator string returns null and caches nothing.
     */
    private static String getSimOperatorPrefix(Context context, TelephonyManager manager) {
        if (cachedSimOperator != null) {
            return cachedSimOperator;
        }

        if (context == null) {
            return null;
        }

        try {
            String operator = manager.getSimOperator();
            if (operator == null || operator.length() < 3) {
                return null;
            }
            cachedSimOperator = operator.substring(0, 3);
            return cachedSimOperator;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Calls the static get(String, String) of android.os.SystemProperties through reflection, so
     * the receiver passed to invoke is ignored. Release builds skip reflection and return null.
     * Catching Throwable also covers a missing class or method and access errors.
     */
    private static String getSystemProperty(String key) {
        if (BuildConfig.IS_RELEASE) {
            return null;
        } else {
            try {
                Class spClz = Class.forName("android.os.SystemProperties");
                Method method = spClz.getMethod("get", String.class, String.class);
                return (String) method.invoke(spClz, key, "");
            } catch (Throwable e) {
                return null;
            }
        }
    }


    /**
     * Fills the first part of the prefix table and then calls initMccTableB, so calling this
     * method alone populates the whole map. Some countries have several prefixes: 404, 405 and 406
     * all give "IN", and 440 and 441 both give "JP".
     */
    private static void initMccTableA() {
        mccCountryMap.put(289, "GE-AB");
        mccCountryMap.put(412, "AF");
        mccCountryMap.put(276, "AL");
        mccCountryMap.put(603, "DZ");
        mccCountryMap.put(544, "AS");
        mccCountryMap.put(213, "AO");
        mccCountryMap.put(631, "AD");
        mccCountryMap.put(365, "AI");
        mccCountryMap.put(344, "AG");
        mccCountryMap.put(722, "AR");
        mccCountryMap.put(283, "AM");
        mccCountryMap.put(363, "AW");
        mccCountryMap.put(505, "AU");
        mccCountryMap.put(232, "AT");
        mccCountryMap.put(400, "AZ");
        mccCountryMap.put(364, "BS");
        mccCountryMap.put(426, "BH");
        mccCountryMap.put(470, "BD");
        mccCountryMap.put(342, "BB");
        mccCountryMap.put(257, "BY");
        mccCountryMap.put(206, "BE");
        mccCountryMap.put(702, "BZ");
        mccCountryMap.put(616, "BJ");
        mccCountryMap.put(350, "BM");
        mccCountryMap.put(402, "BT");
        mccCountryMap.put(736, "BO");
        mccCountryMap.put(218, "BA");
        mccCountryMap.put(652, "BW");
        mccCountryMap.put(724, "BR");
        mccCountryMap.put(995, "IO");
        mccCountryMap.put(348, "VG");
        mccCountryMap.put(528, "BN");
        mccCountryMap.put(284, "BG");
        mccCountryMap.put(613, "BF");
        mccCountryMap.put(642, "BI");
        mccCountryMap.put(456, "KH");
        mccCountryMap.put(624, "CM");
        mccCountryMap.put(302, "CA");
        mccCountryMap.put(625, "CV");
        mccCountryMap.put(346, "KY");
        mccCountryMap.put(623, "CF");
        mccCountryMap.put(622, "TD");
        mccCountryMap.put(730, "CL");
        mccCountryMap.put(460, "CN");
        mccCountryMap.put(461, "CN");
        mccCountryMap.put(732, "CO");
        mccCountryMap.put(654, "KM");
        mccCountryMap.put(629, "CG");
        mccCountryMap.put(548, "CK");
        mccCountryMap.put(712, "CR");
        mccCountryMap.put(219, "HR");
        mccCountryMap.put(368, "CU");
        mccCountryMap.put(280, "CY");
        mccCountryMap.put(230, "CZ");
        mccCountryMap.put(630, "CD");
        mccCountryMap.put(238, "DK");
        mccCountryMap.put(638, "DJ");
        mccCountryMap.put(366, "DM");
        mccCountryMap.put(370, "DO");
        mccCountryMap.put(514, "TL");
        mccCountryMap.put(740, "EC");
        mccCountryMap.put(602, "EG");
        mccCountryMap.put(706, "SV");
        mccCountryMap.put(627, "GQ");
        mccCountryMap.put(657, "ER");
        mccCountryMap.put(248, "EE");
        mccCountryMap.put(636, "ET");
        mccCountryMap.put(750, "FK");
        mccCountryMap.put(288, "FO");
        mccCountryMap.put(542, "FJ");
        mccCountryMap.put(244, "FI");
        mccCountryMap.put(208, "FR");
        mccCountryMap.put(742, "GF");
        mccCountryMap.put(647, "RE");
        mccCountryMap.put(547, "PF");
        mccCountryMap.put(628, "GA");
        mccCountryMap.put(607, "GM");
        mccCountryMap.put(282, "GE");
        mccCountryMap.put(262, "DE");
        mccCountryMap.put(620, "GH");
        mccCountryMap.put(266, "GI");
        mccCountryMap.put(202, "GR");
        mccCountryMap.put(290, "GL");
        mccCountryMap.put(352, "GD");
        mccCountryMap.put(311, "GU");
        mccCountryMap.put(704, "GT");
        mccCountryMap.put(648, "ZW");
        mccCountryMap.put(611, "GN");
        mccCountryMap.put(632, "GW");
        mccCountryMap.put(738, "GY");
        mccCountryMap.put(372, "HT");
        mccCountryMap.put(708, "HN");
        mccCountryMap.put(454, "HK");
        mccCountryMap.put(216, "HU");
        mccCountryMap.put(274, "IS");
        mccCountryMap.put(404, "IN");
        mccCountryMap.put(405, "IN");
        mccCountryMap.put(406, "IN");
        mccCountryMap.put(510, "ID");
        mccCountryMap.put(432, "IR");
        mccCountryMap.put(418, "IQ");
        mccCountryMap.put(272, "IE");
        mccCountryMap.put(222, "IT");
        mccCountryMap.put(612, "CI");
        mccCountryMap.put(338, "JM");
        mccCountryMap.put(440, "JP");
        mccCountryMap.put(441, "JP");

        initMccTableB();
    }

    /**
     * Second part of the table, reached only through initMccTableA. It runs after the first part,
     * so a key put here would keep this method's value. Several keys share a country, for example
     * 424, 430 and 431 all map to "AE", and 312 through 316 map to "US".
     */
    private static void initMccTableB() {
        mccCountryMap.put(416, "JO");
        mccCountryMap.put(401, "KZ");
        mccCountryMap.put(639, "KE");
        mccCountryMap.put(545, "KI");
        mccCountryMap.put(467, "KP");
        mccCountryMap.put(450, "KR");
        mccCountryMap.put(221, "XK");
        mccCountryMap.put(419, "KW");
        mccCountryMap.put(437, "KG");
        mccCountryMap.put(457, "LA");
        mccCountryMap.put(415, "LB");
        mccCountryMap.put(247, "LV");
        mccCountryMap.put(651, "LS");
        mccCountryMap.put(618, "LR");
        mccCountryMap.put(606, "LY");
        mccCountryMap.put(295, "LI");
        mccCountryMap.put(246, "LT");
        mccCountryMap.put(270, "LU");
        mccCountryMap.put(455, "MO");
        mccCountryMap.put(294, "MK");
        mccCountryMap.put(646, "MG");
        mccCountryMap.put(650, "MW");
        mccCountryMap.put(502, "MY");
        mccCountryMap.put(472, "MV");
        mccCountryMap.put(610, "ML");
        mccCountryMap.put(278, "MT");
        mccCountryMap.put(551, "MH");
        mccCountryMap.put(609, "MR");
        mccCountryMap.put(617, "MU");
        mccCountryMap.put(334, "MX");
        mccCountryMap.put(550, "FM");
        mccCountryMap.put(259, "MD");
        mccCountryMap.put(212, "MC");
        mccCountryMap.put(428, "MN");
        mccCountryMap.put(297, "ME");
        mccCountryMap.put(354, "MS");
        mccCountryMap.put(604, "MA");
        mccCountryMap.put(643, "MZ");
        mccCountryMap.put(414, "MM");
        mccCountryMap.put(649, "NA");
        mccCountryMap.put(536, "NR");
        mccCountryMap.put(429, "NP");
        mccCountryMap.put(204, "NL");
        mccCountryMap.put(546, "NC");
        mccCountryMap.put(530, "NZ");
        mccCountryMap.put(710, "NI");
        mccCountryMap.put(614, "NE");
        mccCountryMap.put(621, "NG");
        mccCountryMap.put(555, "NU");
        mccCountryMap.put(310, "MP");
        mccCountryMap.put(242, "NO");
        mccCountryMap.put(422, "OM");
        mccCountryMap.put(410, "PK");
        mccCountryMap.put(552, "PW");
        mccCountryMap.put(714, "PA");
        mccCountryMap.put(537, "PG");
        mccCountryMap.put(744, "PY");
        mccCountryMap.put(716, "PE");
        mccCountryMap.put(515, "PH");
        mccCountryMap.put(260, "PL");
        mccCountryMap.put(268, "PT");
        mccCountryMap.put(330, "PR");
        mccCountryMap.put(427, "QA");
        mccCountryMap.put(226, "RO");
        mccCountryMap.put(250, "RU");
        mccCountryMap.put(635, "RW");
        mccCountryMap.put(658, "SH");
        mccCountryMap.put(356, "KN");
        mccCountryMap.put(358, "LC");
        mccCountryMap.put(308, "PM");
        mccCountryMap.put(360, "VC");
        mccCountryMap.put(549, "WS");
        mccCountryMap.put(292, "SM");
        mccCountryMap.put(626, "ST");
        mccCountryMap.put(420, "SA");
        mccCountryMap.put(608, "SN");
        mccCountryMap.put(220, "RS");
        mccCountryMap.put(633, "SC");
        mccCountryMap.put(619, "SL");
        mccCountryMap.put(525, "SG");
        mccCountryMap.put(231, "SK");
        mccCountryMap.put(293, "SI");
        mccCountryMap.put(540, "SB");
        mccCountryMap.put(637, "SO");
        mccCountryMap.put(655, "ZA");
        mccCountryMap.put(659, "SS");
        mccCountryMap.put(214, "ES");
        mccCountryMap.put(413, "LK");
        mccCountryMap.put(634, "SD");
        mccCountryMap.put(746, "SR");
        mccCountryMap.put(653, "SZ");
        mccCountryMap.put(240, "SE");
        mccCountryMap.put(228, "CH");
        mccCountryMap.put(417, "SY");
        mccCountryMap.put(466, "TW");
        mccCountryMap.put(436, "TJ");
        mccCountryMap.put(640, "TZ");
        mccCountryMap.put(520, "TH");
        mccCountryMap.put(615, "TG");
        mccCountryMap.put(554, "TK");
        mccCountryMap.put(539, "TO");
        mccCountryMap.put(374, "TT");
        mccCountryMap.put(605, "TN");
        mccCountryMap.put(286, "TR");
        mccCountryMap.put(438, "TM");
        mccCountryMap.put(376, "TC");
        mccCountryMap.put(553, "TV");
        mccCountryMap.put(641, "UG");
        mccCountryMap.put(255, "UA");
        mccCountryMap.put(424, "AE");
        mccCountryMap.put(430, "AE");
        mccCountryMap.put(431, "AE");
        mccCountryMap.put(234, "GB");
        mccCountryMap.put(235, "GB");
        mccCountryMap.put(312, "US");
        mccCountryMap.put(313, "US");
        mccCountryMap.put(314, "US");
        mccCountryMap.put(315, "US");
        mccCountryMap.put(316, "US");
        mccCountryMap.put(332, "VI");
        mccCountryMap.put(748, "UY");
        mccCountryMap.put(434, "UZ");
        mccCountryMap.put(541, "VU");
        mccCountryMap.put(734, "VE");
        mccCountryMap.put(452, "VN");
        mccCountryMap.put(543, "WF");
        mccCountryMap.put(421, "YE");
        mccCountryMap.put(645, "ZM");
    }

    /**
     * True only when the resolved code equals "ID" ignoring case, so a lowercase debug override
     * such as "id" still matches. Each call repeats the full lookup.
     */
    public static boolean isIndonesia(Context context) {
        return "ID".equalsIgnoreCase(getCountryCode(context));
    }

    /**
     * Same check for "IN". When the telephony lookups fail, the locale country is compared
     * instead, so a device whose default locale country is "IN" also returns true.
     */
    public static boolean isIndia(Context context) {
        return "IN".equalsIgnoreCase(getCountryCode(context));
    }
}
