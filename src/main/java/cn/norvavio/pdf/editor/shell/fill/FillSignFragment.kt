/*
 * Hosts the fill-or-sign editing panel on top of the PDF reader and chooses between the two modes
 * through signMode. That flag must be set before the view is created, because setupViews,
 * getBottomView, logging and teardown all read it. onViewCreatedInit builds the views, pauses the
 * annotation task queue, registers a soft-keyboard listener and starts collecting sign events.
 * Keyboard and layout callbacks recompute the highlighted region around the bottom panel.
 * onViewTeardown reverses that setup: it re-enables the queue, drops listeners and restores
 * orientation.
 */
package cn.norvavio.pdf.editor.shell.fill

import app.analytics.EventLogger
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import annotation.FillItem
import annotationsupport.AnnotationTaskQueue
import app.context.ContextHolder
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.editor.shell.fill.sign.SignCallback
import cn.norvavio.pdf.editor.shell.fill.sign.SignEvent
import cn.norvavio.pdf.editor.shell.fill.sign.SignViewModel
import cn.norvavio.pdf.editor.shell.fill.sign.SignatureInserter
import cn.norvavio.pdf.editor.shell.fill.sign.ui.NewSignDialog
import cn.norvavio.pdf.editor.shell.fill.sign.ui.SignScreen
import cn.norvavio.pdf.editor.shell.fill.sign.ui.TextSign
import cn.norvavio.pdf.share.util.MainThreadHandler
import cn.norvavio.pdf.share.util.SoftKeyboardUtil
import com.hp.hpl.inkml.Ink
import app.binding.FontPanelBinding
import kotlin.math.min
import kotlinx.coroutines.launch
import app.nav.NavPage
import app.nav.NavigableActivity
import app.nav.PageNavigator
import pdf.editor.util.PdfEditorHelper
import app.pdfview.SaveDialogHelper
import settings.TemporaryPrefs
import sign.SignFileManager
import app.shell.ReaderThemeManager
import pdf.render.state.PageStateManager
import app.editor.EditorLauncher

