/*
 * Hosts MergeFragment in the activity_merge_order layout and exposes the pdf_refer route extra
 * through getRefer.
 */
package cn.norvavio.pdf.editor.controller.orderFiles;

import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import merge.MergeFragment;

@Route(path = "/merge/activity")
public class MergeOrderActivity extends BaseActivity {

    private static PDFModuleMgr pdfModuleMgr;

    @Autowired(name = "pdf_refer")
    public String refer;

    @Override
    protected void initData() {
        // Needs the R.id.fragment container from the layout that initView sets.
        addFragment(R.id.fragment,instantiateFragment(MergeFragment.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_merge_order);
    }

    public String getRefer(){
        return refer;
    }

    static {
        // Runs once when the class loads, before any instance exists, loading the native library
        // and initializing a PDFModuleMgr held for the process.
        System.loadLibrary("kwopdf");
        pdfModuleMgr = new PDFModuleMgr();
        pdfModuleMgr.initialize();
    }

}
