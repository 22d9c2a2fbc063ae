// Stand-in for the Kochava SDK's ConsentStatusChangeListener (not served).
package com.kochava.base;

public interface ConsentStatusChangeListener {
    void onConsentStatusChange();
}
