/*
 * Label picking screen that returns only an outcome code, with no data. The confirm button sets
 * RESULT_OK and finishes. Toolbar back and system back both set RESULT_CANCELED. initView binds
 * the layout with an AppViewModel as presenter; initData does nothing.
 */
package cn.norvavio.pdf.document.label.labelChoose;

import app.databinding.ListBindingBase;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import viewmodel.AppViewModel;

@Route(path = "/label/choose/activity")
public final class LabelChooseActivity extends BaseActivity {
    private void onBackClick(View v) {
        // Routes through onBackPressed so the toolbar back button gives the same cancel result as
        // the system back key.
        onBackPressed();
    }

    private void onConfirmClick(View v) {
        // RESULT_OK is sent only from the confirm button.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set before the activity closes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        ListBindingBase mBinding = (ListBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_label_choose);
        mBinding.toolbar.setOnLeftButtonClickListener(v -> onBackClick(v));
        mBinding.toolbar.setOnRightButtonOneClickListener(v -> onConfirmClick(v));
        mBinding.setPresenter(new AppViewModel(getApplication()));
    }

    @Override
    protected void initData() {
    }
}
