/*
 * Shows the signed-in user's Google Drive files in a sectioned list, or a sign-in panel when
 * silent sign-in fails or the listing comes back empty. onViewCreated builds the adapter with
 * three sections (the login item's type, 99 and 11) and registers this fragment as the refresh
 * view model's loader. A reload is requested by setting loadingState to RefreshEntry(true, 0).
 * loadItems then blocks in queryCloudFiles until the cloud listing and a database lookup of
 * favorite and download status finish, and applyItems puts the result on screen. Login broadcasts
 * and results from request code 100 either trigger a reload or patch section 99 in place, and
 * ignoreNextResult drops the one applyItems that would otherwise overwrite such a patch.
 */
package com.ixveno.pdf.editor.ui.main.fragment.googledrive

import app.analytics.Analytics
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import pdf.view.PageListFragment
import cloud.garralia.CloudBrowserViewModel
import app.cloud5.CloudFile
import cn.norvavio.pdf.document.entites.RefreshEntry
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentEventLogger
import cn.norvavio.pdf.share.database.DatabaseManager
import cn.norvavio.pdf.share.database.DatabaseTask
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem
import cn.norvavio.pdf.share.util.BroadcastUtils
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.PdfUtils
import cn.norvavio.pdf.share.util.ToastUtil
import com.norvavio.pdf.database.LabelFileItemDao
import app.context.ContextHolder
import app.databinding.AdBinding
import databinding.LoginLayoutBinding
import app.databinding.ProgressLayoutBinding
import app.databinding.RefreshBinding
import app.cloud3.GoogleDriveHelper
import ktx.obtainViewModel
import app.convert4.FileItemFactory
import app.files.favorite.FavoritableDocumentItem
import app.files.favorite.FavoritableFolderItem
import filebrowse.item.DocumentListAdapter
import home.document.HomeDocumentAdapter
import app.cloud.CloudFileItem
import app.cloud.FileItem
import click.DebouncedClickListener
import pdf.listitem.RangeItem
import pdf.listitem.SpacerItem
import login.viewmodel.ThirdPartyLoginViewModel
import app.model.ItemState
import app.model.Typed
import refresh.RefreshViewModel
import java.io.File
import java.util.concurrent.CountDownLatch
import com.ixveno.pdf.editor.R

/**
 * Serves as the data loader for the refresh view model and as the callback for the two Google
 * login broadcasts registered in onCreate.
 */
