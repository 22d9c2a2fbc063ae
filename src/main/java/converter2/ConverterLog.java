package converter2;

import log.Logger;

/** The conversion's debug log: a tag and the message parts, joined by spaces. */
final class ConverterLog {

    private ConverterLog() {
    }

    static void log(String tag, String... parts) {
        Logger.debug(tag, String.join(" ", parts));
    }
}
