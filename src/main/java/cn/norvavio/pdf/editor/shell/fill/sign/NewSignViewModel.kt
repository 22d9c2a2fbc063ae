/*
 * Creates a new signature in one of three ways (drawn ink, typed text or a scanned picture) and
 * hands the result to the registered SignCallback. Each save reads the current tag, logs an
 * analytics event and writes through SignRepository inside viewModelScope. On success it notifies
 * the listener, waits 500 ms and then dismisses the panel. Pen size and ink colour live in Compose
 * state, and every change is also stored in SignPanelState under the current signType. The caller
 * sets tag, signType and signListener before saving, and onCancel clears tag and signListener.
 */
package cn.norvavio.pdf.editor.shell.fill.sign

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import annotation.FillItem
import app.analytics.Analytics
import app.log.Logger
import app.pdf.session.DocumentManager
import cn.norvavio.pdf.editor.shell.fill.sign.ui.InkColor
import cn.norvavio.pdf.editor.shell.fill.sign.ui.PenSize
import cn.norvavio.pdf.editor.shell.fill.sign.ui.TextSign
import cn.norvavio.pdf.editor.shell.fill.sign.ui.TextSignFont
import cn.norvavio.pdf.editor.shell.fill.sign.ui.regularWeight
import ink.brush.InkWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter
import sign.SignFileManager
import java.io.File
import java.util.UUID

