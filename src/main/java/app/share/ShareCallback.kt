package app.share

import android.os.Bundle
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.AppCall

/**
 * The FacebookCallback may be null. Subclasses handle the cancel, error and success outcomes for an
 * AppCall.
 */
abstract class ShareCallback(private val callback: FacebookCallback<*>?) {

    abstract fun onCancel(appCall: AppCall)

    abstract fun onError(appCall: AppCall, error: FacebookException)

    abstract fun onSuccess(appCall: AppCall, results: Bundle)
}
