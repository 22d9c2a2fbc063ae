// Stand-in for the MoPub SDK's VisibleForTesting annotation (not served).
package com.mopub.common;

public @interface VisibleForTesting {
}
