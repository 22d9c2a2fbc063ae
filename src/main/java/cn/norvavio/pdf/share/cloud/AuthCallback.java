package cn.norvavio.pdf.share.cloud;

import android.content.Context;

import com.onedrive.sdk.core.ClientException;

import onedrive.callback.ErrorDialogCallback;

/**
 * Sign-in result for the caller: onSuccess on success; onError shows the error alert unless
 * overridden without calling super.
 */
public abstract class AuthCallback<T> extends ErrorDialogCallback<T> {

    public AuthCallback(Context context) {
        super(context);
    }

    public abstract void onSuccess(T result);

    public void onError(ClientException e) {
        super.failure(e);
    }

    @Override
    public final void success(T result) {
        onSuccess(result);
    }

    @Override
    public final void failure(ClientException error) {
        onError(error);
    }
}
