/*
 * Shows a screen with just a toolbar whose left button closes it, reached through the route
 * `/login/ClearUserActivity`. The data setup step is left empty.
 */
package cn.norvavio.pdf.user.login;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import user.databinding.ToolbarBaseBinding;

@Route(path = "/login/ClearUserActivity")
public class ClearUserActivity extends BaseActivity {
    private ToolbarBaseBinding binding;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_clear_user_info_layout);
        // The toolbar's left button finishes the activity. The listener is set in `initView`
        // because the binding exists only after the content view is set.
        binding.toolbar.setOnLeftButtonClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }
}
