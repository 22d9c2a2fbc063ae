/*
 * Serves as an abstract About screen: subclasses supply the title, subtitle, icon, optional
 * background, button text and description, and this class fills the data-bound view model with
 * them. `initView` inflates the layout and keeps the binding. `initData` uses that binding, so it
 * depends on `initView` having run first.
 */
package cn.norvavio.pdf.user.about;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.about.AboutViewModel;
import app.analytics.EventLogger;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.R;

import user.databinding.HomeAboutActivityBinding;

public abstract class HomeAboutActivity extends BaseActivity {
    protected HomeAboutActivityBinding binding;
    protected AboutViewModel viewModel;

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_about);
    }

    @Override
    protected void initData() {
        viewModel = new AboutViewModel(this);
        binding.setViewModel(viewModel);
        binding.toolbar.setOnLeftButtonClickListener(this::onLeftButtonClick);
        viewModel.aboutTitle.set(getAboutTitle());
        viewModel.slogan.set(getSubtitle());
        binding.iconView.setImageResource(getIconResId());
        // The button text goes into `userLicenseUrl` and the description into `openSourceUrl`.
        // These are the fields the layout reads.
        viewModel.userLicenseUrl.set(getButtonText());
        viewModel.openSourceUrl.set(getDescription());
        int resId = getBackgroundResId();
        // Only a positive resource id is applied. A subclass returns 0 to keep the icon view's
        // default background.
        if (resId > 0) {
            binding.iconView.setBackgroundResource(resId);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to analytics each time it returns to the foreground, under its fixed
        // screen id.
        EventLogger.getInstance().showScreen(this, 22369);
    }

    private void onLeftButtonClick(View view) {
        finish();
    }

    public abstract String getAboutTitle();

    public abstract String getSubtitle();

    public abstract int getIconResId();

    public abstract String getButtonText();

    public abstract String getDescription();

    public abstract int getBackgroundResId();
}
