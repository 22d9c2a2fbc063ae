/*
 * Holds the signature panel's list state and turns panel events into repository calls, signature
 * insertion, numbered one-shot messages and analytics reports. The repository's flow of (ordinary,
 * initial) list pairs is collected into uiState, while events posted through sendEvent pass
 * through a shared flow and are dispatched by handleEvent. Deleting a signature removes its rect
 * from the annotation task queue, deletes it in the repository on the IO dispatcher, then posts
 * Reset, which reloads the lists so uiState updates. Messages carry only integer codes for the UI
 * to interpret.
 */
package cn.norvavio.pdf.editor.shell.fill.sign

import android.graphics.RectF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import annotation.FillItem
import annotationsupport.AnnotationTaskQueue
import app.analytics.EditEvents
import app.pdf.session.DocumentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sign.OneShot
import sign.SignFileManager

class SignViewModel : ViewModel() {
    private val repository: SignRepository = MixedSignRepository
    /**
     * Written only by SignListsCollector, so uiState always mirrors the latest pair the repository
     * emitted.
     */
    private val stateFlow = MutableStateFlow(SignUiState())
    val uiState = stateFlow.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while no collector is subscribed is dropped, and
     * emit suspends until the collector has taken it.
     */
    private val eventChannel = MutableSharedFlow<SignEvent>()
    private val messageChannel = MutableSharedFlow<OneShot<Int>>()
    val messageFlow = messageChannel.asSharedFlow()

    private val signChannel = MutableSharedFlow<OneShot<FillItem>>()
    private val signFlow = signChannel.asSharedFlow()

    init {
        viewModelScope.launch {
            // Each collect runs in its own child coroutine because collect suspends while the flow
            // keeps emitting; run in sequence, the event collector would never start.
            launch { repository.signFlow.collect(SignListsCollector()) }
            launch { eventChannel.collect(EventCollector()) }
        }
    }


    /**
     * Index 0 is the ordinary tab and 1 the initials tab; any other index does nothing. For
     * example, if ordinaryList already holds QUANTITY_LIMIT items, tab 0 emits code 1 instead of
     * 2. The click is reported whether or not the limit is hit.
     */
    private fun addSign(index: Int) {
        if (index == 0) {
            if (stateFlow.value.ordinaryList.size >= SignFileManager.QUANTITY_LIMIT) {
                viewModelScope.launch {
                    messageChannel.emit(OneShot(1))
                }
            } else {
                viewModelScope.launch {
                    messageChannel.emit(OneShot(2))
                }
            }
            reportEvent("create_signature", "signature_panel_page")
        } else if (index == 1) {
            if (stateFlow.value.initialList.size >= SignFileManager.INITIALS_LIMIT) {
                viewModelScope.launch {
                    messageChannel.emit(OneShot(1))
                }
            } else {
                viewModelScope.launch {
                    messageChannel.emit(OneShot(3))
                }
            }
            reportEvent("create_initial_signature", "initial_signature_panel_page")
        }
    }

    /**
     * The report is sent before removal. The catch covers only removeRect and the launch call, not
     * failures inside the IO coroutine; Reset is sent only after the repository delete returns.
     */
    private fun deleteSign(fillItem: FillItem) {
        reportEvent(
            if (fillItem.isNotInitial) "signature_delete" else "delete_initial_signature",
            getPanelPage(fillItem)
        )
        try {
            AnnotationTaskQueue.getInstance().removeRect(fillItem.key)
            viewModelScope.launch(Dispatchers.IO) {
                repository.deleteSign(fillItem)
                sendEvent(SignEvent.Reset)
            }
        } catch (ignored: Exception) {
        }
    }

    private fun getPanelPage(fillItem: FillItem) = if (fillItem.isNotInitial) {
        "signature_panel_page"
    } else "initial_signature_panel_page"


