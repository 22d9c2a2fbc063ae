/*
 * Hosts the signature bottom sheet, whose Compose panel shows SignScreen and which drives a lazily
 * created SignViewModel through SignEvent messages. onCreate starts a collector on the ViewModel's
 * message flow. It maps integer codes to a toast, a new-signature dialog, finishing, or a back
 * request. The dialog gets a SignCallbackImpl that inserts the chosen signature, caches its rect
 * in AnnotationTaskQueue, sends Reset and closes the activity. The router-injected exitComponent
 * flag decides whether closing also asks PageNavigator to go back.
 */
package cn.norvavio.pdf.editor.shell.fill.sign

import android.graphics.RectF
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import annotation.FillItem
import annotationsupport.AnnotationTaskQueue
import app.log.Logger
import app.nav.PageNavigator
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.editor.shell.fill.sign.ui.NewSignDialog
import cn.norvavio.pdf.editor.shell.fill.sign.ui.SignScreen
import cn.norvavio.pdf.editor.shell.fill.sign.ui.TextSign
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetAdapterNightActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.hp.hpl.inkml.Ink
import click.DebouncedClickListener
import kotlinx.coroutines.launch
import sign.SignFileManager

@Route(path = "/editor/fill/signActivity")
class FillSignToolBottomActivity : BaseBottomSheetAdapterNightActivity() {

    /**
     * Lazy, so the ViewModel is created on first use; ViewModelProvider(this) scopes it to this
     * activity, so the event handler and every callback share one instance.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(SignViewModel::class.java)
    }
    /**
     * 是否退出表单组件
     */
    @JvmField
    @Autowired(name = "exit_component")
    var exitComponent = false

    /**
     * All three callbacks end the same way: send Reset to the ViewModel, then finish the activity.
     * The tag is used as the item label only for ink and text signatures.
     */
    class SignCallbackImpl(private val tag: String, private val activity: FillSignToolBottomActivity) : SignCallback {
        override fun onScanSign(sign: FillItem) {
            Logger.log("FillSignToolBottomActivity", "setScanSign")
            // A scanned signature caches a null rect and is inserted with null bounds, unlike a
            // text signature, which passes its bounds to both.
            AnnotationTaskQueue.getInstance().cacheRect(sign.key, null)
            SignatureInserter.insertSignatures(sign, null)
            activity.obtainViewModel().sendEvent(SignEvent.Reset)
            activity.finish()
        }

        //手写签名
        override fun onInkSign(ink: Ink, rectF: RectF) {
            AnnotationTaskQueue.getInstance().cacheRect(ink.key, null)
            // Inserts a clone of the ink rather than the instance handed in by the dialog.
            val item = FillItem(ink.clone())
            item.label = tag
            // A copy of rectF is passed, so later changes by the caller don't move the inserted
            // bounds.
            SignatureInserter.insertSignatures(item, RectF(rectF))
            activity.obtainViewModel().sendEvent(SignEvent.Reset)
            activity.finish()
        }

        override fun onTextSign(textSign: TextSign) {
            val item = FillItem(textSign)
            item.label = tag
            SignatureInserter.insertSignatures(item, textSign.bounds())
            // Here the rect is cached after insertion and with the real bounds, the reverse of the
            // order in the other two callbacks.
            AnnotationTaskQueue.getInstance().cacheRect(item.key, textSign.bounds())
            activity.obtainViewModel().sendEvent(SignEvent.Reset)
            activity.finish()
        }
    }

    private fun obtainViewModel(): SignViewModel {
        return viewModelLazy.value
    }

    private fun registerEventHandler() {
        lifecycleScope.launch {
            // Collection runs only while the activity is resumed and is cancelled when it pauses,
            // so dialogs and finish() never fire from the background.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    obtainViewModel().messageFlow.collect { message ->
                        // each message code is handled only once
                        message.takeOnce()?.let {
                            when (it) {
                                // Codes 2 and 3 both open the dialog with a fresh timestamp tag,
                                // differing only in the index, 0 or 1. Codes other than 1 to 5 are
                                // ignored.
                                1 ->
                                    SignFileManager.showOverSizeToast(this@FillSignToolBottomActivity)
                                2 ->
                                    showNewSignDialog(SignFileManager.timestamp(), 0)
                                3 ->
                                    showNewSignDialog(SignFileManager.timestamp(), 1)
                                4 ->
                                    finish()
                                // Unlike code 4, this does not finish the activity; it only
                                // requests back, and only when exitComponent is set.
                                5 -> {
                                    if (exitComponent) {
                                        PageNavigator.getInstance().requestBack(false)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun contentLayout(v: View?) {
        v?.findViewById<ComposeView>(R.id.sign_panel_compose)?.setContent {
            SignScreen()
        }
    }

    /**
     * 新签名dialog
     */
    private fun showNewSignDialog(tag: String, index: Int) {
        // The same tag goes to the dialog and to the callback, which later uses it as the
        // signature label.
        val callback = SignCallbackImpl(tag, this)
        NewSignDialog.show(this, tag, callback, index)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_pdf_fill
    }

    /**
     * Back press passes true to requestBack, whereas message code 5 and an outside click pass
     * false.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (exitComponent) {
            PageNavigator.getInstance().requestBack(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventHandler()
        // 初始化ViewModel
        obtainViewModel().sendEvent(SignEvent.Init)
        // Reset follows Init, the same event every sign callback sends before finishing.
        obtainViewModel().sendEvent(SignEvent.Reset)
    }

    override fun getOutsideClickListener(): DebouncedClickListener = object : DebouncedClickListener() {
        // An outside click always finishes the sheet; it also requests back first when
        // exitComponent is set.
        override fun onDebouncedClick(v: View) {
            if (exitComponent) {
                PageNavigator.getInstance().requestBack(false)
            }
            finish()
        }
    }

    override fun getBackgroundRes(): Int = R.drawable.fill_sign_bottom_activity_bg
}
