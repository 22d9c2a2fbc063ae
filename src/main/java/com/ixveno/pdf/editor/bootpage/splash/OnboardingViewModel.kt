/*
 * Advances a paged onboarding screen. Each click on binding.divider calls goNext, which moves the
 * ViewPager one page with animation until the last page and then runs the finish callback once.
 * pageIndex starts at -1, so with three pages the first three clicks set it to 0, 1 and 2, and the
 * fourth runs onFinish.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Application
import android.view.View
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.AndroidViewModel
import app.ui.binding.SplashPageBinding

class OnboardingViewModel(application: Application, binding: SplashPageBinding) : AndroidViewModel(application) {
    private var onFinish: Runnable? = null
    private var finished = false

    fun setOnFinish(runnable: Runnable) {
        onFinish = runnable
    }

    private val binding: SplashPageBinding
    val pageIndex: ObservableInt
    val buttonEnabled: ObservableField<Boolean>

    init {
        pageIndex = ObservableInt(-1)
        buttonEnabled = ObservableField(true)
        this.binding = binding
        binding.divider.setOnClickListener({ v -> onNextClicked(this, v) })
    }

    fun goNext() {
        val index: Int = pageIndex.get()
        // Without an adapter the count is 0, so -1 < -1 fails and the first click finishes at
        // once.
        val count: Int = binding.viewPager.adapter?.count ?: 0
        if (index < count - 1) {
            pageIndex.set(pageIndex.get() + 1)
            binding.viewPager.setCurrentItem(pageIndex.get(), true)
        } else if (!finished) {
            finished = true
            onFinish?.run()
        }
    }

    companion object {
        private fun onNextClicked(vm: OnboardingViewModel, view: View?) {
            vm.goNext()
        }
    }
}
