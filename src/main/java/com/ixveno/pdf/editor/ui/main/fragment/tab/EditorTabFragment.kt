/*
 * Shows the tabs from TabIconManager in a four-column grid that the user reorders by dragging.
 * From onViewCreated, setupRecyclerView attaches an ItemTouchHelper driven by ItemTouchCallback
 * and hands mutable copies of the full and visible tab lists to TabDragAdapter. SpanSizeLookup
 * decides how many columns each cell takes. The toolbar's left button closes the host activity,
 * and its right button opens the settings route with the same refer strings.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import app.context.ContextHolder
import app.ui.base.BaseBindingFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixveno.pdf.editor.R
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.ItemTouchCallback
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIconManager
import app.ui.binding.ShareListBindingBase
import app.tabs.drag.ScrollListener
import app.tabs.drag.TabDragAdapter
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.Analytics

@Route(path = "/fragment/editor/tab")
class EditorTabFragment : BaseBindingFragment<ShareListBindingBase>() {

    @JvmField
    @Autowired(name = "pdf_refer")
    var refer: String? = null

    @JvmField
    @Autowired(name = "pdf_refer_detail")
    var referDetail: String? = null


    override fun getLayoutId(): Int = R.layout.fragment_tab_drag_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // If either the context or the binding is null, setup stops here and the list gets no
        // layout manager or adapter.
        val context = context ?: return
        val binding = binding ?: return

        val layoutManager = GridLayoutManager(context, 4)
        binding.list.layoutManager = layoutManager

        val callback = ItemTouchCallback()
        val touchHelper = ItemTouchHelper(callback)
        // The same helper is also given to the adapter. Since ItemTouchCallback turns off
        // long-press drag, a drag can start only through a startDrag call on this helper.
        touchHelper.attachToRecyclerView(binding.list)

        val allTabs = TabIconManager.getAllTabs()
        val visibleTabs = TabIconManager.getVisibleTabs()

        // The copies let the adapter reorder its own lists without changing the lists
        // TabIconManager returned.
        val adapter = TabDragAdapter(context, touchHelper, allTabs.toMutableList(), visibleTabs.toMutableList())
        layoutManager.setSpanSizeLookup(SpanSizeLookup(adapter))
        binding.list.adapter = adapter
        adapter.setCallback(ItemClickListener())

        // 返回
        binding.toolbar.setOnLeftButtonClickListener { activity?.finish() }
        // Logs "tab_manage_setting_btn" and then opens the settings route, forwarding refer and
        // referDetail. The navigation uses the context from ContextHolder, not this fragment's
        // activity.
        binding.toolbar.setOnRightButtonTwoClickListener {
            Analytics.track("tab_manage_setting_btn")

            // 跳转到设置
            ARouter.getInstance().build("/account/activity/editor/tab")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation(ContextHolder.getContext())
        }
    }

    /**
     * The grid has 4 spans. Items of view type 102 or 104 fill one column each, so four of them
     * share a row. Every other view type spans the full row.
     */
    private class SpanSizeLookup(private val adapter: TabDragAdapter) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when (adapter.getItemViewType(position)) {
                102, 104 -> 1
                else -> 4
            }
        }
    }

    private class ItemClickListener : ScrollListener {
        override fun onScrollChanged(type: View, itemViewType: Int) {

        }
    }
}
