// Stand-in for the Facebook SDK's CallbackManager (not served): hands activity results with the SDK's
// login request code to the login callback registered on it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new com.facebook.login.LoginManager.Callbacks();
        }
    }
}
