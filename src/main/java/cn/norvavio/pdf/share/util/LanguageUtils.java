package cn.norvavio.pdf.share.util;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's interface languages and the language codes the servers take for them.
 */
public final class LanguageUtils {

    public enum LanguageType {
        ENGLISH("en"), CHINESE_SIMPLIFIED("zh-cn"), CHINESE_TRADITIONAL("zh-tw"), JAPANESE("ja"), KOREAN("ko"),
        GERMAN("de"), FRENCH("fr"), SPANISH("es"), PORTUGUESE("pt"), RUSSIAN("ru"), ITALIAN("it"),
        INDONESIAN("in"), THAI("th"), VIETNAMESE("vi"), TURKISH("tr"), ARABIC("ar"), POLISH("pl");

        private final String code;

        LanguageType(String code) {
            this.code = code;
        }
    }

    public static final Map<LanguageType, String> languageNames = new EnumMap<>(LanguageType.class);

    static {
        for (LanguageType type : LanguageType.values()) {
            languageNames.put(type, type.code.length() > 2
                    ? type.code.substring(0, 2) + "-" + type.code.substring(3).toUpperCase(Locale.US)
                    : type.code);
        }
    }

    private LanguageUtils() {
    }

    /**
     * Reads a language tag such as "zh-CN", "zh_TW" or "fr"; an unknown one counts as English.
     */
    public static LanguageType getLanguageType(String tag) {
        String value = tag == null ? "" : tag.trim().toLowerCase(Locale.US).replace('_', '-');
        for (LanguageType type : LanguageType.values()) {
            if (type.code.length() > 2 ? value.startsWith(type.code) : value.startsWith(type.code)
                    && (value.length() == 2 || value.charAt(2) == '-')) {
                return type;
            }
        }
        // A bare "zh" is simplified Chinese.
        return value.startsWith("zh") ? LanguageType.CHINESE_SIMPLIFIED : LanguageType.ENGLISH;
    }
}