class FillSignFragment : NavigableActivity<FontPanelBinding>(),
    SoftKeyboardUtil.KeyboardListener.KeyboardCallback {
    /**
     * False means fill mode. Set it through setSignMode before onViewCreatedInit runs, otherwise
     * the wrong bottom view and content are built.
     */
    private var signMode = false
    /**
     * A single rect is mutated in place by updateHighlightRect on every keyboard show instead of
     * being allocated each time.
     */
    private val highlightRect = RectF()
    private var keyboardHelper: SoftKeyboardUtil.KeyboardListener? = null
    private val signViewModel: SignViewModel by lazy {
        ViewModelProvider(this)[SignViewModel::class.java]
    }
    /**
     * Holds the last reported keyboard height, and 0 while the keyboard is hidden;
     * updateHighlightRect subtracts it from the panel bottom.
     */
    private var keyboardHeight = 0

    override fun getLayoutId(): Int {
        return R.layout.pdf_fill_sign_fragment
    }

    protected override fun createNavPage(savedInstanceState: Bundle): NavPage {
        return FillSignController()
    }

    /**
     * Wired to the title text click: it navigates back with false, records the panel close and
     * logs completion under "sign" or "fill".
     */
    protected fun onBottomActionClick() {
        PageNavigator.getInstance().requestBack(false)
        TemporaryPrefs.recordPanelClose(this.getContext())
        this.logComplete(if (signMode) "sign" else "fill")
    }

    /**
     * Navigates back with true, saves the "file_notsave" feedback flag only when the open time has
     * expired, logs a manual close and always returns true. The sign event collector also calls it
     * for action 4.
     */
    override fun isFullScreen(): Boolean {
        PageNavigator.getInstance().requestBack(true)
        if (TemporaryPrefs.isOpenTimeExpired(this.getContext())) {
            TemporaryPrefs.saveMainFeedbackShow(
                this.getContext(),
                "file_notsave"
            )
        }
        this.logManualClose()
        return true
    }

    fun setSignMode(signMode: Boolean) {
        this.signMode = signMode
    }

    private fun setupViews() {
        val fillViewModel = ViewModelProviders.of(this).get(FillViewModel::class.java)
        // Whether filling is enabled comes from SaveDialogHelper, checked against the sign or fill
        // permission according to the current mode.
        fillViewModel.fillEnabled.set(
            if (signMode) SaveDialogHelper.isSignAllowed() else SaveDialogHelper.isFillAllowed()
        )
        binding!!.setHandler(fillViewModel)
        this.getBottomView().setVisibility(View.VISIBLE)
        binding!!.titleText.setOnClickListener { onBottomActionClick() }
        fillViewModel.setSignMode(signMode)
        // Sign mode only: the compose view shows SignScreen. The default-tool Reset is posted so
        // it runs on a later main-thread turn. The page listener added here is removed in
        // onViewTeardown under the same signMode check.
        if (signMode) {
            binding!!.composeView
                .setContent { SignScreen() }
            MainThreadHandler.getInstance().post(Runnable { selectDefaultTool() })
            PageStateManager.getInstance().addPageListener(this)
        }
    }

    private fun selectDefaultTool() {
        // The same Reset event is also sent after each signature is inserted, so the sign UI
        // returns to its default tool.
        signViewModel.sendEvent(SignEvent.Reset)
    }

    private fun logManualClose() {
        EditorLauncher.getInstance()
            .reportDocumentOpen("manual_close", "click", null, if (signMode) "sign" else "fill", "close")
    }

    private fun logComplete(type: String) {
        EditorLauncher.getInstance().reportDocumentOpen("complete", "click", "", type, "edit")
    }

    override fun onThemeChanged() {
        this.getToolbarView()
            .setBackgroundColor(
                ReaderThemeManager.getColor(R.styleable.reader_window_background_color)
            )
        // The night bottom color is applied only when the queue reports the special type;
        // otherwise the bottom view keeps its existing background.
        if (AnnotationTaskQueue.getInstance().isSpecialType) {
            this.getBottomView()
                .setBackgroundColor(
                    ContextCompat.getColor(
                        ContextHolder.getContext(),
                        cn.norvavio.pdf.viewer.R.color.main_bottom_night
                    )
                )
        }

        val iconColor = ReaderThemeManager.getColor(R.styleable.reader_window_icon_color)
        ReaderThemeManager.setImageTints(
            iconColor,
            binding!!.iconView,
            binding!!.closeIcon,
            binding!!
                .fontPanelInclude.phoneImage,
            binding!!.fontPanelInclude
                .selectPhotoIcon,
            binding!!.fontPanelInclude
                .phoneIconView,
            binding!!.fontPanelInclude
                .iconView,
            binding!!.fontPanelInclude
                .takePhotoIcon,
            binding!!.fontPanelInclude
                .takePhotoIconView,
            binding!!.fontPanelInclude
                .iconImage
        )

        val textColor = ReaderThemeManager.getColor(R.styleable.reader_window_text_color)
        ReaderThemeManager.setTextColors(textColor, binding!!.titleText)
    }

    override fun onKeyboardShown(keyboardHeight: Int) {
        this.keyboardHeight = keyboardHeight
        this.updateHighlightRect(this.getBottomView())
    }

    /**
     * The top edge is the smaller of the view top and (bottom − keyboard − 20). For example, with
     * top 1500, bottom 1800 and keyboard 600, the edge is min(1500, 1180) = 1180, so the rect
     * spans 1180 to 1800. With the keyboard at 0, min(1500, 1780) keeps 1500.
     */
    private fun updateHighlightRect(view: View) {
        val fillArea: Float = min(
            view.top.toDouble(), (view.bottom - keyboardHeight - 20).toDouble()
        ).toFloat()
        highlightRect.set(
            view.left.toFloat(),
            fillArea,
            view.right.toFloat(),
            view.bottom.toFloat()
        )
        this.highlightRect(this.highlightRect, 4)
    }

    override fun onKeyboardHidden() {
        // Clearing the height first means a later updateHighlightRect call would not subtract a
        // stale keyboard height. The highlight then follows the page offset instead of a
        // keyboard-adjusted rect.
        keyboardHeight = 0
        this.highlightViewWithOffset(this.getBottomView(), this.getPageOffsetY())
    }

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        // The re-highlight runs 50 ms later and reads getBottomView and the page offset at that
        // time, not at the moment of the layout change.
        MainThreadHandler.getInstance().postDelayed(
            Runnable { this.highlightViewWithOffset(this.getBottomView(), this.getPageOffsetY()) },
            50L
        )
    }

    override fun onResume() {
        super.onResume()
        this.setOrientation(1)
        EventLogger.getInstance().showScreen(getActivity(), 22356)
    }

    /**
     * Undoes onViewCreatedInit. When the stored state is enabled, orientation returns to the
     * stateHolder's type, otherwise to -1. The keyboard listener is unregistered only if
     * registration produced one.
     */
    override fun onViewTeardown() {
        super.onViewTeardown()
        AnnotationTaskQueue.getInstance().setEnabled(true)
        val settings = AnnotationTaskQueue.getInstance().stateHolder
        if (signMode) {
            PageStateManager.getInstance().removePageListener(this)
        }
        if (settings.isEnabled) {
            this.setOrientation(settings.type)
        } else {
            this.setOrientation(-1)
        }
        if (keyboardHelper != null) {
            keyboardHelper!!.unregister()
        }
    }

    protected override fun onViewCreatedInit(view: View) {
        this.setupViews()
        // The annotation task queue stays disabled for the panel's lifetime and is re-enabled in
        // onViewTeardown.
        AnnotationTaskQueue.getInstance().setEnabled(false)
        keyboardHelper = SoftKeyboardUtil.KeyboardListener.register(PdfEditorHelper.getReader(), this)
        SoftKeyboardUtil.hideSoftInput(requireActivity().currentFocus)
        this.registerEventHandler()
    }

    /**
     * Sign mode uses the compose view and fill mode uses the phone layout. Highlighting and
     * theming both go through this choice.
     */
    protected override fun getBottomView(): View {
        return if (signMode) {
            binding!!.composeView
        } else {
            binding!!.fontPanelInclude.phoneLayout
        }
    }

    protected override fun getToolbarView(): View {
        return binding!!.topLayout
    }

    private fun registerEventHandler() {
        lifecycleScope.launch {
            // Collection runs only while the screen is RESUMED. It is cancelled on pause and
            // restarted on resume, so events are not handled in the background.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // Handles the one-shot events posted by the sign view model
                    signViewModel.messageFlow.collect { event ->
                        val action = event.takeOnce()
                        if (action != null) {
                            when (action) {
                                1 -> context?.let { SignFileManager.showOverSizeToast(it) }
                                2 -> showNewSignDialog(SignFileManager.timestamp(), 0)
                                3 -> showNewSignDialog(SignFileManager.timestamp(), 1)
                                4 -> isFullScreen()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The label passed in is a timestamp from SignFileManager. Each callback inserts one FillItem
     * through SignatureInserter and then resets the sign UI.
     */
    private fun showNewSignDialog(label: String, type: Int) {
        NewSignDialog.show(
            requireActivity(),
            label,
            object : SignCallback {
                override fun onScanSign(fillItem: FillItem) {
                    // A scanned signature clears its cached rect before insertion and is inserted
                    // without bounds.
                    AnnotationTaskQueue.getInstance().cacheRect(fillItem.key, null)
                    SignatureInserter.insertSignatures(fillItem, null)
                    signViewModel.sendEvent(SignEvent.Reset)
                }

                override fun onInkSign(document: Ink, rect: RectF) {
                    AnnotationTaskQueue.getInstance().cacheRect(document.key, null)
                    // The ink is cloned before wrapping, and the rect is copied with RectF(rect),
                    // so the inserted item shares neither object with the dialog.
                    val fillItem =
                        FillItem(document.clone())
                    fillItem.label = label
                    SignatureInserter.insertSignatures(
                        fillItem, RectF(rect)
                    )
                    signViewModel.sendEvent(SignEvent.Reset)
                }

                override fun onTextSign(textSign: TextSign) {
                    val fillItem = FillItem(textSign)
                    fillItem.label = label
                    // Unlike the other two paths, text signs cache their actual bounds, and they
                    // do so after insertion rather than clearing the cache beforehand.
                    SignatureInserter.insertSignatures(fillItem, textSign.bounds())
                    AnnotationTaskQueue.getInstance().cacheRect(fillItem.key, textSign.bounds())
                    signViewModel.sendEvent(SignEvent.Reset)
                }
            },
            type
        )
    }
}
