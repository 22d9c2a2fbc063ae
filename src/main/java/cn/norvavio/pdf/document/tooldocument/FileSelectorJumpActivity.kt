/*
 * Relays a caller's target intent: the target is launched for result from inside this activity,
 * and an OK result is turned into a bundle on a worker thread and returned to the caller. The
 * start helper passes the target and request code as extras, initData launches the target, and
 * onActivityResult handles its answer. A missing target, a failed launch, another request code or
 * a non-OK result all end with RESULT_CANCELED and empty extras.
 */
package cn.norvavio.pdf.document.tooldocument

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.databinding.ActivityFileSelectorJumpBinding
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.tooldocument.new_document.ExternalDocumentSources
import cn.norvavio.pdf.share.ui.activity.BaseActivity

class FileSelectorJumpActivity : BaseActivity() {

    private var binding: ActivityFileSelectorJumpBinding? = null
    /**
     * Code the target is launched with, read from the extras; -1 if the extra is absent.
     * onActivityResult accepts only results carrying this same code.
     */
    private var requestCode = -1

    companion object {
        fun start(activity: Activity, targetIntent: Intent, requestCode: Int) {
            val intent = Intent(activity, FileSelectorJumpActivity::class.java)
            intent.putExtra("_intent_key_target_i", targetIntent)
            intent.putExtra("_intent_key_request_code", requestCode)
            // The same requestCode is forwarded for the inner launch, so both hops use one code.
            activity.startActivityForResult(intent, requestCode)
        }
    }

    // Back presses are ignored; the activity finishes only with a result.
    override fun onBackPressed() {

    }

    private fun finishWithResult(success: Boolean, bundle: Bundle?) {
        val task = {
            val bundle0 = bundle ?: Bundle.EMPTY
            val intent = Intent().putExtras(bundle0)
            val resultCode = if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED
            setResult(resultCode, intent)
            finish()
        }
        // Posted to the UI thread because runNewDocumentTask reaches this from a worker thread.
        runOnUiThread(task)
    }

    private fun runNewDocumentTask(context: Context, resultCode: Int, target: Intent?, data: Intent?) {
        val bundle: Bundle? = ExternalDocumentSources.buildResultBundle(context, resultCode, target, data)
        finishWithResult(true, bundle)
    }

    override fun initData() {
        val targetIntent = intent.getParcelableExtra<Intent>("_intent_key_target_i")
        requestCode = intent.getIntExtra("_intent_key_request_code", -1)
        if (targetIntent != null) {
            binding?.loadingView?.setVisibility(View.VISIBLE)
            try {
                startActivityForResult(targetIntent, requestCode)
            } catch (e: Exception) {
                finishWithResult(false, null)
            }
        } else {
            finishWithResult(false, null)
        }
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView<ActivityFileSelectorJumpBinding>(this, R.layout.activity_selector_jump_layout)
    }

    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        if (reqCode == requestCode && resultCode == Activity.RESULT_OK) {
            val targetIntent = intent.getParcelableExtra<Intent>("_intent_key_target_i")
            val appContext = applicationContext
            // The bundle is built off the main thread with the application context; the result
            // counts as success even when the bundle is null.
            Thread({ runNewDocumentTask(appContext, resultCode, targetIntent, data) }).start()
        } else {
            finishWithResult(false, null)
        }
    }
}
