/*
 * Hosts the tab management screen. initView sets the content layout. initData resolves the tab
 * fragment by route path, hands it the two refer strings received through the intent, and records
 * a "tab_manage_page" analytics event.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixveno.pdf.editor.R
import app.ui.binding.FrameBindingBase
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.Analytics

@Route(path = "/activity/editor/tab")
class EditorTabActivity : BaseActivity() {

    private var binding: FrameBindingBase? = null

    /**
     * Filled from the "pdf_refer" extra when ARouter injection runs for this activity, then
     * forwarded unchanged to the tab fragment.
     */
    @JvmField
    @Autowired(name = "pdf_refer")
    var refer: String? = null

    @JvmField
    @Autowired(name = "pdf_refer_detail")
    var referDetail: String? = null


    private fun addTabFragment() {
        val postcard = ARouter.getInstance()
            .build("/fragment/editor/tab")
            .withString("pdf_refer", refer)
            .withString("pdf_refer_detail", referDetail)
        // A route that does not resolve to a Fragment gives null here, and then nothing is added
        // to the container.
        val fragment = postcard.navigation() as? Fragment
        if (fragment != null) {
            addFragment(R.id.container, fragment)
        }
    }

    override fun initData() {
        addTabFragment()

        Analytics.track("tab_manage_page")
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView<FrameBindingBase>(this, R.layout.activity_tab_award_center_layout)
    }
}
