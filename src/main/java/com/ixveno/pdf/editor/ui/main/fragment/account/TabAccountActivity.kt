/*
 * Screen for the /account/activity/editor/tab route that hosts the account fragment in a
 * frame-only layout. initView sets the content view. initData builds the fragment through ARouter,
 * passing on the two refer values, and logs the page view. Activity results are handed on to every
 * attached fragment, where the login view model can claim them.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account

import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.ui.binding.FrameOnlyBinding
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixveno.pdf.editor.R
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.Analytics

@Route(path = "/account/activity/editor/tab")
class TabAccountActivity : BaseActivity() {

    private var mBinding: FrameOnlyBinding? = null

    @Autowired(name = "pdf_refer")
    @JvmField
    var refer: String? = null

    @Autowired(name = "pdf_refer_detail")
    @JvmField
    var referDetail: String? = null

    private fun loadFragment() {
        val fragment = ARouter.getInstance().build("/account/fragment/editor/tab").apply {
            withString("pdf_refer", refer)
            withString("pdf_refer_detail", referDetail)
        }.navigation() as? Fragment
        // as? turns a null or non-Fragment navigation result into null, and in that case nothing
        // is added to R.id.root.
        if (fragment != null) {
            addFragment(R.id.root, fragment)
        }
    }

    override fun initData() {
        loadFragment()
        Analytics.track("tab_manage_setting_page")
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.layout_frame_only)
    }

    /**
     * Each attached fragment receives the same result; TabAccountFragment passes on only the
     * request codes its view model recognises.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val list = supportFragmentManager.fragments
        if (!list.isEmpty()) {
            for (frag in list) {
                frag.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