class GoogleDriveFragment : PageListFragment<RefreshBinding>(), RefreshViewModel.DataLoader<Typed>,
    BroadcastUtils.BroadcastCallback {
    /**
     * Assigned in onViewCreated through also; it is null until then, so every use goes through a
     * safe call.
     */
    private var adapter: HomeDocumentAdapter? = null
    /**
     * Lists the cloud files; queryCloudFiles replaces its callback on each load, so only the
     * latest latch is counted down.
     */
    private var presenter: CloudBrowserViewModel? = null
    private var loginReceiver: BroadcastReceiver? = null
    /**
     * Set when the progress item binds; cancelled and cleared by applyItems and onDestroy.
     */
    private var loadingAnimator: Animator? = null
    /**
     * Runs the interactive Google Drive login, receives the forwarded activity results and reports
     * login errors.
     */
    private var driveHelper: ThirdPartyLoginViewModel? = null

    // Skips the reload that follows an in-place change of the list.
    private var ignoreNextResult = false

    /**
     * Placed alone in its own section, keyed by its type(), whenever a load yields no items. It is
     * configured with the login layout and a count of 4.
     */
    private val itemModel = RangeItem().apply {
        total = R.layout.item_google_drive_login_layout
        setCount(4)
    }

    override fun getLayoutId(): Int = R.layout.fragment_google_drive

    override fun getTitleRes(): Int = R.string.google_drive_title

    override fun getSpanCount(): Int = 4

    /**
     * While a binding and its view model exist, reports the current refreshing flag; otherwise
     * defers to the superclass.
     */
    override fun keepCache(): Boolean {
        return binding?.viewModel?.refreshing ?: super.keepCache()
    }

    /**
     * A login broadcast reloads only if silent sign-in now succeeds. A logout requests a plain
     * reload, and because loadItems returns an empty list when silent sign-in fails, that reload
     * ends on the sign-in panel.
     */
    override fun onBroadcast(context: Context?, intent: Intent?) {
        intent ?: return
        when (intent.action) {
            "broadcast_action_google_login" -> {
                if (GoogleDriveHelper.getInstance().trySilentSignIn()) {
                    resetAndReload()
                }
            }
            "broadcast_action_google_login_out" -> {
                binding?.viewModel?.loadingState?.set(RefreshEntry(true, 0))
            }
        }
    }

    /**
     * Sets the cloud type and resets download statuses before initAdapterItems swaps in the
     * progress item, so the load that follows runs against the reset state.
     */
    private fun resetAndReload() {
        presenter?.setCloudType(1)
        AccountCloudHelper.resetCloudDownloadStatus()
        initAdapterItems()
    }

    /**
     * The sign-in result is forwarded only when driveHelper claims the request code. Results for
     * code 100 carry an action: 0 sets the favorite flag, 1 renames and 2 removes an item, each
     * matched by source path in section 99.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        driveHelper?.let { helper ->
            if (helper.isHandledRequest(requestCode)) {
                helper.onActivityResult(requestCode, resultCode, data)
            }
        }
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            val srcPath = data.getStringExtra("more_result_src_path")
            when (data.getIntExtra("more_result_action", -1)) {
                0 -> {
                    if (srcPath != null) {
                        val isFavorite = data.getBooleanExtra("more_starred_status", false)
                        setFavoriteByPath(srcPath, isFavorite)
                    }
                }
                // Sets the flag so that the next applyItems leaves the in-place rename on screen
                // instead of rebuilding section 99.
                1 -> {
                    ignoreNextResult = true
                    val destPath = data.getStringExtra("more_result_dest_path")
                    if (srcPath != null && destPath != null) {
                        renameItemByPath(srcPath, destPath)
                    }
                }
                // The row is removed only when the source file no longer exists on disk; otherwise
                // the list is left as it is.
                2 -> {
                    if (srcPath != null && !File(srcPath).exists()) {
                        ignoreNextResult = true
                        removeItemByPath(srcPath)
                    }
                }
            }
        }
    }

    /**
     * Creates both view models and registers for login and logout broadcasts. Login errors show a
     * toast for any result code other than 1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = obtainViewModel(CloudBrowserViewModel::class.java)
        driveHelper = obtainViewModel(ThirdPartyLoginViewModel::class.java)
        context?.let {
            loginReceiver = BroadcastUtils.registerReceiver(
                it,
                arrayOf(
                    "broadcast_action_google_login",
                    "broadcast_action_google_login_out"
                ), this
            )
        }
        driveHelper?.loginError?.observe(this, Observer { result ->
            if (result.code != 1) {
                ToastUtil.showToast(ContextHolder.getContext(), result.resolveMessage())
            }
        })
    }

    /**
     * Stops the progress animation and the presenter before unregistering the receiver that was
     * registered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelLoadingAnimation()
        presenter?.onDestroy()
        BroadcastUtils.unregisterReceiver(context, loginReceiver)
    }

    /**
     * Requests a reload on every resume, so the list and the sign-in state are rechecked each time
     * the fragment comes back.
     */
    override fun onResume() {
        super.onResume()
        binding.viewModel?.loadingState?.set(RefreshEntry(true, 0))
    }

    /**
     * Cancels any login still in progress when the fragment leaves the screen.
     */
    override fun onStop() {
        super.onStop()
        driveHelper?.cancelLogin()
    }

    /**
     * Returns early without an activity because both the adapter and the recycler setup need
     * requireActivity().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity ?: return
        val adapter = object : HomeDocumentAdapter(requireActivity()) {
            override fun bindFileItem(binding: AdBinding, item: Typed, position: Int) {
                bindPageItem(binding, item, position)
            }

            // Binds the SpacerItem placed in section 11 by initAdapterItems. It stretches the
            // loading layout down to the bottom of the display and starts a 30-second fake
            // progress animation.
            override fun bindPdfItem(
                binding: ProgressLayoutBinding?,
                item: SpacerItem?,
                payloads: List<Any>?
            ) {
                if (item == null || binding == null) {
                    return
                }

                binding.llLoadLayout.viewTreeObserver.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            // The listener removes itself first so that the resize runs on a
                            // single pre-draw, once the layout position can be measured.
                            binding.llLoadLayout.viewTreeObserver.removeOnPreDrawListener(this)
                            try {
                                val params = binding.llLoadLayout.layoutParams
                                val context = binding.llLoadLayout.context
                                if (params != null && context != null) {
                                    val activity = getActivityFromContext(context)
                                    val position = PdfUtils.getViewLocation(
                                        binding.llLoadLayout,
                                        activity
                                    )
                                    // Example: a layout whose top sits at y=300 on a
                                    // 2000-pixel-high display gets a height of 1700. Any exception
                                    // is swallowed and drawing continues.
                                    params.height = DisplayUtil.getDisplayHeight(context) - position[1]
                                    binding.llLoadLayout.layoutParams = params
                                }
                            } catch (e: Exception) {
                            }
                            return true
                        }

                    })

                // Animates from 0 to 100 over 30 s with deceleration. applyItems cancels it once
                // the load returns.
                loadingAnimator = ValueAnimator.ofInt(0, 100).apply {
                    duration = 30000
                    interpolator = DecelerateInterpolator()
                    addUpdateListener { animator ->
                        val progress = (animator.animatedValue as? Int) ?: 0
                        // The bar stops at 95 so that it never appears complete before the data
                        // arrives.
                        if (progress <= 95) {
                            binding.progressBar.progress = progress
                        }
                    }
                    start()
                }
            }

            // Binds the sign-in panel (itemModel). It uses the same bottom-of-screen stretch, then
            // hides the inner loading view.
            override fun bindGrayItem(
                binding: ViewDataBinding?,
                item: RangeItem?,
                payloads: List<Any>?
            ) {
                if (item == null || binding == null) {
                    return
                }

                val adapter = this
                val loginBinding = binding as LoginLayoutBinding
                loginBinding.llLayout.viewTreeObserver.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            loginBinding.llLayout.viewTreeObserver.removeOnPreDrawListener(this)
                            try {
                                val params = loginBinding.llLayout.layoutParams
                                val context = loginBinding.llLayout.context
                                if (params != null && context != null) {
                                    val activity = adapter.getActivityFromContext(context)
                                    val position = PdfUtils.getViewLocation(
                                        loginBinding.llLayout,
                                        activity
                                    )
                                    params.height = DisplayUtil.getDisplayHeight(context) - position[1]
                                    loginBinding.llLayout.layoutParams = params
                                    loginBinding.loadingView.visibility = View.GONE
                                }
                            } catch (e: Exception) {
                            }

                            // Posted to run after the current pass, when the panel has its final
                            // size.
                            loginBinding.llLayout.post {
                                updateLoginView(loginBinding, this@GoogleDriveFragment)
                            }
                            return true
                        }

                        // When silent sign-in succeeds, dims the icon to 0.4 alpha, makes it
                        // grayscale with a zero-saturation matrix and hides the button. Otherwise
                        // it restores the icon and wires a debounced click to loginOrRefresh.
                        private fun updateLoginView(
                            binding: LoginLayoutBinding,
                            fragment: GoogleDriveFragment
                        ) {
                            binding.imageView.setImageResource(R.drawable.google_drive_icon)
                            binding.textView.setText(R.string.google_drive_sign_in_hint)
                            if (GoogleDriveHelper.getInstance().trySilentSignIn()) {
                                binding.imageView.alpha = 0.4f
                                binding.textView.setText(R.string.google_drive_signed_in)
                                binding.loginButton.visibility = View.GONE
                                val cm = ColorMatrix()
                                cm.setSaturation(0.0f)
                                val f = ColorMatrixColorFilter(cm)
                                binding.imageView.colorFilter = f
                            } else {
                                binding.imageView.alpha = 1.0f
                                binding.loginButton.visibility = View.VISIBLE
                                binding.imageView.colorFilter = null
                                binding.loginButton.setOnClickListener(object :
                                    DebouncedClickListener() {
                                    override fun onDebouncedClick(v: View?) {
                                        Analytics.track("tab_googledrive_login_btn")
                                        fragment.loginOrRefresh()
                                    }
                                })
                            }
                        }
                    })
            }
        }.also { this.adapter = it }

        // Labels that the adapter's list state carries for event logging from this page.
        adapter.listState.setRefer("main_home")
        adapter.listState.setReferDetail(DocumentEventLogger.googleDriveSource)
        adapter.listState.setPage("main_page")
        // Registers the three section keys used throughout: the login item's type, 99 for file
        // rows and 11 for the progress item.
        adapter.addSections(itemModel.type())
        adapter.addSections(99)
        adapter.addSections(11)
        binding?.recyclerView?.adapter = adapter

        // Falls back to -1 when no context is available.
        val pagePaddingStart = context?.resources?.getDimensionPixelSize(R.dimen.google_drive_page_padding_start)
            ?: -1

        // Only a RefreshViewModel returned by the setup gets this fragment as its loader; any
        // other return value is ignored.
        DocumentListAdapter.setupRecyclerView(
            requireActivity().application,
            binding,
            adapter,
            pagePaddingStart
        ).let {
            if (it is RefreshViewModel) {
                it.setLoader(this@GoogleDriveFragment)
            }
        }

        // If the user is already signed in, prepares the presenter before the first reload
        // requested below.
        if (GoogleDriveHelper.getInstance().trySilentSignIn()) {
            AccountCloudHelper.resetCloudDownloadStatus()
            presenter?.setCloudType(1)
        }

        binding?.viewModel?.loadingState?.set(RefreshEntry(true, 0))
    }

    /**
     * Clears the login and file sections and shows a single progress item in section 11.
     * Pull-to-refresh stays disabled until applyItems re-enables it.
     */
    private fun initAdapterItems() {
        adapter ?: return
        adapter?.clearSection(itemModel.type())
        adapter?.clearSection(99)
        val itemList = ArrayList<SpacerItem>()
        itemList.add(SpacerItem())
        adapter?.setSectionItems(11, itemList.toList())
        binding?.refreshLayout?.isEnabled = false
        binding?.viewModel?.loadingState?.set(RefreshEntry(true, 0))
    }

    /**
     * Without a successful silent sign-in, returns an empty list, which applyItems turns into the
     * sign-in panel.
     */
    override fun loadItems(): List<Typed> {
        return if (GoogleDriveHelper.getInstance().trySilentSignIn()) queryCloudFiles() else ArrayList()
    }

    /**
     * Consumes ignoreNextResult once. Otherwise it clears all three sections and stops the
     * progress animation, then shows the sign-in panel for an empty list or puts the items into
     * section 99. The error code goes only to loadPages.
     */
    override fun applyItems(items: List<Typed>, error: Int) {
        if (ignoreNextResult) {
            ignoreNextResult = false
            return
        }
        loadPages(items, error)
        binding?.refreshLayout?.isEnabled = true
        adapter?.also { a ->
            a.clearSection(itemModel.type())
            a.clearSection(99)
            a.clearSection(11)
            cancelLoadingAnimation()
            if (items.isEmpty()) {
                a.setSectionItems(itemModel.type(), listOf(itemModel))
            } else {
                a.clearSection(99)
                a.setSectionItems(99, items)
            }
        }
    }

    // Blocks until the cloud listing and the favorite lookup have finished.
    private fun queryCloudFiles(): List<Typed> {
        // The latch counts down exactly once per path: on an empty or null listing, on failure, or
        // after the favorite lookup has filled items. The await therefore sees the items added on
        // the callback thread.
        val items = ArrayList<Typed>()
        val latch = CountDownLatch(1)
        presenter?.setCallback(object : CloudBrowserViewModel.BrowserListener {
            override fun onFilesLoaded(files: MutableList<CloudFile>?) {
                if (files == null || files.isEmpty()) {
                    latch.countDown()
                    return
                }
                DatabaseManager.getInstance().submitTask(object :
                    DatabaseTask<List<LabelFileItem>>(true) {
                    override fun runForResult(manager: DatabaseManager): List<LabelFileItem>? {
                        return manager.getLabelFileItemDao()?.queryBuilder()
                            ?.where(LabelFileItemDao.Properties.CloudFileId.isNotNull())?.list()
                    }

                    override fun forResult(
                        manager: DatabaseManager,
                        result: List<LabelFileItem>?
                    ) {
                        super.forResult(manager, result)
                        val cloudItems = ArrayList<CloudFileItem>(files.size)
                        for (cloudFile in files) {
                            val item = CloudFileItem(cloudFile)
                            // Matches by comparing the label's fullPath to the item path. With no
                            // match, favorite is false and downloadStatus is 1. Each file scans
                            // the whole label list.
                            val favItem = result?.firstOrNull { it.fullPath == item.path }
                            item.isFavorite = favItem?.favorite ?: false
                            item.downloadStatus = favItem?.downloadStatus ?: 1
                            cloudItems.add(item)
                        }
                        items.addAll(cloudItems)
                        latch.countDown()
                    }
                })
            }

            override fun onLoadFailed() {
                latch.countDown()
            }

            // Root resets and upload requests are ignored on this page.
            override fun onRootReset() {
            }

            override fun uploadFile(view: View?) {
            }

        })
        // Starts the refresh only after the callback is set, so the result reaches this call's
        // latch.
        presenter?.startRefresh()
        try {
            // An interrupted wait is swallowed, and whatever was collected so far (possibly
            // nothing) is returned.
            latch.await()
        } catch (e: Exception) {
        }
        return items
    }

    /**
     * Cancels the running animation and drops the reference so that a later cancel does nothing.
     */
    private fun cancelLoadingAnimation() {
        loadingAnimator?.cancel()
        loadingAnimator = null
    }

    /**
     * Updates the first FileItem in section 99 whose path equals filePath. Only ItemState items
     * take the flag, but the row is redrawn either way.
     */
    private fun setFavoriteByPath(filePath: String, isFav: Boolean) {
        adapter?.also { a ->
            val items = a.getSectionItems(99) ?: return
            val position = items.indexOfFirst {
                it is FileItem && it.path == filePath
            }
            if (position >= 0) {
                (items[position] as? ItemState)?.isFavorite = isFav
                a.notifySectionItemChanged(99, position, null)
            }
        }
    }

    /**
     * Replaces the matched row with a new item of the same kind built from toPath and carries over
     * the favorite flag. A CloudFileItem reuses its existing bean with only the file name changed.
     * Rows of any other kind stay as they are.
     */
    private fun renameItemByPath(filePath: String, toPath: String) {
        adapter?.also { a ->
            val items = a.getSectionItems(99) ?: return
            var position = items.indexOfFirst { (it as? FileItem)?.path == filePath }
            if (position >= 0) {
                val item = items[position]
                var newItem: ItemState? = null
                when (item) {
                    is FavoritableDocumentItem -> {
                        newItem = FavoritableDocumentItem(FileItemFactory.fromPath(toPath))
                    }
                    is FavoritableFolderItem -> {
                        newItem = FavoritableFolderItem(FileItemFactory.fromPath(toPath))
                    }
                    is CloudFileItem -> {
                        val bean = item.cloudItemBean
                        bean.fileName = File(toPath).name
                        newItem = CloudFileItem(bean)
                    }
                }
                if (item is ItemState && newItem != null) {
                    newItem.isFavorite = item.isFavorite
                }
                if (newItem != null) {
                    items[position] = newItem as Typed
                    a.notifySectionItemChanged(99, position, null)
                }
            }
        }
    }

    /**
     * Removes only the first row in section 99 whose path matches; nothing happens when there is
     * no match.
     */
    private fun removeItemByPath(filePath: String) {
        adapter?.also { a ->
            val items = a.getSectionItems(99) ?: return
            var position = items.indexOfFirst { (it as? FileItem)?.path == filePath }
            if (position >= 0) {
                a.removeSectionItem(99, position)
            }
        }
    }

    /**
     * Starts the interactive Google Drive login when silent sign-in fails. Its result comes back
     * through onActivityResult. Otherwise it reloads the list directly.
     */
    private fun loginOrRefresh() {
        val activity = activity ?: return
        if (!GoogleDriveHelper.getInstance().trySilentSignIn()) {
            driveHelper?.loginWithGoogleDrive(activity)
        } else {
            resetAndReload()
        }
    }
}
