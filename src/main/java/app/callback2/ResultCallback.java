/*
 * Callback that receives either a LoginResult event or a plain text message.
 */
package app.callback2;

import login.LoginResult;

public interface ResultCallback {

    public void onEvent(LoginResult result);

    public void onMessage(String message);
}
