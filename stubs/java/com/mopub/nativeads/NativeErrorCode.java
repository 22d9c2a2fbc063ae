// Stand-in for the MoPub SDK's native-ad API (com.mopub.nativeads, not served): no ad network is reached, so no ad ever loads.
package com.mopub.nativeads;

public enum NativeErrorCode {
    UNSPECIFIED("Unspecified error."),
    CONNECTION_ERROR("Network is unavailable."),
    NETWORK_NO_FILL("No ads found."),
    ERROR_CODE_NO_FILL("No ads found."),
    NETWORK_INVALID_STATE("Network is in an invalid state."),
    INVALID_ACTIVITY("The activity is invalid."),
    INVALID_VAST("Invalid VAST response."),
    NATIVE_RENDERER_CONFIGURATION_ERROR("No suitable renderer."),
    NATIVE_ADAPTER_CONFIGURATION_ERROR("The adapter is misconfigured."),
    ERROR_SDK_RESPONSE_IS_NULL("The ad response is empty."),
    ERROR_KSO_S2S_ABANDON("The server ad was abandoned."),
    ERROR_KSO_S2S_URL_ILLEGAL("The server ad url is illegal."),
    ERROR_KSO_S2S_RESPONSE_ERROR_STR("The server ad response is an error."),
    ERROR_KSO_S2S_RESPONSE_PARSE_ERR("The server ad response can't be parsed."),
    ERROR_KSO_S2S_RESOURCE_FAILED_TO_DOWNLOAD_ERR("The server ad resource failed to download.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }

    /** An ad network's error code: 1001 (no fill) and 1000 (network) map to their own codes. */
    public static NativeErrorCode convAdResponse2NativeErrorCode(int networkErrorCode) {
        switch (networkErrorCode) {
            case 1000: return CONNECTION_ERROR;
            case 1001: return NETWORK_NO_FILL;
            default: return UNSPECIFIED;
        }
    }

    public static NativeErrorCode convAdResponse2NativeErrorCode(String networkError) {
        return networkError != null && networkError.toLowerCase(java.util.Locale.ROOT).contains("no fill")
                ? NETWORK_NO_FILL : UNSPECIFIED;
    }

    public static NativeErrorCode getExceptionNativeErrorCode(Throwable error) {
        return error instanceof java.io.IOException ? CONNECTION_ERROR : UNSPECIFIED;
    }
}
