/*
 * Wraps the Dropbox Android SDK: startLogin launches the OAuth2 flow with the app key, isLoggedIn
 * checks whether that flow has left a token, and createClient builds a v2 client around that token
 * using an OkHttp3 requestor.
 */
package app.cloud3;

import android.app.Activity;
import android.text.TextUtils;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

import app.context.ContextHolder;
import cn.norvavio.pdf.share.util.AppUtil;

public class DropboxHelper {

    public static DbxClientV2 createClient() {
        String token = Auth.getOAuth2Token();

        // A null token is replaced by an empty string, so the client is still constructed and is
        // never given null.
        if(token==null){
            token = "";
        }

        DbxRequestConfig config = DbxRequestConfig.newBuilder("examples-v2-demo")
                .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                .build();

        return new DbxClientV2(config, token);
    }


    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(Auth.getOAuth2Token());
    }

    public static void startLogin(Activity activity) {
        Auth.startOAuth2Authentication(activity, AppUtil.getDropboxAppKey(ContextHolder.getContext()));
    }

}
