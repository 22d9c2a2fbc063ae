/*
 * Builds the new-sign panel from three parts: a header row with Cancel, the title and Done; a
 * content box for the chosen sign type; and a sideways-scrolling tools row. The InkGestureView,
 * the can-save flag and the typed text are remembered, so they survive recomposition. The gesture
 * view's edit listener feeds canSaveInk, and the text field writes textSign. Type, colour, pen
 * size and cloud sync belong to the caller and change only through its callbacks. Done hands the
 * strokes, the typed text or a scan request to the matching save callback.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import cn.norvavio.moffice.pdf.shell.sign.compose.ui.SignType
import cn.norvavio.moffice.pdf.shell.sign.compose.ui.SignTypeSelector
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.editor.shell.fill.sign.data.ink.InkGestureView
import cn.norvavio.pdf.editor.shell.fill.sign.data.ink.InkStrokeData

/**
 * The new-sign panel: draw, type or scan a sign. signIndex 0 is a signature, 1 initials.
 */
@Composable
fun SignComposer(
    modifier: Modifier,
    signIndex: Int,
    signType: SignType,
    signTypes: List<SignType>,
    signColor: InkColor,
    sizeLevel: PenSize,
    syncToCloud: Boolean,
    canUseInk: Boolean,
    onTypeChange: (SignType) -> Unit,
    onColorChange: (InkColor) -> Unit,
    onThicknessChange: (PenSize) -> Unit,
    onSyncChange: (Boolean) -> Unit,
    onCancel: () -> Unit,
    onInkSave: (InkStrokeData) -> Unit,
    onTextSave: (String) -> Unit,
    onScanSave: () -> Unit,
    onClear: () -> Unit,
) {
    val context = LocalContext.current
    // Created once and returned by the AndroidView factory, so Done and Clear read the strokes of
    // the same view that is shown.
    val gestureView = remember { InkGestureView(context) }
    val canSaveInk = remember { mutableStateOf(false) }
    val textSign = remember { mutableStateOf("") }
    // Keyed on gestureView, which never changes, so the listener is set once. The returned
    // InkViewDisposable is disposed when the panel leaves composition.
    DisposableEffect(gestureView) {
        gestureView.setGestureEditListener { valid -> canSaveInk.value = valid }
        InkViewDisposable(gestureView, canSaveInk)
    }
    // Keyed on signType, so each type switch disposes the previous TextSignDisposable and creates
    // a new one for textSign.
    DisposableEffect(signType) { TextSignDisposable(textSign) }
    Column(modifier) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onCancel) { Text(stringResource(R.string.public_cancel)) }
            // signIndex 0 shows the signature title; any other value shows the initials title.
            Text(
                stringResource(if (signIndex == 0) R.string.pdf_sign else R.string.pdf_sign_initial),
                Modifier.weight(1f)
            )
            // The when yields a value, so it must cover every SignType. Ink needs a valid stroke
            // reported by the listener. Text must be non-blank, so "  " keeps Done disabled. Image
            // sign is always enabled.
            val canSave = when (signType) {
                SignType.InkSign -> canSaveInk.value
                SignType.TextSign -> textSign.value.isNotBlank()
                SignType.ImageSign -> true
            }
            TextButton(enabled = canSave, onClick = {
                when (signType) {
                    SignType.InkSign -> onInkSave(gestureView.inkGestureOverlayData.strokeData)
                    SignType.TextSign -> onTextSave(textSign.value)
                    SignType.ImageSign -> onScanSave()
                }
            }) { Text(stringResource(R.string.public_done)) }
        }
        Box(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp)) {
            when (signType) {
                // update runs after the view is created and again on recomposition, pushing
                // pressure sensitivity, the colour as ARGB and the stroke width into the view.
                SignType.InkSign -> AndroidView(
                    factory = { gestureView },
                    modifier = Modifier.fillMaxSize(),
                    update = {
                        it.inkGestureOverlayData.setPressureSensitive(canUseInk)
                        it.setPenColor(signColor.color.toArgb())
                        it.setPenSize(sizeLevel.strokeWidth)
                    }
                )
                SignType.TextSign -> TextField(
                    value = textSign.value,
                    onValueChange = { textSign.value = it },
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                    singleLine = true
                )
                // This button and Done both call onScanSave.
                SignType.ImageSign -> TextButton(onClick = onScanSave, Modifier.align(Alignment.Center)) {
                    Text(stringResource(signType.text))
                }
            }
        }
        // The 16:9 phone dialog is short: the type tabs and the tools share one row, which scrolls sideways.
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // Colour applies to ink and text signs; thickness applies only to ink.
            if (signType != SignType.ImageSign) {
                InkColorSelector(color = signColor, onSelected = onColorChange)
            }
            if (signType == SignType.InkSign) {
                InkThicknessSelector(Modifier.padding(start = 8.dp), signColor, sizeLevel, onThicknessChange)
            }
            if (signType != SignType.ImageSign) {
                TextButton(onClick = OnClearSignLambda(
                    signType, gestureView.inkGestureOverlayData.strokeData, canSaveInk, gestureView, textSign, onClear
                )) { Text(stringResource(R.string.public_clear)) }
            }
            Switch(checked = syncToCloud, onCheckedChange = onSyncChange)
            Text(stringResource(R.string.pdf_sign_sync_cloud))
            // The selector is 116 dp wide per type, for example 348 dp for three types.
            SignTypeSelector(Modifier.padding(start = 8.dp).width(116.dp * signTypes.size), signType, signTypes, onTypeChange)
        }
    }
}
