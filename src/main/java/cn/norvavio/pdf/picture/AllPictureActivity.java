/*
 * Shows the all-pictures fragment, passing on the routing values and three picture-editor flags
 * from the launching intent.
 */
package cn.norvavio.pdf.picture;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/picture/scaner/AllPictureActivity")
public class AllPictureActivity extends BaseActivity {
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    @Autowired(name = "params_extract_sign")
    public boolean extractSign = false;

    @Autowired(name = "param_scan_sign_path")
    public String signSavePath;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        DataBindingUtil.setContentView(this, R.layout.pdf_picture_all_activity_main_layout);
        // Passes the four injected fields on to the fragment as arguments.
        Fragment fragment = (Fragment) createToastBuilder("/picture/AllPictureFragment")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withBoolean("params_extract_sign", extractSign)
                .withString("param_scan_sign_path", signSavePath)
                .navigate();
        // The editor flags are added to the arguments the router built rather than replacing them,
        // so the four values above stay; missing booleans default to false and a missing
        // _from_pic_editor is stored as null.
        Bundle b = fragment.getArguments();
        if (b == null) {
            b = new Bundle();
        }
        b.putBoolean("_to_pic_editor", getIntent().getBooleanExtra("_to_pic_editor", false));
        b.putBoolean("_single_select", getIntent().getBooleanExtra("_single_select", false));
        b.putString("_from_pic_editor", getIntent().getStringExtra("_from_pic_editor"));
        fragment.setArguments(b);
        addFragment(R.id.content, fragment);
    }
}
