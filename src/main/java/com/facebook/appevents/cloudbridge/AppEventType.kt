/*
 * Converts a raw event type string into one of three categories.
 */
package com.facebook.appevents.cloudbridge

enum class AppEventType {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;

    companion object {
        operator fun invoke(rawValue: String): AppEventType {
            // "CUSTOM_APP_EVENTS" maps to CUSTOM; any unmatched string, including "OTHER", yields
            // OTHER.
            return when (rawValue) {
                "MOBILE_APP_INSTALL" -> MOBILE_APP_INSTALL
                "CUSTOM_APP_EVENTS" -> CUSTOM
                else -> OTHER
            }
        }
    }
}
