/*
 * Hosts the all-documents fragment for picking a file to send and passes it the converter method
 * and file-suffix values from its own intent. The toolbar's right button sends the same values,
 * plus the choose-mode flag, to the search screen, and the left button closes the activity.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import app.databinding.SendDocumentBinding;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AppUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import document.home.AllDocumentFragment;

import com.alibaba.android.arouter.launcher.ARouter;

import storage.prefs.PrefsUtils;

@Route(path = "/document/all/activity")
public class SendAllDocumentActivity extends BaseActivity {
    private SendDocumentBinding binding;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Defaults to false when the extra is absent; the value is captured by the toolbar lambda
        // below.
        boolean isChooseMode = getIntent().getBooleanExtra("all_document_choose_mode",false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_document_layout);
        binding.toolbar.setOnRightButtonOneClickListener(view -> openSearch(isChooseMode,view));
        binding.toolbar.setOnLeftButtonClickListener(this::onLeftButtonClick);
        // Stores a fixed marker under page_from_key each time the view is built.
        PrefsUtils.put("page_from_key", 22343);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * The fragment is built by route and cast to AllDocumentFragment; a null navigation result
     * leaves the frame empty.
     */
    private void init() {
        AllDocumentFragment fragment = (AllDocumentFragment) ARouter.getInstance()
                .build("/document/AllDocumentFragment")
                .withInt("_converter_file_suffix", getConverterFileSuffix())
                .withString("_converter_method", getConverterMethod())
                .navigation();
        if (fragment != null) {
            addFragment(R.id.send_document_frame_layout, fragment);
        }
    }

    private String getConverterMethod() {
        return getIntent().getStringExtra("_converter_method");
    }

    /**
     * When the extra is missing, the default depends on AppUtil.isFillSign: 4 if it returns true,
     * otherwise 0. An extra that is present wins in both cases.
     */
    private int getConverterFileSuffix() {
        if (AppUtil.isFillSign(this)) {
            return getIntent().getIntExtra("_converter_file_suffix", 4);
        }
        return getIntent().getIntExtra("_converter_file_suffix", 0);
    }

    /**
     * Recomputes suffix and method from the intent on each click and passes the fixed refer values
     * "non".
     */
    private void openSearch(boolean isChooseMode,View view) {
        ARouter.getInstance().build("/document/search/activity")
                .withString("pdf_refer", "non")
                .withString("pdf_refer_detail", "non")
                .withInt("_converter_file_suffix", getConverterFileSuffix())
                .withString("_converter_method", getConverterMethod())
                .withBoolean("all_document_choose_mode",isChooseMode)
                .navigation(view.getContext());
    }

    private void onLeftButtonClick(View view) {
        finish();
    }


}
