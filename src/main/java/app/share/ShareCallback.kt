package app.share

import android.os.Bundle
import com.facebook.m_2
import com.facebook.p_2
import com.facebook.internal.a_2

/**
 * The m_2 callback may be null. Subclasses handle the cancel, error and success outcomes for an
 * a_2 call.
 */
abstract class ShareCallback(private val callback: m_2<*>?) {

    abstract fun onCancel(appCall: a_2)

    abstract fun onError(appCall: a_2, error: p_2)

    abstract fun onSuccess(appCall: a_2, results: Bundle)
}
