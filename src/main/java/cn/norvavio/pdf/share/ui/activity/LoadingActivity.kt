/*
 * Shows a progress dialog and keeps this screen open until a loading-end broadcast arrives.
 * initData creates and shows the dialog, and initView registers this activity for three loading
 * actions. onBroadcast pushes progress values into the dialog, and on the end action it dismisses
 * the dialog and finishes. onDestroy unregisters the receiver.
 */
package cn.norvavio.pdf.share.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dialog.AnnotationHolder
import cn.norvavio.pdf.share.util.BroadcastUtils
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/loading/activity/new/loading")
class LoadingActivity : BaseActivity(), BroadcastUtils.BroadcastCallback {
    private var loadingDialog4: AnnotationHolder? = null
    private var receiver: BroadcastReceiver? = null

    companion object {}

    override fun initData() {
        AnnotationHolder(this).let {
            it.show()
            loadingDialog4 = it
        }
    }

    override fun initView() {
        receiver = BroadcastUtils.registerReceiver(this, arrayOf(
                "askw_broadcast_action_loading_start",
                "askw_broadcast_action_loading_progress",
                "askw_broadcast_action_loading_end"
        ), this)
    }

    override fun onBroadcast(context: Context?, intent: Intent?) {
        // A null intent or action returns early, and the start action reaches no branch, so it is
        // ignored.
        when (intent?.action ?: return) {
            "askw_broadcast_action_loading_progress" -> {
                // A missing extra reads as 0.
                intent.getIntExtra("askw_broadcast_action_loading_progress_value", 0).let {
                    loadingDialog4?.setProgress(it)
                }
            }
            "askw_broadcast_action_loading_end" -> {
                loadingDialog4?.dismiss()
                finish()
            }
        }
    }

    /**
     * Empty body: a back press neither dismisses the dialog nor finishes the activity.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        receiver?.let {
            BroadcastUtils.unregisterReceiver(this, it)
        }
    }
}
