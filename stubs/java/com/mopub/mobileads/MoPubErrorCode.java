// Stand-in for the MoPub SDK's interstitial error codes (com.mopub.mobileads.MoPubErrorCode, not served).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL("No ads found."),
    UNSPECIFIED("Unspecified error."),
    VIDEO_CACHE_ERROR("Error creating a cache to store downloaded videos."),
    VIDEO_DOWNLOAD_ERROR("Error downloading video."),
    ERROR_KSO_S2S_URL_ILLEGAL("s2s url illegal"),
    ERROR_KSO_S2S_RESPONSE_ERROR_STR("s2s response error"),
    ERROR_KSO_S2S_RESPONSE_PARSE_ERR("s2s response parse error"),
    ERROR_KSO_S2S_ABANDON("s2s ad abandoned");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** The code whose message or name the error text gives; UNSPECIFIED for any other text. */
    public static MoPubErrorCode getExceptionErrorCode(String error) {
        for (MoPubErrorCode code : values()) {
            if (code.message.equals(error) || code.name().equals(error)) {
                return code;
            }
        }
        return UNSPECIFIED;
    }

    @Override
    public String toString() {
        return message;
    }
}