    /**
     * Runs on the event collector's coroutine. Clear and Reset both end in refreshSignLists, which
     * launches loadSigns itself. Redo and Undo only emit codes 4 and 5, and Init builds default
     * signs from the ink paths at indices 0 and 1.
     */
    private fun handleEvent(event: SignEvent) {//处理不同的event，uploadSign等
        when (event) {
            SignEvent.Clear -> {
                viewModelScope.launch {
                    refreshSignLists()
                }
            }
            SignEvent.Init -> {
                SignFileManager.generateDefaultSigns(
                    repository.getInkPath("wps_generate", 0),
                    repository.getInkPath("wps_generate", 1)
                )
            }
            SignEvent.Reset -> refreshSignLists()
            is SignEvent.Redo -> {
                viewModelScope.launch {
                    messageChannel.emit(OneShot(4))
                }
            }
            is SignEvent.Undo -> {
                viewModelScope.launch {
                    messageChannel.emit(OneShot(5))
                }
            }
            is SignEvent.TabSelected -> addSign(event.index)//添加一个
            is SignEvent.SignEdited -> applySign(event.sign, event.index)
            is SignEvent.UploadSign -> uploadSign(event.sign)
            is SignEvent.DeleteSign -> deleteSign(event.sign)
            else -> {
            }
        }
    }

    /**
     * Branches are tried in order, so ink data wins over a file path and a file path over text. If
     * none matches, nothing is inserted, yet Redo is still sent and the event reported.
     */
    private fun applySign(fillItem: FillItem, index: Int) {
        //paste
        when {
            fillItem.hasInkData() -> SignatureInserter.insertSignatures(fillItem, RectF(fillItem.inkData.boundingRect))
            fillItem.isFilePath -> SignatureInserter.insertSignatures(fillItem, null)
            fillItem.hasTextSign() -> SignatureInserter.insertSignatures(fillItem, fillItem.textSign.bounds())
        }//粘贴
        sendEvent(SignEvent.Redo)
        // A path containing "wps_generate" reports "initial_default"; otherwise the index is
        // appended, e.g. a non-initial sign at index 2 reports "signature2".
        reportEvent(
            if (fillItem.path.contains("wps_generate")) {
                "initial_default"
            } else {
                "${if (fillItem.isNotInitial) "signature" else "initial_signature"}$index"
            },
            getPanelPage(fillItem)
        )
    }


    private fun refreshSignLists() {
        viewModelScope.launch {
            repository.loadSigns()
        }
    }

    /**
     * Only page is required; action defaults to "click" and panel to the signature panel.
     */
    fun reportEvent(
        action: String = "click",
        page: String,
        panel: String = "signature_panel_page"
    ) {
        EditEvents.newBuilder()
            .action(action) //动作
            .setPage(page) //页面
            .source(DocumentManager.getInstance().sourceDetail) //来源
            .position(panel) //位置点
            .type("edit").send()
    }

    /**
     * Only reports the upload; the sign itself is not stored here.
     */
    private fun uploadSign(fillItem: FillItem) {
        viewModelScope.launch {
            reportEvent(
                if (fillItem.isNotInitial) "upload_signature" else "upload_initial_signature",
                getPanelPage(fillItem)
            )
        }
    }

    /**
     * Launches the emit so callers need not suspend; the event then reaches handleEvent through
     * the collector started in init.
     */
    fun sendEvent(event: SignEvent) {
        viewModelScope.launch {
            eventChannel.emit(event)
        }
    }

    private inner class SignListsCollector : FlowCollector<Pair<List<FillItem>, List<FillItem>>> {
        override suspend fun emit(value: Pair<List<FillItem>, List<FillItem>>) {
            // Both lists are replaced in one atomic update so the UI never sees one list new and
            // the other old.
            stateFlow.update {
                it.copy(
                    ordinaryList = value.first, initialList = value.second
                )
            }
        }
    }

    private inner class EventCollector : FlowCollector<SignEvent> {
        override suspend fun emit(value: SignEvent) {
            handleEvent(value)
        }
    }
}
