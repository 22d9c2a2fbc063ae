/*
 * Shows the signature-creation screen as a dialog fragment whose content is a Compose
 * SignComposer. show() gets an activity-scoped NewSignViewModel through ViewModelFactory, stores
 * the callback, tag and sign type on it, and then adds the fragment; the composition later gets
 * the same instance because it uses the activity as its ViewModelStoreOwner. Actions from
 * SignComposer go to the view model and are logged through SignAnalytics, and saving or cancelling
 * finishes the host activity. On tablets the window is drawn edge to edge with the status bar kept
 * hidden and the activity held in landscape until dismissal sets it to portrait; on phones the
 * window becomes a centered 16:9 box.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.context.ContextHolder
import app.log.Logger
import cn.norvavio.moffice.pdf.shell.sign.compose.ui.SignType
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.editor.shell.fill.sign.MixedSignRepository
import cn.norvavio.pdf.editor.shell.fill.sign.NewSignViewModel
import cn.norvavio.pdf.editor.shell.fill.sign.SignCallback
import cn.norvavio.pdf.editor.shell.fill.sign.SignPanelState
import cn.norvavio.pdf.editor.shell.fill.sign.SignPenPreferences
import cn.norvavio.pdf.editor.shell.fill.sign.SignRepository
import cn.norvavio.pdf.share.DisplayConfig
import cn.norvavio.pdf.share.util.MainThreadHandler
import sign.SignAnalytics

/**
 * Turns lifecycle events into Compose state, starting at ON_ANY before any event arrives. Adding
 * the observer replays events up to the current state, so the value soon shows where the lifecycle
 * already is. The DisposableEffect keyed on the lifecycle removes the observer when the composable
 * leaves or the lifecycle object changes.
 */
@Composable
internal fun Lifecycle.observeAsState(): State<Lifecycle.Event> {
    val state = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    DisposableEffect(this) {
        val observer = LifecycleEventObserver { _, event ->
            state.value = event
        }
        this@observeAsState.addObserver(observer)
        onDispose {
            this@observeAsState.removeObserver(observer)
        }
    }
    return state
}