class NewSignViewModel(
    private val inkSetting: SignPanelState,
    private val signRepository: SignRepository,
    private val applicationContext: Context
) : ViewModel() {
    private val thicknessState = mutableStateOf(PenSize.Middle)
    private val colorState = mutableStateOf(InkColor.Black)

    private val loadingState = mutableStateOf(false)

    /**
     * A null tag means no sign is being created; the save methods need it to build their file
     * paths.
     */
    var tag: String? = null

    /**
     * 0 selects the signature settings and paths, and any other value selects the
     * initial-signature ones.
     */
    var signType: Int = 0

    var signListener: SignCallback? = null

    /**
     * For example, signType 0 reports "signature" and signType 1 reports "initial_signature" in
     * the analytics bundle.
     */
    val signSort: String
        get() = if (signType == 0) "signature" else "initial_signature"

    val canUseInk: Boolean
        get() = SignFileManager.isLegacyEnabled()

    val canUseScan: Boolean
        get() = SignFileManager.isScanSignEnabled()

    val canUseText: Boolean
        get() = SignFileManager.isInputSignEnabled()

    /**
     * After this, a later save ends early, and any coroutine still running finds no listener to
     * notify.
     */
    fun onCancel() {
        tag = null
        signListener = null
    }

    /**
     * If tag or creator is missing, the panel is dismissed without writing anything or logging
     * analytics.
     */
    fun saveInk(creator: InkWriter?, dismissCallback: () -> Unit) {
        val currentTag = tag
        if (currentTag == null || creator == null) {
            dismissCallback()
            return
        }

        val bundleAnalytic = Bundle()
        bundleAnalytic.putString("type", "draw")
        bundleAnalytic.putString("sort", signSort)
        Analytics.trackEvent("oversea_signature_create_result", bundleAnalytic)

        viewModelScope.launch {
            // The clone, under a fresh random key, is what gets saved and passed to the listener,
            // not the writer's own document.
            val copyInkDocument = creator.getInkDocument().clone().apply {
                key = UUID.randomUUID().toString()
            }
            val savedFile = signRepository.getImagePath(currentTag, signType)

            // A failed write is not reported as a new sign, and the panel stays open.
            runCatching { signRepository.saveInk(savedFile, copyInkDocument) }.onFailure {
                Logger.error("NewSignVM", "saveInk failure", it)
                return@launch
            }

            launch(Dispatchers.Main) {
                // Reads the cloud sync state on the main thread; the value is not used.
                loadingState.value
            }
            // The document's bounding rectangle goes to the listener together with the document.
            val rectF = copyInkDocument.boundingRect
            signListener?.onInkSign(copyInkDocument, rectF)
            // The 500 ms pause sits between notifying the listener and closing the panel.
            delay(500)
            dismissCallback()
        }
    }

    fun startScanSign(context: Context, onStarted: () -> Unit = {}) {
        // Without a tag, a timestamp names the scan output path; this fallback is not stored in
        // tag.
        val currentTag = tag ?: SignFileManager.timestamp()
        // A non-Activity context returns before navigating, so onStarted is never called.
        if (context !is Activity) {
            return
        }
        val routePath = "/picture/scaner/ChoosePictureActivity"
        val route = ARouter.getInstance().build(routePath)
        // The scan screen is given the thumbnail path to write to, which is the same path saveScan
        // later checks.
        route.withInt("scan_fragment", 2)
            .withBoolean("params_extract_sign", true)
            .withString("pdf_refer_detail", DocumentManager.getInstance().getSourceDetail())
            .withString("param_scan_sign_path", signRepository.getThumbnailPath(currentTag, signType))
            .withBoolean("_allow_ins_ad", true)
            .navigation()
        // onStarted runs about 500 ms after the navigation request, not when the scan screen
        // reports back.
        viewModelScope.launch {
            delay(500)
            onStarted()
        }
    }

    fun saveText(text: String, dismissCallback: () -> Unit) {
        val currentTag = tag
        if (currentTag == null) {
            dismissCallback()
            return
        }

        val bundleAnalytic = Bundle()
        bundleAnalytic.putString("type", "input")
        bundleAnalytic.putString("sort", signSort)
        Analytics.trackEvent("oversea_signature_create_result", bundleAnalytic)

        viewModelScope.launch {
            val inkColor = colorState.value
            val thickness = thicknessState.value
            val colorString = inkColor.colorString()
            val factory = thickness.regularWeight
            // Colour and pen size are read from state when the coroutine runs, so the last
            // setColor or setThickness wins; the size is fixed at 200f with the default font.
            val textData = TextSign(text, TextSignFont.FontDefault, 200f, factory, colorString)
            val savedFile = signRepository.getInkPath(currentTag, signType)

            // A failed write is not reported as a new sign, and the panel stays open.
            runCatching { signRepository.saveTextSign(savedFile, textData) }.onFailure {
                Logger.error("NewSignVM", "saveText failure", it)
                return@launch
            }

            launch(Dispatchers.Main) {
                // Reads the cloud sync state on the main thread; the value is not used.
                loadingState.value
            }

            signListener?.onTextSign(textData)
            delay(500)
            dismissCallback()
        }
    }

    /**
     * Unlike the other saves, a null tag returns without calling dismissCallback.
     */
    fun saveScan(dismissCallback: () -> Unit) {
        val currentTag = tag
        if (currentTag == null) {
            return
        }

        Logger.log("NewSignVM", "saveScan with tag $currentTag")
        val bundleAnalytic = Bundle()
        bundleAnalytic.putString("type", "picture")
        bundleAnalytic.putString("sort", signSort)
        Analytics.trackEvent("oversea_signature_create_result", bundleAnalytic)

        viewModelScope.launch {
            val savedFile = signRepository.getThumbnailPath(currentTag, signType)
            // If the scan file is missing, nothing further happens and the panel stays open,
            // although the analytics event has already been sent.
            File(savedFile).takeIf { it.exists() }?.let {
                launch(Dispatchers.Main) {
                    // Reads the cloud sync state on the main thread; the value is not used.
                    loadingState.value
                }
                Logger.log("NewSignVM", "setScanSign")
                signListener?.onScanSign(FillItem(savedFile = it.path))
                delay(500)
                dismissCallback()
            }
        }
    }

    /**
     * The colour is stored in the setting that matches signType, and the state updates at once.
     */
    fun setColor(color: InkColor) {
        if (signType == 0) {
            inkSetting.setTextSign(color)
        } else {
            inkSetting.setSecondarySign(color)
        }
        colorState.value = color
    }

    /**
     * Storing the value runs in a coroutine, while the state changes right away for the UI.
     */
    fun setThickness(thickness: PenSize) {
        viewModelScope.launch {
            if (signType == 0) {
                inkSetting.setPrimarySign(thickness)
            } else {
                inkSetting.setSelectedSign(thickness)
            }
        }
        thicknessState.value = thickness
    }

    /**
     * The state is returned with its current value, and the stored value for this signType
     * replaces it once loaded.
     */
    fun observeThickness(): State<PenSize> {
        viewModelScope.launch {
            thicknessState.value = if (signType == 0) {
                inkSetting.getPrimarySign()
            } else {
                inkSetting.getTextSign()
            }
        }
        return thicknessState
    }

    fun observeColor(): State<InkColor> {
        viewModelScope.launch {
            colorState.value = if (signType == 0) {
                inkSetting.getSelectedSign()
            } else {
                inkSetting.getSecondarySign()
            }
        }
        return colorState
    }

    /**
     * loadingState receives inkSetting.isEnabled() asynchronously and starts out false.
     */
    fun observeCloudSync(): State<Boolean> {
        viewModelScope.launch {
            loadingState.value = inkSetting.isEnabled()
        }
        return loadingState
    }
}
