/*
 * Shows cloud drive accounts in a three-section list. Section 101 holds one header, 102 the
 * signed-in accounts, and 103 a single action row that starts Google Drive login. loadAccountList
 * fetches accounts asynchronously and rebuilds sections 102 and 103. A successful login from
 * ThirdPartyLoginViewModel triggers another load, while a login error resets the list when silent
 * sign-in fails. The toolbar's right text toggles edit mode and is shown only while accounts
 * exist.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.cloud3.GoogleDriveHelper
import app.context.ContextHolder
import app.log.viewModel
import app.ui.base.BaseBindingFragment
import app.ui.binding.ToolbarListBindingBase
import cloud.melberio.tabs.AccountActionListener
import cloud.melberio.tabs.AccountTabAdapter
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.ToastUtil
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixveno.pdf.editor.R
import login.LoginResult as LoginError
import login.viewmodel.ThirdPartyLoginViewModel
import rows.AccountItem
import rows.ActionItem
import rows.HeaderItem
import app.analytics.Analytics

@Route(path = "/account/fragment/editor/tab")
class TabAccountFragment : BaseBindingFragment<ToolbarListBindingBase>(), AccountActionListener {

    private var mAdapter: AccountTabAdapter? = null
    private var mViewModel: ThirdPartyLoginViewModel? = null

    @Autowired(name = "pdf_refer")
    @JvmField
    var refer: String? = null

    @Autowired(name = "pdf_refer_detail")
    @JvmField
    var referDetail: String? = null

    /**
     * Starting at 1006, xor 7 only ever gives 1001 and back again. The label choice in
     * toggleEditMode treats any value other than 1006 as edit mode.
     */
    private var mEditMode = 1006

    private fun toggleEditMode() {
        // flips between 1006 (normal) and 1001 (edit)
        mEditMode = mEditMode xor 7
        mAdapter?.setMode(mEditMode)
        // The edit button event is tracked only when switching into edit mode, not when leaving
        // it.
        val rightText = if (mEditMode == 1006) {
            ResourceUtils.getString2(R.string.public_edit)
        } else {
            Analytics.track("tab_manage_setting_edit_btn")
            ResourceUtils.getString2(R.string.public_done)
        }
        binding.toolbar.setRightButtonText(rightText)
        // Visibility comes from a fresh async account fetch rather than from the adapter, so the
        // text hides when the result is null or empty.
        AccountCloudHelper.getAccounts { items ->
            setRightTextVisible(items?.isEmpty() == false)
        }
    }

    override fun onActionClick(item: ActionItem) {
        val activity = getActivity()
        // Only action row id 1 is handled, and only while the host activity is alive, because the
        // login call takes that activity.
        if (activity != null && !activity.isDestroyed && item.id == 1) {
            // When silent sign-in succeeds, the click is tracked as a switch; otherwise it is
            // tracked as a login. The same result picks the row title in getAccountTitle.
            if (!GoogleDriveHelper.getInstance().trySilentSignIn()) {
                Analytics.track("tab_manage_setting_login_btn")
            } else {
                Analytics.track("tab_manage_setting_switch_btn")
            }
            val viewModel = mViewModel
            if (viewModel != null) {
                viewModel.loginWithGoogleDrive(activity)
            }
        }
    }

    private fun initViews() {
        // Without a context or binding, nothing is built and mAdapter stays null, so
        // loadAccountList does nothing.
        val context = context ?: return
        val b = binding ?: return
        b.list.setLayoutManager(LinearLayoutManager(context))
        val adapter = AccountTabAdapter(context).also {
            mAdapter = it
            it.setListener(this)
            // These three ids are the ones used by every replaceSection and clearSection call in
            // this class.
            it.registerItemTypes(101)
            it.registerItemTypes(102)
            it.registerItemTypes(103)
        }
        val header = mutableListOf<HeaderItem>()
        header.add(
            HeaderItem(
                1, ResourceUtils.getString2(R.string.bottombar_label_cloud_drive), R.drawable.list_ic_cloud_drive
            )
        )
        adapter.replaceSection(101, header)
        loadAccountList()
        // When emptyState reports 103, edit mode flips and the list reloads; any other value,
        // including null, is ignored.
        adapter.emptyState.observe(getViewLifecycleOwner(), object : Observer<Int?> {
            override fun onChanged(value: Int?) {
                if (value != 103) return
                toggleEditMode()
                loadAccountList()
            }
        })
        b.list.setAdapter(adapter)
        b.toolbar.setOnLeftButtonClickListener(KSToolbar.OnButtonClickListener {
            val activity = getActivity()
            activity?.finish()
        })
        b.toolbar.setOnRightButtonTextClickListener(KSToolbar.OnButtonClickListener { toggleEditMode() })
    }

    private fun loadAccountList() {
        val adapter = mAdapter ?: return
        AccountCloudHelper.getAccounts { items ->
            val hasAccount = items != null && !items.isEmpty()
            // With a null or empty result, section 102 is neither cleared nor replaced, so rows
            // from an earlier load remain.
            if (hasAccount) {
                adapter.clearSection(102)
                // Every account becomes an AccountItem with id 1, the drive icon and its cloud
                // JSON, in the order returned.
                val list = items.mapTo(mutableListOf<AccountItem>()) {
                    AccountItem(
                        1,
                        it.getAccount(),
                        R.drawable.list_ic_cloud_drive,
                        it.getCloudJson()
                    )
                }
                adapter.replaceSection(102, list)
            }
            setRightTextVisible(hasAccount)
            // Section 103 is rebuilt on every load as exactly one action row, whether or not any
            // accounts exist.
            adapter.clearSection(103)
            val actions = mutableListOf<ActionItem>()
            val name = getAccountTitle()
            val editIcon = getEditIcon()
            actions.add(ActionItem(1, name, editIcon))
            adapter.replaceSection(103, actions)
        }
    }

    private fun getAccountTitle() = if (GoogleDriveHelper.getInstance().trySilentSignIn()) {
        ResourceUtils.getString2(R.string.public_switch)
    } else {
        ResourceUtils.getString2(R.string.public_add_and_restore)
    }

    private fun getEditIcon() = R.drawable.list_ic_drive_setting

    /**
     * Hiding the right text when there are no accounts keeps the edit toggle out of reach for an
     * empty list.
     */
    private fun setRightTextVisible(show: Boolean) {
        binding.toolbar.getRightTextView().setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    override fun getLayoutId(): Int {
        return R.layout.list_toolbar_base
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val viewModel = mViewModel
        if (viewModel != null && viewModel.isHandledRequest(requestCode)) {
            viewModel.onActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers use the fragment as lifecycle owner, so they are registered once per
        // fragment instance here rather than per view.
        mViewModel = viewModel(ThirdPartyLoginViewModel::class.java)
        val viewModel = mViewModel
        if (viewModel != null) {
            viewModel.loginInfo.observe(this, object : Observer<Pair<String, String>> {
                override fun onChanged(value: Pair<String, String>) {
                    // Only a pair whose first value is ok reloads the list; the second value is
                    // not read.
                    if (value.first == "ok") {
                        loadAccountList()
                    }
                }
            })
            viewModel.loginError.observe(this, object : Observer<LoginError> {
                override fun onChanged(value: LoginError) {
                    if (value.code != 1) {
                        ToastUtil.show(ContextHolder.getContext(), value.resolveMessage())
                    }
                    // If silent sign-in still succeeds, the list is left as it is. Otherwise the
                    // account rows are cleared and the action row is reset to the add-and-restore
                    // title.
                    if (GoogleDriveHelper.getInstance().trySilentSignIn()) return
                    val adapter = mAdapter
                    if (adapter != null) {
                        adapter.clearSection(102)
                        adapter.clearSection(103)
                        val actions = mutableListOf<ActionItem>()
                        actions.add(
                            ActionItem(
                                1,
                                getAccountTitle(),
                                getEditIcon()
                            )
                        )
                        adapter.replaceSection(
                            103,
                            actions
                        )
                    }
                }
            })
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * cancelLogin runs on every stop whenever the view model exists.
     */
    public override fun onStop() {
        super.onStop()
        val viewModel = mViewModel
        if (viewModel != null) {
            viewModel.cancelLogin()
        }
    }

    /**
     * initViews runs here because it needs the inflated binding and the view lifecycle owner for
     * the emptyState observer.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    companion object
}
