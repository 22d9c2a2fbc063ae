/*
 * Supplies "facebook" as the provider that OAuthLogin sends in its token and URL.
 */
package app.login.oauth;

import android.app.Activity;

public class FacebookLogin extends OAuthLogin {

    public FacebookLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected String getProvider() {
        return "facebook";
    }
}
