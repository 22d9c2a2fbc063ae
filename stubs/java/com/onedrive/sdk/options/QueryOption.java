// Stand-in for the OneDrive SDK (com.onedrive.sdk, not served): sign-in is not available here, so no client is ever built.
package com.onedrive.sdk.options;

public class QueryOption extends Option {
    public QueryOption(String name, String value) {
        super(name, value);
    }
}
