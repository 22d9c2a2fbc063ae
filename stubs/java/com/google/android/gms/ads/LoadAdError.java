// Stand-in for Play services ads' LoadAdError (not served): why a load failed; the stand-in AdLoader
// answers every request with AdRequest.ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

import java.util.Locale;

public class LoadAdError {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "{\"Code\":%d,\"Message\":\"%s\",\"Domain\":\"%s\"}", code, message, domain);
    }
}