//签名
class NewSignDialog : AppCompatDialogFragment() {
    /**
     * Builds NewSignViewModel by reflection through its (SignPanelState, SignRepository, Context)
     * constructor, wired to SignPenPreferences and MixedSignRepository; any other class goes to
     * the Factory default.
     */
    @Suppress("ObjectLiteralToLambda")
    object ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return if (NewSignViewModel::class.java.isAssignableFrom(modelClass)) {
                modelClass.getConstructor(SignPanelState::class.java, SignRepository::class.java, Context::class.java)
                        .newInstance(SignPenPreferences.create(ContextHolder.getContext().applicationContext), MixedSignRepository, ContextHolder.getContext().applicationContext)
            } else super.create(modelClass)
        }

        /**
         * Prefers the application from the creation extras and falls back to ContextHolder's
         * context when the extras have no application key.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return if (NewSignViewModel::class.java.isAssignableFrom(modelClass)) {
                modelClass.getConstructor(SignPanelState::class.java, SignRepository::class.java, Context::class.java)
                        .newInstance(SignPenPreferences.create(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]?.applicationContext
                                ?: ContextHolder.getContext().applicationContext), MixedSignRepository, extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]?.applicationContext
                                ?: ContextHolder.getContext().applicationContext)
            } else super.create(modelClass, extras)
        }
    }

    companion object {
        /**
         * Hosts that are not AppCompatActivity are ignored. The view model is set up before the
         * fragment is shown, so the composition, which checks signListener on its first run, sees
         * the callback. Any failure, including the IllegalStateException from findOrCreateDialog,
         * is logged and not rethrown.
         */
        fun show(activity: Activity, signSort: String?, callback: SignCallback?, signType: Int) {
            if(activity !is AppCompatActivity) return
            try {
                val viewModel = ViewModelProvider(activity as ViewModelStoreOwner, ViewModelFactory)[NewSignViewModel::class.java]
                viewModel.signListener = callback
                viewModel.tag = signSort
                viewModel.signType = signType
                findOrCreateDialog(activity.supportFragmentManager, true)?.show(activity.supportFragmentManager, "new_sign_dialog")
            } catch (e: Throwable) {
                Logger.error("", "Error Show NewSignDialog", e)
            }
        }

        /**
         * Reuses a NewSignDialog already registered under "new_sign_dialog". A new one is created
         * only when that tag is free and create is true. If another fragment type holds the tag,
         * it throws.
         */
        private fun findOrCreateDialog(manager: FragmentManager, create: Boolean): NewSignDialog? {
            val dialog = manager.findFragmentByTag("new_sign_dialog")
            return when (dialog) {
                is NewSignDialog -> dialog
                null -> if (create) NewSignDialog() else null
                else -> throw IllegalStateException("Unexpected Fragment$dialog, TAG: new_sign_dialog")
            }
        }
    }

    /**
     * Limits applyWindowLayout to one run per fragment instance, although onStart runs again on
     * every restart.
     */
    private var layoutApplied = false
    private var lastOrientation = -1

    private fun Window.applyWindowLayout() {
        if (layoutApplied) {
            return
        }
        layoutApplied = true
        // Tablet path: content draws behind the system bars, the host activity is set to landscape
        // with pan-style soft input, and the bar icons are set for dark bars.
        if (DisplayConfig.isTablet()) {
            WindowCompat.setDecorFitsSystemWindows(this, false)
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            val controller = WindowCompat.getInsetsController(this, this.decorView)
            controller.isAppearanceLightStatusBars = false
            controller.isAppearanceLightNavigationBars = false
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            this.statusBarColor = -16777216
            this.navigationBarColor = -16777216
            //隐藏状态栏
            controller.hide(WindowInsetsCompat.Type.statusBars())
            // A swipe can bring the status bar back. Each insets dispatch schedules a re-hide 200
            // ms later. The insets are returned unchanged, so the rest of the view tree still
            // receives them.
            ViewCompat.setOnApplyWindowInsetsListener(this.decorView) { _, insets ->
                //状态栏重新出现后延迟再次隐藏
                MainThreadHandler.getInstance().postDelayed({
                    controller.hide(WindowInsetsCompat.Type.statusBars())
                }, 200L)
                insets
            }
        } else {
            // Phone size is 95% of the shorter screen side, with a 16:9 height. For a 1080×2400
            // screen, width = (1080 × 0.95).toInt() = 1026 and height = (1026 × 9 / 16).toInt() =
            // 577.
            val width = (minOf(DisplayConfig.getScreenWidth(), DisplayConfig.getScreenHeight()) * 0.95F).toInt()
            val height = (width * 9F / 16F).toInt()
            dialog?.window?.let {
                it.attributes.width = width
                it.attributes.height = height
                it.setGravity(Gravity.CENTER)
            }
        }
    }

    private fun isDismissAllowed(): Boolean {
        return false
    }

    /**
     * The back key's release is consumed because isDismissAllowed always returns false, so back
     * never dismisses the dialog. The key press and all other keys pass through.
     */
    private fun onBackKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
        if (i == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            return !isDismissAllowed()
        }
        return false
    }

    /**
     * Tablets use a full-screen Material theme without an action bar. Phones use the app's
     * transparent theme, whose window applyWindowLayout then resizes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DisplayConfig.isTablet()) {
            setStyle(STYLE_NORMAL, android.R.style.Theme_Material_NoActionBar)
        } else {
            setStyle(STYLE_NORMAL, R.style.MyAppTheme_Transparent)
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(
            inflater: LayoutInflater, group: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val context = group?.context ?: requireContext()
        return ComposeView(context).also {
            it.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.setContent {
                val owner = requireActivity()
                // The activity is provided as the ViewModelStoreOwner, so viewModel() returns the
                // instance show() set up. The initializer below runs only when none is stored yet
                // and needs the application key in the creation extras. Minimum touch-target
                // enforcement is off, so Material components keep their drawn size.
                CompositionLocalProvider(
                        LocalViewModelStoreOwner provides owner,
                        LocalMinimumInteractiveComponentEnforcement provides false
                ) {
                    val viewModel: NewSignViewModel = viewModel {
                        NewSignViewModel(
                                SignPenPreferences.create(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]!!.applicationContext),
                                MixedSignRepository,
                                this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]!!.applicationContext
                        )
                    }
                    val context = LocalContext.current
                    var signType by remember { mutableStateOf(SignType.InkSign) }
                    // Each observe* result is remembered, so it is requested once per composition
                    // and read through delegation.
                    val thickness: PenSize by remember { viewModel.observeThickness() }
                    val signColor: InkColor by remember { viewModel.observeColor() }
                    val syncToCloud: Boolean by remember { viewModel.observeCloudSync() }
                    var isScanOpened by remember { mutableStateOf(false) }
                    val lifecycleState by LocalLifecycleOwner.current.lifecycle.observeAsState()
                    // On first composition, the dialog dismisses itself when it has no sign listener.
                    LaunchedEffect(Unit) {
                        if (null == viewModel.signListener) {
                            dismiss()
                        }
                    }
                    // While this content is composed, a "broadcast_name_scan_complete" local
                    // broadcast triggers saveScan, whose lambda finishes the activity. The
                    // receiver unregisters itself after the first broadcast, so it handles at most
                    // one; onDispose unregisters it again when the content leaves.
                    DisposableEffect(Unit) {
                        val broadcastReceiver = object : BroadcastReceiver() {
                            override fun onReceive(context: Context?, intent: Intent?) {
                                viewModel.saveScan {
                                    activity?.finish()
                                }
                                context?.let { theContext ->
                                    LocalBroadcastManager.getInstance(theContext).unregisterReceiver(this)
                                }
                            }
                        }
                        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, IntentFilter("broadcast_name_scan_complete"))
                        onDispose { LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver) }
                    }
                    // Starting a scan sets isScanOpened. When the host next reaches ON_RESUME, the
                    // tab switches to ImageSign and the flag is cleared, so the switch happens
                    // once per scan launch. A resume without a scan launch leaves the tab as it
                    // is.
                    LaunchedEffect(isScanOpened, lifecycleState) {
                        if(isScanOpened && lifecycleState == Lifecycle.Event.ON_RESUME) {
                            isScanOpened = false
                            signType = SignType.ImageSign
                        }
                    }
                    // Computed once and remembered, so later changes to canUseText or canUseScan
                    // do not change the tabs; InkSign is always offered. Because the when is
                    // exhaustive, every new SignType needs a branch here.
                    val signTypes = remember {
                        SignType.values().filter {
                            when(it) {
                                SignType.InkSign -> true
                                SignType.TextSign -> viewModel.canUseText
                                SignType.ImageSign -> viewModel.canUseScan
                            }
                        }
                    }
                    // Padding for the system bars and the IME keeps the composer clear of them,
                    // including on the edge-to-edge tablet window.
                    Surface(modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.systemBars).imePadding()) {
                        val sort = viewModel.signSort
                        SignComposer(
                                Modifier.fillMaxSize(),
                                viewModel.signType,
                                signType = signType,
                                signTypes = signTypes,
                                signColor = signColor,
                                sizeLevel =  thickness,
                                syncToCloud = syncToCloud,
                                canUseInk = remember { viewModel.canUseInk },
                                onTypeChange = {
                                    when (signType) {
                                        // Choosing the tab already selected returns early, so
                                        // nothing is logged.
                                        it -> return@SignComposer
                                        else -> Unit
                                    }
                                    when(it) {
                                        SignType.InkSign -> {
                                            SignAnalytics.logDrawPageShow(sort)
                                            SignAnalytics.logDraw(it, sort)
                                            signType = it
                                        }
                                        SignType.TextSign -> {
                                            SignAnalytics.logInputPageShow(sort)
                                            SignAnalytics.logInput(it, sort)
                                            signType = it
                                        }
                                        // ImageSign leaves signType unchanged here: it starts the
                                        // scan, and the resume effect above switches tabs
                                        // afterwards.
                                        SignType.ImageSign -> {
                                            viewModel.startScanSign(context)
                                            isScanOpened = true
                                            SignAnalytics.logImagePageShow(sort)
                                            SignAnalytics.logImage(it, sort)
                                        }
                                        else -> {}
                                    }
                                },
                                onColorChange = { color ->
                                    viewModel.setColor(color)
                                    SignAnalytics.logColorChoice(signType, color, sort)
                                },
                                onThicknessChange = { level ->
                                    viewModel.setThickness(level)
                                    SignAnalytics.logThicknessChoice(signType, level, sort)
                                },
                                onSyncChange = { boolean ->
                                    SignAnalytics.logCloudSync(signType, boolean, sort)
                                },
                                onCancel = {
                                    viewModel.onCancel()
                                    activity?.finish()
                                    SignAnalytics.logCancel(signType, sort)
                                },
                                onInkSave = {
                                    viewModel.saveInk(it.activeStroke) { activity?.finish() }
                                    SignAnalytics.logDone(signType, syncToCloud, sort)
                                },
                                onTextSave = {
                                    viewModel.saveText(it) {
                                        // The activity is finished from the lambda given to
                                        // saveText rather than at once. Save and cancel here end
                                        // the whole host activity, not only the dialog.
                                        activity?.finish()
                                    }
                                    SignAnalytics.logDone(signType, syncToCloud, sort)
                                },
                                onScanSave = {
                                    viewModel.startScanSign(context)
                                    SignAnalytics.logPhotoSync(signType, syncToCloud, sort)
                                },
                                onClear = {
                                    SignAnalytics.logClear(signType, sort)
                                }
                        )
                    }
                }
            }
        }
    }

    /**
     * On tablets, dismissal sets the activity to portrait and the soft-input mode to unspecified,
     * replacing the values set in onStart and onResume.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (DisplayConfig.isTablet()) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
        }
    }

    /**
     * Landscape and pan mode are set again on every resume, so they come back after anything
     * changed them while the dialog was in the background.
     */
    override fun onResume() {
        super.onResume()
        if (DisplayConfig.isTablet()) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    /**
     * The dialog's window exists by onStart, so the window layout is applied here; layoutApplied
     * keeps it to the first start.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.applyWindowLayout()
        if (DisplayConfig.isTablet()) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    /**
     * Every key event goes to onBackKey, which is what stops the back key from dismissing the
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            it.setOnKeyListener(DialogInterface.OnKeyListener { dialoginterface, i, keyEvent ->
                onBackKey(dialoginterface, i, keyEvent)
            })
            if (DisplayConfig.isTablet()) {
                dialog?.window?.applyWindowLayout()
            }
        }
    }

}
