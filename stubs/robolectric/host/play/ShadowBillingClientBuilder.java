/*
 * Host setup: the billing library's client is served by this host's Play store stand-in
 * (PlayStoreBillingClient) instead of binding to a store app, which the host does not have.
 */
package host.play;

import com.android.billingclient.api.BillingClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.android.billingclient.api.BillingClient$Builder", isInAndroidSdk = false)
public class ShadowBillingClientBuilder {

    @Implementation
    public BillingClient build() {
        return new PlayStoreBillingClient();
    }
}
