package ktx

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The fragment's own view model of the class, made on first use. */
fun <T : ViewModel> Fragment.obtainViewModel(modelClass: Class<T>): T = ViewModelProvider(this).get(modelClass)

/** The activity or other lifecycle owner that this context is, or wraps; null when none. */
fun Context.findLifecycleOwner(): LifecycleOwner? {
    var context: Context? = this
    while (context != null) {
        if (context is LifecycleOwner) return context
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}
